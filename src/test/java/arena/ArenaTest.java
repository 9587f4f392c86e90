/*
 * Tests arena commands, join signs and whole rounds against a server that ServerTest starts fresh
 * for each test. The arena helper builds arena1 as an operator, and sign and rightClick let
 * players join through a KitArena sign. The tests then advance time with server.tick and check
 * chat replies, arena state, player positions and blocks.
 */
package arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kit.PvP;
import kit.ServerTest;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class ArenaTest extends ServerTest {
	Player admin;

	/**
	 * arena1 with its lobby at 10, 64, 10, spawn 2 at 50, 64, 50 and spawn 1 there in the arena's
	 * own world, made by an operator.
	 */
	Arena arena(boolean withLobby) {
		admin = join("Admin");
		admin.setOp(true);
		admin.teleport(at(10.5, 64, 10.5));
		// The tests expect this to leave a world and folder named arena1, which inArena and
		// deleteRemovesTheWorldAndItsFolder rely on.
		run(admin, "kitarena create arena1");
		// A fresh server has no other arena, so the new one is at index 0.
		Arena arena = plugin.arena.arenas.get(0);
		arena.config.set("settings.minifeast", 2);
		if (withLobby) {
			run(admin, "kitarena lobby arena1");
			admin.teleport(at(50.5, 64, 50.5));
			run(admin, "kitarena spawn 2 arena1");
			// Spawn 1 is set only after this reload, with the admin moved into world arena1. The
			// restart test expects spawn1 to come back as inArena(50.5, 64, 50.5).
			run(admin, "kitarena reload arena1");
			admin.teleport(inArena(50.5, 64, 50.5));
			run(admin, "kitarena spawn 1 arena1");
		}
		return arena;
	}

	Location inArena(double x, double y, double z) {
		return new Location(server.getWorld("arena1"), x, y, z);
	}

	/**
	 * Always rebuilds the block at 0, 65, 3 in the main world, so a second call rewrites the same
	 * sign rather than adding one.
	 */
	Block sign(String line1) {
		Block b = world().getBlockAt(0, 65, 3);
		b.setType(Material.SIGN_POST);
		Sign sign = (Sign) b.getState();
		sign.setLine(0, "KitArena");
		sign.setLine(1, line1);
		sign.update();
		return b;
	}

	String rightClick(Player p, Block b) {
		// Messages are cleared first, so the returned line, or null, comes only from this click.
		p.getMessages().clear();
		fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b));
		return p.getMessages().isEmpty() ? null : p.getMessages().get(0);
	}

	@Test
	public void kitarenaCommandsAndTheirErrors() {
		Player p = join("Bob");
		assertEquals(ChatColor.GREEN + "Arena left." + ChatColor.GRAY + " If you were in someone", run(p, "kitarena quit").get(0));
		// Bob is no operator, so create is refused before any arena exists.
		assertEquals(ChatColor.RED + "Access denied. Requires OP.", run(p, "kitarena create x").get(0));
		arena(true);
		assertEquals(ChatColor.AQUA + "KitArena Help:", run(admin, "kitarena create").get(0));
		// Names are expected to clash regardless of case, since arena1 already exists.
		assertEquals(ChatColor.RED + "Could not create ARENA1. Maybe it already exists?", run(admin, "kitarena create ARENA1").get(0));
		assertEquals(ChatColor.RED + "Game not found.", run(admin, "kitarena reload x").get(0));
		assertEquals(ChatColor.RED + "Could not set lobby", run(admin, "kitarena lobby x").get(0));
		// Missing arena name, non-numeric spawn number and unknown arena each give their own
		// error.
		assertEquals(ChatColor.RED + "ERROR: Invalid arguments", run(admin, "kitarena spawn 1").get(0));
		assertEquals(ChatColor.RED + "ERROR: Invalid command. Review arguments!", run(admin, "kitarena spawn one arena1").get(0));
		assertEquals(ChatColor.RED + "Could not set spawn", run(admin, "kitarena spawn 2 x").get(0));
		Player c = join("Cid"), d = join("Dan");
		// Both players join before the delete; afterwards Cid must get no message even after a
		// second of ticks and Dan's quit.
		rightClick(c, sign("arena1"));
		rightClick(d, sign("arena1"));
		assertEquals(ChatColor.GREEN + "arena1 deleted.", run(admin, "kitarena del arena1").get(0));
		c.getMessages().clear();
		server.tick(20);
		server.quit(d);
		assertTrue(c.getMessages().isEmpty());
		assertEquals(ChatColor.RED + "Could not delete arena1. Maybe it doesn't exist?", run(admin, "kitarena del arena1").get(0));
		// The console is not a player, so quit is refused with a message to the console.
		server.dispatchCommand(server.getConsoleSender(), "kitarena quit");
		assertTrue(server.getConsoleSender().getMessages().contains("You must be a player."));
	}

	@Test
	public void arenasLobbiesAndSpawnsComeBackAfterARestart() throws Exception {
		arena(true);
		// The new server runs in the same working directory, and ServerTest clears that directory
		// only before a test. The arena must therefore be read back from the files the first run
		// wrote.
		plugin.onDisable();
		server = new Server(false);
		plugin = (PvP) server.loadPlugin();
		Arena arena = plugin.arena.arenas.get(0);
		assertEquals("arena1", arena.name);
		assertEquals(10.5, arena.lobby.getX(), 0);
		assertEquals(50.5, arena.spawn2.getZ(), 0);
		// Spawn 1 lies in world arena1, so this equality also shows that world is loaded again by
		// name.
		assertEquals(inArena(50.5, 64, 50.5), arena.spawn1);
		assertEquals(State.LOBBY, arena.state);
	}

	@Test
	public void signsJoinRefuseAndRefresh() {
		Player p = join("Bob");
		Block b = sign("arena1");
		// With no arena yet, the sign cannot be joined at all.
		assertEquals(ChatColor.RED + "Could not join.", rightClick(p, b));
		Arena arena = arena(false);
		// Without a lobby the arena is not available, and the message carries State.getMotd(-1).
		assertEquals(ChatColor.RED + "Game not available. Current State: " + State.getMotd(-1), rightClick(p, b));
		run(admin, "kitarena lobby arena1");
		run(admin, "kitarena reload arena1");
		// Lowered to 2 so that the third joiner, Dan, hits the limit.
		arena.maxPlayers = 2;
		// The count reads joined players over maxPlayers, and joining puts Bob in the lobby at x
		// 10.5.
		assertEquals(ChatColor.YELLOW + "Bob has joined arena1. (1/2)", rightClick(p, b));
		assertEquals(10.5, p.getLocation().getX(), 0);
		assertEquals(ChatColor.RED + "Game not available. You are already in the game.", rightClick(p, b));
		rightClick(join("Cid"), b);
		assertEquals(ChatColor.RED + "Game not available. Max Clients reached.", rightClick(join("Dan"), b));
		Player looker = join("Eve");
		fire(new PlayerMoveEvent(looker, looker.getLocation()));
		Sign sign = (Sign) b.getState();
		assertEquals(ChatColor.AQUA + "KitArena", sign.getLine(0));
		assertEquals("2/2", sign.getLine(2));
		assertEquals(State.getMotd(0), sign.getLine(3));
	}

	@Test
	public void kitNeedsItsPermissionAndAnArena() {
		Arena arena = arena(true);
		Player p = join("Bob", "kitarena.kit.viper");
		assertEquals(ChatColor.RED + "ERROR: Invalid arguments", run(p, "kit").get(0));
		// Outside an arena, "kit viper" gets no reply at all.
		assertTrue(run(p, "kit viper").isEmpty());
		rightClick(p, sign("arena1"));
		assertEquals(ChatColor.RED + "No access.", run(p, "kit pvp").get(0));
		// Bob holds only kitarena.kit.viper, yet "Viper" is accepted, so kit names and permissions
		// are matched regardless of case.
		assertEquals(ChatColor.GREEN + "Your current class: Viper", run(p, "kit Viper").get(0));
		assertEquals("Viper", arena.kits.get(p));
	}

	@Test
	public void roundsPlayOutOneAfterAnother() {
		Arena arena = arena(true);
		Block b = sign("arena1");
		// Two rounds with fresh players check that a finished arena is playable again.
		for (int round = 0; round < 2; round++) {
			// A may take the pvp arena kit; C takes no kit and holds only the pvp class
			// permission.
			Player a = join("A" + round, "kitpvp.class.*", "kitarena.kit.pvp");
			Player c = join("C" + round, "kitpvp.class.pvp");
			rightClick(a, b);
			rightClick(c, b);
			run(a, "kit pvp");
			server.tick(20);
			assertEquals(ChatColor.YELLOW + "Game is sarting soon...", a.getMessages().get(a.getMessages().size() - 1));
			// The countdown message comes after one second, and 400 more ticks, 20 seconds, start
			// the round.
			server.tick(400);
			assertEquals(State.RUNNING, arena.state);
			assertEquals(inArena(50.5, 64, 50.5), a.getLocation());
			// A's pvp kit gives a compass and no soup or helmet. C, without a kit, is expected to
			// wear an iron helmet.
			assertEquals("pvp", PvP.kitNames.get(a));
			assertNull(a.getInventory().getHelmet());
			assertTrue(a.getInventory().contains(new ItemStack(Material.COMPASS)));
			assertFalse(a.getInventory().contains(new ItemStack(Material.MUSHROOM_SOUP)));
			assertEquals(Material.IRON_HELMET, c.getInventory().getHelmet().getType());
			// Two seconds into the round, an enchantment table marks the minifeast at 50, 64, 50.
			// The four chests two blocks away on each axis must hold at least one item between
			// them.
			server.tick(40);
			assertEquals(ChatColor.GREEN + "Minifeast spawned at 50, 64, 50", c.getMessages().get(c.getMessages().size() - 2));
			assertEquals(Material.ENCHANTMENT_TABLE, inArena(50, 64, 50).getBlock().getType());
			int[][] off = { { 2, 0 }, { -2, 0 }, { 0, 2 }, { 0, -2 } };
			int items = 0;
			for (int[] o : off)
				for (ItemStack item : ((Chest) inArena(50 + o[0], 64, 50 + o[1]).getBlock().getState()).getInventory())
					items += item == null ? 0 : 1;
			assertTrue(items > 0);
			// C's death leaves A alone. Within a second A is announced the winner, the arena is
			// empty and in LOBBY, A is back at the lobby, and the minifeast block is gone.
			fire(new PlayerDeathEvent(c, new ArrayList<ItemStack>()));
			server.tick(20);
			List<String> said = server.getConsoleSender().getMessages();
			assertEquals(ChatColor.GOLD + "A" + round + " has won in arena arena1", said.get(said.size() - 1));
			assertEquals(State.LOBBY, arena.state);
			assertTrue(arena.parts.isEmpty());
			assertEquals(10.5, a.getLocation().getX(), 0);
			assertEquals(Material.AIR, inArena(50, 64, 50).getBlock().getType());
		}
	}

	@Test
	public void countdownStartsAgainWhenPlayersLeftAndKickLeavesToo() {
		Arena arena = arena(true);
		Block b = sign("arena1");
		Player a = join("A"), c = join("C");
		rightClick(a, b);
		rightClick(c, b);
		server.tick(20);
		// Kicking C during the countdown must stop it. After 20 seconds the arena is still in
		// LOBBY and even A has been taken out.
		server.kick(c);
		server.tick(400);
		assertEquals(State.LOBBY, arena.state);
		assertTrue(arena.parts.isEmpty());
		rightClick(a, b);
		Player d = join("D");
		rightClick(d, b);
		server.tick(420);
		assertEquals(State.RUNNING, arena.state);
		// Each quit during a round removes that player, and once the last one leaves the arena
		// returns to LOBBY within a second.
		server.quit(a);
		assertEquals(1, arena.parts.size());
		server.quit(d);
		server.tick(20);
		assertEquals(State.LOBBY, arena.state);
	}

	@Test
	public void forcefieldKeepsPlayersWithin500Blocks() {
		Arena arena = arena(true);
		Player p = join("Bob");
		arena.parts.add(p);
		server.tick(20);
		// In LOBBY the field does not apply, even 550 blocks out.
		assertFalse(fire(new PlayerMoveEvent(p, at(600, 64, 50))).isCancelled());
		arena.state = State.RUNNING;
		// The cases fit a limit of 500 on each axis around x 50, z 50 at block precision. Block
		// 550 (from 550.9) is 500 away and passes, while 551 and block -451 (from -450.5) are 501
		// away and are cancelled.
		assertFalse(fire(new PlayerMoveEvent(p, at(550.9, 64, -450))).isCancelled());
		assertTrue(fire(new PlayerMoveEvent(p, at(551, 64, 50))).isCancelled());
		assertTrue(fire(new PlayerMoveEvent(p, at(50, 64, -450.5))).isCancelled());
		// Cid is not among the arena's players, so his move is not checked.
		assertFalse(fire(new PlayerMoveEvent(join("Cid"), at(551, 64, 50))).isCancelled());
	}

	@Test
	public void deleteRemovesTheWorldAndItsFolder() {
		Arena arena = arena(true);
		assertTrue(new File("arena1").isDirectory());
		arena.delete();
		assertFalse(new File("arena1").exists());
		assertNull(server.getWorld("arena1"));
	}
}
