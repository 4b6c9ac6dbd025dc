/*
 * Wraps one configured action section and answers the checks made before running it: trigger type,
 * kill count, owner or non-owner target, PlaceholderAPI comparisons, a chance roll and a
 * permission. It also returns the section's console commands, player commands, potion entries and
 * messages, with placeholders filled when PlaceholderAPI is enabled. Every method reads
 * Server.config afresh through actionKey plus a fixed suffix, so a reload takes effect without
 * rebuilding the object. The static potion helpers parse entries shaped "NAME, duration,
 * amplifier" from getPotionList.
 */
package ua.galrinia.killCounter;

import java.util.List;
import java.util.Random;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

import ua.galrinia.server.Server;

public class Action {
	
	/**
	 * Path of this action's section in Server.config; each suffix field below is appended to it to
	 * reach one key.
	 */
	private String 					actionKey;
	private String 					actionPath 				= ".action";
	private String 					conditionsPath 			= ".conditions";
	private String 					console_cmdsPath 		= ".console_cmds";
	private String 					player_cmdsPath 		= ".player_cmds";
	private String 					potionsPath 			= ".potions";
	private String 					chancePath 				= ".chance";
	private String 					messagesPath 			= ".messages";
	private String 					permissionPath 			= ".permission";
	
	Action(String action) {
		actionKey = action;
	}
	
	
	/**
	 * Exact, case-sensitive match of the section's action value against the given type.
	 */
	public boolean checkAction(String action) {
		String actionType = Server.config.getString(actionKey+actionPath);
		if (action.equals(actionType)) return true;
		return false;
	}
	
	/**
	 * Only the last condition matching the KILLS pattern counts, and with none any count passes.
	 * "<" and ">" are strict, while a range is inclusive in either order: "KILLS 10 - 5" gives min
	 * 5 and max 10, so 5 and 10 pass and 11 fails.
	 */
	public boolean checkKills(Integer kills) { //KILLS < or > or min - max
		List<String> conditionsList = Server.config.getStringList(actionKey+conditionsPath);
		if (conditionsList.size() == 0) return true;
		String killsOption = "";
		for (int i = 0; i < conditionsList.size(); i++) {
			if (conditionsList.get(i).matches("(KILLS) ([<>] [0-9]+|[0-9]+ - [0-9]+)")) killsOption = conditionsList.get(i);
		}
		if (killsOption.isEmpty()) return true;
		killsOption = killsOption.replaceAll("KILLS ", "");
		if (killsOption.contains("<")) {
			Integer max = Integer.parseInt(killsOption.replace("< ", ""));
			if (kills < max) return true;
			else return false;
		}
		else if (killsOption.contains(">")) {
			Integer min = Integer.parseInt(killsOption.replace("> ", ""));
			if (kills > min) return true;
			else return false;
		}
		else if (killsOption.contains("-")) {
			String[] minMax = killsOption.split(" [-] ");
			Integer min = 0;
			Integer max = 0;
			if (Integer.parseInt(minMax[0]) < Integer.parseInt(minMax[1])) {
				min = Integer.parseInt(minMax[0]);
				max = Integer.parseInt(minMax[1]);
			}
			else if (Integer.parseInt(minMax[0]) > Integer.parseInt(minMax[1])) {
				min = Integer.parseInt(minMax[1]);
				max = Integer.parseInt(minMax[0]);
			}
			else if (Integer.parseInt(minMax[0]) == Integer.parseInt(minMax[1])) {
				min = Integer.parseInt(minMax[0]);
				max = Integer.parseInt(minMax[0]);
			}
			if (kills >= min && kills <= max) return true;
			else return false;
		}
		return false;
	}
	
	/**
	 * As in checkKills, only the last OWNER or NON_OWNER entry counts, and without one any target
	 * passes; otherwise target must equal it exactly.
	 */
	public boolean checkTarget(String target) {
		List<String> conditionsList = Server.config.getStringList(actionKey+conditionsPath);
		if (conditionsList.size() == 0) return true;
		String targetCondition = "";
		for (int i = 0; i < conditionsList.size(); i++) {
			if (conditionsList.get(i).matches("(OWNER)|(NON_OWNER)"))
				targetCondition = conditionsList.get(i);
		}
		if (targetCondition.isEmpty()) return true;
		if (targetCondition.equals(target))
			return true;
		else return false;
	}
	
	/**
	 * Only "=" and "!=" apply to strings; "<" or ">" with STRING operands, a DOUBLE operand that is
	 * not a number, or an unknown type, yields false.
	 */
	private boolean matchCondition(String left, String matchSymbol, String right, String argsType) {
		if (argsType == "DOUBLE") {
			double leftParsed;
			double rightParsed;
			try {
				leftParsed = Double.parseDouble(left);
				rightParsed = Double.parseDouble(right);
			} catch (NumberFormatException e) {
				return false;
			}
			switch (matchSymbol) {
				case "=": 
					if (leftParsed == rightParsed) return true;
					else break;
				case "!=": 
					if (leftParsed != rightParsed) return true;
					else break;
				case "<": 
					if (leftParsed < rightParsed) return true;
					else break;
				case ">": 
					if (leftParsed > rightParsed) return true;
					else break;
				default: break;
			}
			return false;
		}
		else if (argsType == "STRING") {
			switch (matchSymbol) {
				case "=": 
					if (left.equals(right)) return true;
					else break;
				case "!=": 
					if (!left.equals(right)) return true;
					else break;
				default: break;
			}
			return false;
		}
		return false;
	}
	
