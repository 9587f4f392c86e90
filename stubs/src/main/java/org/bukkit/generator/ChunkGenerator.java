// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.generator;

/** Every world here has the same flat ground, so a generator only marks which one a world asks for. */
public class ChunkGenerator {
}
