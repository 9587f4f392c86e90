/*
 * Runs one arena: it reads settings from its own YAML file, generates a fresh world for each round
 * and drives play from a once-a-second repeating task. The constructor writes default settings,
 * then prepare reloads them and builds the world, then manage starts the loop. The join and quit
 * methods change the shared participant list that the loop, chat messages and the win check all
 * read. In the lobby the loop picks the voted spawn and, once enough players are in, schedules
 * start after 400 ticks. While running it counts seconds, drops the minifeast and checks for a
 * winner, and stop then deletes the world and prepares the next round.
 */
package arena;

import config.ConfigHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import kit.PvP;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * One arena: a lobby players join, a freshly generated world they fight in, and the per-second
 * loop that moves it between the State values UNKNOWN, LOBBY and RUNNING.
 */
public class Arena implements Listener {

	/**
	 * The current round's world, replaced by create on each prepare and unloaded and removed by
	 * delete.
	 */
	World world;
	/**
	 * The second of running play at which the minifeast drops, read from settings.minifeast (120
	 * by default).
	 */
	int minifeast;
	/**
	 * Seconds of running play, counted only while RUNNING and reset to 0 by prepare.
	 */
	int time;

	/**
	 * Display names of the two vote options; getMap returns one of them by comparing spawn
	 * references.
	 */
	String map1;
	String map2;

	/**
	 * setupSpawn picks spawn1 when votes1 >= votes2, so a tie, including 0 to 0, goes to map 1.
	 */
	int votes1;
	int votes2;

	/**
	 * Holds one of the State constants; only LOBBY admits joins, and only RUNNING enables the move
	 * fence, the win check and the minifeast timer.
	 */
	int state;

	String name;

	ConfigHandler config;

	/**
	 * spawn1 and spawn2 are the stored per-map spawns. spawn is the active one: prepare sets it to
	 * the new world's spawn, and the lobby loop then replaces it with spawn1 or spawn2 every
	 * second.
	 */
	Location spawn1;
	Location spawn2;
	Location spawn;

	/**
	 * Participants in join order; voted records who has voted, so each player votes once per
	 * round.
	 */
	List<Player> parts = new ArrayList<Player>();
	List<Player> voted = new ArrayList<Player>();

	Location lobby;
	/**
	 * reqPlayers is the count needed both to begin the countdown and for start to go ahead;
	 * maxPlayers caps join.
	 */
	int reqPlayers;
	int maxPlayers;

	/**
	 * True while a start is scheduled, so the loop schedules only one start per countdown.
	 */
	boolean started = false;

	// The manager task, cancelled when the arena is deleted.
	int task;

	/**
	 * Kit name per participant; start gives players with no entry the "PvP" class.
	 */
	HashMap<Player, String> kits = new HashMap<Player, String>();

	/**
	 * 
	 * World methods
	 * 
	 */

	public void delete() {

		// The world is unloaded without saving before its folder is removed, since a loaded world
		// holds its files. Players still in it, such as the winner, go back to the lobby first,
		// since a world with players in it is not unloaded.
		File file = new File(world.getName());

		for (Player player : world.getPlayers())
			player.teleport(lobby);
		// The folder is removed only when the unload succeeds; otherwise it stays on disk.
		if (Bukkit.unloadWorld(world, false))
			delete(file);

	}

	/**
	 * Bukkit.createWorld loads a world folder of this name if one exists and otherwise generates
	 * one, so a new map for each round depends on delete having removed the previous folder.
	 */
	public World create() {
		WorldCreator wc = new WorldCreator(name);
		wc.environment(World.Environment.NORMAL);
		wc.generateStructures(true);
		wc.type(WorldType.NORMAL);
		// Uses the generator of the server's first loaded world.
		wc.generator(Bukkit.getWorlds().get(0).getGenerator());
		return Bukkit.createWorld(wc);
	}

	/**
	 * Removes a file, or a directory with everything in it.
	 */
	public static void delete(File file) {
		if (!file.exists())
			return;

		if (file.isDirectory()) {
			// Children go first because File.delete does not remove a directory that still has
			// contents.
			for (File child : file.listFiles())
				delete(child);
		}
		file.delete();
	}

