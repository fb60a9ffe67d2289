/*
 * Turns a sneaking right-click on another player into feeding that player with the held item. The
 * handler runs a chain of checks in order: hand, permission, server switch, exemption or personal
 * toggle, world, then cooldown. It then resolves food settings from FoodConfig, or a default for
 * edible items, and fires PreFeedEvent so other code can veto the feed. Only after that does it
 * apply hunger, saturation, consumption, effects, sound, particles and console commands, then
 * record the cooldown and notify both players. All player messages go through sendMsg, which
 * applies MainConfig's notification mode.
 */
package th.in.tamkungz.letyourfriendeating.listeners;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import th.in.tamkungz.letyourfriendeating.api.PreFeedEvent;
import th.in.tamkungz.letyourfriendeating.config.FoodConfig;
import th.in.tamkungz.letyourfriendeating.config.MainConfig;
import th.in.tamkungz.letyourfriendeating.data.PlayerDataManager;
import th.in.tamkungz.letyourfriendeating.utils.CompatibilityUtils;

public class FeedListener implements Listener {

    private final JavaPlugin plugin;
    private final FoodConfig foodConfig;
    private final MainConfig mainConfig;
    private final PlayerDataManager playerDataManager;
    /**
     * Set once in the constructor, based on whether the Folia RegionizedServer class exists. It
     * chooses how console commands are dispatched.
     */
    private boolean isFolia;

