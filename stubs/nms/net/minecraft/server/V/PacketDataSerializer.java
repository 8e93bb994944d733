// Stand-in for the server's packet data.
package net.minecraft.server.@V@;

import io.netty.buffer.ByteBuf;

public class PacketDataSerializer {
	public PacketDataSerializer(ByteBuf buf) {
	}
}
