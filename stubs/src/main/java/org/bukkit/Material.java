/*
 * Stand-in for the Bukkit API's Material: only a few of its constants.
 */
package org.bukkit;

public enum Material {
	AIR, DIAMOND_SWORD, IRON_SWORD, WOODEN_SWORD, BOW, DIAMOND_AXE, STICK;

	/**
	 * The material with exactly this name, or null.
	 */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
