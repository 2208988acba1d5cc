/*
 * Turns the subcommands of the "storms" command into edits of the per-world storm lists held in
 * Config.mapStorms. The affected world is saved to disk after every change. Handle checks
 * permission, then dispatches on args[0] to helpers that add a storm built from flags, add or
 * remove a generated storm, or delete the closest storm that covers the player. Every helper looks
 * up its list by world name, so Config.Init must have filled the map for that world first.
 */
package darkshadow44.WeatherScopes;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Commands {

	/**
	 * Parses a decimal typed with either separator. Commas are first turned into dots, so "1,5"
	 * parses as 1.5. If that fails, dots are turned into commas and parsing is tried again; a
	 * failure there becomes a plain Exception, which callers turn into a false result.
	 */
	static double getDouble(String s) throws Exception
	{
		double as;
		
		s = s.replace(",", ".");//Make sure, that any decimial seperator works
		try
		{
			as = Double.parseDouble(s);
		}catch(Exception e)
		{
			s = s.replace(".", ",");
			try
			{
				as = Double.parseDouble(s);
			}
			catch(Exception e2)
			{
				throw new Exception();
			}
		}
		return(as);
	}
	
	/**
	 * Removes only the first storm, in list order, whose recreate flag is 1 and saves that world.
	 * This matches storms added with the r flag as well as generated ones. Returns false and saves
	 * nothing when no storm matches.
	 */
	static boolean StormDeleteRandom(World world)
	{
		List<Storm> ws = (List<Storm>) Config.mapStorms .get(world.getName());
		for (int j = 0; j < ws.size(); j++) {
			if (ws.get(j).recreate == 1) {
				ws.remove(j);
				Config.SaveWorld(ws, world);
				return true;
			}
		}
		return false;
	}
	/**
	 * Storm.Random draws every field from the ranges Config.LoadConfig sets and marks the storm
	 * recreate and random, so it is regenerated when its duration runs out.
	 */
	static void StormAddRandom(World world)
	{
		List<Storm> ws = (List<Storm>) Config.mapStorms .get(world.getName());
		Storm s = new Storm();
		s.Random();
		ws.add(s);
		Config.SaveWorld(ws, world);
	}
	
	
	/**
	 * args[0] is the subcommand itself, so flags are read from index 1. Each flag reads the one or
	 * two tokens after it, and a missing or unparsable value returns false before anything is
	 * added. For "add l 10 20 s 50" the storm gets X 10, Z 20 and size 50, and keeps the defaults
	 * for the rest. Value tokens are not skipped, so they are also tested as flags. Unknown tokens
	 * are ignored, and a repeated flag overwrites the earlier value.
	 */
	static boolean StormAdd(Player player, String[] args)
	{
		List<Storm> ws = (List<Storm>) Config.mapStorms .get(player.getWorld().getName());
		Storm s;
		s = new Storm();
		// Position defaults to the player's X/Z; no Y is stored, since a storm only covers a
		// circle on the X/Z plane.
		s.X = player.getLocation().getX();
		s.Z = player.getLocation().getZ();
		for (int i = 1; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("l")) {
				if (args.length <= i + 2)
					return false;
				try{
					s.X = getDouble(args[i + 1]);
				} catch (Exception e) {
					return false;
				}
				try{
					s.Z = getDouble(args[i + 2]);
				} catch (Exception e) {
					return false;
				}
			}
			if (args[i].equalsIgnoreCase("v")) {
				if (args.length <= i + 2)
					return false;
				try{
					s.vX = getDouble(args[i + 1]);
				} catch (Exception e) {
					return false;
				}
				try{
					s.vZ = getDouble(args[i + 2]);
				} catch (Exception e) {
					return false;
				}
			}
			if (args[i].equalsIgnoreCase("d")) {
				if (args.length <= i + 1)
					return false;
				try{
					s.duration = Integer.parseInt(args[i + 1]);
				} catch (Exception e) {
					return false;
				}
			}
			if (args[i].equalsIgnoreCase("s")) {
				if (args.length <= i + 1)
					return false;
				try{
					s.size = Integer.parseInt(args[i + 1]);
				} catch (Exception e) {
					return false;
				}
			}
			
			if (args[i].equalsIgnoreCase("i")) {
				if (args.length <= i + 1)
					return false;
				try{
					s.intensity = Integer.parseInt(args[i + 1]);
				} catch (Exception e) {
					return false;
				}
			}
			if (args[i].equalsIgnoreCase("r")) {
				s.recreate = 1;
			}
		}
		ws.add(s);
		Config.SaveWorld(ws, player.getWorld());
		return true;
	}
	
	/**
	 * Among storms whose radius strictly contains the player on the X/Z plane, chooses the one
	 * whose center is nearest. On a tie the earlier index is kept. -1 marks that no storm has been
	 * found yet.
	 */
	static boolean StormDelete(Player player) {
		List<Storm> ws = (List<Storm>) Config.mapStorms.get(player.getWorld().getName());
		Storm s;
		double bestdist = -1;
		int besti = -1;
		
		for (int i = 0; i < ws.size(); i++)
		{
			s = ws.get(i);
			double X = player.getLocation().getX();
			double Z = player.getLocation().getZ();

			double dx = s.X - X;
			double dz = s.Z - Z;
			double dist = Math.sqrt(dx * dx + dz * dz);
			if (dist < s.size && (dist < bestdist || bestdist == -1)) {
				bestdist = dist;
				besti = i;
			}
		}
		if (besti != -1) {
			ws.remove(besti);
			Config.SaveWorld(ws, player.getWorld());
			return true;
		} else
			return false;

	}
	
	public static void displayHelp(Player player)
	{
		player.sendMessage(ChatColor.GREEN +"  - storms reload - reloads all files and configs");
		player.sendMessage(ChatColor.GREEN +"  - storms save - saves all storms to the disk");
		player.sendMessage(ChatColor.GREEN +"  - storms del - deletes the closest storm");
		player.sendMessage(ChatColor.GREEN +"  - storms addrandom - adds an reoccurring random storm");
		player.sendMessage(ChatColor.GREEN +"  - storms delrandom - deletes an reoccurring random storm");
		player.sendMessage(ChatColor.GREEN +"  - storms add (l {x} {z}) (v {x} {z}) (s {size}) (d {time}) (i {intensity}) (r)- adds an storm");
		player.sendMessage(ChatColor.GREEN + "    [d: duration in sek (default: infinite), l: Location in X/Z (default: Player X/Z), v: Velocity in X/Y (default:0), s: size in blocks(default:200), i: intensity - lighnings/min (default:0), r: recreation at a new location after the duration]");
	}
	
	/**
	 * Operators always pass; others need the node weatherscopes.modify, which can only be checked
	 * when PermissionsEx was found. It returns true in every case, so the server never prints the
	 * command's usage text, and an unknown subcommand gets no reply.
	 */
	public static boolean Handle(String cmd, String[] args, Player player)
	{
		if(player.isOp() || (Config.permissions != null && Config.permissions.has(player,"weatherscopes.modify")))
		{
			if (cmd.equals("storms")) {
				if (args.length == 0)
				{
					displayHelp(player);
					return true;
				}
				// The subcommand tests are separate ifs, but the names differ, so at most one
				// branch runs.
				if (args[0].equalsIgnoreCase("help")) {
					displayHelp(player);
				}
				if (args[0].equalsIgnoreCase("reload")) {
					Config.Reload();
					player.sendMessage("Storms and configurations reloaded.");
				}
				if (args[0].equalsIgnoreCase("save")) {
					Config.SaveAllWorlds();
					player.sendMessage("Storms saved");
				}
				if (args[0].equalsIgnoreCase("add")) {
					if (StormAdd(player, args))
						player.sendMessage("Storm added.");
					else
						player.sendMessage("Wrong parameter.");
				}
				if (args[0].equalsIgnoreCase("del")) {
					if (StormDelete(player))
						player.sendMessage("Storm ended.");
					else
						player.sendMessage("Here is no Storm.");
				}
				if (args[0].equalsIgnoreCase("delrandom")) {
					if (StormDeleteRandom(player.getWorld()))
						player.sendMessage("Storm ended.");
					else
						player.sendMessage("No random Storm.");
				}
				if (args[0].equalsIgnoreCase("addrandom")) {
					StormAddRandom(player.getWorld());
					player.sendMessage("Storm added.");
				}
				
			}
		}
		else 
		{
			player.sendMessage(ChatColor.RED + "You are not allowed to use this command.");
		}
		return(true);
	}
}
