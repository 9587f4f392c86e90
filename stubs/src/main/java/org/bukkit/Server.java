// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: its folder is the working directory, where it keeps a folder per world and where
 * plug-ins keep plugins/NAME. It starts with the world "world" and runs its scheduler tick by tick.
 */
public class Server {
	private final List<World> worlds = new ArrayList<World>();
	private final List<Player> players = new ArrayList<Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new LinkedHashMap<String, Command>();
	private final boolean echo;
	private JavaPlugin plugin;

	/** With echo, every message a player or the console gets is printed as [NAME] text. */
	public Server(boolean echo) {
		this.echo = echo;
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
	}

	public void print(String name, String message) {
		if (echo)
			System.out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	/** Loads the plug-in that plugin.yml on the classpath describes, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin() throws Exception {
		InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
		PluginDescriptionFile description = new PluginDescriptionFile((Map<String, Object>) new Yaml().load(in));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.setDescription(description);
		for (String name : description.getCommands())
			commands.put(name.toLowerCase(), new Command(name, plugin));
		pluginManager.addPlugin(description.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	public void disablePlugin() {
		plugin.onDisable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/** Runs that many ticks, 20 a second. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			scheduler.tick();
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line, without its slash, for the sender. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		return command.getExecutor().onCommand(sender, command, words[0], args);
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds);
	}

	public World getWorld(String name) {
		for (World world : worlds)
			if (world.getName().equals(name))
				return world;
		return null;
	}

	/** The loaded world of that name, or a new one with its folder. */
	public World createWorld(WorldCreator creator) {
		World world = getWorld(creator.name);
		if (world == null) {
			world = new World(creator.name);
			new File(creator.name).mkdirs();
			worlds.add(world);
		}
		return world;
	}

	/** Refused while a player is in the world. */
	public boolean unloadWorld(World world, boolean save) {
		if (!world.getPlayers().isEmpty())
			return false;
		return worlds.remove(world);
	}

	/** A player joins at the first world's spawn. */
	public Player join(String name) {
		Player player = new Player(name, worlds.get(0).getSpawnLocation());
		players.add(player);
		return player;
	}

	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player);
		player.remove();
	}

	public void kick(Player player) {
		pluginManager.callEvent(new PlayerKickEvent(player));
		quit(player);
	}

	public List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players);
	}

	public Player getPlayer(String name) {
		for (Player player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	public int broadcastMessage(String message) {
		for (Player player : players)
			player.sendMessage(message);
		console.sendMessage(message);
		return players.size();
	}

	public Inventory createInventory(Player holder, int size, String title) {
		return new Inventory(size, title);
	}
}
