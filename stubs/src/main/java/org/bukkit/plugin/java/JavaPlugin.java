/*
 * Stand-in for the Bukkit API's JavaPlugin: the server hands it its data folder and commands before
 * onEnable; its config is data folder/config.yml.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private List<Command> commands;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder, List<Command> commands) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/**
	 * The plug-in's command of that name from plugin.yml, or null.
	 */
	public Command getCommand(String name) {
		return commands.stream().filter(command -> command.isNamed(name)).findFirst().orElse(null);
	}

	/**
	 * Loaded from the data folder on the first call; a missing or invalid file gives an empty one.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			try {
				config.load(new File(dataFolder, "config.yml").getPath());
			} catch (Exception e) {
				server.getConsoleSender().sendMessage("Cannot load config.yml: " + e);
			}
		}
		return config;
	}

	/**
	 * Writes the config.yml that the plug-in jar holds to the data folder, unless one is there.
	 */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
