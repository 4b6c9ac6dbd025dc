/*
 * Stand-in for the Bukkit API's CommandExecutor.
 */
package org.bukkit.command;

public interface CommandExecutor {
	/**
	 * False makes the server show the command's usage.
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
