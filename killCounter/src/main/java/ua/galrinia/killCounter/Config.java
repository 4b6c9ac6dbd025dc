/*
 * Holds the plugin's settings as static fields read from Server.config, so other classes read
 * options through these getters instead of the YAML itself. The fields are filled when the class
 * is first loaded, so Server.config must already hold the file by then. reloadConfig reloads the
 * file, re-reads every field and then checks the actions section. Most string getters convert &
 * into the § formatting sign on each call, and the lore, whitelist and action getters build fresh
 * lists.
 */
package ua.galrinia.killCounter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;

import ua.galrinia.server.Server;

public class Config {
	// general options
	private static String position = Server.config.getString("position");
	private static String mode = Server.config.getString("mode");
	private static boolean changeOwner = Server.config.getBoolean("changeOwner");
	private static String ownerDefault = Server.config.getString("ownerDefault");
	private static boolean updatePlaceholderAPI = Server.config.getBoolean("update-placeholderapi");
	private static boolean updateOnEquip = Server.config.getBoolean("update-on-equip");
	private static String disableKillCounter = Server.config.getString("disable-killcounter");
	// itemLore options
	private static List<String> itemLore = Server.config.getStringList("item-lore");
	// whitelist options
	private static boolean useWhitelist = Server.config.getBoolean("useWhitelist");
	private static List<String> whitelist = Server.config.getStringList("whitelist");
	// bonus options
	private static List<String> bonus = Server.config.getStringList("bonus");
	private static String owner = Server.config.getString("owner");
	private static String kills = Server.config.getString("kills");
	private static String split = Server.config.getString("split");
	// actions list options
	private static Set<String> actions = Server.config.getConfigurationSection("actions").getKeys(false);
	// messages
	private static String noPermissionMSG = Server.config.getString("messages.no-permission");
	private static String onlyPlayerMSG = Server.config.getString("messages.onlyPlayer");
	private static String nullItemMSG = Server.config.getString("messages.null-item");
	private static String alreadyMSG = Server.config.getString("messages.already");
	private static String	successMSG = Server.config.getString("messages.success");
	private static String	changeOwnerMSG = Server.config.getString("messages.changeOwner");

	public static void reloadConfig() {
		try {
			// Each catch only logs to the console, so the re-read below still runs after a failed
			// load and takes whatever values Server.config holds at that point.
			Server.config.load(Server.plugin.getDataFolder() + "/config.yml");
		} catch (FileNotFoundException e) {
			Server.console.sendMessage("§4[killCounter] Configuration file not found!");
		} catch (IOException e) {
			Server.console.sendMessage("§4[killCounter] Can't read the configuration file!");
		} catch (InvalidConfigurationException e) {
			Server.console.sendMessage("§4[killCounter] Invalid configuration file!");
			e.printStackTrace();
		}
		
		// reloading all options
		position = Server.config.getString("position");
		mode = Server.config.getString("mode");
		changeOwner = Server.config.getBoolean("changeOwner");
		ownerDefault = Server.config.getString("ownerDefault");
		updatePlaceholderAPI = Server.config.getBoolean("update-placeholderapi");
		updateOnEquip = Server.config.getBoolean("update-on-equip");
		disableKillCounter = Server.config.getString("disable-killcounter");
		itemLore = Server.config.getStringList("item-lore");
		useWhitelist = Server.config.getBoolean("useWhitelist");
		whitelist = Server.config.getStringList("whitelist");
		bonus = Server.config.getStringList("bonus");
		owner = Server.config.getString("owner");
		kills = Server.config.getString("kills");
		split = Server.config.getString("split");
		actions = Server.config.getConfigurationSection("actions").getKeys(false);
		noPermissionMSG = Server.config.getString("messages.no-permission");
		onlyPlayerMSG = Server.config.getString("messages.onlyPlayer");
		nullItemMSG = Server.config.getString("messages.null-item");
		alreadyMSG = Server.config.getString("messages.already");
		successMSG = Server.config.getString("messages.success");
		changeOwnerMSG = Server.config.getString("messages.changeOwner");
		// Runs last so it validates the freshly read actions set; it only reports bad entries and
		// does not remove them.
		checkActionList();
	}
	
	public static String getPosition() {
		return position;
	}
	
	public static String getMode() {
		return mode;
	}
	
	public static boolean getChangeOwner() {
		return changeOwner;
	}
	
