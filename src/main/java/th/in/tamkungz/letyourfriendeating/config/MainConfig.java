/*
 * Loads the plugin's settings and messages from the config file into fields and serves them to
 * listeners through getters. It also tracks each player's last feed time in memory for cooldowns.
 * load() must run before the getters return anything but defaults or null, and running it again
 * re-reads the file from disk. Each setter stores its value and immediately writes the four
 * persisted settings back through saveSettings(). Cooldown use follows a fixed order: callers
 * check isCooldown(), read getRemainingCooldown() only when it is true, and call setCooldown()
 * after a successful feed.
 */
package th.in.tamkungz.letyourfriendeating.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MainConfig {

    private final JavaPlugin plugin;
    /**
     * Maps a player's UUID to the System.currentTimeMillis() of their last successful feed. It
     * lives only in memory, load() does not clear it, and nothing here ever removes entries.
     */
    private final Map<UUID, Long> cooldownMap = new HashMap<>();

    // Settings
    private boolean checkOffHand;
    private boolean swingHand;
    private int cooldownSeconds;
    private List<String> disabledWorlds;
    private String toggleMode; // e.g. PLAYER_BASED, SERVER_FORCED
    private boolean serverEnabled;

    private String foodMode;

    // Setting for Notification Mode
    private String notificationMode; // CHAT, ACTION_BAR, NONE

    // Messages
    private String msgPrefix;
    private String msgSuccess;
    private String msgReceived;
    private String msgCooldown;
    private String msgNoPermission;
    private String msgTargetExempt;
    private String msgWorldDisabled;
    private String msgToggleOn;
    private String msgToggleOff;
    private String msgTargetToggled;
    private String msgServerToggleOn;
    private String msgServerToggleOff;
    private String msgServerForcedActive;
    private String msgModeChanged;
    private String msgServerDisabledError;
    private String msgMsgModeChanged;

    public MainConfig(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Reloads from disk first so that edits made to the file are seen. Mode strings are uppercased
     * so that later exact comparisons such as "NONE" or "CHAT" match whatever case the file uses.
     */
    public void load() {
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        checkOffHand = config.getBoolean("settings.check-off-hand", true);
        swingHand = config.getBoolean("settings.swing-hand-animation", true);
        cooldownSeconds = config.getInt("settings.cooldown-seconds", 3);
        disabledWorlds = config.getStringList("settings.disabled-worlds");
        toggleMode = config.getString("settings.toggle-mode", "PLAYER_BASED").toUpperCase();
        serverEnabled = config.getBoolean("settings.server-enabled", true);
        foodMode = config.getString("settings.food-mode", "BOTH").toUpperCase();

        // Read Notification Mode
        notificationMode = config.getString("settings.notification-mode", "ACTION_BAR").toUpperCase();

        String prefixVal = config.getString("messages.prefix", "&7[LYFE] ");
        // A prefix of "none", in any case, becomes an empty string rather than null, so
        // getMsgPrefix() can always be concatenated safely after load().
        if (prefixVal != null && !prefixVal.equalsIgnoreCase("none")) {
            this.msgPrefix = color(prefixVal);
        } else {
            this.msgPrefix = "";
        }

        msgSuccess = loadMessage(config, "messages.feed-success", "&aYou fed &e{target} &awith &f{item}.");
        msgReceived = loadMessage(config, "messages.feed-received", "&e{player} &afeed you with &f{item}!");
        msgCooldown = loadMessage(config, "messages.cooldown-wait", "&cPlease wait {time}s.");
        msgNoPermission = loadMessage(config, "messages.no-permission", "&cYou don't have permission.");
        msgTargetExempt = loadMessage(config, "messages.target-exempt", "&cYou cannot feed this player.");
        msgWorldDisabled = loadMessage(config, "messages.world-disabled", "&cFeature disabled in this world.");
        msgToggleOn = loadMessage(config, "messages.toggle-on", "&aYou can now be fed by others.");
        msgToggleOff = loadMessage(config, "messages.toggle-off", "&cYou blocked others from feeding you.");
        msgTargetToggled = loadMessage(config, "messages.target-toggled", "&cThis player has disabled feeding.");
        msgServerToggleOn = loadMessage(config, "messages.server-toggle-on", "&aServer-wide feeding is now ENABLED.");
        msgServerToggleOff = loadMessage(config, "messages.server-toggle-off", "&cServer-wide feeding is now DISABLED.");
        msgServerForcedActive = loadMessage(config, "messages.server-forced-active", "&cServer is in FORCED mode.");
        msgModeChanged = loadMessage(config, "messages.mode-changed", "&eToggle mode changed to: {mode}");
        msgServerDisabledError = loadMessage(config, "messages.server-disabled-error", "&cFeeding is disabled on this server.");

        // Load the confirmation message
        msgMsgModeChanged = loadMessage(config, "messages.msg-mode-changed", "&eNotification mode changed to: &b{mode}");

        plugin.getLogger().info("Main configuration loaded. Mode: " + toggleMode + ", Notify: " + notificationMode);
    }

    /**
     * Returns null for a missing, blank or "none" value, so every message getter may return null
     * and callers must check for it. For example, "  " gives null, while "&aHi" comes back with
     * its & codes translated.
     */
    private String loadMessage(FileConfiguration config, String path, String def) {
        String val = config.getString(path, def);
        if (val == null || val.trim().isEmpty() || val.equalsIgnoreCase("none")) {
            return null;
        }
        return color(val);
    }

    /**
     * Writes only these four keys into the in-memory config before saving to disk. Other keys are
     * saved as they currently stand in the loaded config.
     */
    public void saveSettings() {
        plugin.getConfig().set("settings.toggle-mode", toggleMode);
        plugin.getConfig().set("settings.server-enabled", serverEnabled);
        plugin.getConfig().set("settings.notification-mode", notificationMode);
        plugin.getConfig().set("settings.food-mode", foodMode);
        plugin.saveConfig();
    }

    /**
     * A null input gives "" instead of throwing an exception. Each '&' colour code is converted to
     * Bukkit's section-sign form.
     */
    public String color(String text) {
        if (text == null) return "";
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Elapsed time is truncated to whole seconds. With a 3-second cooldown, 2.9 s elapsed gives 2
     * < 3, so the player is still cooling down; at 3.0 s it gives 3, so the cooldown has ended. A
     * zero or negative cooldown, or the bypass permission, always allows the action.
     */
    public boolean isCooldown(Player player) {
        if (cooldownSeconds <= 0) return false;
        if (player.hasPermission("lyfe.bypass.cooldown")) return false;
        UUID uuid = player.getUniqueId();
        if (cooldownMap.containsKey(uuid)) {
            long lastUsed = cooldownMap.get(uuid);
            long timeElapsed = (System.currentTimeMillis() - lastUsed) / 1000;
            return timeElapsed < cooldownSeconds;
        }
        return false;
    }

    /**
     * Records nothing when cooldowns are off, so the map stays empty in that case.
     */
    public void setCooldown(Player player) {
        if (cooldownSeconds > 0) {
            cooldownMap.put(player.getUniqueId(), System.currentTimeMillis());
        }
    }

    /**
     * Checks neither permission nor cooldownSeconds and can go negative once the cooldown has
     * expired. When called right after isCooldown() returned true, elapsed is between 0 and
     * cooldownSeconds−1, so the result is between 1 and cooldownSeconds. For example, with a
     * 3-second cooldown and 1.4 s elapsed, it returns 3 − 1 = 2.
     */
    public long getRemainingCooldown(Player player) {
        if (!cooldownMap.containsKey(player.getUniqueId())) return 0;
        long lastUsed = cooldownMap.get(player.getUniqueId());
        return cooldownSeconds - ((System.currentTimeMillis() - lastUsed) / 1000);
    }

    // Getters & Setters
    public boolean isCheckOffHand() { return checkOffHand; }
    public boolean isSwingHand() { return swingHand; }
    /**
     * Returns the list stored by load() itself, so changes made through this reference change what
     * the listener checks.
     */
    public List<String> getDisabledWorlds() { return disabledWorlds; }
    public String getToggleMode() { return toggleMode; }

    /**
     * Setters store the value unvalidated and as given, with no uppercasing, then persist it at
     * once.
     */
    public void setToggleMode(String mode) {
        this.toggleMode = mode;
        saveSettings();
    }

    public boolean isServerEnabled() { return serverEnabled; }

    public void setServerEnabled(boolean enabled) {
        this.serverEnabled = enabled;
        saveSettings();
    }

    public String getNotificationMode() { return notificationMode; }

    public void setNotificationMode(String mode) {
        this.notificationMode = mode;
        saveSettings();
    }

    public String getFoodMode() { return foodMode; }
    public void setFoodMode(String mode) {
        this.foodMode = mode;
        saveSettings();
    }

    public String getMsgPrefix() { return msgPrefix; }
    public String getMsgSuccess() { return msgSuccess; }
    public String getMsgReceived() { return msgReceived; }
    public String getMsgCooldown() { return msgCooldown; }
    public String getMsgNoPermission() { return msgNoPermission; }
    public String getMsgTargetExempt() { return msgTargetExempt; }
    public String getMsgWorldDisabled() { return msgWorldDisabled; }
    public String getMsgToggleOn() { return msgToggleOn; }
    public String getMsgToggleOff() { return msgToggleOff; }
    public String getMsgTargetToggled() { return msgTargetToggled; }
    public String getMsgServerToggleOn() { return msgServerToggleOn; }
    public String getMsgServerToggleOff() { return msgServerToggleOff; }
    public String getMsgServerForcedActive() { return msgServerForcedActive; }
    public String getMsgModeChanged() { return msgModeChanged; }
    public String getMsgServerDisabledError() { return msgServerDisabledError; }

    public String getMsgMsgModeChanged() { return msgMsgModeChanged; }
}
