// Stand-in for CraftBukkit's player, its handle and connection.
package org.bukkit.craftbukkit.@V@.entity;

import net.minecraft.server.@V@.PacketPlayOutCustomPayload;

public class CraftPlayer extends org.bukkit.entity.Player {
	/**
	 * Player, handle and connection are one object.
	 */
	public CraftPlayer playerConnection = this;

	public CraftPlayer(String name) {
		super(name);
	}

	public CraftPlayer getHandle() {
		return this;
	}

	public void sendPacket(PacketPlayOutCustomPayload packet) {
		payload(packet.channel.toString());
	}
}
