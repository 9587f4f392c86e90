// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_DAMAGE, ARROW_KNOCKBACK, ARROW_INFINITE, PROTECTION_ENVIRONMENTAL
}
