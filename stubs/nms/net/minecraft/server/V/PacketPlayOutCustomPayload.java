// Stand-in for the server's custom payload packet.
package net.minecraft.server.@V@;

public class PacketPlayOutCustomPayload {
	public Object channel;

	public PacketPlayOutCustomPayload(Object channel, PacketDataSerializer data) {
		this.channel = channel;
	}
}
