// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), GOLD('6'), GRAY('7'), GREEN('a'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
