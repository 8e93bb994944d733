package shk.book.utils;

import shk.book.main.Updatesbook;

public class getData {

	/**
	 * Returns the viewed count for a name, or 0 when there is no entry in config.yml or the SQL
	 * lookup finds nothing.
	 */
	public static int getUser(String p) {
		if(Updatesbook.config.getBoolean("sql.enable"))
			return sql.getWatched(p);
		else 
			return Updatesbook.config.getInt("players." + p);
	}
}