	/**
	 * 
	 * End world methods
	 * 
	 */

	/**
	 * 
	 * Arena main stuff. When creating an arena everything you need, should be
	 * stored in the config
	 * 
	 */


	// Constructor = createArena
	public Arena(String name) {

		this.name = name;
		// The file is named after the arena, so each arena keeps its own settings and locations.
		config = new ConfigHandler("plugins/KitPvP/arenas/" + name + ".yml", Bukkit.getServer());
		// Defaults must be in the file before prepare calls load, which reads every settings key.
		addCfg();
		// UNKNOWN keeps join closed until prepare finishes.
		state = State.UNKNOWN;// special state
		prepare();
		// prepare runs first, so the loop's first tick already sees LOBBY, or UNKNOWN if there is
		// no lobby.
		manage();

	}

	/**
	 * copyDefaults adds only the keys that are missing, so values already in the file are kept;
	 * save then writes the completed file.
	 */
	public void addCfg() {// see prepare
		
		config.cfg.addDefault("settings.minifeast", 2 * 60);
		config.cfg.addDefault("settings.min-players", 2);
		config.cfg.addDefault("settings.max-players", 5);

		config.cfg.addDefault("settings.vote.1", "Map1");
		config.cfg.addDefault("settings.vote.2", "Map2");

		config.cfg.options().copyDefaults(true);
		config.save();
	}

	public void load() {

		minifeast = config.getInt("settings.minifeast");

		map1 = config.getString("settings.vote.1");
		map2 = config.getString("settings.vote.2");

		reqPlayers = config.getInt("settings.min-players");
		maxPlayers = config.getInt("settings.max-players");

		// The location section is optional; on a new arena it is absent and lobby stays null.
		if (config.cfg.contains("location")) {
			// If reading one spawn throws, the spawns after it are not read, but the lobby is
			// still loaded.
			try {
				spawn = config.getLocation("location.spawn.spawn");
				spawn1 = config.getLocation("location.spawn.1");
				spawn2 = config.getLocation("location.spawn.2");
			} catch (Exception e) {

			}
			lobby = config.getLocation("location.lobby");

		}

	}

	/**
	 * Only locations that are set are written, so a null field never erases a stored one.
	 */
	public void save() {
		if (spawn != null)
			config.setLocation("location.spawn.spawn", spawn);
		if (spawn1 != null)
			config.setLocation("location.spawn.1", spawn1);
		if (spawn2 != null)
			config.setLocation("location.spawn.2", spawn2);
		if (lobby != null)
			config.setLocation("location.lobby", lobby);
	}

	// Map selection
	public void setupSpawn() {
		if (votes1 >= votes2)
			spawn = spawn1;
		else
			spawn = spawn2;
	}

	public void prepare() {// arena is now ready

		state = State.UNKNOWN;// restarting
		votes1 = 0;
		votes2 = 0;
		// Saving before loading writes locations set by commands to the file, so the reload does
		// not replace them with older values.
		save();
		load();

		// Without a lobby the state stays UNKNOWN, so join refuses everyone and the manager loop
		// does nothing.
		if (lobby == null) {

			System.err.println("Could not prepare " + name
					+ ". Lobby not available");

		} else {

			parts.clear();
			kits.clear();
			voted.clear();

			time = 0;

			world = create();

			// The highest block at the world spawn, used until the lobby loop's first setupSpawn.
			spawn = world.getHighestBlockAt(world.getSpawnLocation())
					.getLocation();

			state = State.LOBBY;
		}

	}

