// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;

/** Grass up to GROUND, air above; changed blocks, sign lines and chest slots are kept per coordinate. */
public class World {
	public enum Environment {
		NORMAL
	}

	public static final int GROUND = 64;
	private final String name;
	private final Map<String, Material> types = new HashMap<String, Material>();
	private final Map<String, Object> states = new HashMap<String, Object>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ChunkGenerator getGenerator() {
		// Always null, since WorldCreator drops its generator, while Bukkit returns the generator
		// the world was created with.
		return null;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material typeAt(int x, int y, int z) {
		Material type = types.get(x + "," + y + "," + z);
		if (type != null)
			return type;
		return y >= 0 && y < GROUND ? Material.GRASS : Material.AIR;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		types.put(x + "," + y + "," + z, type);
		states.remove(x + "," + y + "," + z);
	}

	public Object stateAt(int x, int y, int z, Object empty) {
		Object state = states.get(x + "," + y + "," + z);
		return state == null ? empty : state;
	}

	public void setStateAt(int x, int y, int z, Object state) {
		states.put(x + "," + y + "," + z, state);
	}

	/** The first air block above the highest solid one. */
	public Block getHighestBlockAt(Location location) {
		int y = 255;
		while (y > 0 && typeAt(location.getBlockX(), y - 1, location.getBlockZ()) == Material.AIR)
			y--;
		return getBlockAt(location.getBlockX(), y, location.getBlockZ());
	}

	public Location getSpawnLocation() {
		return new Location(this, 0.5, GROUND, 0.5);
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Player player : Bukkit.getOnlinePlayers())
			if (player.getWorld() == this)
				players.add(player);
		return players;
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public Entity strikeLightning(Location location) {
		// Only records an entity in this world, while Bukkit's lightning also deals damage and can
		// start fire.
		return new Entity(EntityType.LIGHTNING, location);
	}

	/** Clears every block within power blocks of the location. */
	public boolean createExplosion(Location location, float power) {
		// Only clears blocks here and always reports success, while Bukkit's explosion also hurts
		// entities and reports false when it is cancelled.
		int r = (int) power;
		for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++)
					if (x * x + y * y + z * z <= power * power)
						setTypeAt(location.getBlockX() + x, location.getBlockY() + y, location.getBlockZ() + z, Material.AIR);
		return true;
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		try {
			return type.getConstructor(Location.class).newInstance(location);
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot spawn " + type.getSimpleName(), e);
		}
	}
}
