/*
 * Holds the plugin's shared static state: the storm lists per world, keyed by world name in
 * mapStorms, and the two YAML files they and the random-storm settings come from. Init must run
 * first, because it stores the plugin, creates the map and loads everything that later calls read.
 * Reload rereads both files and rebuilds every list, replacing any Storm objects other code held.
 * SaveWorld writes one list back under storms.<world>.storm<index> with a num count, and LoadWorld
 * reads that count to know how many entries to fetch.
 */
package darkshadow44.WeatherScopes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;

import ru.tehkode.permissions.PermissionManager;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Config {
	
	/**
	 * Raw map whose values are List<Storm>, cast at every use; only worlds present at the last
	 * load have an entry.
	 */
	public static HashMap  mapStorms;
	static YamlConfiguration stormsYaml;
	static YamlConfiguration configYaml;
	static WeatherScopes plugin;
	/**
	 * Stays null unless PermissionsEx is enabled at Init, and Commands then lets only operators
	 * through.
	 */
	static PermissionManager permissions;
	static File StormsFile;
	static File ConfigFile;
	
	public static void Init(WeatherScopes plugin)
	{
		Config.plugin = plugin;
		mapStorms= new HashMap();

		// Reload needs plugin set above, because LoadAllWorlds asks its server for the worlds.
		Reload();

		if (plugin.getServer().getPluginManager().isPluginEnabled("PermissionsEx") )
		{
			permissions = PermissionsEx.getPermissionManager();
		}
		else
		{
			plugin.getLogger().warning("PermissionsEx not found - Defaulting to Op.");
		}
		
	}

	
	public static void Reload()
	{
		StormsFile = new File("plugins/WeatherScopes/storms.yml");
		ConfigFile = new File("plugins/WeatherScopes/config.yml");
		// Only storms.yml is created when missing. A missing config.yml loads as empty, so every
		// key in LoadConfig falls back to its default.
		if(!StormsFile.exists())
		{
			try {
				StormsFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		stormsYaml =  YamlConfiguration.loadConfiguration(StormsFile);
		configYaml =  YamlConfiguration.loadConfiguration(ConfigFile);
		
		LoadAllWorlds();
		LoadConfig();
		
	}
	
	public static void LoadAllWorlds()
	{
		// Clearing first drops in-memory storms that were never saved, along with entries for
		// worlds no longer loaded. A world with no saved section gets an empty list.
		mapStorms.clear();
		List<World> ws = plugin.getServer().getWorlds();
		for (int i = 0; i < ws.size(); i++) {
			List<Storm> ll = LoadWorld(ws.get(i));
			mapStorms.put(ws.get(i).getName(), ll);
		}
	}
	
	public static void SaveWorld(List<Storm> ws , World world)
	{
		
		String world_name = world.getName();
		
		// Replacing the world's section first removes stormN keys left from a longer earlier list,
		// so the file holds exactly the current entries, numbered 0 to size minus 1.
		stormsYaml.createSection("storms." + world_name);

		
		int i;
		// intensityCount is not written, so lightning progress starts again at 0 after a load.
		for (i = 0; i < ws.size(); i++) {
			String path = "storms." + world_name + ".storm" + i + ".";
			Storm s = ws.get(i);
			stormsYaml.set(path + "PosX", s.X);
			stormsYaml.set(path + "PosZ", s.Z);
			stormsYaml.set(path + "SpeedX", s.vX);
			stormsYaml.set(path + "SpeedZ", s.vZ);
			stormsYaml.set(path + "style", s.style);
			stormsYaml.set(path + "Size", s.size);
			stormsYaml.set(path + "Duration", s.duration);
			stormsYaml.set(path + "Age", s.age);
			stormsYaml.set(path + "Recreate", s.recreate);
			stormsYaml.set(path + "Intensity", s.intensity);
			stormsYaml.set(path + "Random", s.random);
		}
		// After the loop i equals the list size, e.g. 3 for entries storm0 to storm2.
		stormsYaml.set("storms." + world_name + ".num", i);
		// Any exception from writing the file is caught and dropped, so a failed save shows no
		// message.
		try  {
			stormsYaml.save(StormsFile);
		}
		catch(Exception e){}
		
	}
	
	public static void SaveAllWorlds()
	{
		// SaveWorld writes the whole file on each call, so the file is written once per world.
		List<World> ws = plugin.getServer().getWorlds();
		for (int i = 0; i < ws.size(); i++)
		{
			World w = ws.get(i);
			List<Storm> ll = (List<Storm>) mapStorms.get(w.getName());
			SaveWorld(ll,w);
		}
		
	}
	
	public static List<Storm> LoadWorld(World world)
	{
		List<Storm> ll= new ArrayList<Storm>();
		String world_name = world.getName();
		// A world absent from the file reads num 0 and yields an empty list; any missing key keeps
		// the Storm constructor default.
		int num = stormsYaml.getInt("storms." + world_name + ".num", 0);
		for (int i = 0; i < num; i++) {
			Storm s = new Storm();
			String path = "storms." + world_name + ".storm" + i + ".";
			s.X = stormsYaml.getDouble(path + "PosX", s.X);
			s.Z = stormsYaml.getDouble(path + "PosZ", s.Z);
			s.vX = stormsYaml.getDouble(path + "SpeedX", s.vX);
			s.vZ = stormsYaml.getDouble(path + "SpeedZ", s.vZ);
			s.style = stormsYaml.getInt(path + "style", s.style);
			s.size = stormsYaml.getInt(path + "Size", s.size);
			s.duration = stormsYaml.getInt(path + "Duration", s.duration);
			s.age = stormsYaml.getInt(path + "Age", s.age);
			s.recreate = stormsYaml.getInt(path + "Recreate", s.recreate);
			s.intensity = stormsYaml.getInt(path + "Intensity", s.intensity);
			s.random = stormsYaml.getInt(path + "Random", s.random);
			ll.add(s);
		}
		
		return(ll);
		
	}
	
	public static void LoadConfig()
	{
		// These random.* keys set the ranges that Storm.Random and Storm.Reset draw from. Random
		// needs each maximum above its minimum and MaxIntensity above 0, since Random.nextInt
		// rejects a bound of zero or less.
		String prefix = "random.";
		Storm.MinSpeedX = configYaml.getDouble(prefix + "MinSpeedX", 0.5);
		Storm.MaxSpeedX = configYaml.getDouble(prefix + "MaxSpeedX", 2.0);
		Storm.MinSpeedZ = configYaml.getDouble(prefix + "MinSpeedZ", 0.5);
		Storm.MaxSpeedZ = configYaml.getDouble(prefix + "MaxSpeedZ", 2.0);
		Storm.MinDuration = configYaml.getInt(prefix + "MinDuration", 60);
		Storm.MaxDuration = configYaml.getInt(prefix + "MaxDuration", 900);
		Storm.MaxIntensity = configYaml.getInt(prefix + "MaxIntensity", 60);
		Storm.PercentageForOnlyRain = configYaml.getDouble(prefix + "PercentageForOnlyRain", 0.50);
		Storm.MinSize = configYaml.getInt(prefix + "MinSize", 50);
		Storm.MaxSize = configYaml.getInt(prefix + "MaxSize", 500);
		Storm.MaxDistanceFromSpawn = configYaml.getInt(prefix + "MaxDistanceFromSpawn", 8000);
	}
	
	
	
}
