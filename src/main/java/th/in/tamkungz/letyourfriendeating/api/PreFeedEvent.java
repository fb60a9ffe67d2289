/*
 * Cancellable Bukkit event that carries the player giving food, the player receiving it and the
 * food item. Any listener may set the cancelled flag, and the code that fires the event can read
 * isCancelled afterwards.
 */
package th.in.tamkungz.letyourfriendeating.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class PreFeedEvent extends Event implements Cancellable {

    /**
     * Bukkit finds listeners through the static getHandlerList, so both handler getters must
     * return this one shared instance.
     */
    private static final HandlerList handlers = new HandlerList();
    /**
     * Starts false, so the event stays uncancelled unless a listener sets it.
     */
    private boolean cancelled;

    private final Player feeder; // ใครให้อาหาร
    private final Player target; // ใครได้รับอาหาร
    private final ItemStack foodItem; // ของกินชิ้นนั้น

    public PreFeedEvent(Player feeder, Player target, ItemStack foodItem) {
        this.feeder = feeder;
        this.target = target;
        this.foodItem = foodItem;
    }

    public Player getFeeder() {
        return feeder;
    }

    public Player getTarget() {
        return target;
    }

    public ItemStack getFoodItem() {
        return foodItem;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @NotNull
    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    @NotNull
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
