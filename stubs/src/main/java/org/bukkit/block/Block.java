/* Bukkit stand-in. */
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;

/**
 * A class with public coordinates here, whereas Bukkit's Block is an interface.
 */
public class Block {
	public final int x, y, z;

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setType(Material type) {
		Bukkit.getServer().setBlock(this, type);
	}

	public String toString() {
		return x + "," + y + "," + z;
	}
}
