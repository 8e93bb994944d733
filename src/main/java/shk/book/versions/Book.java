/*
 * Builds written books from configuration text and shows them without the player keeping them.
 * updates and welcome turn lines into chat components, filling placeholders when PlaceholderAPI is
 * on. open then stores each component's JSON, passed through the version's serializer, as a page.
 * It puts the book in the held slot, sends the version's open packet and restores the held item.
 * The update entries come from getData, and the pools and welcome pages come from the static
 * configurations in Updatesbook.
 */
package shk.book.versions;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import shk.book.main.Updatesbook;
import shk.book.utils.getData;
import shk.book.utils.setViewed;

/**
 * The books of all versions; each version hands in its chat serializer and its book-open packet.
 */
public class Book {

	Function<String, Object> serializer;
	Consumer<Player> packet;

	public Book(Function<String, Object> serializer, Consumer<Player> packet) {
		this.serializer = serializer;
		this.packet = packet;
	}

	/**
	 * The entries after the viewed count (or all), then a page a pool; none opens without entries.
	 */
	public void updates(Player p, boolean all, Updatesbook plugin) throws NoSuchFieldException, IllegalAccessException, IOException {
		List<String> u = getData.getUpdates();
		List<TextComponent> pages = new ArrayList<>();
		// With 5 entries and a stored count of 3, only entries 3 and 4 become pages; all starts at
		// 0.
		for(int i = all ? 0 : getData.getUser(p.getName()); i < u.size(); i++)
			pages.add(text(p, u.get(i)));
		if(!pages.isEmpty()) {
			for(String pool : Updatesbook.pools.getKeys(false)) {
				TextComponent page = text(p, Updatesbook.pools.getString(pool + ".question"));
				for(String answer : Updatesbook.pools.getStringList(pool + ".answers")) {
					TextComponent line = text(p, "\n" + answer);
					// Clicking runs /poolanswer with the pool key and answer text, which Cmds
					// checks against this same answers list before storing the vote.
					line.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/poolanswer " + pool + " " + answer));
					page.addExtra(line);
				}
				pages.add(page);
			}
			open(p, "Updates", pages, false);
		}
		// Runs even when no book opened, storing u.size() so the next call starts after the last
		// entry.
		setViewed.set(p.getName(), u.size(), plugin);
	}

	public void welcome(Player p, Boolean inv) throws NoSuchFieldException, IllegalAccessException {
		List<TextComponent> pages = new ArrayList<>();
		for(String page : Updatesbook.config.getStringList("welcome"))
			pages.add(text(p, page));
		open(p, "Welcome", pages, inv);
	}

	TextComponent text(Player p, String text) {
		return new TextComponent(Updatesbook.papi ? PlaceholderAPI.setPlaceholders(p, text) : text);
	}

	void open(Player p, String title, List<TextComponent> pages, boolean inv) throws NoSuchFieldException, IllegalAccessException {
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
		BookMeta meta = (BookMeta) book.getItemMeta();
		// Pages go through the private pages field by reflection, so each holds the serializer's
		// result instead of a string; a meta class without that field throws NoSuchFieldException.
		Field field = meta.getClass().getDeclaredField("pages");
		field.setAccessible(true);
		List<Object> list = (List<Object>) field.get(meta);
		for(TextComponent page : pages)
			list.add(serializer.apply(ComponentSerializer.toString(page)));
		meta.setTitle(title);
		meta.setAuthor("Updatesbook");
		book.setItemMeta(meta);
		if(inv)
			p.getInventory().addItem(book);
		// The client opens the book in the held slot, so the book sits there only for the packet,
		// and the previous item, possibly null, goes back right after.
		int slot = p.getInventory().getHeldItemSlot();
		ItemStack held = p.getInventory().getItem(slot);
		p.getInventory().setItem(slot, book);
		packet.accept(p);
		p.getInventory().setItem(slot, held);
	}
}