	public boolean checkPapiConditions(Player player) {
		if (!Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) return true;
		List<String> conditionsList = Server.config.getStringList(actionKey+conditionsPath);
		if (conditionsList.size() == 0) return true;
		
		// Each side is a type word around parentheses; the left must hold a %placeholder% and the
		// right may be a literal, as in DOUBLE(%player_health%) < DOUBLE(10).
		String conditionRegEx = "(DOUBLE|INTEGER|STRING)\\(%[\\w\\W]+%\\) (!=|[<>=]) (DOUBLE|INTEGER|STRING)\\([%]?[\\w\\W]+[%]?\\)";
		for (int i = 0; i < conditionsList.size(); i++) {
			if (conditionsList.get(i).matches(conditionRegEx)) {
				// Splitting on the spaced operator gives the two sides; removing both from the
				// whole line leaves the operator, "<" in that example.
				String[] 	papiCondition	= conditionsList.get(i).split(" (!=|[<>=]) ");
				String 		matchSymbol 	= conditionsList.get(i);//get symbols
				matchSymbol = matchSymbol.replace(papiCondition[0]+" ", "");
				matchSymbol = matchSymbol.replace(" "+papiCondition[1], "");
				papiCondition[0] = PlaceholderAPI.setPlaceholders(player, papiCondition[0]);
				papiCondition[1] = PlaceholderAPI.setPlaceholders(player, papiCondition[1]);
				// The value runs from after the first "(" to the first ")" once placeholders are
				// filled, so "DOUBLE(20.0)" yields "20.0".
				String 		left 		= papiCondition[0].substring(papiCondition[0].indexOf("(") + 1, papiCondition[0].indexOf(")"));
				String 		right 		= papiCondition[1].substring(papiCondition[1].indexOf("(") + 1, papiCondition[1].indexOf(")"));
				// Every condition must pass, and the first failure returns false; INTEGER or
				// mixed-type pairs reach neither branch and do not block.
				if (papiCondition[0].contains("DOUBLE") && papiCondition[1].contains("DOUBLE")) {
					if (!matchCondition(left, matchSymbol, right, "DOUBLE")) 
						return false;
				}
				else if (papiCondition[0].contains("STRING") && papiCondition[1].contains("STRING")) {
					if (!matchCondition(left, matchSymbol, right, "STRING")) 
						return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * With PlaceholderAPI enabled, returns the list that it gives back with the placeholders filled.
	 */
	public List<String> getConsoleCommands(Player player) {
		List<String> commands = Server.config.getStringList(actionKey+console_cmdsPath);
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			commands = PlaceholderAPI.setPlaceholders(player, commands);
		}
		return commands;
	}
	
	public List<String> getPlayerCommands(Player player) {
		List<String> commands = Server.config.getStringList(actionKey+player_cmdsPath);
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			commands = PlaceholderAPI.setPlaceholders(player, commands);
		}
		return commands;
	}
	
	public List<String> getPotionList() {
		return Server.config.getStringList(actionKey+potionsPath);
	}
	
	/**
	 * Returns null for entries not shaped like "SPEED, 200, 1", and getByName also gives null for
	 * an unknown effect name.
	 */
	public static PotionEffectType getPotionEffectType(String potion) {
		if(!potion.matches("[A-Z_]+, [0-9]+, [0-9]+")) return null;
		String[] potionOpt = potion.split("[,] ");
		return PotionEffectType.getByName(potionOpt[0]);
	}
	
	/**
	 * Expects an entry getPotionEffectType accepted: "SPEED, 200, 1" gives 200 here and 1 from
	 * getPotionAmplifier.
	 */
	public static Integer getPotionDuration(String potion) {
		String[] potionOpt = potion.split("[,] ");
		return Integer.parseInt(potionOpt[1]);
	}
	
	public static Integer getPotionAmplifier(String potion) {
		String[] potionOpt = potion.split("[,] ");
		return Integer.parseInt(potionOpt[2]);
	}
	
	public boolean checkChance() {
		Integer chance = Server.config.getInt(actionKey+chancePath);
		Random rnd = new Random();
		// Rolls 1 to 100, so chance 30 passes on 30 of 100 rolls, 0 never passes and 100 or more
		// always does.
		Integer random = rnd.nextInt(100) + 1;
		if (random <= chance) return true;
		else return false;
	}
	
	public List<String> getMessageList(Player player) {
		List<String> messageList = Server.config.getStringList(actionKey+messagesPath);
		for (int i = 0; i < messageList.size(); i++) {
			// Colors are converted before placeholders are filled, so an & inside a placeholder's
			// value is left as it is.
			messageList.set(i, messageList.get(i).replaceAll("&", "§"));
		}
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			messageList = PlaceholderAPI.setPlaceholders(player, messageList);
		}
		return messageList;
	}
	
	public boolean checkPermission(Player player) {
		String permission = Server.config.getString(actionKey+permissionPath);
		// The literal "none" lets any player through; otherwise the player needs that permission
		// node.
		if (permission.equals("none"))
			return true;
		else if (player.hasPermission(permission))
			return true;
		return false;
	}
}
