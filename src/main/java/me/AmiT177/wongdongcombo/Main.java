/*
 * Entry point. On enable it loads the config into public fields, registers the command executor
 * and the listener (both given this instance), and prints a console banner; on disable it prints a
 * closing banner. The public fields are the state Commands and Events share: cached config values,
 * the list of players under a combo, and each player's anvil spot. setupConfig runs again whenever
 * the reload subcommand is used.
 */
package me.AmiT177.wongdongcombo;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/* Variables */
	public String prefix;
	/**
	 * Kept raw; Commands fills in %prefix% and translates colour codes when it sends it.
	 */
	public String noperm;
	/**
	 * Material for the floor, walls and top of the fake enclosure. It is null if the configured id
	 * matches no Material.
	 */
	public Material building;
	/**
	 * A player stays listed from the command until they die or quit. Events checks membership to
	 * freeze and protect them.
	 */
	public ArrayList<Player> gettingComboed = new ArrayList<Player>();
	public boolean freeze;
	public boolean msgtarget;
	/**
	 * Sent to the target; %operator% and %prefix% are replaced.
	 */
	public String mt;
	public boolean broadcast;
	/**
	 * Broadcast text; %target%, %operator% and %prefix% are replaced.
	 */
	public String bc;
	public boolean clearchat;
	public boolean deathmessage;
	/**
	 * Used as the death message for a falling-block death of a listed player; %target% and
	 * %prefix% are replaced.
	 */
	public String dm;
	/**
	 * Maps each target to the spot four blocks above their feet at command time. Commands writes
	 * it and the death handler reads it.
	 */
	public HashMap<Player, Location> pl = new HashMap<Player, Location>();
	public boolean cleardrops;
	/* /Variables */
	public void onEnable() {
		/* Config initialising */
		setupConfig();
		/* /Config initialising */
		
		/* Register Events / CMD */
		getCommand("wongdongcombo").setExecutor(new Commands(this));
		getServer().getPluginManager().registerEvents(new Events(this), this);
		/* /Register Events / CMD */
		
		/* Console Startup Info */
		ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
		console.sendMessage(
				ChatColor.GOLD + "====================================");
		console.sendMessage(" ");
		console.sendMessage(
				ChatColor.AQUA + "[WongDongCombo]" + " Has Been" + ChatColor.GREEN + ChatColor.BOLD + " Enabled!");
		console.sendMessage(
				ChatColor.AQUA + "[WongDongCombo]" + " Plugin made by" + ChatColor.RED + ChatColor.BOLD
						+ " ExampleDev");
		console.sendMessage(" ");
		console.sendMessage(
				ChatColor.GOLD + "====================================");
		/* /Console Startup Info */

	}

	public void onDisable() {
		/* Console Shutdown Info */
		ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
		console.sendMessage(
				ChatColor.GOLD + "====================================");
		console.sendMessage(" ");
		console.sendMessage(
				ChatColor.AQUA + "[WongDongCombo]" + " Has Been" + ChatColor.RED + ChatColor.BOLD + " Disabled!");
		console.sendMessage(
				ChatColor.AQUA + "[WongDongCombo]" + " Plugin made by" + ChatColor.RED + ChatColor.BOLD
						+ " ExampleDev");
		console.sendMessage(" ");
		console.sendMessage(
				ChatColor.GOLD + "====================================");
		/* /Console Shutdown Info */
	}

	/**
	 * Registers defaults, copies any missing keys into the loaded config and saves it, then reads
	 * the fields from it. Existing values are kept and every key read is present.
	 */
	public void setupConfig() {
		getConfig().addDefault("prefix", "&9[&aWongDongCombo&9]");
		getConfig().addDefault("no-perm", "%prefix% &cYou don't have permission to use this command!");
		// A numeric block id, turned into a Material by Material.getMaterial(int) below.
		getConfig().addDefault("building-block-id", 7);
		getConfig().addDefault("enabled.freeze", true);
		getConfig().addDefault("enabled.msg-target", true);
		getConfig().addDefault("enabled.broadcast", false);
		getConfig().addDefault("enabled.clear-player-chat", true);
		getConfig().addDefault("enabled.change-death-message", false);
		getConfig().addDefault("enabled.clear-drops-on-death", false);
		getConfig().addDefault("msg-target", "%prefix% &cYou are getting wong dong comboed by &6%operator%&c!");
		getConfig().addDefault("broadcast", "%prefix% &6%target% &cis being wong dong comboed by &6%operator%&c!");
		getConfig().addDefault("death-message", "%prefix% &6%target% &cwas squashed by a falling anvil");
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		// Every field is read here, at enable and at reload. Only prefix is colour-translated now; the
		// other messages are translated when they are sent.
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix"));
		noperm = getConfig().getString("no-perm");
		building = Material.getMaterial(getConfig().getInt("building-block-id"));
		// Read by the move handler on every move, so a reload turns freezing on or off at once,
		// even for players already listed.
		freeze = getConfig().getBoolean("enabled.freeze");
		msgtarget = getConfig().getBoolean("enabled.msg-target");
		mt = getConfig().getString("msg-target");
		broadcast = getConfig().getBoolean("enabled.broadcast");
		bc = getConfig().getString("broadcast");
		clearchat = getConfig().getBoolean("enabled.clear-player-chat");
		deathmessage = getConfig().getBoolean("enabled.change-death-message");
		dm = getConfig().getString("death-message");
		cleardrops = getConfig().getBoolean("enabled.clear-drops-on-death");
	}
	
	
}
