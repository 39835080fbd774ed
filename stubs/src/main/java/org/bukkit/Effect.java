/* Bukkit stand-in: the effect the plug-in plays. */
package org.bukkit;

public enum Effect {
	LAVA_POP
}
