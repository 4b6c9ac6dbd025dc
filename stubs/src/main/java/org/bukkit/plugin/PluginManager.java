/*
 * Stand-in for the Bukkit API's PluginManager; standin.StandInServer implements it.
 */
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {
	boolean isPluginEnabled(String name);

	/**
	 * The listener's @EventHandler methods are called from then on, for the events that their
	 * parameter takes.
	 */
	void registerEvents(Listener listener, JavaPlugin plugin);
}
