package ua.galrinia.killCounter;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: sets plugin before anything reads it, then registers the listeners and
 * the /killcounter executor.
 */
public class Main extends JavaPlugin {
	
	/**
	 * Server and Config read this when their classes load, and Events when it is built, so it is
	 * set first.
	 */
	public static Main plugin;
	
	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		Config.checkActionList();
		getServer().getPluginManager().registerEvents(new Events(), this);
		getServer().getPluginManager().registerEvents(new UpdateLore(), this);
		getServer().getPluginManager().registerEvents(new ApplyBonus(), this);
		getCommand("killcounter").setExecutor(new CommandHandler());
	}
}
