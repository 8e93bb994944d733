// Stand-in for Bukkit's player and its client.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
	PlayerInventory inventory = new PlayerInventory();

	public Player(String name) {
		super(name);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The client: a book-open payload prints the book in hand. */
	protected void payload(String channel) {
		if(channel.equals("MC|BOpen") || channel.equals("minecraft:book_open"))
			sendMessage("opens " + inventory.getItem(inventory.getHeldItemSlot()).getItemMeta().getPages());
	}
}
