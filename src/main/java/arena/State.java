/*
 * Defines the three integer arena states and maps each one to the coloured text that join messages
 * and signs display.
 */
package arena;

import org.bukkit.ChatColor;

public class State {

	public static final int UNKNOWN = -1;
	public static final int LOBBY = 0;
	public static final int RUNNING = 1;

	public static String getMotd(int state) {

		if (state == UNKNOWN)
			return ChatColor.RED + "Restarting";
		if (state == LOBBY)
			return ChatColor.GREEN + "Lobby";
		if (state == RUNNING)
			return ChatColor.RED + "InGame";

		return ChatColor.RED + "EXCEPTION: State.getNotd()";// Should not be
															// possible

	}

}
