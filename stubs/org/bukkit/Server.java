// Stand-in for the CraftBukkit server: starts with the world "world", loads and enables the plug-in
// that plugin.yml names, and reads console lines (see README) until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	List<World> worlds = new ArrayList<World>();
	Map<String, CraftPlayer> players = new HashMap<String, CraftPlayer>();
	PluginManager pluginManager = new PluginManager();
	BukkitScheduler scheduler = new BukkitScheduler();
	YamlConfiguration description;
	JavaPlugin plugin;
	CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean isOp() {
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		Server server = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.run(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	public static Server start() throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
		Server server = new Server();
		server.worlds.add(new World("world"));
		server.description = YamlConfiguration.load(Server.class.getResourceAsStream("/plugin.yml"));
		server.plugin = (JavaPlugin) Class.forName(server.description.getString("main")).newInstance();
		server.plugin.initialize(server, server.description);
		server.plugin.onEnable();
		return server;
	}

	/**
	 * Only disables the plug-in here; a real server shutdown also saves its worlds and disconnects
	 * players.
	 */
	public void stop() {
		plugin.onDisable();
	}

	public List<World> getWorlds() {
		return worlds;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * An unknown name throws in this stub, unlike Bukkit's getWorld, which returns null.
	 */
	World getWorld(String name) {
		for (World w : worlds)
			if (w.name.equals(name))
				return w;
		throw new IllegalArgumentException("No world " + name);
	}

	public void run(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("join")) {
			World world = getWorld(w[2]);
			CraftPlayer p = new CraftPlayer(w[1], w.length > 5 && w[5].equals("op"), new Location(world, Double.parseDouble(w[3]), 64, Double.parseDouble(w[4])));
			players.put(w[1], p);
			world.players.add(p);
		} else if (w[0].equals("tp")) {
			CraftPlayer p = players.get(w[1]);
			p.location = new Location(p.getWorld(), Double.parseDouble(w[2]), 64, Double.parseDouble(w[3]));
		} else if (w[0].equals("load")) {
			World world = new World(w[1]);
			worlds.add(world);
			pluginManager.callEvent(new WorldLoadEvent(world));
		} else if (w[0].equals("tick")) {
			for (int i = Integer.parseInt(w[1]); i > 0; i--)
				scheduler.tick();
		} else if (w[0].startsWith("/")) {
			dispatch(console, w, 0);
		} else if (w.length > 1 && w[1].startsWith("/") && players.containsKey(w[0])) {
			dispatch(players.get(w[0]), w, 1);
		} else {
			System.out.println("Unknown console line: " + line);
		}
	}

	void dispatch(CommandSender sender, String[] w, int at) {
		String label = w[at].substring(1);
		String usage = description.getString("commands." + label + ".usage");
		if (usage == null)
			sender.sendMessage("Unknown command: /" + label);
		else if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, at + 1, w.length)))
			sender.sendMessage(usage.replace("<command>", label));
	}
}
