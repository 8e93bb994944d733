/*
 * Static MySQL helper around one shared Connection, opened with the credentials in Updatesbook's
 * static fields on the fixed port 3306. After each successful connection, the updates table (pos,
 * updates) and the users table (name, watched) are created if absent. Every access method first
 * calls reconnect when no connection is held. Failures are caught and turned into a neutral result
 * such as 0, false, an empty string or a message.
 */
package shk.book.utils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

import shk.book.main.Updatesbook;

public class sql {

	/**
	 * Null means disconnected; only setConnection assigns a live connection, and
	 * disconnect(boolean) always resets it.
	 */
	private static Connection con;
 
	public static Connection getConnection() {
		return con;
	}
	
	public static void setConnection(String host, String user, String password, String database, String port) {
		if(host == null || user == null || password == null || database == null)
			return;
		if(isConnected())
			return;
		disconnect(false);
		
		try {
			con = DriverManager.getConnection("JDBC:mysql://"+ host + ":" + port + "/" + database + "?autoReconnect=true" + "&useUnicode=true&characterEncoding=utf-8", user, password);
			Bukkit.getConsoleSender().sendMessage("§a[SQL]§b MySQL connected!");
			createTable();
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §eMySQL Error while connecting: §c" + e.getMessage());
		}
	}
		
	public static void connect() {
		connect(true);
	}
	/**
	 * The message flag only silences the already-connected notice; each empty setting is still
	 * reported and stops the attempt.
	 */
	private static void connect(boolean message) {
		String host = Updatesbook.host,
        user = Updatesbook.user,
        password = Updatesbook.password,
        database = Updatesbook.database,
        port = "3306";
		
		if(isConnected()) {
			if(message)
				Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: aulready conneted!");
		}
		else if(host.equalsIgnoreCase(""))
			Bukkit.getConsoleSender().sendMessage( "§a[SQL] §bMySQL error: unknown host!");
		else if(user.equalsIgnoreCase(""))
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown user!");
		else if(password.equalsIgnoreCase(""))
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown pass!");
		else if(database.equalsIgnoreCase(""))
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown db!");
		else if(port.equalsIgnoreCase(""))
			Bukkit.getConsoleSender().sendMessage("§a[SQL] §bMySQL error: unknown port!");
		else
			setConnection(host, user, password, database, port);
	}
	
	/**
	 * Returns early when nothing is connected, so the no-connection notice in disconnect(boolean)
	 * is never printed through this path.
	 */
	public static void disconnect() {
		if(!isConnected())
			return;
		disconnect(true);
	}
	private static void disconnect(boolean message) {
		try { 
			if(isConnected()) {
				con.close();
				Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL disconnected!");
			}
			else if(message)
				Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL unknown: no connection!");
		} catch (Exception e) {
			if(message)
				Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL error while disconnecting: " + e.getMessage());
		}
		// Cleared even when close throws, so isConnected reports false afterwards.
		con = null;
	}
	
	/**
	 * Disconnecting first is needed because connect would otherwise stop at its already-connected
	 * check.
	 */
	public static void reconnect() {
		if(!isConnected()) {
			connect();
			return;
		}
		disconnect();
		connect();
	}

	/**
	 * Checks only for a non-null reference; a connection the server has closed still counts as
	 * connected.
	 */
	public static boolean isConnected() {
		if(getConnection() != null)
			return true;
		return false;
	}
	
	/**
	 * The sample row is inserted only when the updates table did not exist, so it is added once,
	 * on first setup.
	 */
	private static void createTable() {
		if(!tableExists(Updatesbook.table)) {
			update("CREATE TABLE IF NOT EXISTS " + Updatesbook.table + " (pos int, updates text)");
			//If it is the first then we should create some test data.
			update("INSERT INTO `"+ Updatesbook.table +"`(`pos`, `updates`) VALUES (1, 'It is a test sql message')");
		}
		if(!tableExists(Updatesbook.userstable)) {
			update("CREATE TABLE IF NOT EXISTS " + Updatesbook.userstable + " (name text, watched int)");
		}
	}
	
	//SQL ADAPTER METHOD
	public static void set(String selected, Object object, String column, String logic_gate, String data, String table) {
		if(!isConnected())
			reconnect();
		if(object != null)
			object = "'" + object + "'";
		if(data != null)
			data = "'" + data + "'";
		update("UPDATE " + table + " SET " + selected + "=" + object + " WHERE " + column + logic_gate + data);
	}
	
	//count return the max row of one table.
	public static int countRows(String table) {
		if(!isConnected())
			reconnect();
		int i = 0;
		if(table == null)
			return i;
		try(ResultSet rs = query("SELECT * FROM " + table)) {
			while(rs.next()) {
				i++;
			}
			return i;
		} catch (Exception e) {
			return i;
		}
	}
	
