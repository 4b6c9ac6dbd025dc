/*
 * Stand-in for PlaceholderAPI, which no registry here serves: it fills %player_name% alone and
 * leaves every other placeholder as it is.
 */
package me.clip.placeholderapi;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName());
	}

	/**
	 * A new list; the one passed in stays as it was.
	 */
	public static List<String> setPlaceholders(Player player, List<String> text) {
		List<String> result = new ArrayList<String>();
		for (String line : text) {
			result.add(setPlaceholders(player, line));
		}
		return result;
	}
}
