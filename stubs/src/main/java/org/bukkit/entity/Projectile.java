// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.entity;

import org.bukkit.Location;

public class Projectile extends Entity {
	private Entity shooter;

	public Projectile(EntityType type, Location location) {
		super(type, location);
	}

	public Entity getShooter() {
		return shooter;
	}

	public void setShooter(Entity shooter) {
		this.shooter = shooter;
	}
}
