// Stand-in for Bukkit's book meta.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class BookMeta {
	private List<Object> pages = new ArrayList<>();

	/**
	 * Title is dropped, unlike Bukkit.
	 */
	public void setTitle(String title) {
	}

	public void setAuthor(String author) {
	}

	public List<Object> getPages() {
		return pages;
	}
}
