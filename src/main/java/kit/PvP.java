/*
 * Runs a kit-based PvP game on a Bukkit server: players pick a class through /class, a chest-style
 * selector, a nether star or a sign, and that class's armour, items, potion effects and optional
 * soup are loaded from the config under classes.<name>. Per-player state lives in maps (current
 * kit name, the one-kit-per-life flag, the kit selection cooldown, the madman bonus) and in
 * config-backed ability cooldowns. A once-per-second scheduled task counts those cooldowns down,
 * sweeps ground items and updates the madman bonus. The event handlers read the current kit
 * through checkKit to apply each class's ability. onEnable must run first because every static
 * helper depends on cfg and plugin being set.
 */
package kit;

import arena.ArenaMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class PvP extends JavaPlugin implements Listener {
	/**
	 * Remaining kit selection cooldown in seconds per player. It is set from the top-level
	 * cooldown config value after a successful setClass and counted down by the task in manage; a
	 * missing entry reads as 0.
	 */
	HashMap<Player, Integer> cooldown = new HashMap<Player, Integer>();
	/**
	 * True once a player has taken a kit this life and false after a reset or death. setClass uses
	 * it for the settings.one-kit rule and onPlayerCommand uses it to block /fly.
	 */
	HashMap<Player, Boolean> kitLife = new HashMap<Player, Boolean>();
	/**
	 * Run counter for the scheduled task in manage, used to decide when to sweep dropped items.
	 */
	public static int dropTime = 0;
	/**
	 * Built by setupIndicator; a chest holding a matching stack becomes a refill chest in
	 * onPlayerChestOpen.
	 */
	public static ItemStack refillIndicator;
	/**
	 * Assigned in onEnable before addConfig; every static helper reads kits, cooldowns and
	 * settings from it, so none of them can be used before the plugin is enabled.
	 */
	public static FileConfiguration cfg;
	public static List<ItemStack> pvp = new ArrayList<ItemStack>();
	public static List<ItemStack> archer = new ArrayList<ItemStack>();
	public static List<PotionEffect> pvpPotions = new ArrayList<PotionEffect>();
	public static List<PotionEffect> archerPotions = new ArrayList<PotionEffect>();
	public static ItemStack pvpHelmet = new ItemStack(Material.IRON_HELMET);
	public static ItemStack pvpChestplate = new ItemStack(
			Material.IRON_CHESTPLATE);
	public static ItemStack pvpLeggings = new ItemStack(Material.IRON_LEGGINGS);
	public static ItemStack pvpBoots = new ItemStack(Material.IRON_BOOTS);
	public static ItemStack archerHelmet = new ItemStack(
			Material.LEATHER_HELMET);
	public static ItemStack archerChestplate = new ItemStack(
			Material.LEATHER_CHESTPLATE);
	public static ItemStack archerLeggings = new ItemStack(
			Material.LEATHER_LEGGINGS);
	public static ItemStack archerBoots = new ItemStack(
			Material.LEATHER_BOOTS);
	public static String permFail = ChatColor.RED
			+ "You are not allowed to do this.";
	public static String kitFail = ChatColor.RED
			+ "You don't have access to this class.";
	public static String cmdFail = ChatColor.RED
			+ "You don't have access to this command.";
	public static String fail = ChatColor.RED
			+ "[KitPvP] Something wrong happend.";
	public static String error = "[KitPvP] Something went wrong!";
	/**
	 * Assigned in onEnable so static methods such as registerClass can save the config.
	 */
	public static PvP plugin;
	/**
	 * Counts runs of the scheduled task; madman updates happen when it is a multiple of 20,
	 * starting with the very first run.
	 */
	public static int time = 0;
	/**
	 * Extra damage added to every hit a player takes. Nearby Madman players raise it and manage
	 * lowers it; onPlayerStomp reads it.
	 */
	public static HashMap<Player, Integer> madman = new HashMap<Player, Integer>();
	/**
	 * Current kit per player as passed to setClass, set to Reset by /class reset and on death;
	 * getKit falls back to Reset when a player has no entry.
	 */
	public static HashMap<Player, String> kitNames = new HashMap<Player, String>();
	public HashMap<String, String> kits = new HashMap<String, String>();
	public ArenaMain arena;
	/**
	 * Title of the class selector; onInventoryClick recognises the selector only by this title, so
	 * the two must stay equal.
	 */
	public static final String INV_NAME = "Your Kits:";
	public static final int SCOUT_INTERVAL = 2 * 60;
	public static final int MADMAN_DAMAGE_INTERVAL = 1 * 20;
	public static final int MADMAN_DAMAGE_CHANGE = 1;
	/**
	 * Half-size in blocks of the box searched for players hurt by a Stomper's landing.
	 */
	public static final int stompRadius = 5;
	/**
	 * Half-size in blocks of the box around a landed snowball in which players are swapped with
	 * the shooter.
	 */
	public static final int switchRadius = 1;
	public static final boolean sponges = true;
	/**
	 * Blocks a player is lifted on moving over a sponge.
	 */
	public static final int jumpHight = 30;
	/**
	 * Blocks a Kangaroo is lifted by using a firework.
	 */
	public static final int kangarooJumpHight = 5;
	/**
	 * Upper bound on fall damage taken by a Kangaroo, applied in onPlayerStomp.
	 */
	public static final int kangarooMaxFallDamage = 7;
	public static final int decrase = 3;

	/**
	 * Order matters here. addDefaultClasses fills the static default kit lists before addConfig
	 * stores them as defaults, and cfg and plugin must be assigned before addConfig, manage and
	 * any static helper run.
	 */
	public void onEnable() {
		System.out.println("Enabling KitPvP...");
		this.getServer().getPluginManager().registerEvents(this, this);
		this.addDefaultClasses();
		cfg = this.getConfig();
		plugin = this;
		this.kitLife.clear();
		this.addConfig();
		this.saveConfig();
		// Starts the once-per-second task; without it neither ability cooldowns nor kit cooldowns
		// would ever run out.
		this.manage();
		this.setupIndicator();
		this.registerClasses();
		// The arena part is created and enabled only after the config is ready, and onDisable
		// shuts it down.
		arena = new ArenaMain();
		arena.onEnable();
		this.getCommand("kitarena").setExecutor(arena);
		this.getCommand("kit").setExecutor(arena);
		time = 0;
		System.out.println("Plugin made for server.example");
		System.out.println("KitPvP v" + this.getDescription().getVersion()
				+ " by Alex Sample enabled.");
	}

	public void onDisable() {
		arena.onDisable();
		System.out.println("KitPvP disabled.");
	}

	/**
	 * A chest counts as a refill chest only if it holds a stack equal to this one: a single map
	 * with exactly this display name.
	 */
	public void setupIndicator() {
		refillIndicator = new ItemStack(Material.MAP, 1);
		ItemMeta meta = refillIndicator.getItemMeta();
		meta.setDisplayName(ChatColor.LIGHT_PURPLE + "Refill Indicator");
		List<String> desc = new ArrayList<String>();
		desc.add("RefillChest Indicator");
		meta.setLore(desc);
		refillIndicator.setItemMeta(meta);
	}

	/**
	 * Handles /classes, /class and /kitpvp by command name. It always returns true, so Bukkit
	 * never prints the usage text for these commands.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("classes")) {
			// Class names come from the config list that registerClass and unregisterClass
			// maintain; Reset is printed separately because it is not in that list.
			List<String> classes = (List<String>) cfg.get("list");
			sender.sendMessage(ChatColor.AQUA + "List of a few classes:");
			sender.sendMessage("");
			sender.sendMessage(ChatColor.GREEN + "Reset");
			for (String s : classes) {
				// Green means the player holds kitpvp.class.<lowercased name>. A console sender
				// gets no per-class check and sees every entry in red.
				if (sender instanceof Player) {
					if (sender.hasPermission("kitpvp.class." + s.toLowerCase())) {
						sender.sendMessage(ChatColor.GREEN + s);
					} else {
						sender.sendMessage(ChatColor.RED + s);
					}
				} else {
					sender.sendMessage(ChatColor.RED + s);
				}
			}
			sender.sendMessage(ChatColor.GREEN + "Access" + "    "
					+ ChatColor.RED + "Access denied");
		}
		if (cmd.getName().equalsIgnoreCase("class")) {
			if (sender instanceof Player) {
				Player p = (Player) sender;
				// One argument selects that class, no argument opens the selector GUI, and
				// anything else prints usage.
				if (args.length == 1) {
					this.setClass(p, args[0]);
				}
				else if (args.length == 0){
					this.showSelector(p);
				}
				else {
					sender.sendMessage("Usage:");
					sender.sendMessage("/class [class-name]");
				}
			} else {
				sender.sendMessage("You must be a player.");
			}
		}
		if (cmd.getName().equalsIgnoreCase("kitpvp")) {
			if (sender instanceof Player) {
				// Subcommands are handed to KitPvPcmd.perform, and only players reach it.
				KitPvPcmd.perform(sender, args);
			} else {
				sender.sendMessage("You must be a player.");
			}
		}
		return true;
	}

	/**
	 * The task runs every 20 ticks after a 20-tick delay, so one run is one second and every
	 * cooldown value is counted in seconds.
	 */
	public void manage() {
		this.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this, new Runnable() {
					public void run() {
						dropTime++;
						// dropTime reaches 30 every 30 runs and is then reset to 0; each sweep
						// removes every dropped item entity in every world.
						if (dropTime % 30 == 0) {
							for (World w : Bukkit.getWorlds()) {
								for (Entity en : w.getEntities()) {
									if (en.getType() == EntityType.DROPPED_ITEM)
										en.remove();
								}
							}
							dropTime = 0;
						}
						// Both cooldown kinds drop by one per run only while positive, so they
						// stop at 0.
						for (Player p : Bukkit.getOnlinePlayers()) {
							if (isInCooldown(p)) {
								setCooldown(p, getCooldown(p) - 1);
							}
							if (inKitCooldown(p)) {
								setKitCooldown(p, getKitCooldown(p) - 1);
							}
						}
						if (time % MADMAN_DAMAGE_INTERVAL == 0) {
							for (Player p : Bukkit.getOnlinePlayers()) {
								// Each Madman player adds 1 to the bonus of every player within 15
								// blocks, other Madman players included. For example, two Madmen
								// near one target raise that target's bonus by 2 per update.
								if (checkKit(p, "Madman")) {
									for (Entity e : p.getNearbyEntities(15, 15,
											15)) {
										if (e.getType() != EntityType.PLAYER)
											continue;
										Player t = (Player) e;
										int dmg = 0;
										if (madman.containsKey(t)) {
											dmg = madman.get(t);
										}
										madman.put(t, dmg + MADMAN_DAMAGE_CHANGE);
										t.sendMessage(ChatColor.RED
												+ ""
												+ ChatColor.BOLD
												+ "[MADMAN] Your current madman damage is at: "
												+ (dmg + MADMAN_DAMAGE_CHANGE));
									}
								}
								// A player with no Madman within 15 blocks loses one point of
								// bonus, down to 0.
								boolean madmanDeteced = false;
								for (Entity e : p.getNearbyEntities(15, 15, 15)) {
									if (e.getType() != EntityType.PLAYER)
										continue;
									Player t = (Player) e;
									if (checkKit(t, "Madman"))
										madmanDeteced = true;
								}
								if (!madmanDeteced) {
									int dmg = 0;
									if (madman.containsKey(p))
										dmg = madman.get(p);
									dmg -= MADMAN_DAMAGE_CHANGE;
									if (dmg >= 0) {
										madman.put(p, dmg);
										p.sendMessage(ChatColor.RED
												+ ""
												+ ChatColor.BOLD
												+ "[MADMAN] Your current madman damage is at: "
												+ dmg);
									}
								}
							}
						}
						time++;
					}
				}, 20L, 20L);
	}

	/**
	 * Adds 36 separate stacks. addItem's leftover result is ignored, so stacks that don't fit are
	 * discarded; with soup, which doesn't stack, this fills every empty slot.
	 */
	public static void fillInventory(Player p, Material material,
			int amountPerStack) {
		for (int i = 0; i < 36; i++) {
			p.getInventory().addItem(new ItemStack(material, amountPerStack));
		}
	}

	/**
	 * Player-facing kit selection. It checks, in order, reset, the kit cooldown, the
	 * one-kit-per-life rule, the config entry and the permission, then replaces inventory, armour
	 * and effects with the class stored under classes.<lowercased name>.
	 */
	public void setClass(Player p, String kit) {
		if (kit.equalsIgnoreCase("reset")) {
			this.resetClass(p);
			this.kitNames.put(p, "Reset");
			return;
		}
		// Reset is handled before this check, so a player still in cooldown can always clear their
		// kit.
		if (!this.inKitCooldown(p)) {
			// With settings.one-kit true, a player whose kitLife flag is set must die or reset
			// before taking another kit.
			if (cfg.contains("settings.one-kit"))
				if (cfg.getBoolean("settings.one-kit")) {
					if (this.kitLife.containsKey(p)) {
						if (this.kitLife.get(p)) {
							p.sendMessage(ChatColor.RED
									+ "Only one kit per life is allowed!");
							return;
						}
					}
				}
			if (cfg.contains("classes." + kit.toLowerCase())) {
				// Both the inventory and armor sections are required; a class with only one of
				// them is reported as not found.
				if (cfg.contains("classes." + kit.toLowerCase() + ".inventory")
						&& cfg.contains("classes." + kit.toLowerCase()
								+ ".armor")) {
					// Either the per-class node or the wildcard node kitpvp.class.* grants access.
					if (p.hasPermission("kitpvp.class." + kit.toLowerCase())
							|| p.hasPermission("kitpvp.class.*")) {
						// Inventory and all active potion effects are wiped first so nothing from
						// the previous class remains.
						p.getInventory().clear();
						for (PotionEffect potion : p.getActivePotionEffects()) {
							p.removePotionEffect(potion.getType());
						}
						for (ItemStack item : p.getInventory().getContents()) {
							p.getInventory().remove(item);
						}
						p.getInventory().setBoots(
								cfg.getItemStack("classes." + kit.toLowerCase()
										+ ".armor.boots"));
						p.getInventory().setLeggings(
								cfg.getItemStack("classes." + kit.toLowerCase()
										+ ".armor.leggings"));
						p.getInventory().setChestplate(
								cfg.getItemStack("classes." + kit.toLowerCase()
										+ ".armor.chestplate"));
						p.getInventory().setHelmet(
								cfg.getItemStack("classes." + kit.toLowerCase()
										+ ".armor.helmet"));
						List<ItemStack> equipment = (List<ItemStack>) cfg
								.getList("classes." + kit.toLowerCase()
										+ ".inventory");
						// Null entries in the stored item list are skipped.
						for (ItemStack e : equipment) {
							if (e != null) {
								p.getInventory().addItem(e);
							}
						}
						addPotionEffects(p, "classes." + kit.toLowerCase()
								+ ".potions");
						// A missing soups flag reads as false, so soup is added only when the
						// class sets it.
						if (cfg.getBoolean("classes." + kit.toLowerCase()
								+ ".soups")) {
							fillInventory(p, Material.MUSHROOM_SOUP, 1);
						}
						// The name is stored as typed, not lowercased. checkKit compares
						// case-insensitively, so /class viper and /class Viper both count as
						// Viper.
						this.kitNames.put(p, kit);
						p.sendMessage(ChatColor.RED + "You are using the class: " + kit);
						this.kitLife.put(p, true);
						// Starts the selection cooldown from the top-level cooldown value; the
						// default of 0 means no wait.
						this.setKitCooldown(p, cfg.getInt("cooldown"));
					} else {
						p.sendMessage(kitFail);
					}
				} else {
					p.sendMessage(ChatColor.RED + "Could not find class " + kit);
				}
			} else {
				p.sendMessage(ChatColor.RED + "Could not find class " + kit);
			}
		} else {
			p.sendMessage(ChatColor.RED + "You are currently in cooldown for "
					+ this.getKitCooldown(p) + " seconds");
		}
	}

	/**
	 * Static variant of setClass(Player, String) that loads a kit the same way. It skips the kit
	 * cooldown and the one-kit rule and leaves kitLife untouched.
	 */
	public static void setClassPlugin(Player p, String kit) {
		if (kit.equalsIgnoreCase("reset")) {
			resetClassPlugin(p);
			kitNames.put(p, "Reset");
			return;
		}
		if (cfg.contains("classes." + kit.toLowerCase())) {
			if (cfg.contains("classes." + kit.toLowerCase() + ".inventory")
					&& cfg.contains("classes." + kit.toLowerCase() + ".armor")) {
				if (p.hasPermission("kitpvp.class." + kit.toLowerCase())
						|| p.hasPermission("kitpvp.class.*")) {
					p.getInventory().clear();
					for (PotionEffect potion : p.getActivePotionEffects()) {
						p.removePotionEffect(potion.getType());
					}
					for (ItemStack item : p.getInventory().getContents()) {
						p.getInventory().remove(item);
					}
					p.getInventory().setBoots(
							cfg.getItemStack("classes." + kit.toLowerCase()
									+ ".armor.boots"));
					p.getInventory().setLeggings(
							cfg.getItemStack("classes." + kit.toLowerCase()
									+ ".armor.leggings"));
					p.getInventory().setChestplate(
							cfg.getItemStack("classes." + kit.toLowerCase()
									+ ".armor.chestplate"));
					p.getInventory().setHelmet(
							cfg.getItemStack("classes." + kit.toLowerCase()
									+ ".armor.helmet"));
					List<ItemStack> equipment = (List<ItemStack>) cfg
							.getList("classes." + kit.toLowerCase()
									+ ".inventory");
					for (ItemStack e : equipment) {
						if (e != null) {
							p.getInventory().addItem(e);
						}
					}
					addPotionEffects(p, "classes." + kit.toLowerCase()
							+ ".potions");
					if (cfg.getBoolean("classes." + kit.toLowerCase() + ".soups")) {
						fillInventory(p, Material.MUSHROOM_SOUP, 1);
					}
					kitNames.put(p, kit);
					p.sendMessage(ChatColor.RED + "You are using the class: " + kit);
				} else {
					p.sendMessage(kitFail);
				}
			} else {
				p.sendMessage(ChatColor.RED + "Could not find class " + kit);
			}
		} else {
			p.sendMessage(ChatColor.RED + "Could not find class " + kit);
		}
	}

	/**
	 * Clears inventory, armour and effects and sets kitLife false, so the one-kit rule lets the
	 * player choose again.
	 */
	public void resetClass(Player p) {
		p.getInventory().clear();
		for (PotionEffect potion : p.getActivePotionEffects()) {
			p.removePotionEffect(potion.getType());
		}
		for (ItemStack item : p.getInventory().getContents()) {
			p.getInventory().remove(item);
		}
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		this.kitLife.put(p, false);
	}

	/**
	 * Does the same clearing as resetClass but leaves kitLife alone, since that map belongs to the
	 * instance and this method is static.
	 */
	public static void resetClassPlugin(Player p) {
		p.getInventory().clear();
		for (PotionEffect potion : p.getActivePotionEffects()) {
			p.removePotionEffect(potion.getType());
		}
		for (ItemStack item : p.getInventory().getContents()) {
			p.getInventory().remove(item);
		}
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
	}

	/**
	 * Applies the PotionEffect list stored at the given config path, such as
	 * classes.<name>.potions.
	 */
	public static void addPotionEffects(Player p, String pathToPotionEffects) {
		List<PotionEffect> potions = (List<PotionEffect>) cfg.getList(pathToPotionEffects);
		// A class without a potions list gets no effects.
		if (potions != null)
			p.addPotionEffects(potions);
	}

	/**
	 * Appends the name to the config list, unless it is listed already, and saves at once.
	 */
	public static void registerClass(String kit) {
		List<String> list = (List<String>) cfg.getList("list");
		if (!list.contains(kit))
			list.add(kit);
		cfg.set("list", list);
		plugin.saveConfig();
		plugin.getServer()
				.getConsoleSender()
				.sendMessage(ChatColor.GREEN + "Class " + kit + " registered");
	}

	public static void unregisterClass(String kit) {
		List<String> list = (List<String>) cfg.getList("list");
		list.remove(kit);
		cfg.set("list", list);
		plugin.saveConfig();
		plugin.getServer()
				.getConsoleSender()
				.sendMessage(ChatColor.GREEN + "Class " + kit + " unregistered");
	}

	/**
	 * Reads the class list from the config on each call; the selector's size and icon order follow
	 * it.
	 */
	public List<String> getRegisteredClasses() {
		return (List<String>) cfg.getList("list");
	}

	public void showSelector(Player p) {
		// Chest rows hold 9 slots, so the size is rounded up to a multiple of 9; for example, 10
		// registered classes give 18 slots. The count covers every registered class, even those
		// skipped below.
		int size = getRegisteredClasses().size();
		while (size % 9 != 0)
			size++;
		Inventory selector = Bukkit.createInventory(p, size, INV_NAME);
		selector.clear();
		for (ItemStack i : selector.getContents()) {
			if (i == null)
				break;
			selector.remove(i);
		}
		List<String> classes = getRegisteredClasses();
		// When settings.show-all-classes is true, every class is shown; when it is false, classes
		// for which the player lacks kitpvp.class.<name> are left out.
		boolean showAll = cfg.getBoolean("settings.show-all-classes");
		for (String kit : classes) {
			// Each icon is named with the registered class name, and onInventoryClick turns that
			// display name back into a /class command.
			if (!showAll) {
				if (!p.hasPermission("kitpvp.class." + kit.toLowerCase())) {
					continue;
				}
			}
			ItemStack classIcon = new ItemStack(Material.IRON_SWORD);
			// The icon is stored as a numeric material id; without one the icon is an iron sword.
			if (cfg.contains("classes." + kit.toLowerCase() + ".icon")) {
				classIcon = new ItemStack(
						Material.getMaterial(cfg.getInt("classes."
								+ kit.toLowerCase() + ".icon")));
			}
			ItemMeta meta = classIcon.getItemMeta();
			meta.setDisplayName(kit);
			classIcon.setItemMeta(meta);
			selector.addItem(classIcon);
		}
		p.openInventory(selector);
	}

	/**
	 * Saves the player's current inventory, armour and active potion effects as a new class under
	 * the lowercased name, then registers it. This overload, taking (String, Player), writes a
	 * class, while setClass(Player, String) applies one.
	 */
	public static void setClass(String kitName, Player p) {
		String kit = kitName.toLowerCase();
		PlayerInventory inventory = p.getInventory();
		List<ItemStack> inv = new ArrayList<ItemStack>();
		List<PotionEffect> potions = new ArrayList<PotionEffect>();
		// Each effect keeps its type and amplifier, but its duration becomes 100000 ticks so the
		// saved class grants it for a long time.
		for(PotionEffect pot : p.getActivePotionEffects()) {
			PotionEffect potion = new PotionEffect(pot.getType(), 100000,pot.getAmplifier());
			potions.add(potion);
		}
		// Empty slots are skipped so the stored list holds only real items.
		for (ItemStack item : inventory) {
			if (item != null)
				inv.add(item);
		}
		// Saved classes always get a book icon and always include soup.
		cfg.set("classes." + kit + ".icon", Material.BOOK.getId());
		cfg.set("classes." + kit + ".inventory", inv);
		cfg.set("classes." + kit + ".armor.helmet", inventory.getHelmet());
		cfg.set("classes." + kit + ".armor.chestplate",
				inventory.getChestplate());
		cfg.set("classes." + kit + ".armor.leggings", inventory.getLeggings());
		cfg.set("classes." + kit + ".armor.boots", inventory.getBoots());
		cfg.set("classes." + kit + ".potions", potions);
		cfg.set("classes." + kit + ".soups", true);
		plugin.saveConfig();
		registerClass(kit);
	}

	/**
	 * addDefault only registers values. copyDefaults(true) then copies every missing key into the
	 * config, so saveConfig writes them out without overwriting values already set in the file.
	 */
	public void addConfig() {

		// PvP Class

		cfg.addDefault("cooldown", 0);
		List<String> defaultClassesList = new ArrayList<String>();
		defaultClassesList.add("PvP");
		defaultClassesList.add("Archer");
		defaultClassesList.add("Endermage");
		cfg.addDefault("list", defaultClassesList);

		cfg.addDefault("classes.pvp.icon", Material.IRON_SWORD.getId());
		cfg.addDefault("classes.pvp.inventory", pvp);
		cfg.addDefault("classes.pvp.armor.helmet", pvpHelmet);
		cfg.addDefault("classes.pvp.armor.chestplate", pvpChestplate);
		cfg.addDefault("classes.pvp.armor.leggings", pvpLeggings);
		cfg.addDefault("classes.pvp.armor.boots", pvpBoots);
		cfg.addDefault("classes.pvp.potions", pvpPotions);
		cfg.addDefault("classes.pvp.soups", true);

		// Archer Class

		cfg.addDefault("classes.archer.icon", Material.BOW.getId());
		cfg.addDefault("classes.archer.inventory", archer);
		cfg.addDefault("classes.archer.armor.helmet", archerHelmet);
		cfg.addDefault("classes.archer.armor.chestplate", archerChestplate);
		cfg.addDefault("classes.archer.armor.leggings", archerLeggings);
		cfg.addDefault("classes.archer.armor.boots", archerBoots);
		cfg.addDefault("classes.archer.potions", archerPotions);
		cfg.addDefault("classes.archer.soups", true);

		// Endermage Class

		List<ItemStack> endermage = new ArrayList<ItemStack>();
		endermage.add(new ItemStack(Material.STONE_SWORD, 1));
		endermage.add(new ItemStack(Material.PORTAL, 1));

		ItemStack endermageHelmet = new ItemStack(Material.LEATHER_HELMET, 1);
		ItemStack endermageChestplate = new ItemStack(
				Material.LEATHER_CHESTPLATE, 1);
		ItemStack endermageLeggings = new ItemStack(Material.LEATHER_LEGGINGS,
				1);
		ItemStack endermageBoots = new ItemStack(Material.LEATHER_BOOTS, 1);
		List<PotionEffect> endermagePotions = new ArrayList<PotionEffect>();

		cfg.addDefault("classes.endermage.icon", Material.PORTAL.getId());
		cfg.addDefault("classes.endermage.inventory", endermage);
		cfg.addDefault("classes.endermage.armor.helmet", endermageHelmet);
		cfg.addDefault("classes.endermage.armor.chestplate",
				endermageChestplate);
		cfg.addDefault("classes.endermage.armor.leggings", endermageLeggings);
		cfg.addDefault("classes.endermage.armor.boots", endermageBoots);
		cfg.addDefault("classes.endermage.potions", endermagePotions);
		cfg.addDefault("classes.endermage.soups", true);

		cfg.addDefault("settings.one-kit", true);
		// settings.classes maps each built-in ability to the name a class uses for it in the
		// config; translateKit reads these aliases.
		cfg.addDefault("settings.classes.stomper", "stomper");
		cfg.addDefault("settings.classes.viper", "viper");
		cfg.addDefault("settings.classes.cannibal", "cannibal");
		cfg.addDefault("settings.classes.thor", "thor");
		cfg.addDefault("settings.classes.endermage", "endermage");
		cfg.addDefault("settings.classes.kangaroo", "kangaroo");
		cfg.addDefault("settings.classes.turtle", "turtle");
		cfg.addDefault("settings.classes.phantom", "phantom");
		cfg.addDefault("settings.classes.snail", "snail");
		cfg.addDefault("settings.classes.poseidon", "poseidon");
		cfg.addDefault("settings.classes.scout", "scout");
		cfg.addDefault("settings.classes.berserker", "berserker");
		cfg.addDefault("settings.classes.tank", "tank");
		cfg.addDefault("settings.classes.pyro", "pyro");
		cfg.addDefault("settings.show-all-classes",true);
		cfg.options().copyDefaults(true);
		this.saveConfig();
	}

	public void registerClasses() {
	}

	/**
	 * Inclusive block-coordinate box test: each loop sets its flag when the coordinate lies
	 * between min and max. For example, x 10 passes with min 9 and max 11; if min exceeds max on
	 * an axis, that axis never matches.
	 */
	public static boolean isIn(Location check, Location min, final Location max) {
		boolean x = false;
		boolean y = false;
		boolean z = false;
		for (int i = min.getBlockX(); i <= max.getBlockX(); i++) {
			if (check.getBlockX() == i) {
				x = true;
			}
		}
		for (int i = min.getBlockY(); i <= max.getBlockY(); i++) {
			if (check.getBlockY() == i) {
				y = true;
			}
		}
		for (int i = min.getBlockZ(); i <= max.getBlockZ(); i++) {
			if (check.getBlockZ() == i) {
				z = true;
			}
		}
		if (x && y && z) {
			return true;
		}
		return false;
	}
	/**
	 * Turns a configured alias back into the built-in ability name. For example, if
	 * settings.classes.viper is set to venom, then venom becomes Viper; a name matching no alias
	 * is returned unchanged. The madman, reaper and monk aliases have no defaults, and
	 * equalsIgnoreCase against null is false, so those aliases match only once configured.
	 */
	public static String translateKit(String kit) {
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.stomper")))
			return "Stomper";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.viper")))
			return "Viper";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.cannibal")))
			return "Cannibal";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.thor")))
			return "Thor";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.endermage")))
			return "Endermage";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.kangaroo")))
			return "Kangaroo";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.turtle")))
			return "Turtle";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.phantom")))
			return "Phantom";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.madman")))
			return "Madman";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.poseidon")))
			return "Poseidon";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.snail")))
			return "Snail";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.reaper")))
			return "Reaper";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.scout")))
			return "Scout";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.berserker")))
			return "Berserker";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.monk")))
			return "Monk";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.tank")))
			return "Tank";
		if (kit.equalsIgnoreCase(cfg.getString("settings.classes.pyro")))
			return "Pyro";
		return kit;
	}

	/**
	 * A player with no recorded kit counts as Reset.
	 */
	public static String getKit(Player p) {
		String kit = "Reset";
		if (PvP.kitNames.containsKey(p))
			kit = PvP.kitNames.get(p);
		return translateKit(kit);
	}

	/**
	 * The comparison ignores case, so a kit stored as viper matches Viper.
	 */
	public boolean checkKit(Player p, String kit) {
		if (translateKit(getKit(p)).equalsIgnoreCase(kit)) {
			return true;
		}
		return false;
	}

	/**
	 * Ability cooldowns live in the config under ability-cooldown.<player name>, apart from the
	 * top-level kit cooldown setting. The whole config is saved on every change, including each
	 * one-second tick from manage.
	 */
	public void setCooldown(Player p, int cooldown) {
		cfg.set("ability-cooldown." + p.getName(), cooldown);
		this.saveConfig();
	}

	/**
	 * A missing or non-positive entry means the player has no cooldown.
	 */
	public boolean isInCooldown(Player p) {
		if (cfg.contains("ability-cooldown." + p.getName())) {
			if (cfg.getInt("ability-cooldown." + p.getName()) > 0)
				return true;
			return false;
		}
		return false;
	}

	public int getCooldown(Player p) {
		if (this.isInCooldown(p)) {
			return cfg.getInt("ability-cooldown." + p.getName());
		}
		return 0;
	}

	/**
	 * The kit selection cooldown is kept only in memory, keyed by Player.
	 */
	public void setKitCooldown(Player p, int secs) {
		this.cooldown.put(p, secs);
	}

	public int getKitCooldown(Player p) {
		if (this.cooldown.containsKey(p)) {
			return this.cooldown.get(p);
		}
		return 0;
	}

	public boolean inKitCooldown(Player p) {
		if (this.getKitCooldown(p) > 0)
			return true;
		return false;
	}

	/**
	 * Fills the static default item and potion lists and the archer armour used by addConfig for
	 * the pvp and archer classes, so it must run before addConfig.
	 */
	public void addDefaultClasses() {
		ItemStack pvpSword = new ItemStack(Material.IRON_SWORD);

		pvp.add(pvpSword);

		archerPotions.add(new PotionEffect(
				PotionEffectType.JUMP, 100000, 1));
		archerPotions.add(new PotionEffect(
				PotionEffectType.SPEED, 100000, 0));

		ItemStack archerSword = new ItemStack(Material.STONE_SWORD);
		ItemStack archerBow = new ItemStack(Material.BOW);
		archerBow.addEnchantment(Enchantment.ARROW_DAMAGE, 2);
		archerBow.addEnchantment(Enchantment.ARROW_KNOCKBACK, 1);
		archerBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);

		archer.add(archerSword);
		archer.add(archerBow);
		archer.add(new ItemStack(Material.ARROW, 1));
		
		archerHelmet.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		archerChestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		archerLeggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
		archerBoots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 2);
				
		this.saveConfig();
	}

	/**
	 * Both locations are read before either teleport, so each player lands exactly where the other
	 * stood.
	 */
	public void switchPlace(Player first, Player second) {
		Location firstLoc = first.getLocation();
		Location secondLoc = second.getLocation();
		first.teleport(secondLoc);
		second.teleport(firstLoc);
		first.sendMessage(ChatColor.GREEN + "You switched with "
				+ second.getName());
		second.sendMessage(ChatColor.RED + first.getName()
				+ " switched the place with you!");
	}

	// Event Listener:

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent e) {
		// Several independent click features share this handler. The outer try swallows any
		// exception, so a failure in one block skips all the blocks after it.
		Player p = e.getPlayer();
		try {
			if (e.getAction() == Action.RIGHT_CLICK_AIR
					|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				try {
					ItemStack item = p.getItemInHand();
					// A nether star in hand opens the class selector, and the click is cancelled.
					if (item != null && item.getType() == Material.NETHER_STAR) {
						this.showSelector(p);
						e.setCancelled(true);
					}
				} catch (Exception e2) {

				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK
					|| e.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (e.getClickedBlock().getState() instanceof Sign) {
					Sign s = (Sign) e.getClickedBlock().getState();
					if(s.getLines().length >= 2) {
					if (s.getLine(0).equalsIgnoreCase("[KitPvP]")
							|| s.getLine(0).equalsIgnoreCase(
									ChatColor.RED + "[KitPvP]")) {
						String kit = s.getLine(1);
						if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
							p.sendMessage(ChatColor.RED + "[KitPvP] Right click to select class is no longer supported!");
							return;
						}
						this.setClass(p, kit);
						s.setLine(0, ChatColor.RED + "[KitPvP]");
						s.update();
					}
					}
					else {
						p.sendMessage(fail);
						System.err.println(fail);
					}
				}
			}

			if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)
					&& p.hasPermission("kitpvp.settings.fireball")) {
				if (p.getItemInHand().getType().equals(Material.FIREBALL)) {
					// The fireball spawns 10 blocks ahead along the look direction, so it starts
					// away from the thrower; one fireball item is used up.
					Vector dir = p.getLocation().getDirection().multiply(10);
					Fireball fire = p.getWorld().spawn(
							p.getLocation().add(dir), Fireball.class);
					fire.setShooter(p);
					p.playSound(p.getLocation(), Sound.EXPLODE, 5, 5);
					p.getInventory().removeItem(
							new ItemStack(Material.FIREBALL, 1));
				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_AIR
					|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				try {
					ItemStack hand = p.getItemInHand();
					// Thor: a stone axe strikes lightning on the targeted block up to 20 blocks
					// away, then starts a 4-second ability cooldown.
					if (hand.getType() == Material.STONE_AXE
							&& this.checkKit(p, "Thor")) {
						// Thor, Kangaroo and Phantom share the single ability-cooldown.<name>
						// entry, so using one ability also blocks the others until it runs out.
						if (this.isInCooldown(p)) {
							p.sendMessage(ChatColor.RED
									+ "Cooldown is off in "
									+ this.getCooldown(p));
						} else {
							Location loc = p.getTargetBlock(null, 20)
									.getLocation();
							p.getWorld().strikeLightning(loc);
							this.setCooldown(p, 4);
						}
					}
				} catch (Exception ex) {

				}
			}
			if (e.getAction() == Action.RIGHT_CLICK_AIR
					|| e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				try {
					ItemStack hand = p.getItemInHand();
					if (hand.getType() == Material.FIREWORK
							&& this.checkKit(p, "Kangaroo")) {
						if (this.isInCooldown(p)) {
							p.sendMessage(ChatColor.RED
									+ "You are still in cooldown for "
									+ this.getCooldown(p) + " seconds.");
							e.setCancelled(true);
						} else {
							Location loc = p.getLocation();
							// getLocation returns a copy, so raising Y here moves the player only
							// through the teleport.
							loc.setY(loc.getY() + kangarooJumpHight);
							// Kangaroo: the firework is cancelled so it isn't used, the player is
							// lifted kangarooJumpHight blocks, and a 5-second cooldown starts.
							e.setCancelled(true);
							p.teleport(loc);
							this.setCooldown(p, 5);
						}
					}
					if (hand.getType() == Material.FEATHER
							&& this.checkKit(p, "Phantom")) {
						if (!this.isInCooldown(p)) {
							p.setAllowFlight(true);
							p.setFlying(true);
							p.sendMessage(ChatColor.WHITE + ""
									+ ChatColor.BOLD
									+ "You can now fly for 5 seconds!");
							// Flight lasts 100 ticks (5 seconds) before the delayed task turns it
							// off; the 20-second cooldown starts at once.
							final Player player = p;
							Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
								public void run() {
									player.sendMessage(ChatColor.WHITE + ""
											+ ChatColor.BOLD
											+ "You can no longer fly.");
									player.setFlying(false);
									player.setAllowFlight(false);
								}
							}, 100);
							this.setCooldown(p, 20);
							e.setCancelled(true);
						} else {
							p.sendMessage(ChatColor.RED
									+ "You are still in cooldown for "
									+ this.getCooldown(p) + " seconds.");
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception e2) {

		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDrop(PlayerDropItemEvent e) {
		// Five seconds (100 ticks) after a drop, the dropped entity is removed unless some online
		// player holds a stack equal to it.
		final Item drop = e.getItemDrop();
		final ItemStack itemStack = drop.getItemStack();
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				boolean held = false;
				for (Player p : Bukkit.getOnlinePlayers()) {
					if (p.getInventory().contains(itemStack))
						held = true;
				}
				if (!held) {
					drop.remove();
				}
			}
		}, 100);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		try {
			// Checks the block the player moves into and the block beneath it on every move event.
			Block b = e.getTo().getBlock();
			Location temp = b.getLocation();
			temp.setY(temp.getY() - 1);
			Block below = temp.getBlock();
			// A stone pressure plate on gravel acts as a mine, causing a power 4 explosion at the
			// plate for players with kitpvp.settings.plate.
			if (b.getType() == Material.STONE_PLATE
					&& below.getType() == Material.GRAVEL
					&& p.hasPermission("kitpvp.settings.plate")) {
				b.getWorld().createExplosion(b.getLocation(), 4);
			}
			if (below.getType() == Material.SPONGE
					&& p.hasPermission("kitpvp.settings.sponge")) {
				// A sponge below lifts the player jumpHight blocks by teleport, keeping yaw and
				// pitch.
				Location loc = p.getLocation();
				Location jumpTo = new Location(loc.getWorld(), loc.getX(),
						loc.getY() + jumpHight, loc.getZ(), loc.getYaw(),
						loc.getPitch());
				p.teleport(jumpTo);
			}
		} catch (Exception e2) {

		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerViperCannibalSnailMonkReaperPyro(
			EntityDamageByEntityEvent e) {
		// On-hit effects apply only when one player hits another directly; projectile hits don't
		// count, because the damager itself must be a player.
		if (e.getDamager().getType() == EntityType.PLAYER
				&& e.getEntity().getType() == EntityType.PLAYER) {
			Player p = (Player) e.getDamager();
			Player victim = (Player) e.getEntity();
			Random rnd = new Random();
			if (this.checkKit(p, "Viper")) {
				// nextInt(3) == 1 gives a one-in-three chance; 150 ticks is 7.5 seconds of poison.
				// Snail and Cannibal use the same odds.
				if (rnd.nextInt(3) == 1) {
					victim.addPotionEffect(new PotionEffect(
							PotionEffectType.POISON, 150, 0));
				}
			}
			if (this.checkKit(p, "Snail")) {
				if (rnd.nextInt(3) == 1) {
					victim.addPotionEffect(new PotionEffect(
							PotionEffectType.SLOW, 150, 1));
				}
			}
			// Pyro with an iron axe makes any hit on a burning victim lethal by setting an extreme
			// damage value.
			if (this.checkKit(p, "Pyro")
					&& p.getItemInHand().getType() == Material.IRON_AXE) {
				if (victim.getFireTicks() > 0) {
					e.setDamage(10000000);
				}
			}
			if (this.checkKit(p, "Reaper")) {
				if (p.getItemInHand() != null
						&& p.getItemInHand().getType() == Material.WOOD_HOE) {
					victim.addPotionEffect(new PotionEffect(
							PotionEffectType.WITHER, 150, 1));
				}
			}
			if (this.checkKit(p, "Cannibal")) {
				if (rnd.nextInt(3) == 1) {
					victim.addPotionEffect(new PotionEffect(
							PotionEffectType.HUNGER, 150, 0));
				}
			}
			if (this.checkKit(p, "Monk")) {
				if (p.getItemInHand() != null
						&& p.getItemInHand().getType() == Material.BLAZE_ROD) {
					// Monk: the victim's held item is swapped with the stack in a random slot of
					// the whole inventory.
					ItemStack inHand = victim.getItemInHand();
					int slot = rnd.nextInt(victim.getInventory().getContents().length);
					ItemStack inSlot = victim.getInventory()
							.getContents()[slot];
					victim.getInventory().setItem(slot, inHand);
					victim.getInventory().setItemInHand(inSlot);
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerStomp(EntityDamageEvent e) {
		// The madman bonus is added first and the kit caps are applied after it, so a cap also
		// limits the bonus. For example, a sneaking Turtle hit for 3 with a bonus of 2 still takes
		// only 2.
		if (e.getEntity().getType() == EntityType.PLAYER) {
			Player p = (Player) e.getEntity();
			if(madman.containsKey(p)) {
				int dmg = madman.get(p);
				e.setDamage(e.getDamage() + dmg);
			}
			if (checkKit(p, "Kangaroo") && e.getCause() == EntityDamageEvent.DamageCause.FALL) {
				if (e.getDamage() > kangarooMaxFallDamage) {
					e.setDamage(kangarooMaxFallDamage);
				}
			}
			if (checkKit(p, "Stomper")) {
				if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
					// Stomper: fall damage above 4 is passed on to players within stompRadius, and
					// the Stomper takes at most 4. For example, a fall of 10 hurts the Stomper 4
					// and each victim 6, or 4 if the victim is sneaking.
					int damage = e.getDamage() - 4;
					if (damage < 0)
						damage = 0;
					if (e.getDamage() > 4) {
						e.setDamage(4);
					}
					boolean success = false;
					for (Entity en : p.getNearbyEntities(stompRadius, stompRadius, stompRadius)) {
						if (en.getType() != EntityType.PLAYER)
							continue;
						Player victim = (Player) en;
						int dmg = damage;
						if (victim.isSneaking()) {
							if (damage >= 4)
								dmg = 4;
						}
						// The stomp broadcast is decided before the damage is applied, from
						// current health minus the stomp damage.
						if (victim.getHealth() - dmg <= 0) {
							this.getServer().broadcastMessage(
									p.getDisplayName() + " stomped "
											+ victim.getDisplayName());
						}
						victim.damage(dmg);
						victim.playSound(p.getLocation(), Sound.IRONGOLEM_THROW, 1, 1);
						success = true;
					}
					if (success) {
						p.playEffect(p.getLocation(), Effect.SMOKE, 1);
					}
				}
			}
			if (checkKit(p, "Turtle") && p.isSneaking()) {
				if (e.getDamage() > 2) {
					e.setDamage(2);
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(EntityExplodeEvent e) {
		// A fireball from a player with kitpvp.settings.fireball has its normal explosion
		// cancelled and replaced by a power 3 explosion at the same spot. An event without an
		// entity fails instanceof and is cancelled.
		if (e.getEntity() instanceof Entity) {
			if (e.getEntity().getType() == EntityType.FIREBALL) {
				Fireball ball = (Fireball) e.getEntity();
				if (ball.getShooter() != null
						&& ball.getShooter().getType() == EntityType.PLAYER) {
					Player p = (Player) ball.getShooter();
					if (p.hasPermission("kitpvp.settings.fireball")) {
						Location loc = e.getLocation();
						e.getEntity().remove();
						loc.getWorld().createExplosion(loc, 3);
						p.playEffect(loc, Effect.SMOKE, 0);
						e.setCancelled(true);
					}
				}
			}
		} else {
			e.setCancelled(true);
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerSwitch(ProjectileHitEvent e) {
		// A snowball from a player with kitpvp.settings.switch swaps the shooter with each player
		// within switchRadius of where it landed. With several players there, the shooter is
		// swapped with each in turn.
		if (e.getEntity().getShooter() != null
				&& e.getEntity().getShooter().getType() == EntityType.PLAYER) {
			Player p = (Player) e.getEntity().getShooter();
			Entity en = e.getEntity();
			if (p.hasPermission("kitpvp.settings.switch")) {
				if (en.getType() == EntityType.SNOWBALL) {
					for (Entity ent : en.getNearbyEntities(switchRadius,
							switchRadius, switchRadius)) {
						if (ent.getType() != EntityType.PLAYER)
							continue;
						Player victim = (Player) ent;
						this.switchPlace(p, victim);
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onInventoryClick(InventoryClickEvent e) {
		// The selector is recognised by its title, and the clicked icon's display name is run as
		// /class <name>, so it passes the same checks as the command. The click is cancelled so
		// icons can't be taken, and any exception here is ignored.
		String name = e.getWhoClicked().getName();
		Player p = null;
		try {
			p = this.getServer().getPlayer(name);
			Inventory inv = e.getInventory();
			if (inv.getName().equalsIgnoreCase(INV_NAME)) {
				ItemStack item = e.getCurrentItem();
				String kit = item.getItemMeta().getDisplayName();
				p.performCommand("class " + kit);
				e.setCancelled(true);
			}
		} catch (Exception ex) {

		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerEndermage(BlockPlaceEvent e) {
		final Player p = e.getPlayer();
		if (this.checkKit(p, "Endermage")) {
			if (e.getBlockPlaced().getType() == Material.PORTAL) {
				Location temp = e.getBlockPlaced().getLocation();
				int minX = temp.getBlockX() - 1;
				int minY = 0;
				int minZ = temp.getBlockZ() - 1;
				int maxX = temp.getBlockX() + 1;
				int maxY = 256;
				int maxZ = temp.getBlockZ() + 1;
				Location min = new Location(temp.getWorld(), minX, minY, minZ);
				Location max = new Location(temp.getWorld(), maxX, maxY, maxZ);
				List<Player> toTp = new ArrayList<Player>();
				toTp.add(p);
				for (Player t : Bukkit.getOnlinePlayers()) {
					if (t.getName().equalsIgnoreCase(p.getName()))
						continue;
					if (isIn(t.getLocation(), min, max)) {
						toTp.add(t);
					}
				}
				if (toTp.size() >= 2) {
					e.setCancelled(true);
					for (Player v : toTp) {
						v.teleport(temp);
					}
				}
				e.setCancelled(true);
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerDeath(PlayerDeathEvent e) {
		// Items drop only for players who die without a kit. The kit becomes Reset and kitLife is
		// set false, so a new kit may be chosen after death.
		Player p = e.getEntity();
		final String k = this.getKit(p);
		if (!k.equalsIgnoreCase("Reset")) {
			e.getDrops().clear();
		}
		this.kitNames.put(p, "Reset");
		if (this.kitLife.containsKey(p)) {
			this.kitLife.put(p, false);
		} else {
			this.kitLife.put(p, false);
		}
		if (p.getKiller() instanceof Player) {
			final Player killer = p.getKiller();
			// A Tank killer causes a power 2 explosion at the victim's body.
			if (this.checkKit(killer, "Tank")) {
				killer.getLocation()
						.getWorld()
						.createExplosion(e.getEntity().getLocation(), 2);
			}
			if (this.checkKit(killer, "Berserker")) {
				killer.addPotionEffect(new PotionEffect(
						PotionEffectType.INCREASE_DAMAGE, 100000, 0));
				killer.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
						100000, 2));
				Bukkit.getScheduler().scheduleSyncDelayedTask(this,
						new Runnable() {
							public void run() {
								killer.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
								killer.removePotionEffect(PotionEffectType.SPEED);
							}
						}, 300L);
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChestOpen(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block b = e.getClickedBlock();
			if (b != null) {
				if (b.getType() != Material.AIR) {
					if (b.getState() instanceof Chest) {
						Chest c = (Chest) b.getState();
						if (c.getInventory().contains(refillIndicator)) {
							e.setCancelled(true);
							Inventory inv = Bukkit.createInventory(p, 27,
									ChatColor.RED + "" + ChatColor.BOLD
											+ "Refill Chest");
							for (int i = 0; i < inv.getSize(); i++) {
								inv.addItem(new ItemStack(
										Material.MUSHROOM_SOUP, 1));
							}
							p.openInventory(inv);
						}
					}
				}
			}
		}
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerPoseidon(PlayerMoveEvent e) {
		try {
			Player p = e.getPlayer();
			Location feet = p.getLocation();
			Material feetType = feet.getBlock().getType();
			// feet is lowered only after feetType has been read.
			feet.setY(feet.getBlockY() - 1);
			Material belowType = feet.getBlock().getType();
			if (feetType == Material.WATER
					|| feetType == Material.STATIONARY_WATER
					|| belowType == Material.STATIONARY_WATER
					|| belowType == Material.WATER) {
				if (this.checkKit(p, "Poseidon")) {
					p.addPotionEffect(new PotionEffect(
							PotionEffectType.INCREASE_DAMAGE, 150, 0));
					p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED,
							150, 2));
				}
			}
		} catch (Exception ex) {

		}
	}
	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		if(this.kitLife.containsKey(p)) {
			String msg = e.getMessage();
			if(this.kitLife.get(p)) {
				if(msg.startsWith("/")) {
					// command name without the leading slash and arguments
					if(msg.substring(1).split(" ")[0].equalsIgnoreCase("fly")) {
						p.sendMessage(ChatColor.RED+"You have a kit active. You can't toggle fly mode");
						e.setCancelled(true);
					}
				}
			}
		}
	}
}
