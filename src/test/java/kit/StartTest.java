/*
 * Checks that enabling the plugin writes plugins/KitPvP/config.yml with the class list, cooldown
 * 0, archer's armour and show-all-classes on. It also checks that /classes lists Reset and each
 * class, green where the player has its permission and red otherwise, ending with a legend.
 */
package kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Test;

public class StartTest extends ServerTest {
	@Test
	public void enableWritesDefaultsAndClassesListsThem() {
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(new File("plugins/KitPvP/config.yml"));
		assertEquals(Arrays.asList("PvP", "Archer", "Endermage"), saved.getList("list"));
		assertEquals(0, saved.getInt("cooldown"));
		assertTrue(saved.contains("classes.archer.armor.helmet") && saved.getBoolean("settings.show-all-classes"));
		Player p = join("Alice", "kitpvp.class.pvp");
		assertEquals(Arrays.asList(ChatColor.AQUA + "List of a few classes:", "", ChatColor.GREEN + "Reset",
				ChatColor.GREEN + "PvP", ChatColor.RED + "Archer", ChatColor.RED + "Endermage",
				ChatColor.GREEN + "Access" + "    " + ChatColor.RED + "Access denied"), run(p, "classes"));
	}
}
