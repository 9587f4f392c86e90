/*
 * Handles the create, register, unregister and indicator subcommands. It lowercases the first
 * argument, prints usage for an unknown subcommand or a missing class name, checks
 * kitpvp.cmd.<subcommand>, then calls the matching PvP method and confirms in green.
 */
package kit;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Subcommands of /kitpvp; PvP.onCommand hands on only players. Each subcommand needs
 * kitpvp.cmd.<subcommand>.
 */
public class KitPvPcmd {

	public static void perform(CommandSender sender, String[] args) {
		Player p = (Player) sender;
		String sub = "";
		if (args.length >= 1)
			sub = args[0].toLowerCase();
		// create, register and unregister take a class name; indicator takes none.
		boolean named = sub.equals("create") || sub.equals("register")
				|| sub.equals("unregister");
		// Example: "/kitpvp create" has one argument, so named is true but the length test fails
		// and usage is printed; "/kitpvp indicator extra" passes, since extra arguments are
		// ignored.
		if (!sub.equals("indicator") && !(named && args.length >= 2)) {
			sender.sendMessage("Usage:");
			sender.sendMessage("/kitpvp create [class-name]");
			sender.sendMessage("/kitpvp register [class-name]");
			sender.sendMessage("/kitpvp unregister [class-name]");
			sender.sendMessage("/kitpvp indicator");
			return;
		}
		// Usage is checked first, so only a known subcommand ever reaches this permission lookup.
		if (!p.hasPermission("kitpvp.cmd." + sub)) {
			p.sendMessage(PvP.cmdFail);
			return;
		}
		if (sub.equals("create")) {
			// The class name keeps the case it was typed in, because only sub is lowercased.
			PvP.setClass(args[1], p);
			p.sendMessage(ChatColor.GREEN + "Class " + args[1] + " created.");
		}
		if (sub.equals("register")) {
			PvP.registerClass(args[1]);
			p.sendMessage(ChatColor.GREEN + "Class " + args[1] + " registered.");
		}
		if (sub.equals("unregister")) {
			PvP.unregisterClass(args[1]);
			p.sendMessage(ChatColor.GREEN + "Class " + args[1]
					+ " unregistered.");
		}
		if (sub.equals("indicator")) {
			p.getInventory().addItem(PvP.refillIndicator);
			p.sendMessage(ChatColor.GREEN + "You got the refill indicator.");
		}
	}

}