	//ResultSet method that gets an update message.
	public static String getUpdate(int pos) {
		if(!isConnected())
			reconnect();
		String table = Updatesbook.table;
		if(table == null)
			return "The name of the table is wrong.";
		if(!tableExists(table))
			return "There is no table called " + table;
		
		try(ResultSet rs = query("SELECT * FROM " + table + " WHERE pos=" + pos)) {
			if(rs.next())
				return rs.getString("updates");
			else
				return "Soomething went wrong";
		} catch (Exception e) {
			return "Soomething went wrong";
		}
	}

	/**
	 * Returns 0, after a console notice, when the users table is unset or missing, when the name
	 * has no row, or on error.
	 */
	public static int getWatched(String name) {
		if(!isConnected()) 
			reconnect();
		String table = Updatesbook.userstable;
		if(table == null) {
			Bukkit.getConsoleSender().sendMessage("Table is null ("+table+")");
			return 0;
		}
		if(!tableExists(table)) {
			Bukkit.getConsoleSender().sendMessage("Table doesn't exist ("+table+")");
			return 0;
		}
		try(PreparedStatement st = getConnection().prepareStatement("SELECT * FROM " + table + " WHERE name=?")) {
			st.setString(1, name);
			ResultSet rs = st.executeQuery();
			if(rs.next())
				return rs.getInt("watched");
		} catch (Exception e) {}
		Bukkit.getConsoleSender().sendMessage("Something bad happend.");
		return 0;
	}
	/**
	 * Updates the player's row when exists finds one and inserts a row otherwise; the statement is
	 * closed in finally even if executing it fails.
	 */
	public static void setWatched(String name, int val) {
		if(!isConnected()) 
			reconnect();

		try {
			PreparedStatement st;
			if(exists("name", name, Updatesbook.userstable)) {
				st = getConnection().prepareStatement("UPDATE " + Updatesbook.userstable + " SET watched=? WHERE name=?");
				st.setInt(1, val);
				st.setString(2, name);
			} else {
				st = getConnection().prepareStatement("INSERT INTO `"+ Updatesbook.userstable +"`(`name`, `watched`) VALUES (?, ?)");
				st.setString(1, name);
				st.setInt(2, val);
			}
			try {
				st.executeUpdate();
			} finally {
				st.close();
			}
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "MySQL error: updating value.");
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Error: " + e.getMessage());
		}
	}
	
	//get information
	public static Object get(String selected, String column, String logic_gate, String data, String table) {
		if(!isConnected()) 
			reconnect();
		if(data != null)
			data = "'" + data + "'";
		try(ResultSet rs = query("SELECT * FROM " + table + " WHERE " + column + logic_gate + data)) {
			if(rs.next()) 
				return rs.getObject(selected);
			else
				return "";
		} catch(Exception e) { 
			return ""; 
		}
	}
	
	//update data
	public static void update(String command) {
		if(!isConnected())
			reconnect();
		// A null command is ignored; execution errors are printed together with the command text.
		if(command == null)	
			return;
		connect(false);//Open the connection if aviable
		try(Statement st = getConnection().createStatement()) {//We need the statement.
			st.setQueryTimeout(172800);//Maximum 2 days of timeout.
			st.executeUpdate(command);//We execute it
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "MySQL error: updating value.");
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Command: " + command);
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Error: " + e.getMessage());
		}
	}
	
	//query data
	public static ResultSet query(String command) {
		if(!isConnected())
			reconnect();
		if(command == null)	
			return null;
		connect(false);//Open the connection if aviable
		ResultSet rs = null;
		try {
			Statement st = getConnection().createStatement();//We need the statement.
			st.setQueryTimeout(172800);//Maximum 2 days of timeout.
			// Lets callers free the statement by closing only the returned ResultSet, as the
			// try-with-resources blocks elsewhere do.
			st.closeOnCompletion();
			rs = st.executeQuery(command);//We execute it
		} catch (Exception e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Command: " + command);
			Bukkit.getConsoleSender().sendMessage("§b[SQL] §bMySQL error: " + e.getMessage());
		}
		return rs;
	}
 	
	//Check if a table exitsts.
	
	public static boolean tableExists(String table) {
		if(!isConnected())
			reconnect();
		if(table == null)
			return false;
		try {
			Connection connection = getConnection();
			if(connection == null)
				return false;
			DatabaseMetaData metadata = connection.getMetaData();
			if(metadata == null)
				return false;
			try(ResultSet rs = metadata.getTables(null, null, table, null)) {
				if(rs.next())
					return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	//check if a data exists
	public static boolean exists(String column, String data, String table) {
		if(!isConnected())
			reconnect();
		try(PreparedStatement st = getConnection().prepareStatement("SELECT * FROM " + table + " WHERE " + column + "=?")) {
			st.setString(1, data);
			ResultSet rs = st.executeQuery();
			while(rs.next()) {
				if(rs.getString(column) != null)
					return true;
			}
		}catch(Exception e) {};
		return false;
	}
}
