// Stand-in for the Minecraft server's EntityPlayer: holds the player's connection.
package net.minecraft.server;

public class EntityPlayer {
	public NetServerHandler netServerHandler;

	public EntityPlayer(String name) {
		netServerHandler = new NetServerHandler(name);
	}
}
