/*
 * Stand-in for the Bukkit API's PotionEffectType: a few of its types, looked up by name.
 */
package org.bukkit.potion;

import java.util.List;

public class PotionEffectType {
	private static final List<String> NAMES = List.of("SPEED", "SLOW", "INCREASE_DAMAGE", "REGENERATION", "DAMAGE_RESISTANCE", "FIRE_RESISTANCE", "INVISIBILITY", "POISON", "ABSORPTION");
	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	/**
	 * Null for an unknown name.
	 */
	public static PotionEffectType getByName(String name) {
		return NAMES.contains(name) ? new PotionEffectType(name) : null;
	}

	public String getName() {
		return name;
	}
}
