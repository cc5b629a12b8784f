// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private File file;
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration config;
	
	public void onEnable() {
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	
	public final void setDataFolder(File dataFolder) { // How the server hands it plugins/<name>.
		file = new File(dataFolder, "config.yml");
	}
	
	public FileConfiguration getConfig() { // Reads config.yml on the first call, empty when it is absent.
		if (config == null) {
			if (file.exists()) try (Reader in = Files.newBufferedReader(file.toPath())) {
				Map<String, Object> read = new Yaml().load(in);
				if (read != null) values = read;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			config = new FileConfiguration(values);
		}
		return config;
	}
	
	public void saveConfig() {
		getConfig();
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml().dump(values, out);
		} catch (IOException e) {
			// A failed write throws here; Bukkit logs it instead.
			throw new UncheckedIOException(e);
		}
	}
}
