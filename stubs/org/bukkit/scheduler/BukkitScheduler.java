// Stand-in for Bukkit's BukkitScheduler: runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	long ticks;
	List<Runnable> tasks = new ArrayList<Runnable>();
	List<long[]> times = new ArrayList<long[]>();

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		times.add(new long[] { ticks + delay, period });
		return tasks.size();
	}

	/**
	 * Ticks advance only on calls to tick(), not on a clock.
	 */
	public void tick() {
		ticks++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] t = times.get(i);
			if (ticks >= t[0] && (ticks - t[0]) % t[1] == 0)
				tasks.get(i).run();
		}
	}
}
