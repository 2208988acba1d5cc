// Stand-in for the Minecraft server's Packet70Bed: b is the game state (1 rain begins, 2 rain ends).
package net.minecraft.server;

public class Packet70Bed extends Packet {
	public int b;
}
