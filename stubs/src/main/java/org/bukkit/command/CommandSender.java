/* Bukkit stand-in: whoever can send a command. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
