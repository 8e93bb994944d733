// Stand-in for Bukkit's plugin description.
package org.bukkit.plugin;

public class PluginDescriptionFile {
	String version;

	public PluginDescriptionFile(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
