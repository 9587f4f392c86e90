// Stand-in for the Bukkit API (stubs/): only what the plug-in calls, for the host example and the tests.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/** A configuration kept as YAML through SnakeYAML; items and potion effects get tags of their own. */
public class YamlConfiguration extends FileConfiguration {
	/**
	 * Items and effects are written under these tags, while Bukkit stores serializable objects as
	 * maps with a "==" key naming the class, so the file layout differs from Bukkit's.
	 */
	private static final Tag ITEM = new Tag("!item"), POTION = new Tag("!potion");

	private static class ItemRepresenter extends Representer {
		ItemRepresenter(DumperOptions options) {
			super(options);
			representers.put(ItemStack.class, new Represent() {
				public Node representData(Object data) {
					ItemStack item = (ItemStack) data;
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("type", item.getType().name());
					map.put("amount", item.getAmount());
					Map<String, Integer> enchantments = new LinkedHashMap<String, Integer>();
					for (Map.Entry<Enchantment, Integer> e : item.getEnchantments().entrySet())
						enchantments.put(e.getKey().name(), e.getValue());
					if (!enchantments.isEmpty())
						map.put("enchantments", enchantments);
					if (item.getItemMeta().getDisplayName() != null)
						map.put("name", item.getItemMeta().getDisplayName());
					if (item.getItemMeta().getLore() != null)
						map.put("lore", item.getItemMeta().getLore());
					return representMapping(ITEM, map, DumperOptions.FlowStyle.BLOCK);
				}
			});
			representers.put(PotionEffect.class, new Represent() {
				public Node representData(Object data) {
					PotionEffect effect = (PotionEffect) data;
					Map<String, Object> map = new LinkedHashMap<String, Object>();
					map.put("type", effect.getType().name());
					map.put("duration", effect.getDuration());
					map.put("amplifier", effect.getAmplifier());
					return representMapping(POTION, map, DumperOptions.FlowStyle.BLOCK);
				}
			});
		}
	}

	private static class ItemConstructor extends SafeConstructor {
		ItemConstructor() {
			super(new LoaderOptions());
			yamlConstructors.put(ITEM, new AbstractConstruct() {
				@SuppressWarnings("unchecked")
				public Object construct(Node node) {
					Map<Object, Object> map = constructMapping((MappingNode) node);
					ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
					if (map.containsKey("enchantments"))
						for (Map.Entry<Object, Object> e : ((Map<Object, Object>) map.get("enchantments")).entrySet())
							item.addEnchantment(Enchantment.valueOf((String) e.getKey()), (Integer) e.getValue());
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName((String) map.get("name"));
					meta.setLore((List<String>) map.get("lore"));
					item.setItemMeta(meta);
					return item;
				}
			});
			yamlConstructors.put(POTION, new AbstractConstruct() {
				public Object construct(Node node) {
					Map<Object, Object> map = constructMapping((MappingNode) node);
					return new PotionEffect(PotionEffectType.valueOf((String) map.get("type")), (Integer) map.get("duration"),
							(Integer) map.get("amplifier"));
				}
			});
		}
	}

	private static final Yaml YAML = yaml();

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(new ItemConstructor(), new ItemRepresenter(options), options);
	}

	protected void write(File file) throws IOException {
		Writer out = new FileWriter(file);
		try {
			YAML.dump(root, out);
		} finally {
			out.close();
		}
	}

	/** The file's values, or none where it does not exist. */
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (!file.exists())
			return config;
		try {
			Reader in = new FileReader(file);
			try {
				// Malformed YAML throws SnakeYAML's unchecked exception out of this method, and a
				// top level that is not a map gives an empty configuration silently, while
				// Bukkit's loadConfiguration catches both cases, logs them and returns the
				// configuration.
				Object loaded = YAML.load(in);
				if (loaded instanceof Map)
					config.root = (Map<String, Object>) loaded;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}
}
