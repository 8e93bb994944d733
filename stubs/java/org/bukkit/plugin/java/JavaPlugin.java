// Stand-in for Bukkit's plugin base.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	public Server server;
	public PluginDescriptionFile description;
	public File dataFolder;

	public abstract void onEnable();

	public abstract void onDisable();

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return server.commands.get(name);
	}

	/**
	 * replace is ignored; copying over an existing file throws, where Bukkit only logs a warning.
	 */
	public void saveResource(String name, boolean replace) {
		try {
			Files.createDirectories(dataFolder.toPath());
			Files.copy(getClass().getResourceAsStream("/" + name), new File(dataFolder, name).toPath());
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
