// Host example for the stand-in server (stubs/): it does the host's part and no more.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.entity.Player;

/**
 * Starts the server in the working directory, loads and enables the plug-in, then reads lines:
 * "NAME /command args" (NAME joins as an operator the first time), "console /command args" and
 * "wait N" (N seconds of ticks). At the end of input the plug-in is disabled.
 */
public class Host {
	public static void main(String[] args) throws Exception {
		Server server = new Server(true);
		server.loadPlugin();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] parts = line.trim().split(" +", 2);
			if (parts.length < 2)
				continue;
			if (parts[0].equals("wait")) {
				server.tick(20 * Integer.parseInt(parts[1]));
			} else if (parts[0].equals("console")) {
				server.dispatchCommand(server.getConsoleSender(), parts[1].substring(1));
			} else {
				Player player = server.getPlayer(parts[0]);
				if (player == null) {
					player = server.join(parts[0]);
					player.setOp(true);
				}
				player.chat(parts[1]);
			}
		}
		server.disablePlugin();
	}
}
