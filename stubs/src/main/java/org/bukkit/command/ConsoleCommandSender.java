// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
