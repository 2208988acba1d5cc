// Stand-in for CraftBukkit's CraftPlayer: a player on the stand-in console.
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	String name;
	boolean op;
	public Location location;
	EntityPlayer handle;

	public CraftPlayer(String name, boolean op, Location location) {
		this.name = name;
		this.op = op;
		this.location = location;
		handle = new EntityPlayer(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.world;
	}

	/**
	 * Prints name-prefixed to standard output; Bukkit sends chat to the client.
	 */
	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}
