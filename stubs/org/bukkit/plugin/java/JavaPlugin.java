// Stand-in for Bukkit's JavaPlugin: its data folder is plugins/<name>, its config.yml defaults come from the jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	Server server;
	YamlConfiguration description;
	YamlConfiguration config;

	public void initialize(Server server, YamlConfiguration description) {
		this.server = server;
		this.description = description;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * A plain logger named after the plug-in; Bukkit returns a PluginLogger that prefixes its
	 * messages.
	 */
	public Logger getLogger() {
		return Logger.getLogger(description.getString("name"));
	}

	File getConfigFile() {
		return new File("plugins/" + description.getString("name") + "/config.yml");
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(getConfigFile());
			config.defaults = YamlConfiguration.load(getClass().getResourceAsStream("/config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(getConfigFile());
		} catch (IOException e) {
			getLogger().severe("Could not save " + getConfigFile() + ": " + e);
		}
	}

	public String toString() {
		return description.getString("name") + " v" + description.getString("version");
	}
}
