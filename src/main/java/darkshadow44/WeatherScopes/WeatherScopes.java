/*
 * Runs the storms as the plugin's entry point. On enable it loads state through Config and starts
 * a repeating task that moves every storm, tells each player's client whether it is raining where
 * they stand, and strikes lightning inside storms. On disable it writes every world's list back to
 * the file. Player commands go to Commands.Handle; other senders get false.
 */
package darkshadow44.WeatherScopes;

import java.util.List;
import java.util.Random;

import net.minecraft.server.Packet70Bed;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WeatherScopes extends JavaPlugin {
	WorldListener worldlistener;

    int Sek = 0;
    /**
     * 200/10f is 20.0, so each run adds 20 to Sek and StormsMove runs on every run.
     */
    final float INTERVALL = 200/10f;
    
    @Override
    public void onEnable() {
    	worldlistener = new WorldListener(this);
    	
    	getConfig().options().copyDefaults(true);
        saveConfig();
        
        System.out.println(this.toString() + " enabled");
        Config.Init(this);
        
        // An anonymous Runnable takes no constructor arguments, so init stores the owner and
        // returns the same object. The task first runs after 50 ticks and then every 20 ticks,
        // once per second at the normal 20 ticks per second.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
           WeatherScopes owner;

		public Runnable init(WeatherScopes owner) {
			this.owner = owner;
			return (this);
		}

		public void run() {

            Sek += INTERVALL;
            if (Sek >= 20) {
                Sek = 0;
                  owner.StormsMove();
            }
            owner.StormsTick();
        }}.init(this), 50L, 20L);
    }

    @Override
    protected void finalize() {
       onDisable();
    }
 
    @Override
    public void onDisable() {
		List<World> ws = getServer().getWorlds();
		for (int i = 0; i < ws.size(); i++) {
			World w = ws.get(i);
			List<Storm> ll = (List<Storm>) Config.mapStorms.get(w.getName());
			Config.SaveWorld(ll,w);
		}
    }
    

    // Sends the client-side weather state: 1 starts rain, 2 ends it
    public void setPlayerWeather(CraftPlayer player, boolean raining)
    {
    	Packet70Bed pack = new Packet70Bed();
    	pack.b = raining?1:2;
		player.getHandle().netServerHandler.sendPacket(pack);
    }
    
    /**
     * Walks each list backwards so that removing index j does not skip an element. Storms re-added
     * at the end lie above j, so they are not moved twice in one pass. Age counts move steps, so a
     * storm with duration 60 expires on its 60th move. An expired random storm is replaced by a
     * fresh one, and an expired recreate storm is moved by Reset but keeps its other settings. Any
     * other expired storm is dropped.
     */
    public void StormsMove()
    {
    	List<World> ws = getServer().getWorlds();
		for (int i = 0; i < ws.size(); i++)
		{
			World w = ws.get(i);
			List<Storm> ll = (List<Storm>) Config.mapStorms.get(w.getName());
			
			for (int j = ll.size()-1; j >= 0; j--)
			{
				Storm s = ll.get(j);
				
				s.X += s.vX;
				s.Z += s.vZ;
				if (s.duration != -1) {
					s.age++;
					if (s.age == s.duration) {
						ll.remove(j);
						if(s.random == 1)
						{
							Storm s2 = new Storm();
							s2.Random();
							ll.add(s2); 
						}else{
							if(s.recreate == 1)
							{
								s.Reset();
								ll.add(s);
							}
						}
					}
				}
			}
		}
    }
    
    
    public void StormsTick()
    {
    	List<World> ws = getServer().getWorlds();
		for (int i = 0; i < ws.size(); i++)
		{
			World w = ws.get(i);
			List<Player> ps = w.getPlayers();
			List<Storm> ll = (List<Storm>) Config.mapStorms.get(w.getName());
			for (int j = 0; j < ps.size(); j++) {
				Player p = ps.get(j);
				double X = p.getLocation().getX();
				double Z = p.getLocation().getZ();
				boolean raining = false;
				for (int k = 0; k < ll.size(); k++) {
					Storm s = ll.get(k);
					double dx = s.X - X;
					double dz = s.Z - Z;
					double dist = Math.sqrt(dx * dx + dz * dz);
					if (dist < s.size) {
						raining = true;
						break;
					}
				}

				// The weather packet goes out on every run for every player, not only when the
				// state changes.
				setPlayerWeather((CraftPlayer) p, raining);
			}
			
			for (int j = 0; j < ll.size(); j++) {
				Storm s = ll.get(j);
				// Each run adds intensity/60 to the counter. At one run per second, intensity 30
				// reaches 1 every second run, which gives 30 strikes a minute. Resetting to 0
				// allows at most one strike per storm per run.
				double freq = s.intensity / 60.0;
				s.intensityCount += (1*freq);

				if (s.intensityCount >= 1) {
					Random rnd = new Random();
					// A random angle and a random fraction of the radius place the strike inside
					// the storm's circle, on the highest block at that spot.
					double ofs = rnd.nextDouble() * 2 * Math.PI;
					double rx = Math.cos(ofs)*s.size * rnd.nextDouble();
					double ry = Math.sin(ofs)*s.size * rnd.nextDouble();
					s.intensityCount = 0;
					int h = w.getHighestBlockYAt((int) (rx + s.X),(int) (ry + s.Z));
					w.strikeLightning(new Location(w, rx + s.X, h, ry + s.Z));
				}
			}
		}
    }
    
    @Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel,
			String[] args) {
    	// Console and other non-player senders get false.
    	if(sender instanceof Player)
    	{
    		Player player = (Player)sender;
    		String cmd = command.getName().toLowerCase();
    		return(Commands.Handle(cmd,args,player));
    	}else{
    		return(false);
    	}
    }
}