    public FeedListener(JavaPlugin plugin, FoodConfig foodConfig, MainConfig mainConfig, PlayerDataManager playerDataManager) {
        this.plugin = plugin;
        this.foodConfig = foodConfig;
        this.mainConfig = mainConfig;
        this.playerDataManager = playerDataManager;

        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            isFolia = true;
        } catch (ClassNotFoundException e) {
            isFolia = false;
        }
    }

    @EventHandler
    public void onFeedFriend(PlayerInteractEntityEvent event) {
        // The interact event fires once per hand, so off-hand clicks are dropped unless
        // check-off-hand is enabled.
        if (event.getHand() == EquipmentSlot.OFF_HAND && !mainConfig.isCheckOffHand()) return;
        if (!(event.getRightClicked() instanceof Player)) return;

        Player target = (Player) event.getRightClicked();
        Player feeder = event.getPlayer();

        if (!feeder.isSneaking()) return;
        if (feeder.hasMetadata("NPC")) return;

        if (!feeder.hasPermission("lyfe.use")) {
            sendMsg(feeder, mainConfig.getMsgNoPermission(), true);
            return;
        }

        // Players with lyfe.admin can still feed while server-wide feeding is switched off.
        if (!mainConfig.isServerEnabled() && !feeder.hasPermission("lyfe.admin")) {
            sendMsg(feeder, mainConfig.getMsgServerDisabledError(), true);
            return;
        }

        String mode = mainConfig.getToggleMode();

        // In SERVER_FORCED mode only the exemption permission can block a feed, and the target's
        // personal toggle is ignored. Every other mode also honours that toggle unless the feeder
        // has the toggle-bypass permission.
        if (mode.equalsIgnoreCase("SERVER_FORCED")) {
            if (target.hasPermission("lyfe.exempt") && !feeder.hasPermission("lyfe.bypass.exempt")) {
                sendMsg(feeder, mainConfig.getMsgTargetExempt(), true);
                return;
            }
        } else {
            if (target.hasPermission("lyfe.exempt") && !feeder.hasPermission("lyfe.bypass.exempt")) {
                sendMsg(feeder, mainConfig.getMsgTargetExempt(), true);
                return;
            }
            if (playerDataManager.isToggledOff(target.getUniqueId())) {
                if (!feeder.hasPermission("lyfe.bypass.toggle")) {
                    sendMsg(feeder, mainConfig.getMsgTargetToggled(), true);
                    return;
                }
            }
        }

        if (mainConfig.getDisabledWorlds().contains(feeder.getWorld().getName())) {
            if (!feeder.hasPermission("lyfe.bypass.world")) {
                sendMsg(feeder, mainConfig.getMsgWorldDisabled(), true);
                return;
            }
        }

        // If the cooldown message is disabled (null), the feed is still refused, just silently.
        // {time} becomes the whole seconds remaining.
        if (mainConfig.isCooldown(feeder)) {
            String msg = mainConfig.getMsgCooldown();
            if (msg != null && !msg.isEmpty()) {
                msg = msg.replace("{time}", String.valueOf(mainConfig.getRemainingCooldown(feeder)));
                sendMsg(feeder, msg, true);
            }
            return;
        }

        ItemStack item;
        // Reads the item from the same hand that triggered the event, so an off-hand click feeds
        // the off-hand item.
        if (event.getHand() == EquipmentSlot.HAND) {
            item = feeder.getInventory().getItemInMainHand();
        } else {
            item = feeder.getInventory().getItemInOffHand();
        }

        if (item.getType() == Material.AIR) return;

        Material originalFoodType = item.getType();
        String displayName = item.hasItemMeta() && item.getItemMeta().hasDisplayName() ?
                item.getItemMeta().getDisplayName() : formatItemName(originalFoodType);

        // An unrecognised food-mode string falls back to BOTH instead of failing.
        FoodConfig.FoodMode foodMode;
        try {
            foodMode = FoodConfig.FoodMode.valueOf(mainConfig.getFoodMode());
        } catch (IllegalArgumentException e) {
            foodMode = FoodConfig.FoodMode.BOTH;
        }

        FoodConfig.FoodSettings settings = foodConfig.getFoodSettings(originalFoodType, foodMode);

        // Items without configured settings that are edible get a default of 2 hunger, 1.0
        // saturation and consumption. Non-edible items end the handler with no effect.
        if (settings == null) {
            if (originalFoodType.isEdible()) {
                settings = new FoodConfig.FoodSettings();
                settings.hunger = 2;
                settings.saturation = 1.0;
                settings.consume = true;
                settings.sound = "ENTITY_GENERIC_EAT";
                settings.particle = "VILLAGER_HAPPY";
                settings.effects = new ArrayList<>();
                settings.commands = new ArrayList<>();
            } else {
                return;
            }
        }

        boolean isAlwaysEdible = (originalFoodType == Material.GOLDEN_APPLE || originalFoodType == Material.ENCHANTED_GOLDEN_APPLE);

        // A target at the maximum food level of 20 is refused items that give hunger, except
        // golden apples. Items with 0 hunger proceed regardless of the target's food level.
        if (!isAlwaysEdible && settings.hunger > 0 && target.getFoodLevel() >= 20) return;

        // Fired before any change is made, so a cancelling listener leaves the item, the target
        // and the cooldown untouched.
        PreFeedEvent apiEvent = new PreFeedEvent(feeder, target, item);
        Bukkit.getPluginManager().callEvent(apiEvent);
        if (apiEvent.isCancelled()) return;

        // Cancels the original interaction so the vanilla right-click behaviour does not also run.
        event.setCancelled(true);

        // Both values are capped. For example, food level 17 plus 6 hunger gives 20, not 23, and
        // saturation never rises above 20.0.
        if (settings.hunger > 0 && target.getFoodLevel() < 20) {
            target.setFoodLevel(Math.min(20, target.getFoodLevel() + settings.hunger));
        }
        if (settings.saturation > 0) {
            target.setSaturation((float) Math.min(20.0, target.getSaturation() + settings.saturation));
        }

        if (settings.consume) {
            item.setAmount(item.getAmount() - 1);
        }

        if (settings.effects != null) {
            for (FoodConfig.EffectConfig effectCfg : settings.effects) {
                try {
                    PotionEffectType type = PotionEffectType.getByName(effectCfg.type);
                    if (type != null) {
                        // Durations are configured in seconds and converted to ticks at 20 per
                        // second, so 10 s becomes 200 ticks. Unknown effect names are skipped, and
                        // exceptions are swallowed so one bad entry does not stop the rest.
                        target.addPotionEffect(new PotionEffect(type, (effectCfg.duration_seconds * 20), effectCfg.amplifier));
                    }
                } catch (Exception ignored) {}
            }
        }

        if (settings.sound != null && !settings.sound.isEmpty()) {
            try {
                // Sound and particle names are uppercased and resolved as enum constants. An
                // invalid name throws, the exception is swallowed, and that effect is simply
                // skipped.
                Sound sound = Sound.valueOf(settings.sound.toUpperCase());
                target.getWorld().playSound(target.getLocation(), sound, 1.0f, 1.0f);
            } catch (Exception ignored) {}
        }

        if (settings.particle != null && !settings.particle.isEmpty()) {
            try {
                Particle particle = Particle.valueOf(settings.particle.toUpperCase());
                // Spawns 5 particles at the target's eyes, spread 0.3 on each axis with zero
                // speed.
                target.getWorld().spawnParticle(particle, target.getEyeLocation(), 5, 0.3, 0.3, 0.3, 0.0);
            } catch (Exception ignored) {}
        }

        if (settings.commands != null && !settings.commands.isEmpty()) {
            for (String cmd : settings.commands) {
                // The {feeder} and {target} placeholders are replaced with player names, and the
                // command runs as the console.
                String finalCmd = cmd.replace("{feeder}", feeder.getName())
                        .replace("{target}", target.getName());
                if (isFolia) {
                    // Folia: run console commands through the global region scheduler via reflection
                    try {
                        // Folia's global region scheduler is reached by reflection, so the plugin
                        // still runs on servers without Folia. Any reflection failure is
                        // swallowed, and that command is silently skipped.
                        Object globalScheduler = Bukkit.getServer().getClass().getMethod("getGlobalRegionScheduler").invoke(Bukkit.getServer());
                        globalScheduler.getClass().getMethod("execute", org.bukkit.plugin.Plugin.class, Runnable.class)
                                .invoke(globalScheduler, plugin, (Runnable) () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCmd));
                    } catch (Exception ignored) {}
                } else {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), finalCmd);
                }
            }
        }

        if (mainConfig.isSwingHand()) CompatibilityUtils.swingHand(feeder, event.getHand());
        // The cooldown is recorded only here, after a feed has fully gone through, so refused or
        // vetoed attempts cost nothing.
        mainConfig.setCooldown(feeder);

        // Success and receipt messages pass forceChat=false, so the notification mode decides how
        // they are delivered and NONE suppresses them. Refusal messages elsewhere force chat.
        if (mainConfig.getMsgSuccess() != null && !mainConfig.getMsgSuccess().isEmpty()) {
            sendMsg(feeder, mainConfig.getMsgSuccess()
                    .replace("{target}", target.getName())
                    .replace("{item}", displayName), false);
        }

        if (mainConfig.getMsgReceived() != null && !mainConfig.getMsgReceived().isEmpty()) {
            sendMsg(target, mainConfig.getMsgReceived()
                    .replace("{player}", feeder.getName())
                    .replace("{item}", displayName), false);
        }
    }

    /**
     * Null or empty messages are dropped. With forceChat set, the message always goes to chat,
     * even in NONE mode. Without it, any mode other than CHAT or ACTION_BAR sends nothing.
     */
    private void sendMsg(Player player, String msg, boolean forceChat) {
        if (msg == null || msg.isEmpty()) return;

        String mode = mainConfig.getNotificationMode();
        if (mode.equals("NONE") && !forceChat) return;

        String fullMsg = mainConfig.getMsgPrefix() + msg;

        if (forceChat || mode.equals("CHAT")) {
            player.sendMessage(fullMsg);
        } else if (mode.equals("ACTION_BAR")) {
            CompatibilityUtils.sendActionBar(player, fullMsg);
        }
    }

    /**
     * Lowercases the name, turns underscores into spaces, and capitalises the first letter after
     * the start or after a space, period or apostrophe. For example, GOLDEN_APPLE becomes "golden
     * apple", then "Golden Apple".
     */
    private String formatItemName(Material material) {
        String name = material.name().toLowerCase().replace("_", " ");
        char[] chars = name.toCharArray();
        boolean found = false;
        for (int i = 0; i < chars.length; i++) {
            if (!found && Character.isLetter(chars[i])) {
                chars[i] = Character.toUpperCase(chars[i]);
                found = true;
            } else if (Character.isWhitespace(chars[i]) || chars[i] == '.' || chars[i] == '\'') {
                found = false;
            }
        }
        return String.valueOf(chars);
    }
}
