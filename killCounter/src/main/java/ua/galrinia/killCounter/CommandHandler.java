/*
 * Handles the killcounter command, with kc as alias label, for players holding
 * killcounter.admin.*: reload re-reads the configuration, and set puts a kill counter on the
 * main-hand item or changes its owner and kills. Each set branch edits an Item wrapper, writes its
 * stack back into the main hand and sends a configured message. Returning false makes Bukkit show
 * the command's usage.
 */
package ua.galrinia.killCounter;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor{
	
	/**
	 * A configured message of "none", in any letter case, is not sent.
	 */
	private void sendMessage(Player player, String message) {
		if (!message.equalsIgnoreCase("none")) {
			player.sendMessage(message);
		}
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) 
		{
			Player player = (Player) sender;
			if(label.equalsIgnoreCase("killcounter") || label.equalsIgnoreCase("kc"))
			{
				if (!player.hasPermission("killcounter.admin.*")) {
					sendMessage(player, Config.getNoPermissionMSG());
					return true;
				}

				if (args.length == 0) {
					return false;
				}
				else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
					Config.reloadConfig();
					sendMessage(player, Config.getSuccessMSG());
					return true;
				}
				else if (!Item.isValid(player.getInventory().getItemInMainHand())) {
					sendMessage(player, Config.getNullItemMSG());
					return true;
				}
				else if (args.length == 1 && args[0].equalsIgnoreCase("set")) {
					// With no owner given, an existing counter is left untouched; a new one gets
					// no owner and zero kills.
					Item item = new Item(player.getInventory().getItemInMainHand());
					if (item.hasKillCounter()) {
						sendMessage(player, Config.getAlreadyMSG());
						return true;
					}
					 else if (!item.hasKillCounter())
					{
						item.addKillCounter(null, 0);
						// The edited stack is put back into the main hand so the player holds the
						// changed item.
						player.getInventory().setItemInMainHand(item.getItemStack());
						sendMessage(player, Config.getSuccessMSG());
						return true;
					}
				}
				else if (args.length == 2 && args[0].equalsIgnoreCase("set")) {
					String owner = args[1].replaceAll("&\\S", ""); //replace all color codes after '&' symbols
					Item item = new Item(player.getInventory().getItemInMainHand());
					if (item.hasKillCounter()) {
						// An existing counter keeps its kills and only the owner changes; "&aBob"
						// is stored as "Bob".
						item.setOwner(owner);
						player.getInventory().setItemInMainHand(item.getItemStack());
						sendMessage(player, Config.getSuccessMSG());
						return true;
					}
					else if (!item.hasKillCounter())
					{
						item.addKillCounter(owner, 0);
						player.getInventory().setItemInMainHand(item.getItemStack());
						sendMessage(player, Config.getSuccessMSG());
						return true;
					}
				}
				else if (args.length == 3 && args[0].equalsIgnoreCase("set")) {
					// Non-digits are stripped, so "1a2" becomes 12; nothing left, or more than an int
					// holds, means usage is shown.
					String safeKills = args[2].replaceAll("\\D",""); //Check kills for correct format(\D means - all non-digits)
					if (safeKills.isEmpty())
						return false;
					String owner = args[1].replaceAll("&\\S", ""); //replace all color codes after '&' symbols
					Integer kills;
					try {
						kills = Integer.parseInt(safeKills);
					} catch (NumberFormatException e) {
						return false;
					}
					Item item = new Item(player.getInventory().getItemInMainHand());
					if (item.hasKillCounter()) {
						item.setOwner(owner);
						item.setKills(kills);
						player.getInventory().setItemInMainHand(item.getItemStack());
						sendMessage(player, Config.getSuccessMSG());
						return true;
					}
					else if (!item.hasKillCounter())
					{
						item.addKillCounter(owner, kills);
						player.getInventory().setItemInMainHand(item.getItemStack());
						sendMessage(player, Config.getSuccessMSG());
						return true;
					}
				}
			}
		}
		else
		{
			// Console and other non-player senders get only the only-player message, skipped when
			// it is "none".
			if (!Config.getOnlyPlayerMSG().equals("none"))
				Main.plugin.getServer().getConsoleSender().sendMessage(Config.getOnlyPlayerMSG());
			return true;
		}
		// Reached for another label or any argument pattern not matched above, such as four
		// arguments, so usage is shown.
		return false;
	}
}
