// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.plugin;

public interface Plugin {

    PluginDescriptionFile getDescription();
}
