// Bukkit API stand-in.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
	public FileConfigurationOptions copyDefaults(boolean value) { // No default config.yml ships.
		return this;
	}
}
