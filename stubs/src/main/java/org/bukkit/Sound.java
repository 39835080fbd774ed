/* Bukkit stand-in. */
package org.bukkit;

public enum Sound {
	ANVIL_USE
}
