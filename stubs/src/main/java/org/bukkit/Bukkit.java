/*
 * Stand-in for the Bukkit API's static access to the running server; no registry here serves the
 * real one.
 */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static Server server;

	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/**
	 * The online player with this name, in any case, or null.
	 */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}
}
