/*
 * Stand-in for the Bukkit API's ItemMeta: only the lore.
 */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
	private List<String> lore;

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	/**
	 * A copy of the lore, or null when there is none.
	 */
	public List<String> getLore() {
		return hasLore() ? new ArrayList<String>(lore) : null;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.setLore(lore);
		return copy;
	}
}
