// Stand-in for PermissionsEx's PermissionManager: the users.<name>.permissions lists of a permissions.yml.
package ru.tehkode.permissions;

import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PermissionManager {
	YamlConfiguration permissions;

	public PermissionManager(YamlConfiguration permissions) {
		this.permissions = permissions;
	}

	/**
	 * Exact user nodes only; PermissionsEx also resolves groups and wildcards.
	 */
	public boolean has(Player player, String node) {
		Object nodes = permissions.get("users." + player.getName() + ".permissions");
		return nodes instanceof List && ((List<?>) nodes).contains(node);
	}
}
