// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A player's two hands. An empty hand, or a stack used up to 0, reads as AIR.
 */
public class PlayerInventory {

    private ItemStack mainHand;
    private ItemStack offHand;

    private static ItemStack orAir(ItemStack stack) {
        return stack == null || stack.getAmount() <= 0 ? new ItemStack(Material.AIR, 0) : stack;
    }

    public ItemStack getItemInMainHand() {
        return orAir(mainHand);
    }

    public ItemStack getItemInOffHand() {
        return orAir(offHand);
    }

    public void setItemInMainHand(ItemStack stack) {
        mainHand = stack;
    }

    public void setItemInOffHand(ItemStack stack) {
        offHand = stack;
    }
}
