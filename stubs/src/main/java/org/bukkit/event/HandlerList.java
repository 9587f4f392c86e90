// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	/** Takes every handler of the listener off the current server's plugin manager. */
	public static void unregisterAll(Listener listener) {
		Bukkit.getPluginManager().unregisterAll(listener);
	}
}
