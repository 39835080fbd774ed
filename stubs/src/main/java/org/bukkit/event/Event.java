/* Bukkit stand-in: an event; the server reads cancelled after the listeners. */
package org.bukkit.event;

public abstract class Event {
	public boolean cancelled;

	/**
	 * Any event can be cancelled here; in Bukkit only events implementing Cancellable can.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
