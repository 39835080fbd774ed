/* Bukkit stand-in: the base of a plug-in, with its commands and its config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File configFile;
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private FileConfiguration config;

	// Called by the server before onEnable.
	public void init(Server server, File dataFolder, Collection<?> commandNames) {
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
		for (Object name : commandNames)
			commands.put((String) name, new PluginCommand());
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}

	public void reloadConfig() {
		// Bukkit also takes defaults from the config.yml inside the jar, but here only the
		// data-folder file is read.
		config = new FileConfiguration(configFile);
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
