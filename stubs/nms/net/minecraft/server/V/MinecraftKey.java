// Stand-in for the server's channel key.
package net.minecraft.server.@V@;

public class MinecraftKey {
	String key;

	public MinecraftKey(String key) {
		this.key = key;
	}

	public String toString() {
		return key;
	}
}
