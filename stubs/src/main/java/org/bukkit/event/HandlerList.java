// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.event;

/**
 * Each event type holds one. Here the plugin manager keeps the handlers itself, so this only marks
 * the event type.
 */
public class HandlerList {
}
