/*
 * Gives Book the v1_13_R2 classes: page JSON goes through ChatSerializer.a, and the open request
 * is a one-byte custom payload named by the MinecraftKey minecraft:book_open, sent on the player's
 * connection. The three static methods pass straight through to one shared Book.
 */
package shk.book.versions;

import java.io.IOException;

import org.bukkit.craftbukkit.v1_13_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

import io.netty.buffer.Unpooled;
import net.minecraft.server.v1_13_R2.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_13_R2.MinecraftKey;
import net.minecraft.server.v1_13_R2.PacketDataSerializer;
import net.minecraft.server.v1_13_R2.PacketPlayOutCustomPayload;
import shk.book.main.Updatesbook;

public class V13R2 {

	/**
	 * Built at class load; the lambda needs the player to be this version's CraftPlayer.
	 */
	static Book book = new Book(ChatSerializer::a, p -> ((CraftPlayer) p).getHandle().playerConnection
			.sendPacket(new PacketPlayOutCustomPayload(new MinecraftKey("minecraft:book_open"), new PacketDataSerializer(Unpooled.buffer(1).writeByte(0)))));

	public static void openBook(Player p, Updatesbook plugin) throws NoSuchFieldException, IllegalAccessException, IOException {
		book.updates(p, false, plugin);
	}

	public static void showAll(Player p, Updatesbook plugin) throws NoSuchFieldException, IllegalAccessException, IOException {
		book.updates(p, true, plugin);
	}

	public static void welcome(Player p, Updatesbook plugin, Boolean inv) throws NoSuchFieldException, IllegalAccessException {
		book.welcome(p, inv);
	}
}
