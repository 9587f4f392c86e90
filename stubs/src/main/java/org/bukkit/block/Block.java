// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One coordinate of a world; its type and state are kept by the world. */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return world.typeAt(x, y, z);
	}

	public void setType(Material type) {
		world.setTypeAt(x, y, z, type);
	}

	/** A copy: signs and chests hold their lines and slots until update() writes them back. */
	public BlockState getState() {
		Material type = getType();
		if (type == Material.SIGN_POST)
			return new Sign(this, (String[]) world.stateAt(x, y, z, new String[] { "", "", "", "" }));
		if (type == Material.CHEST)
			return new Chest(this, (org.bukkit.inventory.ItemStack[]) world.stateAt(x, y, z, new org.bukkit.inventory.ItemStack[27]));
		return new BlockState(this);
	}

	void setState(Object data) {
		world.setStateAt(x, y, z, data);
	}
}