	public void manage() {

		// Runs every 20 ticks (one second at the normal tick rate), starting 20 ticks from now;
		// the id lets delGame cancel it.
		task = Bukkit.getScheduler().scheduleSyncRepeatingTask(// Manager
				Bukkit.getPluginManager().getPlugin("KitPvP"), new Runnable() {

					@Override
					public void run() {

						// If checkWin ends the round, prepare sets LOBBY, and the lobby branch
						// below runs in the same tick.
						if (state == State.RUNNING) {

							checkWin();

							time++;

							// time rises by one after each win check, so with minifeast 120 the
							// feast drops on the 120th running second; the equality test fires
							// once per round.
							if (time == minifeast)
								spawnMinifeast();

						}

						if (state == State.LOBBY) {

							setupSpawn();

							if (parts.size() >= reqPlayers) {
								// Sent every second for as long as enough players are in the
								// lobby.
								msg(ChatColor.YELLOW + "Game is sarting soon...");
								if (!started) {
									Bukkit.getScheduler()
											.scheduleSyncDelayedTask(
													Bukkit.getPluginManager()
															.getPlugin("KitPvP"),
													new Runnable() {
														public void run() {
															start();
														}
													}, 400L);
									started = true;
								}
							}

						}
					}
				}, 20L, 20L);

	}

	/**
	 * 
	 * Choose Arena stuff
	 */

	@Deprecated
	public void printVote(Player player) {
		// Lists both map names with the command used to vote for each.
		player.sendMessage(ChatColor.LIGHT_PURPLE + "Vote for your Map:");
		player.sendMessage(ChatColor.AQUA + map1 + " - " + ChatColor.GOLD
				+ "/kitarena vote 1");
		player.sendMessage(ChatColor.AQUA + map2 + " - " + ChatColor.GOLD
				+ "/kitarena vote 2");
	}

	public void join(Player player) {

		// Checks run in this order: state, then capacity, then duplicates; e.g. a full lobby gets
		// the capacity message even for a player already in it.
		if (state != State.LOBBY) {
			player.sendMessage(ChatColor.RED
					+ "Game not available. Current State: "
					+ State.getMotd(state));// not lobby
			return;
		}

		if (parts.size() >= maxPlayers) {
			player.sendMessage(ChatColor.RED
					+ "Game not available. Max Clients reached.");
			return;
		}

		if (parts.contains(player)) {
			player.sendMessage(ChatColor.RED
					+ "Game not available. You are already in the game.");
			return;
		}

		parts.add(player);// now he is in the lobby...
		player.teleport(lobby);

		// The joiner is already in parts, so they see this message too, and the count includes
		// them.
		msg(ChatColor.YELLOW + player.getName() + " has joined " + name + ". ("
				+ parts.size() + "/" + maxPlayers + ")");

		player.sendMessage(ChatColor.ITALIC
				+ "Select a kit: /kit [kit]  -----> same kits as in kitpvp, but without armor and inventory (only abilities)");

	}

	public String getMap() {

		// This is a reference comparison: map2 is returned for any other spawn, including null or
		// the world spawn set by prepare.
		if (spawn == spawn1)
			return map1;

		return map2;

	}

	public void quit(Player player) {

		// Players outside this arena are ignored, so the event handlers can pass every player
		// here.
		if (!parts.contains(player))
			return;

		parts.remove(player);
		kits.remove(player);

		// The leaver was removed first, so these go only to those who remain; the leaver gets the
		// line below.
		msg(ChatColor.YELLOW + player.getName() + " has left " + name);
		msg(ChatColor.YELLOW + "" + parts.size() + " players left.");

		player.sendMessage(ChatColor.GREEN + name + " left.");

	}

	public void msg(String msg) {

		for (Player player : parts) {
			player.sendMessage(msg);
		}

	}

	/**
	 * 
	 * Ingame stuff
	 */

	public void setKit(Player player, String kit) {

		// The permission uses the lowercased name, e.g. "Archer" checks kitarena.kit.archer, but
		// the name is stored as typed. State is not checked, and a kit is applied only at start.
		if (player.hasPermission("kitarena.kit." + kit.toLowerCase())) {
			kits.put(player, kit);
			player.sendMessage(ChatColor.GREEN + "Your current class: "
					+ kits.get(player));
			return;
		} else {
			player.sendMessage(ChatColor.RED + "No access.");
		}

	}

