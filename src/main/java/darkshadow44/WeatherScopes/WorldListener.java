/*
 * Registers itself with the server's plug-in manager when built, and on each world load stores
 * Config.LoadWorld's result for that world in Config.mapStorms under the world's name.
 */
package darkshadow44.WeatherScopes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.WorldLoadEvent;

public class WorldListener implements Listener {

	public WorldListener(WeatherScopes plugin)
	{
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onWorldLoad(WorldLoadEvent event)
	{
		Config.mapStorms.put(event.getWorld().getName(), Config.LoadWorld(event.getWorld()));
	}
}
