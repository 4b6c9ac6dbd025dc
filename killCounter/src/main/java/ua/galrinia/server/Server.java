/*
 * Holds shared static handles to the plugin, its config and the console sender, all read from
 * Main.plugin when the class first loads, so Main.plugin must already be set.
 */
package ua.galrinia.server;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import ua.galrinia.killCounter.Main;

public class Server {
	
	public static Main plugin = Main.plugin;
	public static FileConfiguration config = plugin.getConfig();
	public static ConsoleCommandSender console = plugin.getServer().getConsoleSender();
	
	public static boolean debug = false;
	public static String developer = "devuser";
	
	/**
	 * Does not check the debug flag, and messages go only to the named developer while that player
	 * is online.
	 */
	public static void debugMessage(String message) {
		Player developerPlayer = Bukkit.getPlayer(developer);
		//developer may be offline
		if(developerPlayer == null) {
			return;
		}
		developerPlayer.sendMessage(message);
	}
	
}
