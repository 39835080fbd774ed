/* Bukkit stand-in: settings read from and saved to a YAML file; a dotted path is a nested key. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();

	public FileConfiguration(File file) {
		try {
			if (file.exists())
				flatten("", new Yaml().<Map<?, ?>>load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void flatten(String prefix, Map<?, ?> map) {
		if (map != null)
			for (Map.Entry<?, ?> e : map.entrySet())
				if (e.getValue() instanceof Map)
					flatten(prefix + e.getKey() + ".", (Map<?, ?>) e.getValue());
				else
					values.put(prefix + e.getKey(), e.getValue());
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public FileConfiguration options() {
		return this;
	}

	// Puts each default that the config lacks into it.
	public void copyDefaults(boolean copy) {
		for (Map.Entry<String, Object> e : defaults.entrySet())
			if (copy && !values.containsKey(e.getKey()))
				values.put(e.getKey(), e.getValue());
	}

	public String getString(String path) {
		return (String) get(path);
	}

	public int getInt(String path) {
		return ((Number) get(path)).intValue();
	}

	public boolean getBoolean(String path) {
		return (Boolean) get(path);
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	@SuppressWarnings("unchecked")
	public void save(File file) {
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Map<String, Object> map = root;
			String[] keys = e.getKey().split("\\.");
			for (int i = 0; i < keys.length - 1; i++) {
				if (!(map.get(keys[i]) instanceof Map))
					map.put(keys[i], new LinkedHashMap<String, Object>());
				map = (Map<String, Object>) map.get(keys[i]);
			}
			map.put(keys[keys.length - 1], e.getValue());
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
