/*
 * Tests world effects: plates over gravel, sponges, thrown fireballs, snowball swaps, sweeping of
 * dropped items, and deaths of kit players. Players join through ServerTest, and effects are fired
 * as events. Each effect needs its kitpvp.settings permission.
 */
package kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class WorldEventTest extends ServerTest {
	@Test
	public void minesExplodeAndSpongesLaunchByPermission() {
		world().getBlockAt(3, 64, 3).setType(Material.STONE_PLATE);
		world().getBlockAt(3, 63, 3).setType(Material.GRAVEL);
		world().getBlockAt(6, 63, 6).setType(Material.SPONGE);
		Player p = join("Alice");
		fire(new PlayerMoveEvent(p, at(3.5, 64, 3.5)));
		fire(new PlayerMoveEvent(p, at(6.5, 64, 6.5)));
		// Without the permissions, the plate stays and the sponge does not launch.
		assertEquals(Material.STONE_PLATE, world().getBlockAt(3, 64, 3).getType());
		assertEquals(64, p.getLocation().getY(), 0);
		p.grant("kitpvp.settings.plate");
		p.grant("kitpvp.settings.sponge");
		fire(new PlayerMoveEvent(p, at(3.5, 64, 3.5)));
		fire(new PlayerMoveEvent(p, at(6.5, 64, 6.5)));
		assertEquals(Material.AIR, world().getBlockAt(3, 64, 3).getType());
		// The sponge launches Alice 30 blocks up, from y 64 to 94.
		assertEquals(94, p.getLocation().getY(), 0);
	}

	@Test
	public void thrownFireballExplodesHarder() {
		Player p = join("Alice", "kitpvp.settings.fireball");
		p.getInventory().addItem(new ItemStack(Material.FIREBALL, 2));
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		// One fireball is used from the stack of two.
		assertEquals(1, p.getItemInHand().getAmount());
		Fireball ball = null;
		for (Entity e : world().getEntities())
			if (e instanceof Fireball)
				ball = (Fireball) e;
		assertEquals(p, ball.getShooter());
		assertEquals(10.5, ball.getLocation().getZ(), 1e-9);
		EntityExplodeEvent boom = fire(new EntityExplodeEvent(ball, at(0, 63, 20)));
		// The event itself is cancelled and the ball removed, yet the block at 0, 61, 20, two
		// below the blast, is cleared.
		assertTrue(boom.isCancelled());
		assertFalse(world().getEntities().contains(ball));
		assertEquals(Material.AIR, world().getBlockAt(0, 61, 20).getType());
	}

	@Test
	public void snowballSwitchesPlaces() {
		Player p = join("Alice", "kitpvp.settings.switch");
		Player v = join("Bob");
		v.teleport(at(20, 64, 20));
		Snowball ball = new Snowball(at(20.5, 64, 20.5));
		ball.setShooter(p);
		fire(new ProjectileHitEvent(ball));
		// The shooter takes the victim's place, and the victim goes to the shooter's old x of 0.5.
		assertEquals(at(20, 64, 20), p.getLocation());
		assertEquals(0.5, v.getLocation().getX(), 0);
	}

	@Test
	public void dropsGoUnlessHeldAndAreSweptEveryThirtySeconds() {
		PvP.dropTime = 0;
		Player p = join("Alice");
		p.getInventory().addItem(new ItemStack(Material.BOOK));
		Item held = new Item(at(1, 64, 1), new ItemStack(Material.BOOK));
		Item lost = new Item(at(1, 64, 1), new ItemStack(Material.FEATHER));
		fire(new PlayerDropItemEvent(p, held));
		fire(new PlayerDropItemEvent(p, lost));
		// After 5 seconds a drop of an item Alice still holds stays, and the other is gone.
		server.tick(100);
		assertTrue(world().getEntities().contains(held));
		assertFalse(world().getEntities().contains(lost));
		// By tick 600, 30 seconds, a sweep removes the held drop too.
		server.tick(500);
		assertFalse(world().getEntities().contains(held));
		Item next = new Item(at(1, 64, 1), new ItemStack(Material.BOOK));
		// The next item survives until tick 1180 and is gone at 1200, one sweep period later.
		server.tick(580);
		assertTrue(world().getEntities().contains(next));
		server.tick(20);
		assertFalse(world().getEntities().contains(next));
	}

	@Test
	public void deathOfAKitPlayerDropsNothingAndResetsTheKit() {
		Player p = join("Alice", "kitpvp.class.pvp");
		run(p, "class pvp");
		List<ItemStack> drops = new ArrayList<ItemStack>();
		drops.add(new ItemStack(Material.IRON_SWORD));
		fire(new PlayerDeathEvent(p, drops));
		// A kit player's death empties the drops and resets the kit; a second death without a kit
		// keeps them.
		assertTrue(drops.isEmpty());
		assertEquals("Reset", PvP.getKit(p));
		drops.add(new ItemStack(Material.IRON_SWORD));
		fire(new PlayerDeathEvent(p, drops));
		assertEquals(1, drops.size());
		run(p, "class pvp");
		assertEquals("pvp", PvP.getKit(p));
	}
}
