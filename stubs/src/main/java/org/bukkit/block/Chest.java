// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Chest extends BlockState {
	private final Inventory inventory = new Inventory(27, "Chest");

	Chest(Block block, ItemStack[] contents) {
		super(block);
		for (int i = 0; i < contents.length; i++)
			inventory.setItem(i, contents[i]);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean update() {
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++)
			contents[i] = contents[i] == null ? null : contents[i].clone();
		block.setState(contents);
		return true;
	}
}
