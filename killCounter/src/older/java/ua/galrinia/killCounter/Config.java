/*
 * Caches the plugin's settings and message texts from Server.config in static fields and hands
 * them out through getters. The fields are first read when the class is initialized, so
 * Server.config must already hold the file by then; reloadConfig loads the file again, reads every
 * field anew and warns about malformed action sections. Message, lore and owner getters turn &
 * into the § color sign on each call, and getActionList gives the config paths of valid action
 * sections.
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
	
	private static String 			position			=	Server.config.getString("position");
	private static String 			mode				=	Server.config.getString("mode");
	private static boolean 			changeOwner			=	Server.config.getBoolean("changeOwner");
	private static String			ownerDefault		=	Server.config.getString("ownerDefault");
	private static boolean			updatePlaceholderAPI=	Server.config.getBoolean("update-placeholderapi");
	private static String			disableKillCounter	=	Server.config.getString("disable-killcounter");
	private static List<String>		itemLore			=	Server.config.getStringList("item-lore");
	private static boolean			useWhitelist		=	Server.config.getBoolean("useWhitelist");
	private static List<String>		whitelist			=	Server.config.getStringList("whitelist");
	/**
	 * Names of the sections directly under actions, not nested keys; an actions section must
	 * exist.
	 */
	private static Set<String> 		actions 			= 	Server.config.getConfigurationSection("actions").getKeys(false);
	private static String			noPermissionMSG		=	Server.config.getString("messages.no-permission");
	private static String 			onlyPlayerMSG 		= 	Server.config.getString("messages.onlyPlayer");
	private static String 			nullItemMSG 		= 	Server.config.getString("messages.null-item");
	private static String 			alreadyMSG 			= 	Server.config.getString("messages.already");
	private static String 			successMSG 			= 	Server.config.getString("messages.success");
	private static String 			changeOwnerMSG 		= 	Server.config.getString("messages.changeOwner");
	
	public static void reloadConfig() {
		
		try {
			// A failed load only sends a console warning; the fields below are still re-read from
			// whatever Server.config then holds.
			Server.config.load(Server.plugin.getDataFolder() + "/config.yml");
		} catch (FileNotFoundException e) {
			Server.console.sendMessage("§4[killCounter] Configuration file not found!");
		} catch (IOException e) {
			Server.console.sendMessage("§4[killCounter] Can't read the configuration file!");
		} catch (InvalidConfigurationException e) {
			Server.console.sendMessage("§4[killCounter] Invalid configuration file!");
			e.printStackTrace();
		}
		
		position				=	Server.config.getString("position");
		mode					=	Server.config.getString("mode");
		changeOwner				=	Server.config.getBoolean("changeOwner");
		ownerDefault			=	Server.config.getString("ownerDefault");
		updatePlaceholderAPI	=	Server.config.getBoolean("update-placeholderapi");
		disableKillCounter		=	Server.config.getString("disable-killcounter");
		itemLore				=	Server.config.getStringList("item-lore");
		useWhitelist			=	Server.config.getBoolean("useWhitelist");
		whitelist				=	Server.config.getStringList("whitelist");
		actions					=	Server.config.getConfigurationSection("actions").getKeys(false);
		noPermissionMSG			=	Server.config.getString("messages.no-permission");
		onlyPlayerMSG			=	Server.config.getString("messages.onlyPlayer");
		nullItemMSG				=	Server.config.getString("messages.null-item");
		alreadyMSG				=	Server.config.getString("messages.already");
		successMSG				=	Server.config.getString("messages.success");
		changeOwnerMSG			=	Server.config.getString("messages.changeOwner");
		
		// Runs after actions is refreshed so the warnings match the reloaded file.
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
		// Converted on every call; the cached value keeps its & signs.
		return ownerDefault.replaceAll("&", "§");
	}
	

	public static boolean getUpdatePlaceholderAPI() {
		return updatePlaceholderAPI;
	}


	public static String getDisableKillCounter() {
		return disableKillCounter;
	}

	public static List<String> getItemLore() {
		// A new list each call, so callers can change it without touching the cached lore.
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
			// Names Material.getMaterial does not know are dropped, so "DIAMOND_SWORD" stays and
			// "DIAMOND_SWRD" is skipped.
			if (Material.getMaterial(whitelist.get(i)) != null)
				newWhitelist.add(Material.getMaterial(whitelist.get(i)));
		}
		return newWhitelist;
	}
	
	public static void checkActionList() {
		// A section is valid only with exactly these eight keys: one missing or one extra key both
		// fail the set comparison.
		Set<String> keyList = new HashSet<String>(Arrays.asList("action",
				"conditions", "console_cmds", "player_cmds", "potions",
				"chance", "messages", "permission"));
		String[] actionArray = actions.toArray(new String[actions.size()]);
		for (int i = 0; i < actionArray.length; i++) {
			Set<String> tempAction = new HashSet<String>();
			String currentKey = actionArray[i];
			tempAction = Server.config.getConfigurationSection("actions."+currentKey).getKeys(false);
			// Only warns; the same section is left out by getActionList.
			if (!tempAction.equals(keyList)) 
				Server.console.sendMessage("§4[killCounter] Invalid format in 'actions' in '"+currentKey+"' section!");
			
		}
	}
	
	public static List<String> getActionList() {
		List<String> newActionList = new ArrayList<String>();
		Set<String> keyList = new HashSet<String>(Arrays.asList("action",
				"conditions", "console_cmds", "player_cmds", "potions",
				"chance", "messages", "permission"));
		String[] actionArray = actions.toArray(new String[actions.size()]);
		for (int i = 0; i < actions.size(); i++) {
			Set<String> tempAction = new HashSet<String>();
			String currentKey = actionArray[i];
			tempAction = Server.config.getConfigurationSection("actions."+currentKey).getKeys(false);
			// Adds "actions." plus the name, such as "actions.reward", the path that Action's
			// suffixes are appended to.
			if (tempAction.equals(keyList)) 
				newActionList.add("actions."+currentKey);
			
		}
		return newActionList;
	}
	
	public static String getNoPermissionMSG() {
		// Reads the cached text, so a changed file shows only after reloadConfig.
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
