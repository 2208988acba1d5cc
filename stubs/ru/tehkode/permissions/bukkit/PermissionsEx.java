// Stand-in for the PermissionsEx plug-in: reads plugins/PermissionsEx/permissions.yml.
package ru.tehkode.permissions.bukkit;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

import ru.tehkode.permissions.PermissionManager;

public class PermissionsEx {
	/**
	 * New manager per call; PermissionsEx keeps one.
	 */
	public static PermissionManager getPermissionManager() {
		return new PermissionManager(YamlConfiguration.loadConfiguration(new File("plugins/PermissionsEx/permissions.yml")));
	}
}
