// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public interface Player extends Entity, CommandSender {

    boolean isSneaking();

    PlayerInventory getInventory();

    int getFoodLevel();

    void setFoodLevel(int foodLevel);

    float getSaturation();

    void setSaturation(float saturation);

    boolean addPotionEffect(PotionEffect effect);

    Location getEyeLocation();

    Spigot spigot();

    void swingMainHand();

    void swingOffHand();

    /**
     * An interface in this stub, unlike the Spigot API, where Spigot is a nested class.
     */
    interface Spigot {

        void sendMessage(ChatMessageType position, BaseComponent... components);
    }
}
