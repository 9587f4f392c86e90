// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getDuration() {
		return duration;
	}

	public int getAmplifier() {
		return amplifier;
	}

	public boolean equals(Object o) {
		if (!(o instanceof PotionEffect))
			return false;
		PotionEffect p = (PotionEffect) o;
		return type == p.type && duration == p.duration && amplifier == p.amplifier;
	}

	public int hashCode() {
		return type.hashCode() * 31 + duration * 7 + amplifier;
	}
}
