/*
 * Carries out the /wongdongcombo command. After the sender, permission and target checks, it adds
 * the target to Main's shared list and can message the target and broadcast. It then schedules
 * fake blocks around the target at 20, 40 and 60 ticks, a real anvil four blocks above at 80
 * ticks, and air sent to every fake spot at 120 ticks. All positions come from where the target
 * stood when the command ran. The death handler in Events later reads the spot stored in the pl
 * map.
 */
package me.AmiT177.wongdongcombo;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	
	public Main plugin;
	public Commands(Main instance) {
		plugin = instance;
	}
	
	/**
	 * Checks run in this order: the sender is a player, the sender has wongdongcombo.use, an
	 * argument exists, the reload subcommand, then the target's presence, exemption and listing.
	 * The first check that fails sends a message and stops.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("You have to be a player.");
			return false;
		}
			
		final Player p = (Player) sender;
		
		/* Permission node: wongdongcombo.use */
		if (!p.hasPermission("wongdongcombo.use")) {
			// The result is written back into plugin.noperm, so later denials reuse the formatted
			// text until setupConfig reads the raw value again.
			plugin.noperm = plugin.noperm.replace("%prefix%", plugin.prefix);
			plugin.noperm = ChatColor.translateAlternateColorCodes('&', plugin.noperm);
			p.sendMessage(plugin.noperm);
			return false;
		}
		
		if (args.length == 0) {
			p.sendMessage(plugin.prefix + ChatColor.RED + " Usage: /wongdongcombo <player>");
			return false;
		} else if (args[0].equalsIgnoreCase("reload")) {
			if (!p.hasPermission("wongdongcombo.reload")) {
				plugin.noperm = plugin.noperm.replace("%prefix%", plugin.prefix);
				plugin.noperm = ChatColor.translateAlternateColorCodes('&', plugin.noperm);
				p.sendMessage(plugin.noperm);
				return false;
			}
			// reloadConfig only rereads the file; setupConfig must follow so the cached fields in
			// Main take the new values.
			plugin.reloadConfig();
			plugin.setupConfig();
			p.sendMessage(plugin.prefix + ChatColor.RED + " The config has been reloaded!");
			return false;
		}	
		/* Begin the target checking (Is the target online, does the target have a bypass permission or is the target already getting wong dong comboed) */
		final Player t = plugin.getServer().getPlayer(args[0]);
		if (t == null) {
			p.sendMessage(plugin.prefix + ChatColor.RED + " Player not found.");
			return false;
		}
		
		/* Permission node: wongdongcombo.exempt */
		if (t.hasPermission("wongdongcombo.exempt")) {
			p.sendMessage(plugin.prefix + ChatColor.RED + " You are not allowed to wong dong combo this player!");
			return false;
		}
		
		// The target stays listed until they die or quit, so repeat commands for the
		// same target are refused.
		if (plugin.gettingComboed.contains(t)) {
			p.sendMessage(plugin.prefix + ChatColor.RED + " This player is already being wong dong comboed!");
			return false;
		}
		
		// Listing comes before anything is scheduled, so the freeze, block and damage rules in
		// Events apply at once.
		plugin.gettingComboed.add(t);	
		t.setGameMode(GameMode.SURVIVAL);
		/* Config settings */
		if (plugin.msgtarget) {
			String mt = plugin.mt.replace("%operator%", p.getName()).replace("%prefix%", plugin.prefix);
			mt = ChatColor.translateAlternateColorCodes('&', mt);
			if (plugin.clearchat) {
				// Sends 120 blank lines to push older chat out of view. The message is sent inside
				// the loop right after the last blank, when x is 119.
				for (int x = 0; x<120;x++) {
					t.sendMessage(" ");
					if (x == 119)
						t.sendMessage(mt);
				}
			} else
				t.sendMessage(mt);
		}
		
		if (plugin.broadcast) {
			String bc = plugin.bc.replace("%target%", t.getName()).replace("%operator%", p.getName()).replace("%prefix%", plugin.prefix);
			bc = ChatColor.translateAlternateColorCodes('&', bc);
			plugin.getServer().broadcastMessage(bc);
		}
		/* Send the fake block chages */
		buildPart1(t.getLocation().add(0, -1, 0), plugin.building);
		buildPart1(t.getLocation().add(1, 0, 0), plugin.building);
		buildPart1(t.getLocation().add(-1, 0, 0), plugin.building);
		buildPart1(t.getLocation().add(0, 0, -1), plugin.building);
		buildPart1(t.getLocation().add(0, 0, 1), plugin.building);	
		// Second stage, after 40 ticks: barriers on the four sides at head height.
		buildPart2(t.getLocation().add(0, 1, 1), Material.BARRIER);
		buildPart2(t.getLocation().add(0, 1, -1), Material.BARRIER);
		buildPart2(t.getLocation().add(-1, 1, 0), Material.BARRIER);
		buildPart2(t.getLocation().add(1, 1, 0), Material.BARRIER);
		// Third stage, after 60 ticks: four building blocks at y+2, which makes 13 spots over the
		// three stages.
		buildPart3(t.getLocation().add(0, 2, 1), plugin.building);
		buildPart3(t.getLocation().add(0, 2, -1), plugin.building);
		buildPart3(t.getLocation().add(-1, 2, 0), plugin.building);
		buildPart3(t.getLocation().add(1, 2, 0), plugin.building);
		// This is the spot where dropAnvil places the anvil; the death handler subtracts 4 from it
		// to get back to the feet.
		plugin.pl.put(t, t.getLocation().add(0, 4, 0));
		if (t.isOnline()) {
			dropAnvil(t.getLocation());
		}
		
		// After 120 ticks (6 s) all 13 spots are sent as air. Positions come from where the target
		// stood at command time.
		final Location feet = t.getLocation();
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				for (Player po : plugin.getServer().getOnlinePlayers()) {
					po.sendBlockChange(feet.clone().add(0, -1, 0), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(1, 0, 0), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(-1, 0, 0), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(0, 0, -1), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(0, 0, 1), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(0, 1, 1), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(0, 1, -1), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(-1, 1, 0), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(1, 1, 0), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(0, 2, 1), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(0, 2, -1), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(-1, 2, 0), Material.AIR, (byte) 0);
					po.sendBlockChange(feet.clone().add(1, 2, 0), Material.AIR, (byte) 0);
				}
			}
		}, 120L);
		 
		return false;
		
	}
	
	/**
	 * Shows the block with a lava pop and anvil sound to every online player after 20 ticks. Parts
	 * 2 and 3 differ only by delay.
	 */
	public void buildPart1(final Location loc, final Material m) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				for (Player po : plugin.getServer().getOnlinePlayers()) {
					po.sendBlockChange(loc, m, (byte) 0);
					po.playEffect(loc, Effect.LAVA_POP, 1);
					po.playSound(loc, Sound.ANVIL_USE, 10, 0);
				}
			}
		}, 20L);
	}
	
	public void buildPart2(final Location loc, final Material m) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				for (Player po : plugin.getServer().getOnlinePlayers()) {
					po.sendBlockChange(loc, m, (byte) 0);
					po.playEffect(loc, Effect.LAVA_POP, 1);
					po.playSound(loc, Sound.ANVIL_USE, 10, 0);
				}
			}
		}, 40L);
	}
	
	public void buildPart3(final Location loc, final Material m) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				for (Player po : plugin.getServer().getOnlinePlayers()) {
					po.sendBlockChange(loc, m, (byte) 0);
					po.playEffect(loc, Effect.LAVA_POP, 1);
					po.playSound(loc, Sound.ANVIL_USE, 10, 0);
				}
			}
		}, 60L);
	}
	
	/**
	 * Unlike the build stages, this sets a real world block, 80 ticks after the call, once all
	 * three stages have been shown. loc.add moves the given Location object itself.
	 */
	public void dropAnvil(final Location loc) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				Block an = loc.add(0, 4, 0).getBlock();
				an.setType(Material.ANVIL);
			}
		}, 80L);
	}
	
}
