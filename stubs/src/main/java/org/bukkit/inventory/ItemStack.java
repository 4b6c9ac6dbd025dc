/*
 * Stand-in for the Bukkit API's ItemStack: a material and its meta, which is handed out as a copy.
 */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/**
	 * A copy of the meta, or null for AIR.
	 */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	/**
	 * True once meta with lore has been set.
	 */
	public boolean hasItemMeta() {
		return meta != null && meta.hasLore();
	}
}
