/* Bukkit stand-in: the static way to the running server. */
package org.bukkit;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
}
