/* Bukkit stand-in: holds the listeners and hands events to them. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	// Each @EventHandler method whose one parameter type the event is an instance of gets it.
	public void callEvent(Event event) {
		for (Listener listener : listeners)
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
					try {
						// A handler's exception stops dispatch here, whereas Bukkit logs it and
						// goes on.
						m.invoke(listener, event);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
	}
}
