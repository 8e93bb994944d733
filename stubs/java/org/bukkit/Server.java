// Stand-in for the Minecraft server: it loads the plugin and runs console lines.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final List<Runnable> tasks = new ArrayList<>();
	public final Map<String, Command> commands = new HashMap<>();
	final PluginManager pluginManager = new PluginManager();
	final CommandSender console = new CommandSender("CONSOLE");
	public final Map<String, Player> players = new HashMap<>();
	JavaPlugin plugin;

	/** The version's server (v1_12_R1 when absent, a plain one when unlisted), plugins present. */
	public static Server start(File folder, String... args) throws Exception {
		try {
			Bukkit.server = (Server) Class.forName("org.bukkit.craftbukkit." + (args.length > 0 ? args[0] : "v1_12_R1") + ".CraftServer").newInstance();
		} catch(ClassNotFoundException e) {
			Bukkit.server = new Server();
		}
		// Arguments after the version only mark plugin names as enabled; nothing is loaded for
		// them.
		Bukkit.server.pluginManager.enabled.addAll(Arrays.asList(args).subList(Math.min(1, args.length), args.length));
		Bukkit.server.enable(folder);
		return Bukkit.server;
	}

	void enable(File folder) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put((String) name, new Command((String) name));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.server = this;
		plugin.description = new PluginDescriptionFile("" + description.get("version"));
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin.onEnable();
	}

	/** Runs one console line, then its tasks. */
	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ");
		CommandSender sender = line.startsWith("/") ? console : players.get(words[0]);
		int at = sender == console ? 0 : 1;
		Command command = at < words.length ? commands.get(words[at].substring(1)) : null;
		if(line.equals("stop"))
			plugin.onDisable();
		else if(words[0].equals("join"))
			pluginManager.callEvent(new PlayerJoinEvent(players.computeIfAbsent(words[1], this::newPlayer)));
		else if(sender == null || command == null)
			console.sendMessage("Unknown: " + line);
		else
			command.executor.onCommand(sender, command, command.getName(), Arrays.copyOfRange(words, at + 1, words.length));
		// Queued tasks run right after each line, whatever delay they asked for, whereas Bukkit's
		// scheduler waits the given ticks.
		while(!tasks.isEmpty())
			tasks.remove(0).run();
	}

	protected Player newPlayer(String name) {
		return new Player(name);
	}

	public static void main(String[] args) throws Exception {
		Server server = start(new File("."), args);
		Scanner in = new Scanner(System.in);
		for(String line = ""; !line.equals("stop") && in.hasNextLine(); server.run(line = in.nextLine()));
	}
}
