// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Player extends HumanEntity implements CommandSender {
	private boolean op;
	private final Set<String> permissions = new HashSet<String>();
	private final List<String> messages = new ArrayList<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private int health = 20;
	private boolean sneaking, allowFlight, flying;
	private Player killer;
	private Inventory openInventory;

	public Player(String name, Location location) {
		super(name, location);
	}

	public String getDisplayName() {
		return getName();
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Grants a permission, as a permissions plug-in would. */
	public void grant(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().print(getName(), message);
	}

	public List<String> getMessages() {
		return messages;
	}

	/** A typed command: PlayerCommandPreprocessEvent first, then, unless cancelled, the command. */
	public void chat(String command) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, command);
		Bukkit.getPluginManager().callEvent(event);
		// Any text runs as a command minus its first character, taken from the original text
		// rather than the event's message; Bukkit sends text without a leading slash as chat.
		if (!event.isCancelled())
			performCommand(command.substring(1));
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// An effect of the same type is replaced and true returned; Bukkit keeps the existing one
		// and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean addPotionEffects(Collection<PotionEffect> effects) {
		for (PotionEffect effect : effects)
			addPotionEffect(effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects.values());
	}

	public int getHealth() {
		return health;
	}

	public void damage(int amount) {
		health = Math.max(0, health - amount);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		// No allowFlight check, unlike Bukkit, which throws when flying is enabled without it.
		this.flying = flying;
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}

	/** The first solid block along the look direction from the eyes, else the one at the distance. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getLocation();
		eye.setY(eye.getY() + 1.62);
		Vector dir = eye.getDirection();
		Block block = eye.getBlock();
		for (int step = 0; step <= maxDistance * 4; step++) {
			block = new Location(getWorld(), eye.getX() + dir.getX() * step / 4, eye.getY() + dir.getY() * step / 4,
					eye.getZ() + dir.getZ() * step / 4).getBlock();
			// The transparent set is ignored, so only air lets the ray through.
			if (block.getType() != Material.AIR)
				break;
		}
		return block;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public void playEffect(Location location, Effect effect, int data) {
	}
}
