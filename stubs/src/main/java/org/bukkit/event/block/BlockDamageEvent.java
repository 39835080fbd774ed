/* Bukkit stand-in. */
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Holds only the player; Bukkit's event also carries the block and item.
 */
public class BlockDamageEvent extends Event {
	private final Player player;

	public BlockDamageEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
