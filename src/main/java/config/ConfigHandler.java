package config;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file, at a path relative to the server's folder. set and setLocation write the file at
 * once; locations are kept as world name, x, y, z, yaw and pitch.
 */
public class ConfigHandler {

	File file;
	Server server;
	public FileConfiguration cfg;

	public ConfigHandler(String path) {
		this(path, Bukkit.getServer());
	}

	public ConfigHandler(String path, Server server) {
		this.server = server;
		file = new File(path);
		cfg = YamlConfiguration.loadConfiguration(file);
	}

	public void save() {
		try {
			cfg.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void set(String path, Object value) {
		cfg.set(path, value);
		save();
	}

	public Object get(String path) {
		return cfg.get(path);
	}

	public int getInt(String path) {
		return cfg.getInt(path);
	}

	public String getString(String path) {
		return cfg.getString(path);
	}

	public void setLocation(String path, Location location) {
		cfg.set(path + ".world", location.getWorld().getName());
		cfg.set(path + ".x", location.getX());
		cfg.set(path + ".y", location.getY());
		cfg.set(path + ".z", location.getZ());
		cfg.set(path + ".yaw", location.getYaw());
		cfg.set(path + ".pitch", location.getPitch());
		save();
	}

	/**
	 * Null where nothing is stored at the path. A world that is not loaded, such as an arena's own
	 * before it is built, is loaded by its name.
	 */
	public Location getLocation(String path) {
		if (!cfg.contains(path + ".world"))
			return null;
		return new Location(server.createWorld(new WorldCreator(cfg.getString(path + ".world"))),
				getDouble(path + ".x"), getDouble(path + ".y"),
				getDouble(path + ".z"), (float) getDouble(path + ".yaw"),
				(float) getDouble(path + ".pitch"));
	}

	double getDouble(String path) {
		return ((Number) cfg.get(path)).doubleValue();
	}

}
