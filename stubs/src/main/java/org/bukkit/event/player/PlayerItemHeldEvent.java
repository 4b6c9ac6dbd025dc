/*
 * Stand-in for the Bukkit API's PlayerItemHeldEvent: called before the player's selected hotbar
 * slot changes.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerItemHeldEvent {
	private final Player player;

	public PlayerItemHeldEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
