// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.event.block;

import org.bukkit.event.Event;

/** No one here breaks blocks; the class is there for the handler that takes it. */
public class BlockBreakEvent extends Event {
}
