// Bukkit API stand-in: dotted paths into nested sections.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class FileConfiguration {
	private final Map<String, Object> root;
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	
	public FileConfiguration(Map<String, Object> root) {
		this.root = root;
	}
	
	public Set<String> getKeys(boolean deep) { // The top-level keys, in the order they were first set.
		// Deep listing throws in this stub, while Bukkit returns every nested path.
		if (deep) throw new UnsupportedOperationException("deep keys");
		return new LinkedHashSet<String>(root.keySet());
	}
	
	public String getString(String path) {
		Object value = get(path, false);
		return value == null ? null : value.toString();
	}
	
	public boolean contains(String path) {
		return get(path, false) != null;
	}
	
	public void set(String path, Object value) { // Makes the missing sections; null removes the value or section.
		int dot = path.lastIndexOf('.');
		Map<String, Object> section = dot < 0 ? root : (Map<String, Object>) get(path.substring(0, dot), value != null);
		if (value != null) section.put(path.substring(dot + 1), value);
		else if (section != null) section.remove(path.substring(dot + 1));
	}
	
	public FileConfigurationOptions options() {
		return options;
	}
	
	private Object get(String path, boolean make) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) return null;
			Map<String, Object> section = (Map<String, Object>) value;
			if (make && !(section.get(key) instanceof Map)) section.put(key, new LinkedHashMap<String, Object>());
			value = section.get(key);
		}
		return value;
	}
}
