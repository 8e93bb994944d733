/*
 * Bukkit plugin entry point: onEnable loads config.yml and pools.yml, registers the command
 * executors and this class as a join listener, and opens the MySQL connection when configured. Its
 * public static fields hold the loaded configurations and SQL settings that the utility classes
 * read, so they are valid only after onEnable has run. On each join it checks whether the player
 * is already recorded, either in the SQL users table or under players in config.yml. After a short
 * delay it then shows either the welcome book and stores the viewed count, or the regular book.
 * openBook sends each request to the version class that matches the running server's
 * implementation package.
 */
package shk.book.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

import shk.book.utils.getData;
import shk.book.utils.setViewed;
import shk.book.utils.sql;
import shk.book.versions.V10;
import shk.book.versions.V11;
import shk.book.versions.V12;
import shk.book.versions.V13;
import shk.book.versions.V13R2;
import shk.book.versions.V8;
import shk.book.versions.V9R1;
import shk.book.versions.V9R2;

public class Updatesbook extends JavaPlugin implements Listener {

	/**
	 * Last segment of the server implementation package; for example, a package named
	 * org.bukkit.craftbukkit.v1_12_R1 yields v1_12_R1. openBook matches this value against its
	 * case labels, so any other suffix opens nothing.
	 */
	String ver;
	public static String version;
	
	/**
	 * True only when PlaceholderAPI was already enabled at the moment onEnable ran; it is never
	 * checked again.
	 */
	public static boolean papi= false;
	
	/**
	 * Loaded once in onEnable; the file handles are kept so that changed values can be saved back,
	 * as setViewed does with configfile.
	 */
	public static File poolsfile;
	public static FileConfiguration pools;
	
	public static File configfile;
	public static FileConfiguration config;
	
	/**
	 * Empty until onEnable copies the sql.* entries in; sql.connect reads these fields, so they
	 * must be set before it is called.
	 */
	public static String 
		user = "",
		password = "",
		table = "",
		database = "",
		userstable = "",
		host = "";
	
	public void onEnable() {
		version = this.getDescription().getVersion();
		
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) 
			papi = true;
		else
			Bukkit.getConsoleSender().sendMessage("§a[UNB] §cPlaceholderAPI not found. Placeholders won't work.");
		
		String packageName = this.getServer().getClass().getPackage().getName();
		ver = packageName.substring(packageName.lastIndexOf('.') + 1);
		
		Bukkit.getConsoleSender().sendMessage("§a[UNB] §fHi! We are loading data to work properly. It is not long.");
		configfile = new File(this.getDataFolder() + File.separator + "config.yml");
        config = new YamlConfiguration();
        
    	poolsfile = new File(this.getDataFolder() + File.separator + "pools.yml");
    	pools  =  new YamlConfiguration();
    	
		// saveResource copies the bundled default only when the file is missing, so user edits
		// survive restarts; a load failure is printed and leaves that configuration empty.
		if (!configfile.exists()) 
			this.saveResource("config.yml", false);
		try { config.load(configfile); } 
	    catch (IOException | InvalidConfigurationException e) { e.printStackTrace(); }
		
		if(!poolsfile.exists())
			this.saveResource("pools.yml", false);
		try { pools.load(poolsfile); } 
	    catch (IOException | InvalidConfigurationException e) { e.printStackTrace(); }
		
		getCommand("updates").setExecutor(new Cmds(this));
        getCommand("welcome").setExecutor(new Cmds(this));
        getCommand("unb").setExecutor(new Cmds(this));
        
        getCommand("poolanswer").setExecutor(new Cmds(this));
		
		// These reads must follow config.load and come before sql.connect, which takes its
		// credentials from the static fields rather than from the config.
		host = config.getString("sql.host");
		user = config.getString("sql.user"); 
		password = config.getString("sql.pass"); 
		database = config.getString("sql.db"); 
		table = config.getString("sql.table"); 
		userstable = config.getString("sql.usersTable"); 
		
		Bukkit.getPluginManager().registerEvents(this, this);
		
		// Connects only when SQL is enabled and sql.host no longer holds the literal value host.
		if(config.getBoolean("sql.enable") && !"host".equals(config.getString("sql.host"))) 
			sql.connect();
		
