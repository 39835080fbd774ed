/* Bukkit stand-in: a position in the one world; add and subtract change it. */
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	private double x, y, z;
	private float yaw, pitch;

	public Location(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public Location subtract(double dx, double dy, double dz) {
		return add(-dx, -dy, -dz);
	}

	public Block getBlock() {
		return new Block((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public Location clone() {
		return new Location(x, y, z, yaw, pitch);
	}

	// Block coordinates, as the server prints them.
	public String toString() {
		// Bukkit's Location prints the world, exact coordinates, pitch and yaw instead.
		return getBlock().toString();
	}
}
