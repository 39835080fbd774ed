/* Bukkit stand-in. */
package org.bukkit.command;

/**
 * Bukkit's Command carries a name, aliases and a permission, but this one carries nothing.
 */
public abstract class Command {
}