		Bukkit.getConsoleSender().sendMessage("§a[UNB] §fIf you have any problems please contact me on Spigot: @example_dev");
		Bukkit.getConsoleSender().sendMessage("§a[UNB]§f Everything should be fine. Have a great day!");
	}
	
	public void onDisable() {
		sql.disconnect();
		Bukkit.getConsoleSender().sendMessage("§a[UNB] §fBye :O");
	}
	
	/**
	 * mode 0 opens the update book, 1 shows all updates and 2 opens the welcome book with inv; any
	 * other mode, or an unmatched ver, does nothing. Reflection and I/O exceptions from the
	 * version classes pass to the caller.
	 */
	public void openBook(Player p, byte mode, Boolean inv) throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException, SecurityException, IOException {
		if(mode == 0)
		switch (ver) {
			case "v1_8_R3":
				V8.openBook(p, this);	break;
			case "v1_9_R1":
				V9R1.openBook(p, this); break;
			case "v1_9_R2":
				V9R2.openBook(p, this); break;
			case "v1_10_R1":
				V10.openBook(p, this); 	break;
			case "v1_11_R1":
				V11.openBook(p, this); 	break;
			case "v1_12_R1":
				V12.openBook(p, this); 	break;
			case "v1_13_R1":
				V13.openBook(p, this); 	break;
			case "v1_13_R2":
				V13R2.openBook(p, this); break;
		}
		if(mode == 1)
		switch (ver) {
			case "v1_8_R3":
				V8.showAll(p, this);	break;
			case "v1_9_R1":
				V9R1.showAll(p, this); break;
			case "v1_9_R2":
				V9R2.showAll(p, this); break;
			case "v1_10_R1":
				V10.showAll(p, this); 	break;
			case "v1_11_R1":
				V11.showAll(p, this); 	break;
			case "v1_12_R1":
				V12.showAll(p, this); 	break;
			case "v1_13_R1":
				V13.showAll(p, this); 	break;
			case "v1_13_R2":
				V13R2.showAll(p, this); break;
		}
		if(mode == 2)
		switch (ver) {
			case "v1_8_R3":
				V8.welcome(p, this, inv);	break;
			case "v1_9_R1":
				V9R1.welcome(p, this, inv); break;
			case "v1_9_R2":
				V9R2.welcome(p, this, inv); break;
			case "v1_10_R1":
				V10.welcome(p, this, inv); 	break;
			case "v1_11_R1":
				V11.welcome(p, this, inv); 	break;
			case "v1_12_R1":
				V12.welcome(p, this, inv); 	break;
			case "v1_13_R1":
				V13.welcome(p, this, inv); 	break;
			case "v1_13_R2":
				V13R2.welcome(p, this, inv); break;
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		
		boolean contains = false;
		
		// The lookup source follows sql.enable, so players recorded only in the other store count
		// as new. When SaveViewedPages is false nothing is ever recorded, so every join shows the
		// welcome book.
		if(config.getBoolean("sql.enable")) 
			contains = sql.exists("name",e.getPlayer().getName(), userstable);
		else 
			contains = Updatesbook.config.contains("players." + e.getPlayer().getName());
		
        // A player without a record gets the welcome book with inv true, and then their viewed
        // count is stored; a recorded player gets the mode 0 book instead.
        if(contains == false) {
        	new BukkitRunnable() {
        		 @Override
                 public void run() {
        		try {
         			openBook(e.getPlayer(), (byte) 2, true);
         		} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException | IOException e1) {
         			e1.printStackTrace();
         		}
        		// The stored count is the number of updates, from the SQL table in SQL mode. This
        		// still runs when opening the book failed.
        		try {
        			setViewed.set(e.getPlayer().getName(), getData.getUpdates().size(), Updatesbook.this);
        		} catch (IOException e1) {
        			e1.printStackTrace();
        		}
        	}}.runTaskLater(this, 10L);
		} else {
			new BukkitRunnable() {
	       		 @Override
	                public void run() {
	       		try {
	         			openBook(e.getPlayer(), (byte) 0, false);
	        	} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException | IOException e1) {
	        			e1.printStackTrace();
	        	}
	         }}.runTaskLater(this, 10L);
         		
		}
	}
}
