/*
 * Enforces the combo on players in Main's gettingComboed list. While listed, they cannot damage or
 * place blocks, cannot move if freeze is on, and take entity damage only from falling blocks,
 * which is raised to their full health. Death or quitting takes them off the list. A listed
 * player's falling-block death also applies the configured drop and message options and clears the
 * recorded feet block 40 ticks later.
 */
package me.AmiT177.wongdongcombo;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {
	
	public Main plugin;
	public Events(Main instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onComboed(PlayerMoveEvent e) {
		final Player p = e.getPlayer();

		if (!plugin.freeze) /* Toggled in the config */
			return;
		
		if (plugin.gettingComboed.contains(p)) {
			Location to = e.getFrom();
			to.setPitch(e.getTo().getPitch());
			to.setYaw(e.getTo().getYaw());
			// Moving the player back to the move's starting point on every move stops both walking
			// and falling.
			e.setTo(e.getFrom());
		}

	}
	
	@EventHandler
	public void onComboed(BlockDamageEvent e) {
		final Player p = e.getPlayer();
		
		if (plugin.gettingComboed.contains(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler 
	public void onComboed(BlockPlaceEvent e) {
		final Player p = e.getPlayer();
		
		if (plugin.gettingComboed.contains(p)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onComboed(EntityDamageByEntityEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		
		Player p = (Player) e.getEntity();
		if (plugin.gettingComboed.contains(p)) {
			if (e.getCause() == EntityDamageEvent.DamageCause.FALLING_BLOCK) {
				// Damage equal to current health makes the anvil hit fatal; any other entity
				// damage to a listed player is cancelled.
				e.setDamage(p.getHealth());
			} else {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onComboed (PlayerDeathEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		
		final Player p = e.getEntity().getPlayer();
		
		// Any death ends the combo; only one last caused by a falling block gets the steps below.
		if (p.getLastDamageCause() == null || p.getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.FALLING_BLOCK) {
			plugin.gettingComboed.remove(p);
			return;
		}
		
		// A falling-block death of a player who is not listed changes nothing.
		if (!plugin.gettingComboed.contains(p))
			return;
		
		if (plugin.cleardrops)
			e.getDrops().clear();
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				// pl holds the feet position plus 4, so subtracting 4 yields the block at the
				// target's feet at command time.
				plugin.pl.get(p).subtract(0, 4, 0).getBlock().setType(Material.AIR);
			}
		}, 40L);
		
		if (plugin.deathmessage) {
			String dm = plugin.dm.replace("%target%", p.getName()).replace("%prefix%", plugin.prefix);
			dm = ChatColor.translateAlternateColorCodes('&', dm);
			e.setDeathMessage(dm);
		}
		
		plugin.gettingComboed.remove(p);
	}
	
	@EventHandler
	public void onComboed(PlayerQuitEvent e) {
		plugin.gettingComboed.remove(e.getPlayer());
	}
	
}
