// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs each task once its tick is due; a repeating task is then due again a period later. */
public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		long due;
		final long period;
		final int id;

		Task(Runnable runnable, long due, long period, int id) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
			this.id = id;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;
	private int lastId;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + Math.max(1, delay), Math.max(1, period), ++lastId));
		return lastId;
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.add(new Task(task, tick + Math.max(1, delay), 0, ++lastId));
		return lastId;
	}

	public void cancelTask(int id) {
		for (Task task : new ArrayList<Task>(tasks))
			if (task.id == id)
				tasks.remove(task);
	}

	public void tick() {
		tick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (task.due > tick)
				continue;
			if (task.period > 0)
				task.due += task.period;
			else
				tasks.remove(task);
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
