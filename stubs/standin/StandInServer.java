// Stand-in for a Bukkit server: loads the plug-in of plugin.yml and drives it.
package standin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private Set<String> commands;
	private JavaPlugin plugin;
	
	public World createWorld(String name) {
		World world = () -> name;
		worlds.put(name, world);
		return world;
	}
	
	public World getWorld(String name) {
		return worlds.get(name);
	}
	
	public PluginManager getPluginManager() {
		return this;
	}
	
	@SuppressWarnings("unchecked")
	public void load(File pluginsFolder) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(pluginsFolder, (String) description.get("name")));
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		Bukkit.setServer(this);
		plugin.onEnable();
	}
	
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}
	
	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (!method.isAnnotationPresent(EventHandler.class) || !method.getParameterTypes()[0].isInstance(event)) continue;
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					// A handler that throws stops the call here; Bukkit logs it and runs the rest.
					throw new IllegalStateException(e);
				}
			}
		}
	}
	
	public void dispatch(CommandSender sender, String line) { // A typed line such as "portal list".
		String[] words = line.split(" ");
		// The result of onCommand is dropped and aliases are not matched; Bukkit sends the usage
		// line when it is false.
		if (commands.contains(words[0].toLowerCase())) plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		else sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}
}
