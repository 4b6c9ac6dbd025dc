/*
 * Stand-in for the Bukkit API's Player; standin.StandInServer implements it.
 */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public interface Player extends LivingEntity, CommandSender {
	PlayerInventory getInventory();

	/**
	 * A message with a leading slash runs as the player's command.
	 */
	void chat(String message);

	boolean addPotionEffect(PotionEffect effect);

	boolean addPotionEffect(PotionEffect effect, boolean force);
}
