// Stand-in for the server: a player who joined, driven from the stand-in server's console lines.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final int spot;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<PotionEffect> effects = new ArrayList<>();
    final Map<String, Boolean> permissions = new HashMap<>();
    final Set<String> metadata = new HashSet<>();
    World world;
    boolean sneaking;
    boolean op;
    private int foodLevel = 20;
    private float saturation = 5;

    StandInPlayer(StandInServer server, String name, int spot) {
        this.server = server;
        this.name = name;
        this.spot = spot;
        this.world = server.world("world");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(permission, op, permissions);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.contains(key);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, spot * 2, 64, 0);
    }

    @Override
    public Location getEyeLocation() {
        // Eye height stays 1.62 above the feet even while sneaking, where a real player's eyes
        // drop when crouched.
        return new Location(world, spot * 2, 65.62, 0);
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    @Override
    public float getSaturation() {
        return saturation;
    }

    @Override
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        // Effects are appended and never expire, while a real player keeps one effect per type and
        // loses each one when its time runs out.
        return effects.add(effect);
    }

    public List<PotionEffect> getActivePotionEffects() {
        return effects;
    }

    @Override
    public Spigot spigot() {
        // The message position is ignored and every message prints as an action bar, where a real
        // client shows chat positions in chat.
        return (position, components) -> server.out.println("[" + name + " action bar] " + BaseComponent.toLegacyText(components));
    }

    @Override
    public void swingMainHand() {
        server.out.println("[" + name + " swings main hand]");
    }

    @Override
    public void swingOffHand() {
        server.out.println("[" + name + " swings off hand]");
    }

    String show() {
        StringBuilder text = new StringBuilder("[" + name + " show] at " + getLocation() + ", food " + foodLevel + ", saturation " + saturation + ", effects");
        for (PotionEffect effect : effects) {
            text.append(' ').append(effect.getType().getName()).append('/').append(effect.getDuration()).append('/').append(effect.getAmplifier());
        }
        return text.append(", main hand ").append(stack(inventory.getItemInMainHand())).append(", off hand ").append(stack(inventory.getItemInOffHand())).toString();
    }

    private static String stack(ItemStack stack) {
        return stack.getType() + " x" + stack.getAmount() + (stack.hasItemMeta() ? " \"" + stack.getItemMeta().getDisplayName() + "\"" : "");
    }
}
