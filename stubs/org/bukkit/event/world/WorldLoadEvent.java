// Stand-in for Bukkit's WorldLoadEvent: a world was loaded.
package org.bukkit.event.world;

import org.bukkit.World;

public class WorldLoadEvent {
	World world;

	public WorldLoadEvent(World world) {
		this.world = world;
	}

	public World getWorld() {
		return world;
	}
}