	public void start() {

		// The countdown is over, so the next round may start one again. If players left during the
		// countdown, the arena is rebuilt.
		started = false;
		if (parts.size() < reqPlayers) {

			save();
			load();
			prepare();

			return;

		}

		state = State.RUNNING;

		for (Player player : parts) {

			// Uses the spawn chosen by the lobby loop's last setupSpawn.
			player.teleport(spawn);

			if (kits.containsKey(player)) {

				PvP.setClassPlugin(player, kits.get(player));
				player.getInventory().setArmorContents(null);// ArmorContent
																// removal
				// keep only the kit's ability items
				for (ItemStack item : player.getInventory().getContents()) {
					// Every stack whose type is not one of these ability items is removed, leaving
					// those items plus the compass added below.
					if (item != null
							&& (item.getType() != Material.WOOD_HOE)
							&& (item.getType() != Material.FEATHER)
							&& (item.getType() != Material.SNOW_BALL)
							&& (item.getType() != Material.FISHING_ROD)
							&& (item.getType() != Material.PORTAL)
							&& (item.getType() != Material.STONE_AXE)
							&& (item.getType() != Material.BLAZE_ROD)
							&& (item.getType() != Material.FIREWORK))
						player.getInventory().remove(item);
				}

				player.getInventory().addItem(
						new ItemStack(Material.COMPASS, 1));// Add Compass

			} else {
				// A player without a chosen kit gets the "PvP" class, and their inventory is left
				// unchanged.
				PvP.setClassPlugin(player, "PvP");
				continue;
			}

		}

		state = State.RUNNING;
		msg(ChatColor.GOLD + "Good luck!");
		msg(ChatColor.LIGHT_PURPLE + "Plugin by Quillmark");

	}

	public void checkWin() {
		// One remaining participant wins; the winner is removed before stop so stop only clears
		// the rest. With none left, the game stops without a winner.
		if (parts.size() == 1) {
			Player winner = parts.get(0);
			Bukkit.broadcastMessage(ChatColor.GOLD + winner.getName()
					+ " has won in arena " + name);
			quit(winner);
			stop();
		} else if (parts.isEmpty())
			stop();
	}

	public void stop() {
		
		state = State.UNKNOWN;
		for (Player player : parts) {
			quit(player);
		}

		state = State.UNKNOWN;
		// The old world is removed before prepare generates the next one under the same name.
		delete();
		save();
		load();
		prepare();

	}

	@Deprecated
	public void vote(Player player, int vote) {
		// Non-participants are ignored, and any number other than 1 counts for map 2; e.g. vote 3
		// adds to votes2.
		if (parts.contains(player)) {

			if (voted.contains(player)) {
				player.sendMessage(ChatColor.RED + "Already voted");

			}

			else if (vote == 1) {
				votes1++;
				msg(ChatColor.YELLOW + player.getName() + " has voted for "
						+ map1);
				voted.add(player);
			}

			else {
				votes2++;
				msg(ChatColor.YELLOW + player.getName() + " has voted for "
						+ map2);
				voted.add(player);
			}
		}

	}

