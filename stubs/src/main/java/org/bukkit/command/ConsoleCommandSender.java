// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

/** The server's console: it holds every permission and keeps what it is told. */
public class ConsoleCommandSender implements CommandSender {
	private final List<String> messages = new ArrayList<String>();

	public String getName() {
		return "console";
	}

	public void sendMessage(String message) {
		messages.add(message);
		Bukkit.getServer().print(getName(), message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public List<String> getMessages() {
		return messages;
	}
}
