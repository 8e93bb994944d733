// Stand-in for Bukkit's file configuration: YAML with dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration {
	Map<String, Object> root;

	public void load(File file) throws IOException, InvalidConfigurationException {
		try(InputStream in = new FileInputStream(file)) {
			// An empty file leaves root null, so set then throws; Bukkit loads it as an empty
			// configuration.
			root = new Yaml().load(in);
		} catch(YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	public void save(File file) throws IOException {
		Files.write(file.toPath(), new Yaml().dump(root).getBytes("UTF-8"));
	}

	Object get(String path) {
		Object value = root;
		for(String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public void set(String path, Object value) {
		Map<String, Object> map = root;
		String[] keys = path.split("\\.");
		for(int i = 0; i < keys.length - 1; i++)
			map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		map.put(keys[keys.length - 1], value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		return contains(path) ? get(path).toString() : null;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		return contains(path) ? ((Number) get(path)).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if(contains(path))
			for(Object item : (List<?>) get(path))
				list.add(item.toString());
		return list;
	}

	public Set<String> getKeys(boolean deep) {
		// deep is ignored; Bukkit also lists nested paths for true.
		return root.keySet();
	}
}
