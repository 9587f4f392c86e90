// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
	private final Material type;
	private int amount;
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	private String displayName;
	private List<String> lore;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = Objects.requireNonNull(type, "Material cannot be null");
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public void addEnchantment(Enchantment enchantment, int level) {
		// No check of the level or the item type, unlike Bukkit's addEnchantment, which throws for
		// either; this acts like addUnsafeEnchantment.
		enchantments.put(enchantment, level);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return new LinkedHashMap<Enchantment, Integer>(enchantments);
	}

	public ItemMeta getItemMeta() {
		return new ItemMeta(displayName, lore == null ? null : new ArrayList<String>(lore));
	}

	public void setItemMeta(ItemMeta meta) {
		// A null meta throws here; Bukkit takes it as clearing the name and lore.
		displayName = meta.getDisplayName();
		lore = meta.getLore() == null ? null : new ArrayList<String>(meta.getLore());
	}

	/** Equal in all but the amount. */
	public boolean isSimilar(ItemStack o) {
		return o != null && type == o.type && enchantments.equals(o.enchantments)
				&& Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore);
	}

	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	public int hashCode() {
		return Objects.hash(type, amount, enchantments, displayName, lore);
	}

	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			copy.enchantments = getEnchantments();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
