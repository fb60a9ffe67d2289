// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.inventory.meta;

public class ItemMeta {

    private String displayName;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
