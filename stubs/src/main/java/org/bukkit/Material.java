// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit;

/** The materials the plug-in names, plus those a world and a sign need, with their numeric ids. */
public enum Material {
	AIR(0), GRASS(2), WATER(8), STATIONARY_WATER(9), GRAVEL(13), SPONGE(19), CHEST(54), SIGN_POST(63), STONE_PLATE(70), PORTAL(90), ENCHANTMENT_TABLE(
			116), IRON_AXE(258, 1), BOW(261, 1), ARROW(262), IRON_SWORD(267, 1), STONE_SWORD(272, 1), STONE_AXE(275, 1), MUSHROOM_SOUP(
			282, 1), FEATHER(288), WOOD_HOE(290, 1), LEATHER_HELMET(298, 1), LEATHER_CHESTPLATE(299, 1), LEATHER_LEGGINGS(300, 1), LEATHER_BOOTS(
			301, 1), IRON_HELMET(306, 1), IRON_CHESTPLATE(307, 1), IRON_LEGGINGS(308, 1), IRON_BOOTS(309, 1), SNOW_BALL(332), BOOK(340), COMPASS(
			345), FISHING_ROD(346, 1), MAP(358), BLAZE_ROD(369), FIREBALL(385), NETHER_STAR(399), FIREWORK(401);

	private final int id;
	private final int maxStack;

	Material(int id) {
		this(id, 64);
	}

	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getId() {
		return id;
	}

	public int getMaxStackSize() {
		return maxStack;
	}

	/** Null where no material has that id. */
	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id)
				return m;
		return null;
	}
}
