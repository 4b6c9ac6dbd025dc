/*
 * Reacts to combat between players by running configured actions tied to the weapon in the
 * attacker's main hand. Hits and player deaths come in through the two Bukkit handlers, and owner
 * changes come in through a static call from the kill listener. Each path checks the item and the
 * use permission and wraps the stack in an Item. It then builds one Action per config entry and
 * passes it to runAction with an event label. runAction applies its filters and then runs console
 * commands, player commands, potions and messages, in that order.
 */
package ua.galrinia.killCounter;

import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;

import ua.galrinia.server.Server;

public class Events implements Listener
{	
	Main plugin = Main.plugin;

	/**
	 * Replaces {0} with the acting player's name and {1} with the victim's name, then dispatches
	 * each command as the console. For example, "give {0} diamond" run for Alex becomes "give Alex
	 * diamond".
	 */
	private static void runConsoleCommands(Action action, Player player, String victimName) {
		if(action.getConsoleCommands(player).isEmpty()) {
			return;
		}
		
		List<String> commandList = action.getConsoleCommands(player);
		
		for(int i = 0; i < commandList.size(); i++) {
			String command = commandList.get(i);
			command = command.replaceAll("\\{0\\}", player.getName());
			command = command.replaceAll("\\{1\\}", victimName);
			Server.plugin.getServer().dispatchCommand(Server.console, command);
		}
		
	}
	
	private static void runPlayerCommands(Action action, Player player, String victimName) {
		if(action.getPlayerCommands(player).isEmpty()) {
			return;
		}
		
		List<String> commandList = action.getPlayerCommands(player);
		
		for(int i = 0; i < commandList.size(); i++) {
			String command = commandList.get(i);
			command = command.replaceAll("\\{0\\}", player.getName());
			command = command.replaceAll("\\{1\\}", victimName);
			// chat adds the slash, so the configured entries must not start with one; an entry of
			// "/spawn" would be sent as "//spawn". The command runs with the player's own
			// permissions.
			player.chat("/" + command);
		}
		
	}
	
	/**
	 * Entries whose effect type cannot be resolved are skipped without notice; the true argument
	 * makes each effect ambient.
	 */
	private static void addPotions(Action action, Player player) {
		if(action.getPotionList().isEmpty()) {
			return;
		}
		
		List<String> potionList = action.getPotionList();
		
		for(int i = 0; i < potionList.size(); i++) {
			if(Action.getPotionEffectType(potionList.get(i)) != null) {
				PotionEffect potion = new PotionEffect(Action.getPotionEffectType(potionList.get(i)), Action.getPotionDuration(potionList.get(i)), Action.getPotionAmplifier(potionList.get(i)), true);
				player.addPotionEffect(potion);
			}
		}
	}
	
	private static void sendMessages(Action action, Player player, String victimName){
		if(action.getMessageList(player).isEmpty()) {
			return;
		}
		
		List<String> messageList = action.getMessageList(player);
		
		for(int i = 0; i < messageList.size(); i++) {
			String message = messageList.get(i);
			message = message.replaceAll("\\{0\\}", player.getName());
			message = message.replaceAll("\\{1\\}", victimName);
			player.sendMessage(message);
		}
	}
	
	/**
	 * Each check returns early, so an action fires only when it passes every one, in this order:
	 * event enabled, kill count, target, placeholder conditions, chance, permission.
	 */
	private static void runAction(Action action, String event, Player player, Item item, Player victim) {
		//check in config there enabled event
		if(!action.checkAction(event)) {
			return;
		}
		
		//kills
		if(!action.checkKills(item.getKills())) {
			return;
		}
		
		//targets
		if(action.checkTarget("OWNER") != action.checkTarget("NON_OWNER")) {
			if(action.checkTarget("OWNER")) {
				if(!item.isOwner(player.getName())) {
					return;
				}
			} else if(action.checkTarget("NON_OWNER")){
				if(item.isOwner(player.getName())) {
					return;
				}
			}
			
		}
		
		//check papi conditions
		if(!action.checkPapiConditions(player)) {
			return;
		}
		
		//check chance
		if(!action.checkChance()) {
			return;
		}
		
		//check perm
		if(!action.checkPermission(player)) {
			return;
		}
		
		runConsoleCommands(action, player, victim.getName());
		
		runPlayerCommands(action, player, victim.getName());
		
		addPotions(action, player);

		sendMessages(action, player, victim.getName());
	}
	
	@EventHandler
	public void AttackEvent(EntityDamageByEntityEvent e) {
		if(e.getEntityType() != EntityType.PLAYER) {
			return;
		}
		
		if(e.getDamager().getType() != EntityType.PLAYER) {
			return;
		}
		
		// These casts depend on both entity-type checks above.
		Player victim = (Player) e.getEntity();
		Player damager = (Player) e.getDamager();
		
		//check item
		if(!Item.isValid(damager.getInventory().getItemInMainHand())) {
			return;
		}
		
		//check global permission
		if(!damager.hasPermission("killcounter.player.use") && !damager.hasPermission("killcounter.player.*")) {
			return;
		}
		
		Item item = new Item(damager.getInventory().getItemInMainHand());
		
		//if item has killcounter engine
		if(!item.hasKillCounter() || Config.getActionList().size() <= 0) {
			return;
		}
		
		// Every config entry is evaluated on its own, so one hit can trigger several actions.
		for(int i = 0; i < Config.getActionList().size(); i++) {
			Action action = new Action(Config.getActionList().get(i));
			runAction(action, "ATTACK", damager, item, victim);
		}
	}
	
	/**
	 * Unlike the two handlers, this entry point does not check Item.isValid, so the caller must
	 * pass an item it has already checked.
	 */
	public static void OwnerChangeEvent(Player killer, Item item, Player victim) {
		//check global permission
		if(!killer.hasPermission("killcounter.player.use") && !killer.hasPermission("killcounter.player.*")) {
			return;
		}
		
		//if item has killcounter engine
		if(!item.hasKillCounter() || Config.getActionList().size() <= 0) {
			return;
		}
		
		for(int i = 0; i < Config.getActionList().size(); i++) {
			Action action = new Action(Config.getActionList().get(i));
			runAction(action, "OWNER_CHANGE", killer, item, victim);
		}
		
	}
	
	@EventHandler
	public void KillEvent(EntityDeathEvent e) {
		if(e.getEntityType() != EntityType.PLAYER) {
			return;
		}
		
		// getKiller is null for deaths not caused by a player, such as falls or mobs.
		if(e.getEntity().getKiller() == null) {
			return;
		}
		
		if(e.getEntity().getKiller().getType() != EntityType.PLAYER) {
			return;
		}
		
		Player victim = (Player) e.getEntity();
		Player killer = e.getEntity().getKiller();
		
		//check item
		if(!Item.isValid(killer.getInventory().getItemInMainHand())) {
			return;
		}
		
		//check global permission
		if(!killer.hasPermission("killcounter.player.use") && !killer.hasPermission("killcounter.player.*")) {
			return;
		}
		
		Item item = new Item(killer.getInventory().getItemInMainHand());
		
		//if item has killcounter engine
		if(!item.hasKillCounter() || Config.getActionList().size() <= 0) {
			return;
		}
		
		for(int i = 0; i < Config.getActionList().size(); i++) {
			Action action = new Action(Config.getActionList().get(i));
			runAction(action, "KILL", killer, item, victim);
		}
		
	}

}
