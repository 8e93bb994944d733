// Stand-in for Bukkit's player inventory.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	ItemStack[] items = new ItemStack[36];

	public int getHeldItemSlot() {
		// Always 0; Bukkit returns the selected hotbar slot.
		return 0;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void addItem(ItemStack item) {
		items[Arrays.asList(items).indexOf(null)] = item;
	}
}
