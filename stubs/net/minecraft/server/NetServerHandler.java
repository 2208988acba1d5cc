// Stand-in for the Minecraft server's NetServerHandler: the connection and the client behind it,
// which prints when the player's rain starts or stops.
package net.minecraft.server;

public class NetServerHandler {
	String name;
	boolean raining;

	public NetServerHandler(String name) {
		this.name = name;
	}

	public void sendPacket(Packet packet) {
		// Other packets are dropped here, not sent.
		if (packet instanceof Packet70Bed) {
			boolean rain = ((Packet70Bed) packet).b == 1; // 1 rain begins, 2 rain ends
			if (rain != raining)
				System.out.println(name + (rain ? ": rain begins" : ": rain ends"));
			raining = rain;
		}
	}
}
