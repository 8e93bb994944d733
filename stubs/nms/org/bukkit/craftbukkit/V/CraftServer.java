// Stand-in for CraftBukkit's server: its package names the version.
package org.bukkit.craftbukkit.@V@;

import org.bukkit.craftbukkit.@V@.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class CraftServer extends org.bukkit.Server {
	protected Player newPlayer(String name) {
		return new CraftPlayer(name);
	}
}
