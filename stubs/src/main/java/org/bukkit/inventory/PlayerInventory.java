/*
 * Stand-in for the Bukkit API's PlayerInventory: the nine hotbar slots and the selected one.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private final ItemStack[] hotbar = new ItemStack[9];
	private int heldItemSlot;

	/**
	 * An empty hand holds an AIR stack.
	 */
	public ItemStack getItemInMainHand() {
		return hotbar[heldItemSlot] == null ? new ItemStack(Material.AIR) : hotbar[heldItemSlot];
	}

	public void setItemInMainHand(ItemStack item) {
		hotbar[heldItemSlot] = item;
	}

	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("a hotbar slot is 0 to 8");
		}
		heldItemSlot = slot;
	}
}
