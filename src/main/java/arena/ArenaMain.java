/*
 * Keeps the list of arenas and the "arenas" name list in KitArenaConfig.yml in step, and routes
 * commands, sign clicks and player events to arenas by case-insensitive name. onEnable must run
 * first: it creates the config, registers this listener and, through load and createGame, builds
 * and registers each saved arena. Any player may use "/kitarena quit"; the other subcommands need
 * op and at least two arguments. Signs with "KitArena" on their first line and an arena name on
 * the second join that arena when right-clicked and show its player count and state.
 */
package arena;

import config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class ArenaMain implements CommandExecutor, Listener {

	// Onboot
	ConfigHandler config;
	List<Arena> arenas = new ArrayList<Arena>();

	public void onEnable() {
		config = new ConfigHandler("plugins/KitPvP/KitArenaConfig.yml");
		// The empty default gives a new file an arenas key for load to read.
		config.cfg.addDefault("arenas", new ArrayList<String>());
		config.cfg.options().copyDefaults(true);
		config.save();

		Bukkit.getPluginManager().registerEvents(this,
				Bukkit.getPluginManager().getPlugin("KitPvP"));

		load();

		System.out.println("KitArena enabled.");
	}

	public void onDisable() {
		System.out.println("KitArena disabled.");
	}

	/**
	 * Writes each arena's locations, then replaces the stored name list with the current arenas.
	 */
	public void save() {
		List<String> temp = new ArrayList<String>();
		for (Arena arena : arenas) {
			arena.save();
			temp.add(arena.name);
		}

		config.set("arenas", temp);
	}

	@SuppressWarnings("unchecked")
	public void load() {

		arenas.clear();

		List<String> temp = (List<String>) config.get("arenas");

		for (String s : temp) {
			// createGame skips names already loaded, so a name listed twice in the file yields one
			// arena.
			createGame(s);

		}

	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (sender instanceof Player) {

			Player player = (Player) sender;

			if (cmd.getName().equalsIgnoreCase("kitarena")) {

				// Checked before the op test, so any player can leave.
				if (args.length >= 1 && args[0].equalsIgnoreCase("quit")) {
					quit(player);
					return true;
				}

				if (!player.isOp()) {
					player.sendMessage(ChatColor.RED
							+ "Access denied. Requires OP.");
					return true;
				}

				if (args.length >= 2) {

					if (args[0].equalsIgnoreCase("create")) {

						boolean success = createGame(args[1]);
						if (success)
							player.sendMessage(ChatColor.GREEN + args[1]
									+ " created.");

						else
							player.sendMessage(ChatColor.RED
									+ "Could not create " + args[1]
									+ ". Maybe it already exists?");

					}

					if (args[0].equalsIgnoreCase("del")) {

						boolean success = delGame(args[1]);
						if (success)
							player.sendMessage(ChatColor.GREEN + args[1]
									+ " deleted.");

						else
							player.sendMessage(ChatColor.RED
									+ "Could not delete " + args[1]
									+ ". Maybe it doesn't exist?");

					}

					if (args[0].equalsIgnoreCase("reload")) {

						boolean success = false;
						for (Arena arena : arenas) {

							if (arena.name.equalsIgnoreCase(args[1])) {
								// save before load keeps locations set by commands, and prepare
								// then builds a new world.
								arena.save();
								arena.load();
								arena.prepare();
								player.sendMessage(ChatColor.GREEN + arena.name
										+ " reloaded.");
								success = true;

							}

						}

						if (!success)
							player.sendMessage(ChatColor.RED
									+ "Game not found.");

					}

					if (args[0].equalsIgnoreCase("lobby")) {

						String name = args[1];
						boolean success = false;

						for (Arena arena : arenas) {// loop through all kitarena
													// modules to find the right
													// one
							if (arena.name.equalsIgnoreCase(name)) {

								// An arena created without a lobby stays UNKNOWN after this,
								// because only prepare opens the lobby; a reload is needed before
								// players can join.
								arena.lobby = player.getLocation();
								arena.save();
								success = true;

							}

						}

						if (success)
							player.sendMessage(ChatColor.GREEN + "Lobby set.");

						else
							player.sendMessage(ChatColor.RED
									+ "Could not set lobby");

					}

					if (args[0].equalsIgnoreCase("spawn")) {

						if (args.length < 3) {
							player.sendMessage(ChatColor.RED
									+ "ERROR: Invalid arguments");
							return true;
						}

						try {

							// A non-numeric value goes to the catch below; any number other than 1
							// sets spawn 2.
							int spawn = Integer.parseInt(args[1]);
							String name = args[2];

							boolean success = false;

							for (Arena arena : arenas) {
								if (arena.name.equalsIgnoreCase(name)) {

									if (spawn == 1) {
										arena.spawn1 = player.getLocation();
										arena.save();

										success = true;

									}

									else {
										arena.spawn2 = player.getLocation();
										arena.save();
										success = true;

									}

								}
							}

							if (success)
								player.sendMessage(ChatColor.GREEN
										+ "Spawn set.");
							else
								player.sendMessage(ChatColor.RED
										+ "Could not set spawn");

						} catch (Exception ex) {
							player.sendMessage(ChatColor.RED
									+ "ERROR: Invalid command. Review arguments!");
						}

					}

				} else {
					sendHelp(sender);
				}

			}

			if (cmd.getName().equalsIgnoreCase("kit")) {

				if (args.length < 1) {// kit
					player.sendMessage(ChatColor.RED
							+ "ERROR: Invalid arguments");
					return true;
				}

				// The kit is passed to every arena that the player is in.
				for (Arena arena : arenas) {
					if (arena.parts.contains(player)) {
						arena.setKit(player, args[0]);
					}
				}

				return true;
			}

		}

		else {
			sender.sendMessage("You must be a player.");
		}

		return true;
	}

	public static void sendHelp(CommandSender sender) {

		sender.sendMessage(ChatColor.AQUA + "KitArena Help:");
		sender.sendMessage("/kitarena quit - leaves the arena");
		sender.sendMessage("/kitarena create [arena] - creates the arena");
		sender.sendMessage("/kitarena del [arena] - deletes the arena");
		sender.sendMessage("/kitarena reload [arena] - reloads the arena");
		sender.sendMessage("/kitarena lobby [arena] - sets the lobby");

		sender.sendMessage("/kitarena spawn [1|2] [arena] - sets the spawn 1 or 2 (different maps)");

	}

	public boolean createGame(String name) {

		for (Arena arena : arenas) {
			if (arena.name.equalsIgnoreCase(name)) {
				return false;
			}
		}

		// The constructor generates the world and starts the manager task before the arena is
		// listed.
		Arena arena = new Arena(name);
		arenas.add(arena);
		// Each arena's handlers receive events for every player; Arena.quit ignores players who
		// are not in that arena.
		Bukkit.getPluginManager().registerEvents(arena,
				Bukkit.getPluginManager().getPlugin("KitPvP"));
		System.out.println(arena.name + " loaded.");
		save();
		return true;

	}

	public boolean delGame(String name) {

		// Returning straight after remove keeps the loop from going on over the changed list. The
		// removed arena's listener and manager task stop with it.
		for (Arena arena : arenas) {
			if (arena.name.equalsIgnoreCase(name)) {
				arenas.remove(arena);
				HandlerList.unregisterAll(arena);
				Bukkit.getScheduler().cancelTask(arena.task);
				save();
				return true;
			}
		}

		// The name list is rewritten even when nothing matched.
		save();
		return false;
	}

	public boolean join(Player player, String name) {

		for (Arena arena : arenas) {

			if (arena.name.equalsIgnoreCase(name)) {
				// Returns true once the arena is found, even when Arena.join refuses the player,
				// so "Could not join." appears only for an unknown name.
				arena.join(player);
				return true;// arena located
			}

		}

		return false;// could not locate arena

	}

	public void quit(Player player) {

		for (Arena arena : arenas) {
			arena.quit(player);
		}

		// Sent whether or not the player was in any arena.
		player.sendMessage(ChatColor.GREEN + "Arena left." + ChatColor.GRAY
				+ " If you were in someone");

	}

	public void updateSign(Player player) {

		try {

			// The block the player is looking at, up to 10 blocks away.
			Block block = player.getTargetBlock(null, 10);
			if (block != null && block.getState() instanceof Sign) {

				Sign sign = (Sign) block.getState();

				if (sign.getLine(0).equalsIgnoreCase("KitArena")
						|| sign.getLine(0).equalsIgnoreCase(
								ChatColor.AQUA + "KitArena")) {

					sign.setLine(0, ChatColor.AQUA + "KitArena");

					String name = sign.getLine(1);
					for (Arena arena : arenas) {

						if (arena.name.equalsIgnoreCase(name)) {

							sign.setLine(2, arena.parts.size() + "/" + arena.maxPlayers);
							sign.setLine(3, State.getMotd(arena.state));

						}

					}

					sign.update();

				}

			}

		} catch (Exception ex) {

		}

	}

	/**
	 * 
	 * Events
	 */

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent event) {
		// updateSign
		Player player = event.getPlayer();

		// Any interaction refreshes the sign in view before the click is handled.
		updateSign(player);

		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {

			Block block = event.getClickedBlock();

			if (block != null && block.getState() instanceof Sign) {

				Sign sign = (Sign) block.getState();

				if (sign.getLine(0).equalsIgnoreCase("KitArena")
						|| sign.getLine(0).equalsIgnoreCase(
								ChatColor.AQUA + "KitArena")) {

					boolean success = join(player, sign.getLine(1));

					if (!success) {
						player.sendMessage(ChatColor.RED + "Could not join.");
					}

				}

			}

		}

	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent event) {
		// updateSign
		Player player = event.getPlayer();
		// Moving also refreshes the sign the player is looking at.
		updateSign(player);
	}

}
