/*
 * Tests kit abilities set off by clicks, hits, falls, deaths, moves and block placement. Most
 * tests build a kit with ServerTest.kit, where an operator saves the held items as a class and
 * takes it. They then fire events and check effects, damage, positions, cooldowns and lightning.
 */
package kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class AbilityTest extends ServerTest {
	/**
	 * Any amplifier or duration counts, since only the effect type is compared.
	 */
	boolean has(Player p, PotionEffectType type) {
		for (PotionEffect effect : p.getActivePotionEffects())
			if (effect.getType() == type)
				return true;
		return false;
	}

	int hit(Player attacker, Player victim) {
		// Returns the damage after every handler has run. It starts at 1, so any other value shows
		// a handler changed it.
		return fire(new EntityDamageByEntityEvent(attacker, victim, DamageCause.ENTITY_ATTACK, 1)).getDamage();
	}

	void hitUntil(Player attacker, Player victim, PotionEffectType type) {
		// Hits up to 200 times, so an effect that is not given on every hit still shows; the
		// assertion message names the effect type.
		for (int i = 0; i < 200 && !has(victim, type); i++)
			hit(attacker, victim);
		assertTrue(type.name(), has(victim, type));
	}

	/**
	 * Counts lightning in the main world, where each Thor strike is expected to add one.
	 */
	int lightning() {
		int n = 0;
		for (Entity e : world().getEntities())
			if (e.getType() == EntityType.LIGHTNING)
				n++;
		return n;
	}

	@Test
	public void thorStrikesThenBothCooldownsCountDownApart() {
		PvP.cfg.set("cooldown", 10);
		Player p = kit("Alice", "thor", Material.STONE_AXE);
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		// The second click falls within the ability cooldown, so only one bolt strikes and the
		// time left is reported.
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		assertEquals(1, lightning());
		assertEquals(ChatColor.RED + "Cooldown is off in 4", p.getMessages().get(p.getMessages().size() - 1));
		// After 80 ticks, 4 seconds, the ability cooldown is 0 while the kit cooldown has gone
		// from 10 to 6. The two count down apart, and the configured 10 stays unchanged.
		server.tick(80);
		assertEquals(0, plugin.getCooldown(p));
		assertEquals(6, plugin.getKitCooldown(p));
		assertEquals(10, PvP.cfg.getInt("cooldown"));
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		assertEquals(2, lightning());
	}

	@Test
	public void kangarooJumpsAndPhantomFliesForFiveSeconds() {
		Player k = kit("Kim", "kangaroo", Material.FIREWORK);
		PlayerInteractEvent use = fire(new PlayerInteractEvent(k, Action.RIGHT_CLICK_AIR, null));
		// The kangaroo's firework use is cancelled and lifts Kim to y 69, with a 5-second
		// cooldown.
		assertTrue(use.isCancelled());
		assertEquals(69, k.getLocation().getY(), 0);
		assertEquals(5, plugin.getCooldown(k));
		Player p = kit("Pat", "phantom", Material.FEATHER);
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		assertTrue(p.isFlying());
		server.tick(100);
		// After 100 ticks, 5 seconds, both flying and the permission to fly must be gone.
		assertFalse(p.isFlying() || p.getAllowFlight());
	}

	@Test
	public void hitsPoisonSlowStarveWitherAndBurnThroughAliases() {
		// The alias names class viper "venom", so a kit created as venom is expected to poison
		// like viper.
		PvP.cfg.set("settings.classes.viper", "venom");
		Player v = join("Vic");
		hitUntil(kit("A", "venom"), v, PotionEffectType.POISON);
		hitUntil(kit("B", "snail"), v, PotionEffectType.SLOW);
		hitUntil(kit("C", "cannibal"), v, PotionEffectType.HUNGER);
		hitUntil(kit("D", "reaper", Material.WOOD_HOE), v, PotionEffectType.WITHER);
		Player pyro = kit("E", "pyro", Material.IRON_AXE);
		assertEquals(1, hit(pyro, v));
		v.setFireTicks(40);
		// Against a victim who is not burning, pyro's hit keeps its damage of 1; once Vic has fire
		// ticks, the same hit returns 10000000.
		assertEquals(10000000, hit(pyro, v));
	}

	@Test
	public void monkSwapsTheHeldStackAndLosesNothing() {
		Player monk = kit("M", "monk", Material.BLAZE_ROD);
		Player v = join("Vic");
		v.getInventory().addItem(new ItemStack(Material.STONE_SWORD));
		v.getInventory().setItem(1, new ItemStack(Material.MUSHROOM_SOUP));
		v.getInventory().setItem(2, new ItemStack(Material.MUSHROOM_SOUP));
		boolean swapped = false;
		// Over 60 hits the held item must change at least once, while the victim always keeps one
		// sword and two soups. Items are moved, never lost or doubled.
		for (int i = 0; i < 60; i++) {
			hit(monk, v);
			swapped |= v.getItemInHand().getType() != Material.STONE_SWORD;
			int swords = 0, soups = 0;
			for (ItemStack item : v.getInventory())
				if (item != null && item.getType() == Material.STONE_SWORD)
					swords++;
				else if (item != null)
					soups++;
			assertEquals(1, swords);
			assertEquals(2, soups);
		}
		assertTrue(swapped);
	}

	@Test
	public void fallsAreCappedAndStomperHurtsThoseAround() {
		Player v = join("Vic");
		Player sneaker = join("Sam");
		sneaker.setSneaking(true);
		Player s = kit("S", "stomper");
		// Stomper's fall of 10 hurts him only 4. Nearby Vic ends at 14 health and the sneaking Sam
		// at 16.
		assertEquals(4, fire(new EntityDamageEvent(s, DamageCause.FALL, 10)).getDamage());
		assertEquals(14, v.getHealth());
		assertEquals(16, sneaker.getHealth());
		Player k = kit("K", "kangaroo");
		// Kangaroo's fall damage is cut from 10 to 7 while other damage stays. Turtle takes less
		// only while sneaking, 3 becoming 2.
		assertEquals(7, fire(new EntityDamageEvent(k, DamageCause.FALL, 10)).getDamage());
		assertEquals(3, fire(new EntityDamageEvent(k, DamageCause.ENTITY_ATTACK, 3)).getDamage());
		Player t = kit("T", "turtle");
		assertEquals(3, fire(new EntityDamageEvent(t, DamageCause.ENTITY_ATTACK, 3)).getDamage());
		t.setSneaking(true);
		assertEquals(2, fire(new EntityDamageEvent(t, DamageCause.ENTITY_ATTACK, 3)).getDamage());
	}

	@Test
	public void madmanBonusGrowsNearAMadmanAndWearsOffAway() {
		kit("M", "madman");
		Player v = join("Vic");
		server.tick(20);
		// After one second near a madman Vic takes 4 instead of 3; 20 seconds far away remove the
		// bonus.
		assertEquals(4, fire(new EntityDamageEvent(v, DamageCause.ENTITY_ATTACK, 3)).getDamage());
		v.teleport(at(100, 64, 100));
		server.tick(400);
		assertEquals(3, fire(new EntityDamageEvent(v, DamageCause.ENTITY_ATTACK, 3)).getDamage());
	}

	@Test
	public void endermagePortalPullsPlayersAboveOrBelowIt() {
		Player e = kit("E", "endermage");
		Player near = join("Near");
		// Near stands 56 blocks above the portal and about a block off sideways, and is pulled.
		// Far stands level with it but 3.5 blocks off in x, and stays.
		near.teleport(at(6.5, 120, 1.5));
		Player far = join("Far");
		far.teleport(at(8.5, 64, 0.5));
		Block portal = world().getBlockAt(5, 64, 0);
		portal.setType(Material.PORTAL);
		assertTrue(fire(new BlockPlaceEvent(portal, e)).isCancelled());
		assertEquals(portal.getLocation(), near.getLocation());
		assertEquals(portal.getLocation(), e.getLocation());
		assertEquals(8.5, far.getLocation().getX(), 0);
	}

	@Test
	public void tankKillExplodesAndBerserkerKillEnragesForFifteenSeconds() {
		Player tank = kit("T", "tank");
		Player v = join("Vic");
		v.setKiller(tank);
		fire(new PlayerDeathEvent(v, new java.util.ArrayList<ItemStack>()));
		// Tank's kill is expected to clear the block at 0, 63, 0.
		assertEquals(Material.AIR, world().getBlockAt(0, 63, 0).getType());
		Player b = kit("B", "berserker");
		v.setKiller(b);
		fire(new PlayerDeathEvent(v, new java.util.ArrayList<ItemStack>()));
		assertTrue(has(b, PotionEffectType.INCREASE_DAMAGE) && has(b, PotionEffectType.SPEED));
		// Berserker's strength and speed are gone after 300 ticks, 15 seconds.
		server.tick(300);
		assertFalse(has(b, PotionEffectType.INCREASE_DAMAGE) || has(b, PotionEffectType.SPEED));
	}

	@Test
	public void poseidonIsStrongInWater() {
		Player p = kit("P", "poseidon");
		fire(new PlayerMoveEvent(p, p.getLocation()));
		assertFalse(has(p, PotionEffectType.SPEED));
		// On dry ground Poseidon gets nothing; water in the block at 0, 64, 0 gives speed and
		// strength.
		world().getBlockAt(0, 64, 0).setType(Material.WATER);
		fire(new PlayerMoveEvent(p, p.getLocation()));
		assertTrue(has(p, PotionEffectType.SPEED) && has(p, PotionEffectType.INCREASE_DAMAGE));
	}

	@Test
	public void aliasesAndBoxesMatch() {
		PvP.cfg.set("settings.classes.monk", "fist");
		// Alias lookup ignores case and returns the class name capitalised; a name without an
		// alias comes back as given.
		assertEquals("Monk", PvP.translateKit("FIST"));
		assertEquals("madman", PvP.translateKit("madman"));
		Location min = at(9, 0, 9), max = at(11, 256, 11);
		// Checks are at block precision with both ends included, so 11.9 and y 256 are inside. A
		// box given with its corners swapped contains nothing.
		assertTrue(PvP.isIn(at(11.9, 256, 9), min, max));
		assertFalse(PvP.isIn(at(12, 5, 10), min, max));
		assertFalse(PvP.isIn(at(10, 5, 10), max, min));
	}
}
