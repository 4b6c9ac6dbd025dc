/*
 * Stand-in for the Bukkit API's Server; standin.StandInServer implements it.
 */
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	ConsoleCommandSender getConsoleSender();

	/**
	 * Runs a command line, without its slash, as the sender.
	 */
	boolean dispatchCommand(CommandSender sender, String commandLine);

	PluginManager getPluginManager();

	Player getPlayer(String name);
}
