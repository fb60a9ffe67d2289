// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {

    private static final Map<String, PotionEffectType> byName = new HashMap<>();

    static {
        for (String name : new String[] {"SPEED", "REGENERATION", "ABSORPTION", "FIRE_RESISTANCE", "DAMAGE_RESISTANCE", "HUNGER", "POISON", "CONFUSION"}) {
            byName.put(name, new PotionEffectType(name));
        }
    }

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    /**
     * Null for a name the server does not know.
     */
    public static PotionEffectType getByName(String name) {
        return byName.get(name.toUpperCase());
    }

    public String getName() {
        return name;
    }
}
