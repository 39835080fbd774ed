/* Bukkit stand-in. */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	private final Player player;
	private final List<String> drops;
	public String deathMessage;

	public PlayerDeathEvent(Player player, List<String> drops, String deathMessage) {
		this.player = player;
		this.drops = drops;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() {
		return player;
	}

	/**
	 * Drops are names here, while Bukkit's list holds ItemStacks.
	 */
	public List<String> getDrops() {
		return drops;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}
}
