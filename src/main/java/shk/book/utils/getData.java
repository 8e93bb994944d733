/*
 * Reads from MySQL when sql.enable is true, otherwise from config.yml: a player's viewed count,
 * which is 0 if absent, and the update texts.
 */
package shk.book.utils;

import java.util.ArrayList;
import java.util.List;

import shk.book.main.Updatesbook;

public class getData {

	public static int getUser(String name) {
		if(Updatesbook.config.getBoolean("sql.enable"))
			return sql.getWatched(name);
		else 
			return Updatesbook.config.getInt("players." + name);
	}

	public static List<String> getUpdates() {
		if(!Updatesbook.config.getBoolean("sql.enable"))
			return Updatesbook.config.getStringList("updates");
		List<String> u = new ArrayList<>();
		// Reads pos 1 through the row count, so gaps in pos values produce getUpdate's message
		// text.
		for(int pos = 1, rows = sql.countRows(Updatesbook.table); pos <= rows; pos++)
			u.add(sql.getUpdate(pos));
		return u;
	}
}
