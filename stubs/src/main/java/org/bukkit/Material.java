// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit;

/**
 * Item types: the foods the plugin knows, a few edible ones it does not list, and some that are
 * not food.
 */
public enum Material {
    AIR(false), STONE(false), STICK(false), DIAMOND(false), MILK_BUCKET(false),
    COOKED_BEEF, COOKED_PORKCHOP, COOKED_CHICKEN, COOKED_MUTTON, COOKED_RABBIT, COOKED_SALMON,
    COOKED_COD, TROPICAL_FISH, GOLDEN_CARROT, BREAD, BAKED_POTATO, PUMPKIN_PIE, MELON_SLICE,
    SWEET_BERRIES, GLOW_BERRIES, BEETROOT_SOUP, MUSHROOM_STEW, RABBIT_STEW, COOKIE, HONEY_BOTTLE,
    DRIED_KELP, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, ROTTEN_FLESH, SPIDER_EYE, PUFFERFISH,
    POISONOUS_POTATO, CHICKEN, BEEF, PORKCHOP, MUTTON, RABBIT, COD, SALMON, APPLE, CARROT, POTATO,
    BEETROOT, CHORUS_FRUIT, SUSPICIOUS_STEW;

    private final boolean edible;

    Material() {
        this(true);
    }

    Material(boolean edible) {
        this.edible = edible;
    }

    public boolean isEdible() {
        return edible;
    }
}
