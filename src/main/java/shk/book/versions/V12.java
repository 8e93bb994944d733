/*
 * Connects Book to the v1_12_R1 internals: ChatSerializer.a converts each page's JSON, and a
 * one-byte custom payload on MC|BOpen is sent through the CraftPlayer's connection. Every static
 * method here hands the call to the shared Book.
 */
package shk.book.versions;

import java.io.IOException;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

import io.netty.buffer.Unpooled;
import net.minecraft.server.v1_12_R1.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_12_R1.PacketDataSerializer;
import net.minecraft.server.v1_12_R1.PacketPlayOutCustomPayload;
import shk.book.main.Updatesbook;

public class V12 {

	/**
	 * One Book for the class, set up on load; the lambda casts to this version's CraftPlayer.
	 */
	static Book book = new Book(ChatSerializer::a, p -> ((CraftPlayer) p).getHandle().playerConnection
			.sendPacket(new PacketPlayOutCustomPayload("MC|BOpen", new PacketDataSerializer(Unpooled.buffer(1).writeByte(0)))));

	public static void openBook(Player p, Updatesbook plugin) throws NoSuchFieldException, IllegalAccessException, IOException {
		book.updates(p, false, plugin);
	}

	/**
	 * true starts at the first entry instead of after those already viewed.
	 */
	public static void showAll(Player p, Updatesbook plugin) throws NoSuchFieldException, IllegalAccessException, IOException {
		book.updates(p, true, plugin);
	}

	public static void welcome(Player p, Updatesbook plugin, Boolean inv) throws NoSuchFieldException, IllegalAccessException {
		book.welcome(p, inv);
	}
}
