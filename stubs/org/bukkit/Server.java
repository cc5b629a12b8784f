// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();
	
	World getWorld(String name); // Null when there is no such world.
}
