/*
 * Stand-in for a Minecraft server that runs the Bukkit API, which is not rebuilt here: it does the
 * host's part for one plug-in and no more. It loads the plug-in from its plugin.yml and enables it,
 * calls its listeners and commands, and plays players, mobs and the console from lines read on
 * standard input. README.md lists the lines.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

/**
 * Hosts one plug-in: enable reads plugin.yml, builds its commands and calls onEnable; main then
 * feeds each input line to line, which fires events at registered listeners or dispatches
 * commands; and disable calls onDisable.
 */
public class StandInServer implements Server, PluginManager {
	private final File folder;
	private final PrintStream out;
	private final Set<String> enabledPlugins = new HashSet<String>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Command> commands = new ArrayList<Command>();
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private JavaPlugin plugin;
	private String pluginName;

	/**
	 * The plug-in's data folder is folder/plugins/NAME; PlaceholderAPI counts as enabled when
	 * placeholderAPI is true.
	 */
	public StandInServer(File folder, boolean placeholderAPI, PrintStream out) {
		this.folder = folder;
		this.out = out;
		if (placeholderAPI) {
			enabledPlugins.add("PlaceholderAPI");
		}
		Bukkit.setServer(this);
	}

	/**
	 * Creates the main class named by the plugin.yml that the loader holds, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		Map<String, Map<String, Object>> commandOptions = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		commandOptions.forEach((name, options) -> commands.add(new Command(name, (List<String>) options.getOrDefault("aliases", List.of()), (String) options.get("usage"))));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + pluginName), commands);
		plugin.onEnable();
		enabledPlugins.add(pluginName);
		console.sendMessage("Enabled " + pluginName + " " + description.get("version"));
	}

	public void disable() {
		// Unlike Bukkit, disabling leaves the plug-in's listeners registered.
		plugin.onDisable();
		enabledPlugins.remove(pluginName);
		console.sendMessage("Disabled " + pluginName);
	}

	/**
	 * Carries out one console line; README.md lists them.
	 */
	public void line(String line) {
		String[] words = line.trim().split(" +", 4);
		if (words.length > 1 && words[1].startsWith("/")) {
			player(words[0]).chat(line.trim().substring(words[0].length()).trim());
			return;
		}
		switch (words[0]) {
			case "perm" -> player(words[1]).permissions.add(words[2]);
			case "give" -> {
				ItemStack item = new ItemStack(Material.getMaterial(words[2]));
				if (words.length > 3) {
					ItemMeta meta = item.getItemMeta();
					meta.setLore(Arrays.asList(words[3].replace('&', '§').split("\\|")));
					item.setItemMeta(meta);
				}
				player(words[1]).inventory.setItemInMainHand(item);
			}
			case "slot" -> {
				StandInPlayer player = player(words[1]);
				int slot = Integer.parseInt(words[2]);
				callEvent(new PlayerItemHeldEvent(player));
				player.inventory.setHeldItemSlot(slot);
			}
			case "hit" -> callEvent(new EntityDamageByEntityEvent(player(words[1]), target(words[2], null)));
			case "kill" -> callEvent(new EntityDeathEvent(target(words[2], player(words[1]))));
			case "look" -> {
				ItemStack item = player(words[1]).inventory.getItemInMainHand();
				out.println(item.getType());
				if (item.hasItemMeta()) {
					item.getItemMeta().getLore().forEach(out::println);
				}
			}
			default -> dispatchCommand(console, line.trim());
		}
	}

	private StandInPlayer player(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name));
	}

	/**
	 * A mob when the name is an EntityType other than PLAYER, else the player of that name.
	 */
	private LivingEntity target(String name, Player killer) {
		for (EntityType type : EntityType.values()) {
			if (type != EntityType.PLAYER && type.name().equals(name)) {
				return new LivingEntity() {
					public EntityType getType() {
						return type;
					}

					public Player getKiller() {
						return killer;
					}
				};
			}
		}
		StandInPlayer player = player(name);
		player.killer = killer;
		return player;
	}

	/**
	 * Calls, in the order of registration, each @EventHandler method whose parameter takes the
	 * event.
	 */
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						// Bukkit logs a handler's exception and goes on to the next handler; here
						// the exception ends the whole event dispatch.
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + pluginName, e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	/**
	 * Runs the plug-in command that owns the first word, as name or alias, with that word as
	 * label; a command that no plug-in owns is only printed.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = plugin.getCommand(words[0]);
		if (command != null) {
			return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		out.println(sender == console ? "[console ran] " + commandLine : "[" + sender.getName() + " ran] /" + commandLine);
		return false;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Player getPlayer(String name) {
		// Exact name only, case ignored; Bukkit's getPlayer also matches a name prefix.
		return players.get(name.toLowerCase());
	}

	@Override
	public boolean isPluginEnabled(String name) {
		return enabledPlugins.contains(name);
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plugin argument is ignored, so there is none of Bukkit's check that the plug-in is
		// enabled.
		listeners.add(listener);
	}

	private class StandInPlayer implements Player {
		private final String name;
		private final Set<String> permissions = new HashSet<String>();
		private final PlayerInventory inventory = new PlayerInventory();
		private Player killer;

		StandInPlayer(String name) {
			this.name = name;
		}

		public EntityType getType() {
			return EntityType.PLAYER;
		}

		public Player getKiller() {
			return killer;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		/**
		 * Only the nodes given with perm.
		 */
		public boolean hasPermission(String node) {
			return permissions.contains(node);
		}

		public String getName() {
			return name;
		}

		public PlayerInventory getInventory() {
			return inventory;
		}

		public void chat(String message) {
			if (message.startsWith("/")) {
				dispatchCommand(this, message.substring(1));
			} else {
				out.println("<" + name + "> " + message);
			}
		}

		/**
		 * Only prints the effect and always returns true; the player itself is not changed.
		 */
		public boolean addPotionEffect(PotionEffect effect) {
			out.println("[" + name + "] effect " + effect);
			return true;
		}

		public boolean addPotionEffect(PotionEffect effect, boolean force) {
			return addPotionEffect(effect);
		}
	}

	/**
	 * java -jar stubs.jar PLUGIN.jar [nopapi]: runs from the current folder until stop or the end of
	 * input.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: java -jar stubs/target/stubs-1.0.jar PLUGIN.jar [nopapi]");
			System.exit(2);
		}
		StandInServer server = new StandInServer(new File("."), !Arrays.asList(args).contains("nopapi"), System.out);
		server.enable(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (line.isBlank()) {
				continue;
			}
			try {
				server.line(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.disable();
	}
}
