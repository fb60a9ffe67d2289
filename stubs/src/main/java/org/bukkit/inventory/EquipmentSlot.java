// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
