// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;

/** A fixed number of slots; stacks are copied in, and equal stacks fill up to their limit. */
public class Inventory implements Iterable<ItemStack> {
	protected final ItemStack[] slots;
	private final String name;

	public Inventory(int size, String name) {
		slots = new ItemStack[size];
		this.name = name;
	}

	public int getSize() {
		return slots.length;
	}

	public String getName() {
		return name;
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	/** Air empties the slot. */
	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	/** Fills equal stacks first, then empty slots; what does not fit comes back by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null)
				throw new IllegalArgumentException("Item cannot be null");
			int amount = items[i].getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (items[i].isSimilar(slots[s])) {
					int moved = Math.min(amount, Math.max(0, slots[s].getMaxStackSize() - slots[s].getAmount()));
					slots[s].setAmount(slots[s].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (slots[s] == null) {
					slots[s] = items[i].clone();
					slots[s].setAmount(Math.min(amount, items[i].getMaxStackSize()));
					amount -= slots[s].getAmount();
				}
			}
			keepLeftOver(left, i, items[i], amount);
		}
		return left;
	}

	/** Removes every stack equal to the one given. */
	public void remove(ItemStack item) {
		for (int s = 0; s < slots.length; s++)
			if (slots[s] != null && slots[s].equals(item))
				slots[s] = null;
	}

	/** Takes away as many as each stack given holds, from any similar stacks. */
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int s = 0; s < slots.length && amount > 0; s++) {
				if (items[i].isSimilar(slots[s])) {
					int taken = Math.min(amount, slots[s].getAmount());
					slots[s].setAmount(slots[s].getAmount() - taken);
					if (slots[s].getAmount() == 0)
						slots[s] = null;
					amount -= taken;
				}
			}
			keepLeftOver(left, i, items[i], amount);
		}
		return left;
	}

	/** Notes what of the argument at index did not fit, or was not there. */
	private static void keepLeftOver(HashMap<Integer, ItemStack> left, int index, ItemStack item, int amount) {
		if (amount > 0) {
			ItemStack rest = item.clone();
			rest.setAmount(amount);
			left.put(index, rest);
		}
	}

	public boolean contains(ItemStack item) {
		for (ItemStack s : slots)
			if (s != null && s.equals(item))
				return true;
		return false;
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(getContents()).iterator();
	}
}
