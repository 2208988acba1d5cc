// Stand-in for Bukkit's World: a flat world that prints where lightning strikes.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
	String name;
	List<Player> players = new ArrayList<Player>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		return players;
	}

	/**
	 * Always 64 here; Bukkit gives the real terrain height.
	 */
	public int getHighestBlockYAt(int x, int z) {
		return 64;
	}

	public void strikeLightning(Location loc) {
		System.out.println("Lightning strikes " + name + " at " + Math.round(loc.x) + " " + Math.round(loc.y) + " " + Math.round(loc.z));
	}
}
