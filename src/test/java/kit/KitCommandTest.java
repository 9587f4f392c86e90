/*
 * Tests the class, classes, kitpvp and fly commands, the class selector, KitPvP signs and refill
 * chests. Replies are read through ServerTest.run, and the checks look at inventories, potion
 * effects and PvP's static kit map.
 */
package kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class KitCommandTest extends ServerTest {
	@Test
	public void consoleSeesEveryClassRedAndIsRefusedClass() {
		// The console holds no class permission, so every class is red; Archer is the fifth line,
		// after the heading, a blank and Reset.
		server.dispatchCommand(server.getConsoleSender(), "classes");
		List<String> said = server.getConsoleSender().getMessages();
		assertEquals(ChatColor.RED + "Archer", said.get(4));
		server.dispatchCommand(server.getConsoleSender(), "class pvp");
		assertEquals("You must be a player.", said.get(said.size() - 1));
	}

	@Test
	public void classLoadsTheKitAndResetClearsIt() {
		Player p = join("Alice", "kitpvp.class.archer");
		// Two class names get the usage text instead of a kit.
		assertEquals(Arrays.asList("Usage:", "/class [class-name]"), run(p, "class archer pvp"));
		run(p, "class Archer");
		assertEquals(Material.BOW, p.getInventory().getItem(1).getType());
		assertEquals(Material.LEATHER_HELMET, p.getInventory().getHelmet().getType());
		// Slot 35 is the last slot of the main inventory.
		assertEquals(Material.MUSHROOM_SOUP, p.getInventory().getItem(35).getType());
		assertEquals(2, p.getActivePotionEffects().size());
		run(p, "class reset");
		assertNull(p.getInventory().getItem(0));
		assertNull(p.getInventory().getHelmet());
		assertTrue(p.getActivePotionEffects().isEmpty());
	}

	@Test
	public void setClassChecksResetCooldownOneKitClassThenPermission() {
		PvP.cfg.set("cooldown", 10);
		Player p = join("Alice", "kitpvp.class.*");
		run(p, "class pvp");
		// Checks come in this order: cooldown, then one kit per life, then unknown class, and
		// permission last.
		assertEquals(ChatColor.RED + "You are currently in cooldown for 10 seconds", run(p, "class nothing").get(0));
		run(p, "class reset");
		PvP.cfg.set("cooldown", 0);
		plugin.setKitCooldown(p, 0);
		run(p, "class pvp");
		assertEquals(ChatColor.RED + "Only one kit per life is allowed!", run(p, "class nothing").get(0));
		Player q = join("Bob", "kitpvp.class.pvp");
		assertEquals(ChatColor.RED + "Could not find class nothing", run(q, "class nothing").get(0));
		// Bob lacks kitpvp.class.archer, so a known class is refused with kitFail.
		assertEquals(PvP.kitFail, run(q, "class archer").get(0));
	}

	@Test
	public void selectorShowsClassesAndClickTakesOne() {
		PvP.cfg.set("settings.classes.thor", "pvp");
		Player p = join("Alice", "kitpvp.class.pvp");
		run(p, "class");
		Inventory selector = p.getOpenInventory();
		assertEquals(PvP.INV_NAME, selector.getName());
		// With show-all-classes on, the selector shows Archer as well, though Alice may take only
		// PvP.
		assertEquals(Material.BOW, selector.getItem(1).getType());
		fire(new InventoryClickEvent(p, selector, selector.getItem(0)));
		assertEquals("PvP", PvP.kitNames.get(p));
		PvP.cfg.set("settings.show-all-classes", false);
		p.getInventory().setItemInHand(new ItemStack(Material.NETHER_STAR));
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, null));
		// The nether star opens the selector again; with show-all-classes off, only PvP, which
		// Alice may take, is shown.
		assertEquals(Material.IRON_SWORD, p.getOpenInventory().getItem(0).getType());
		assertNull(p.getOpenInventory().getItem(1));
	}

	@Test
	public void kitpvpCreatesRegistersAndGivesTheIndicator() {
		Player p = join("Alice", "kitpvp.cmd.create", "kitpvp.cmd.unregister", "kitpvp.class.tank");
		assertEquals("Usage:", run(p, "kitpvp create").get(0));
		// Alice lacks kitpvp.cmd.indicator until it is granted below.
		assertEquals(PvP.cmdFail, run(p, "kitpvp indicator").get(0));
		p.getInventory().addItem(new ItemStack(Material.IRON_AXE));
		p.grant("kitpvp.cmd.indicator");
		run(p, "kitpvp indicator");
		assertTrue(p.getInventory().contains(PvP.refillIndicator));
		assertEquals(Arrays.asList("RefillChest Indicator"), PvP.refillIndicator.getItemMeta().getLore());
		p.addPotionEffect(new org.bukkit.potion.PotionEffect(PotionEffectType.SPEED, 40, 1));
		run(p, "kitpvp create Tank");
		run(p, "kitpvp create Tank");
		run(p, "kitpvp unregister Archer");
		// Creating Tank twice stores lowercase tank once, and unregistering removes Archer.
		assertEquals(Arrays.asList("PvP", "Endermage", "tank"), PvP.cfg.getList("list"));
		run(p, "class tank");
		assertEquals(Material.IRON_AXE, p.getItemInHand().getType());
		// The saved kit keeps the held axe, and its speed effect comes back with duration 100000.
		assertEquals(100000, p.getActivePotionEffects().iterator().next().getDuration());
	}

	@Test
	public void leftClickedSignGivesItsClassAndRefillChestGivesSoup() {
		Player p = join("Alice", "kitpvp.class.pvp");
		Block b = server.getWorlds().get(0).getBlockAt(2, 64, 0);
		b.setType(Material.SIGN_POST);
		Sign sign = (Sign) b.getState();
		sign.setLine(0, "[KitPvP]");
		sign.setLine(1, "PvP");
		sign.update();
		assertTrue(run(p, "classes").size() > 0);
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
		assertFalse(PvP.kitNames.containsKey(p));
		fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, b));
		assertEquals("PvP", PvP.kitNames.get(p));
		assertEquals(ChatColor.RED + "[KitPvP]", ((Sign) b.getState()).getLine(0));
		b.setType(Material.CHEST);
		Chest chest = (Chest) b.getState();
		chest.getInventory().addItem(PvP.refillIndicator);
		chest.update();
		// The same block as a chest holding the indicator opens an inventory with soup in its last
		// slot, 26.
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
		assertEquals(new ItemStack(Material.MUSHROOM_SOUP), p.getOpenInventory().getItem(26));
	}

	@Test
	public void flyIsRefusedWhileAKitIsActive() {
		Player p = join("Alice", "kitpvp.class.pvp");
		// Without an active kit, fly gets the server's unknown-command reply.
		assertEquals("Unknown command. Type \"/help\" for help.", run(p, "fly").get(0));
		run(p, "class pvp");
		assertEquals(ChatColor.RED + "You have a kit active. You can't toggle fly mode", run(p, "fly").get(0));
	}
}
