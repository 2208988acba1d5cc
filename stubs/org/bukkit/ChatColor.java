// Stand-in for Bukkit's ChatColor: the stand-in console shows no colours.
package org.bukkit;

public enum ChatColor {
	GREEN, RED;

	/**
	 * Gives an empty string, unlike Bukkit's colour code.
	 */
	public String toString() {
		return "";
	}
}
