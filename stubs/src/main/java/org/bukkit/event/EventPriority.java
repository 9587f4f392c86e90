// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
