/* Bukkit stand-in: runs tasks on the main thread after a number of ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private long now;

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// The same Runnable scheduled twice keeps one entry, whereas Bukkit schedules both.
		tasks.put(task, now + delay);
	}

	// One tick: runs the tasks that are due.
	public void tick() {
		now++;
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet()))
			if (tasks.get(task) <= now) {
				tasks.remove(task);
				task.run();
			}
	}
}
