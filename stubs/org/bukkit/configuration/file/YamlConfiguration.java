// Stand-in for Bukkit's YamlConfiguration: dotted paths over nested maps, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class YamlConfiguration {
	Map root = new LinkedHashMap();
	public YamlConfiguration defaults;
	boolean copyDefaults;

	public static YamlConfiguration loadConfiguration(File file) {
		try (InputStream in = new FileInputStream(file)) {
			return load(in);
		} catch (IOException e) {
			return new YamlConfiguration();
		}
	}

	public static YamlConfiguration load(InputStream in) {
		YamlConfiguration c = new YamlConfiguration();
		Object o = new Yaml().load(in);
		if (o instanceof Map)
			c.root = (Map) o;
		return c;
	}

	public Object get(String path) {
		Object o = root;
		for (String key : path.split("\\."))
			o = o instanceof Map ? ((Map) o).get(key) : null;
		return o == null && defaults != null ? defaults.get(path) : o;
	}

	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path, int def) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : def;
	}

	public double getDouble(String path, double def) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : def;
	}

	// A null value is stored as a null entry in this stub, whereas Bukkit's set removes the key.
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map m = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(m.get(keys[i]) instanceof Map))
				m.put(keys[i], new LinkedHashMap());
			m = (Map) m.get(keys[i]);
		}
		m.put(keys[keys.length - 1], value);
	}

	public void createSection(String path) {
		set(path, new LinkedHashMap());
	}

	// Bukkit's options() object, folded into the configuration itself
	public YamlConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		copyDefaults = copy;
	}

	static void copy(Map from, Map to) {
		for (Object key : from.keySet()) {
			if (from.get(key) instanceof Map && to.get(key) instanceof Map)
				copy((Map) from.get(key), (Map) to.get(key));
			else if (!to.containsKey(key))
				to.put(key, from.get(key));
		}
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null)
			copy(defaults.root, root);
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new FileWriter(file)) {
			new Yaml(options).dump(root, w);
		}
	}
}
