package kit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;

/** Starts the stand-in server in the working directory (under target/) and loads the plug-in. */
public abstract class ServerTest {
	protected Server server;
	protected PvP plugin;

	@Before
	public void start() throws Exception {
		for (File f : new File(".").getAbsoluteFile().listFiles())
			delete(f);
		server = new Server(false);
		plugin = (PvP) server.loadPlugin();
	}

	static void delete(File f) {
		if (f.isDirectory())
			for (File c : f.listFiles())
				delete(c);
		f.delete();
	}

	protected World world() {
		return server.getWorlds().get(0);
	}

	protected Location at(double x, double y, double z) {
		return new Location(world(), x, y, z);
	}

	/** A player without operator rights, holding the given permissions. */
	protected Player join(String name, String... permissions) {
		Player p = server.join(name);
		for (String perm : permissions)
			p.grant(perm);
		return p;
	}

	/** An operator who saves the given items as a class through /kitpvp create, then takes it. */
	protected Player kit(String name, String kit, Material... items) {
		Player p = join(name);
		p.setOp(true);
		for (Material m : items)
			p.getInventory().addItem(new ItemStack(m));
		run(p, "kitpvp create " + kit);
		run(p, "class " + kit);
		return p;
	}

	/** Types the command and returns what the player was told. */
	protected List<String> run(Player p, String command) {
		p.getMessages().clear();
		p.chat("/" + command);
		return new ArrayList<String>(p.getMessages());
	}

	protected <T extends Event> T fire(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}
}
