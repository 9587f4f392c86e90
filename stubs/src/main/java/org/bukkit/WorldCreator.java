// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

/** Only the name changes the world made; the other settings are taken and kept for no one. */
public class WorldCreator {
	final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public WorldCreator environment(World.Environment environment) {
		return this;
	}

	public WorldCreator generateStructures(boolean generate) {
		return this;
	}

	public WorldCreator type(WorldType type) {
		return this;
	}

	public WorldCreator generator(ChunkGenerator generator) {
		return this;
	}
}
