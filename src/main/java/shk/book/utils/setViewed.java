/*
 * Does nothing unless SaveViewedPages is true; otherwise it writes the count through
 * sql.setWatched, or under players.<name> in config.yml, saving the file immediately.
 */
package shk.book.utils;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

import shk.book.main.Updatesbook;

public class setViewed {
	public static void set(String name, int count, Plugin plugin) throws IOException {
		 if(!Updatesbook.config.getBoolean("SaveViewedPages"))
			 return;
		 if(Updatesbook.config.getBoolean("sql.enable"))
			sql.setWatched(name, count);
		else {
	        Updatesbook.config.set("players." + name, count);
	        Updatesbook.config.save(Updatesbook.configfile);
		}
	}
}
