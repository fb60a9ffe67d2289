// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.event;

public interface Listener {
}
