package th.in.tamkungz.letyourfriendeating.utils;

import java.lang.reflect.Method;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Utility class for handling version compatibility issues across
 * different Minecraft versions
 */
public class CompatibilityUtils {
    
    /**
     * These flags and handles are probed once when the class loads and are never refreshed
     * afterwards.
     */
    private static boolean useBungeeActionBar = false;
    private static Method swingMainHandMethod = null;
    private static Method swingOffHandMethod = null;
    private static Method swingHandMethod = null;
    private static boolean useNewSwing = false;
    
    static {
        // Check if BungeeCord ActionBar is available
        try {
            // Throwable is caught because a missing class surfaces as ClassNotFoundException or
            // NoClassDefFoundError, and a missing method as NoSuchMethodException.
            Class.forName("net.md_5.bungee.api.ChatMessageType");
            Class.forName("net.md_5.bungee.api.chat.TextComponent");
            Player.class.getMethod("spigot");
            useBungeeActionBar = true;
        } catch (Throwable t) {
            useBungeeActionBar = false;
        }
        
        // Check for per-hand swing methods
        try {
            swingMainHandMethod = Player.class.getMethod("swingMainHand");
            swingOffHandMethod = Player.class.getMethod("swingOffHand");
            useNewSwing = true;
        } catch (Throwable t) {
            useNewSwing = false;
        }
        
        // Fallback single swing method
        try {
            swingHandMethod = Player.class.getMethod("swingHand");
        } catch (Throwable t) {
            swingHandMethod = null;
        }
    }
    
    /**
     * Send an action bar message to a player
     * Falls back to regular chat when the action bar is unavailable
     */
    public static void sendActionBar(Player player, String message) {
        if (useBungeeActionBar) {
            try {
                Object spigot = player.getClass().getMethod("spigot").invoke(player);
                Class<?> chatMsgTypeClass = Class.forName("net.md_5.bungee.api.ChatMessageType");
                // ACTION_BAR is resolved by name so that no compile-time reference to the enum
                // constant is needed.
                Object actionBarType = Enum.valueOf((Class<Enum>) chatMsgTypeClass, "ACTION_BAR");
                Class<?> textComponentClass = Class.forName("net.md_5.bungee.api.chat.TextComponent");
                Method fromLegacyText = textComponentClass.getMethod("fromLegacyText", String.class);
                // fromLegacyText turns legacy colour-coded text into a component array.
                Object[] components = (Object[]) fromLegacyText.invoke(null, message);
                spigot.getClass().getMethod("sendMessage", chatMsgTypeClass, Class.forName("net.md_5.bungee.api.chat.BaseComponent[]")).invoke(spigot, actionBarType, components);
            } catch (Throwable t) {
                // Fall back to the direct Spigot API if reflection fails
                try {
                    // If this direct call also fails, the message still reaches the player as
                    // plain chat.
                    player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
                } catch (Throwable t2) {
                    player.sendMessage(message);
                }
            }
        } else {
            // Fallback to regular chat
            player.sendMessage(message);
        }
    }
    
    /**
     * Swing player's hand animation
     */
    public static void swingHand(Player player, EquipmentSlot hand) {
        // Both per-hand methods must have resolved; useNewSwing is true only when both lookups
        // succeeded.
        if (useNewSwing && swingMainHandMethod != null && swingOffHandMethod != null) {
            try {
                // Any slot other than HAND or OFF_HAND swings nothing and still returns, so the
                // single swing method is not tried.
                if (hand == EquipmentSlot.HAND) {
                    swingMainHandMethod.invoke(player);
                } else if (hand == EquipmentSlot.OFF_HAND) {
                    swingOffHandMethod.invoke(player);
                }
                return;
            } catch (Throwable t) {
                // Fall back to the single swing method if invocation fails
            }
        }
        // Reached when per-hand swinging is unavailable or its invocation threw.
        if (swingHandMethod != null) {
            // Single swing method ignores the hand parameter
            try {
                swingHandMethod.invoke(player);
            } catch (Throwable t) {
                // Ignore if method invocation fails
            }
        }
        // If nothing works, just do nothing - it's not critical
    }
}
