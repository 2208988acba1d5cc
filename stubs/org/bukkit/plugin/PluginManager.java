// Stand-in for Bukkit's PluginManager: PermissionsEx counts as enabled when its permissions.yml exists.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	List<Listener> listeners = new ArrayList<Listener>();

	public boolean isPluginEnabled(String name) {
		return name.equals("PermissionsEx") && new File("plugins/PermissionsEx/permissions.yml").exists();
	}

	/**
	 * The plug-in argument is ignored; Bukkit ties each listener to it.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void callEvent(Object event) throws Exception {
		for (Listener listener : listeners)
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
					m.invoke(listener, event);
	}
}
