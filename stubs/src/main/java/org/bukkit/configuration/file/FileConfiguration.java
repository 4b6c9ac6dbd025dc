/*
 * Stand-in for the Bukkit API's FileConfiguration: a YAML file parsed by SnakeYAML.
 */
package org.bukkit.configuration.file;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration extends ConfigurationSection {

	public FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	/**
	 * Replaces the content with the file's; on any exception the content stays as it was.
	 */
	public void load(String file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		String text;
		try (InputStream in = new FileInputStream(file)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Object loaded;
		try {
			loaded = new Yaml().load(text);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map)) {
			throw new InvalidConfigurationException("the top level of " + file + " is not a map");
		}
		map = loaded == null ? new LinkedHashMap<String, Object>() : (Map<?, ?>) loaded;
	}
}
