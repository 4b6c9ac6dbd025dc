/*
 * Stand-in for the Bukkit API's PotionEffect.
 */
package org.bukkit.potion;

/**
 * Ignores ambient and has no getters, unlike Bukkit's.
 */
public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this(type, duration, amplifier, false);
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	@Override
	public String toString() {
		return type.getName() + " " + duration + " " + amplifier;
	}
}
