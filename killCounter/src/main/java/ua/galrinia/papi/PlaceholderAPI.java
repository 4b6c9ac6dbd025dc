/*
 * Runs lore lines through PlaceholderAPI for an online player looked up by name, and returns the
 * list unchanged when the plugin is off, the name is null or the player is offline.
 */
package ua.galrinia.papi;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderAPI {

	/**
	 * Read once when the class loads, so a plugin that is enabled later is not seen.
	 */
	private static boolean enabled = Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
	
	public static List<String> translatePlaceholders(String name, List<String> itemLore) {
		if(!enabled) {
			return itemLore;
		}
		if(name == null) {
			return itemLore;
		}
		Player player = null;
		if(Bukkit.getPlayer(name) == null) {
			return itemLore;
		}else {
			player = Bukkit.getPlayer(name);
		}
		
		return me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, itemLore);
	}
	
}
