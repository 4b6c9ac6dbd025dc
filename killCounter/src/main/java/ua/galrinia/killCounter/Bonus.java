/*
 * Parses bonus strings whose fields are separated by " | ": the level rule comes first, the potion
 * spec "NAME, duration, amplifier" third and the percent chance fourth.
 */
package ua.galrinia.killCounter;

import java.util.Random;

import org.bukkit.potion.PotionEffectType;

public class Bonus {

	 public static String[] getLevel(String bonus) {
		 
		 String[] bonusOpt = bonus.split(" [|] ");
		 
		 String levelOpt = bonusOpt[0];
		 
		 String[] result = new String[3]; // <; >; -; 2 split levels
		 
		 if(levelOpt.contains("<")) {
			 result[0] = "<";
			 // Drops the first two characters, so "< 10" yields "10".
			 result[1] = levelOpt.substring(2); // only param
		 } else if(levelOpt.contains(">")) {
			 result[0] = ">";
			 result[1] = levelOpt.substring(2); // only param
		 } else if(levelOpt.contains("-")) {
			 result[0] = "-";
			 // A range such as "5 - 10" splits into "5" and "10"; the third slot stays null for
			 // "<" and ">".
			 String[] rangeOpt = levelOpt.split(" [-] ");
			 result[1] = rangeOpt[0];
			 result[2] = rangeOpt[1];
		 }
		 
		 return result;
	 }
	 
	 public static PotionEffectType getPotionEffect(String bonus) {
		 String[] bonusOpt = bonus.split(" [|] ");
		 
		 String[] potionOpt = bonusOpt[2].split("[,] ");
		 
		 // Returns null for a name Bukkit does not know.
		 return PotionEffectType.getByName(potionOpt[0]);
	 }
	 
	 public static Integer getDuration(String bonus) {
		 String[] bonusOpt = bonus.split(" [|] ");
		 
		 String[] potionOpt = bonusOpt[2].split("[,] ");
		 
		 return Integer.parseInt(potionOpt[1]);
	 }
	 
	 public static Integer getAmplifier(String bonus) {
		 String[] bonusOpt = bonus.split(" [|] ");
		 
		 String[] potionOpt = bonusOpt[2].split("[,] ");
		 
		 return Integer.parseInt(potionOpt[2]);
	 }
	 
	 public static boolean checkChance(String bonus) {
		 String[] bonusOpt = bonus.split(" [|] ");
		 
		 Integer chance = Integer.parseInt(bonusOpt[3]);
		 
		 Random rand = new Random();
		 // Rolls 1 to 100, so a chance of 25 passes on 25 of 100 values; 0 never passes and 100
		 // always does.
		 Integer result = rand.nextInt(100) + 1;
		 
		 if(result <= chance) {
			 return true;
		 } else {
			 return false;
		 }
	 }
}
