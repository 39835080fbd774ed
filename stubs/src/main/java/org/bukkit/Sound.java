/* Bukkit stand-in: the sound the plug-in plays. */
package org.bukkit;

public enum Sound {
	ANVIL_USE
}