	public void spawnMinifeast() {

		Random rnd = new Random();

		// Each draw gives an id from 1 to 421 and an amount from 1 to 10.
		int maxId = 421;
		int maxAmount = 10;

		// The topmost block in the spawn's column becomes the enchantment table, and the chests
		// are placed around it.
		Location work = spawn.getWorld().getHighestBlockAt(spawn).getLocation();

		work.getBlock().setType(Material.ENCHANTMENT_TABLE);

		// Each chest is a copy of work, two blocks off it on x or z.
		Location chest1 = work.clone();
		chest1.setX(work.getBlockX() + 2);
		chest1.getBlock().setType(Material.CHEST);
		Chest chestState1 = (Chest) chest1.getBlock().getState();
		// One draw per slot, so a chest receives at most its size in stacks, and fewer when ids
		// are skipped.
		for (int i = 0; i < chestState1.getInventory().getSize(); i++) {
			int id = rnd.nextInt(maxId) + 1;
			int amount = rnd.nextInt(maxAmount) + 1;
			// An id that names no material is passed over.
			if (Material.getMaterial(id) == null)
				continue;
			chestState1.getInventory().addItem(
					new ItemStack(Material.getMaterial(id), amount));
		}

		Location chest2 = work.clone();
		chest2.setX(work.getBlockX() - 2);
		chest2.getBlock().setType(Material.CHEST);
		Chest chestState2 = (Chest) chest2.getBlock().getState();
		for (int i = 0; i < chestState2.getInventory().getSize(); i++) {
			int id = rnd.nextInt(maxId) + 1;
			int amount = rnd.nextInt(maxAmount) + 1;
			if (Material.getMaterial(id) == null)
				continue;
			chestState2.getInventory().addItem(
					new ItemStack(Material.getMaterial(id), amount));
		}

		Location chest3 = work.clone();
		chest3.setZ(work.getBlockZ() + 2);
		chest3.getBlock().setType(Material.CHEST);
		Chest chestState3 = (Chest) chest3.getBlock().getState();
		for (int i = 0; i < chestState3.getInventory().getSize(); i++) {
			int id = rnd.nextInt(maxId) + 1;
			int amount = rnd.nextInt(maxAmount) + 1;
			if (Material.getMaterial(id) == null)
				continue;
			chestState3.getInventory().addItem(
					new ItemStack(Material.getMaterial(id), amount));
		}

		Location chest4 = work.clone();
		chest4.setZ(work.getBlockZ() - 2);
		chest4.getBlock().setType(Material.CHEST);
		Chest chestState4 = (Chest) chest4.getBlock().getState();
		for (int i = 0; i < chestState4.getInventory().getSize(); i++) {
			int id = rnd.nextInt(maxId) + 1;
			int amount = rnd.nextInt(maxAmount) + 1;
			if (Material.getMaterial(id) == null)
				continue;
			chestState4.getInventory().addItem(
					new ItemStack(Material.getMaterial(id), amount));
		}

		chestState1.update();
		chestState2.update();
		chestState3.update();
		chestState4.update();

		// Sent only to participants, with the table's block coordinates.
		msg(ChatColor.GREEN + "Minifeast spawned at " + work.getBlockX()
				+ ", " + work.getBlockY() + ", " + work.getBlockZ());
		msg(ChatColor.LIGHT_PURPLE + "Plugin by Quillmark");
	}

	/**
	 * 
	 * Event handlers
	 */

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent event) {
		// Quitting, kicks and deaths all route to quit; a participant's death removes them, and
		// checkWin declares the winner once one is left.
		Player player = event.getPlayer();
		quit(player);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerKick(PlayerKickEvent event) {
		Player player = event.getPlayer();
		quit(player);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerBlockBreak(BlockBreakEvent event) {
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeath(PlayerDeathEvent event) {

		Player player = event.getEntity();

		quit(player);

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent event) {

		Player player = event.getPlayer();

		if (!parts.contains(player)) {
			return;
		}

		if (state != State.RUNNING) {
			return;
		}

		Location to = event.getTo();

		// The fence is a square centred on spawn's block, 500 blocks out each way; e.g. spawn x
		// 100 allows x from -400 to 600 inclusive. The y value plays no part.
		Location min = new Location(spawn.getWorld(), spawn.getBlockX() - 500,
				spawn.getBlockY(), spawn.getBlockZ() - 500);

		Location max = new Location(spawn.getWorld(), spawn.getBlockX() + 500,
				spawn.getBlockY(), spawn.getBlockZ() + 500);

		boolean x = false;// not inside x coord of arena

		boolean z = false;// not inside z coord of arena

		// Each loop scans every integer in the range, so x and z end true exactly when the target
		// block lies within the bounds.
		for (int i = min.getBlockX(); i <= max.getBlockX(); i++) {
			if (to.getBlockX() == i) {
				x = true;
			}
		}
		for (int i = min.getBlockZ(); i <= max.getBlockZ(); i++) {
			if (to.getBlockZ() == i) {
				z = true;
			}

		}

		if (!x || !z) {
			player.sendMessage(ChatColor.RED + "You hit the forcefield");
			// Cancelling the move keeps the player at their previous position.
			event.setCancelled(true);

		}

	}

}
