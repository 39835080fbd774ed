/* Bukkit stand-in: an online player; what they receive is printed. */
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

public class Player extends Entity implements CommandSender {
	private final Server server;
	private final String name;
	private final boolean op;
	public Location location;
	public double health = 20;
	public GameMode gameMode = GameMode.CREATIVE;
	public EntityDamageEvent lastDamageCause;

	public Player(Server server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	// An op has every permission, anyone else none.
	public boolean hasPermission(String permission) {
		// Bukkit also weighs permission defaults and attachments, so an op can lack a permission
		// and a non-op can hold one.
		return op;
	}

	public void sendMessage(String message) {
		server.out.println("[" + name + "] " + message);
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public boolean isOnline() {
		return server.getOnlinePlayers().contains(this);
	}

	public void sendBlockChange(Location loc, Material material, byte data) {
		sendMessage("block " + loc + " " + material);
	}

	public void playEffect(Location loc, Effect effect, int data) {
		sendMessage("effect " + effect + " " + loc);
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		sendMessage("sound " + sound + " " + loc);
	}

	public double getHealth() {
		return health;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public Player getPlayer() {
		return this;
	}
}