	public static String getOwnerDefault() {
		// Replaces every &, so "&cNobody" becomes "§cNobody"; the stored value stays untranslated
		// and the work is repeated on each call.
		return ownerDefault.replaceAll("&", "§");
	}
	
	public static boolean getUpdatePlaceholderAPI() {
		return updatePlaceholderAPI;
	}
	
	public static boolean getUpdateOnEquip() {
		return updateOnEquip;
	}
	
	public static String getDisableKillCounter() {
		return disableKillCounter;
	}
	
	public static List<String> getItemLore() {
		// A new list is built on each call, so the stored lore keeps its & form and callers may
		// change the result freely.
		List<String> formatedLore = new ArrayList<String>();
		for (int i = 0; i < itemLore.size(); i++) {
			formatedLore.add(itemLore.get(i).replaceAll("&", "§"));
		}
		return formatedLore;
	}
	
	public static boolean getUseWhitelist() {
		return useWhitelist;
	}
	
	public static List<Material> getWhitelist() {
		List<Material> newWhitelist = new ArrayList<Material>();
		for (int i = 0; i < whitelist.size(); i++) {
			// Entries that getMaterial cannot resolve are dropped without a message, so
			// ["DIAMOND_SWORD", "NOT_AN_ITEM"] yields just DIAMOND_SWORD; the lookup runs again on
			// every call.
			if (Material.getMaterial(whitelist.get(i)) != null) {
				newWhitelist.add(Material.getMaterial(whitelist.get(i)));
			}
		}
		return newWhitelist;
	}
	
	public static List<String> getBonus() {
		// Unlike the lore getter, this returns the stored list itself without & translation, so a
		// caller that edits it changes what later calls see.
		return bonus;
	}
	
	public static String getOwner() {
		return owner.replaceAll("&", "§");
	}
	
	public static String getKills() {
		return kills.replaceAll("&", "§");
	}
	
	public static String getSplit() {
		return split.replaceAll("&", "§");
	}
	
	public static void checkActionList() {
		// An action passes only if its direct keys equal this set exactly: a section missing
		// chance or holding an extra key both fail, since Set.equals compares the whole set.
		Set<String> keyList = new HashSet<String>(Arrays.asList("action", "conditions", "console_cmds", "player_cmds", "potions", "chance", "messages", "permission"));
		String[] actionArray = actions.toArray(new String[actions.size()]);
		for (int i = 0; i < actionArray.length; i++) {
			String currentKey = actionArray[i];
			Set<String> tempAction = Server.config.getConfigurationSection("actions." + currentKey).getKeys(false);
			// Only logs the bad section name; getActionList is what actually leaves it out.
			if (!tempAction.equals(keyList)) {
				Server.console.sendMessage("§4[killCounter] Invalid format in 'actions' in '" + currentKey + "' section!");
			}
		}	
	}
	
	public static List<String> getActionList() {
		List<String> newActionList = new ArrayList<String>();
		// Same key set as checkActionList; the two must stay in sync, or an action could be
		// reported as invalid yet still be used.
		Set<String> keyList = new HashSet<String>(Arrays.asList("action", "conditions", "console_cmds", "player_cmds", "potions", "chance", "messages", "permission"));
		String[] actionArray = actions.toArray(new String[actions.size()]);
		for (int i = 0; i < actions.size(); i++) {
			String currentKey = actionArray[i];
			Set<String> tempAction = Server.config.getConfigurationSection("actions." + currentKey).getKeys(false);
			if (tempAction.equals(keyList)) {
				// Returns full paths such as "actions.reward" so callers can look the section up
				// in Server.config directly; actions with invalid keys are left out.
				newActionList.add("actions." + currentKey);
			}
		}
		return newActionList;
	}
	
	public static String getNoPermissionMSG() {
		return noPermissionMSG.replaceAll("&", "§");
	}
	
	public static String getOnlyPlayerMSG() {
		return onlyPlayerMSG.replaceAll("&", "§");
	}
	
	public static String getNullItemMSG() {
		return nullItemMSG.replaceAll("&", "§");
	}
	
	public static String getAlreadyMSG() {
		return alreadyMSG.replaceAll("&", "§");
	}
	
	public static String getSuccessMSG() {
		return successMSG.replaceAll("&", "§");
	}
	
	public static String getChangeOwnerMSG() {
		return changeOwnerMSG.replaceAll("&", "§");
	}
}
