/*
 * Loads, saves and answers lookups for per-item food settings used by a Bukkit plugin, kept in
 * foods.json in the plugin's data folder as a JSON object keyed by Material name. load() reads
 * that file, or builds and writes a built-in default table when the file is absent, and then scans
 * every edible Material into a separate cache of hunger and saturation values. getFoodSettings
 * reads the file-backed map, the scan cache or both, depending on FoodMode. scanEdibleItems later
 * copies edible materials that are missing from the file into it, so it depends on load() having
 * filled the scan cache first.
 */
package th.in.tamkungz.letyourfriendeating.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class FoodConfig {

    private final JavaPlugin plugin;
    /**
     * save() does not create the parent folder and load() does, so on a fresh install a save
     * before load() logs an IOException instead of writing.
     */
    private final File file;
    private final Gson gson;
    /**
     * Config entries keyed by Material.name(), e.g. "COOKED_BEEF". load() replaces this reference
     * outright instead of merging into it.
     */
    private Map<String, FoodSettings> foodMap = new LinkedHashMap<>();
    /**
     * Filled only by scanAndCacheEdibleItems, which clears it first. It holds one entry per edible
     * Material and is never written to disk.
     */
    private Map<Material, ScannedFood> scannedFoodCache = new HashMap<>();

    /**
     * Selects the lookup source in getFoodSettings. CONFIG reads only foodMap and SCAN reads only
     * the scan cache. BOTH tries foodMap first and falls back to the scan.
     */
    public enum FoodMode {
        BOTH,
        SCAN,
        CONFIG
    }

    /**
     * Only sets up the path and the serializer. Nothing is read until load() is called, so until
     * then lookups see an empty config and an empty scan cache.
     */
    public FoodConfig(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "foods.json");
        // Pretty printing keeps foods.json readable for hand editing. Disabling HTML escaping
        // writes characters such as '<', '>', '&', '=' and the apostrophe literally instead of as
        // unicode escapes, which keeps command strings legible.
        this.gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    }

    /**
     * The steps run in a set order. The folder is created before any file access, the config map
     * is settled next, and the scan runs last, so the scan happens whether the file was read,
     * freshly written or failed to parse.
     */
    public void load() {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        if (!file.exists()) {
            plugin.getLogger().info("No foods.json found. Creating default configuration with full food list...");
            // A missing file is treated as a first run. The default table is built and written at
            // once, so there is a file to edit.
            foodMap = createDefaultFoods();
            save();
        } else {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Type type = new TypeToken<Map<String, FoodSettings>>(){}.getType();
                // Gson returns null for an empty or whitespace-only file. That case reaches the
                // else branch, which gives an empty map rather than the defaults, and the file is
                // not rewritten.
                Map<String, FoodSettings> loadedMap = gson.fromJson(reader, type);
                if (loadedMap != null) {
                    this.foodMap = loadedMap;
                    plugin.getLogger().info("Loaded " + foodMap.size() + " foods from config.");
                } else {
                    this.foodMap = new LinkedHashMap<>();
                }
            } catch (IOException | JsonParseException e) {
                plugin.getLogger().severe("Could not load foods.json: " + e.getMessage());
            }
        }

        // Scan and cache edible items
        plugin.getLogger().info("Scanning for edible items...");
        scanAndCacheEdibleItems();
        plugin.getLogger().info("Food scan complete. Found " + scannedFoodCache.size() + " edible items.");
    }

    /**
     * Overwrites foods.json with the whole current foodMap. IO errors are logged rather than
     * thrown, so callers cannot tell whether the write succeeded.
     */
    public void save() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(foodMap, writer);
            plugin.getLogger().info("Saved foods.json successfully.");
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save foods.json: " + e.getMessage());
        }
    }

    /**
     * Returns null when the chosen source has no entry, e.g. CONFIG mode for an edible item absent
     * from foods.json. Config entries are returned as the stored object, so a caller's changes
     * alter foodMap. Scanned results are new objects on every call.
     */
    public FoodSettings getFoodSettings(Material material, FoodMode mode) {
        switch (mode) {
            case CONFIG:
                return foodMap.get(material.name());
            case SCAN:
                return getScannedFoodSettings(material);
            case BOTH:
            // A null mode makes the switch throw NullPointerException before this default is
            // reached.
            default:
                // First check config, then fallback to scanned
                FoodSettings configSettings = foodMap.get(material.name());
                // A config entry wins outright, even over a scanned value for the same material,
                // so scan data only covers materials the file does not mention.
                if (configSettings != null) return configSettings;
                return getScannedFoodSettings(material);
        }
    }

    // For backwards compatibility
    @Deprecated
    public FoodSettings getFoodSettings(Material material) {
        // Behaves exactly like the two-argument form in BOTH mode.
        return getFoodSettings(material, FoodMode.BOTH);
    }

    /**
     * Builds a new FoodSettings from the cached hunger and saturation, with the same fixed sound,
     * particle and empty lists that scanEdibleItems uses. Returns null for materials the scan
     * skipped as not edible, or for every material if load() has not run.
     */
    private FoodSettings getScannedFoodSettings(Material material) {
        ScannedFood scanned = scannedFoodCache.get(material);
        if (scanned == null) return null;

        FoodSettings settings = new FoodSettings();
        settings.hunger = scanned.hunger;
        settings.saturation = scanned.saturation;
        settings.consume = true;
        settings.sound = "ENTITY_GENERIC_EAT";
        settings.particle = "VILLAGER_HAPPY";
        settings.effects = new ArrayList<>();
        settings.commands = new ArrayList<>();
        return settings;
    }

    /**
     * For each edible Material, tries three sources in order: the getFoodComponent route, then the
     * CraftMagicNumbers item route, then the name tables in getDefaultHunger and
     * getDefaultSaturation. Every edible material ends up cached, whichever route supplied its
     * values.
     */
    private void scanAndCacheEdibleItems() {
        scannedFoodCache.clear();

        for (Material material : Material.values()) {
            if (material.isEdible()) {
                ScannedFood food = new ScannedFood();
                food.material = material;

                // Try to get hunger value from Minecraft's food component data via reflection
                try {
                    // Try to get FoodComponent
                    Method getFoodComponentMethod = Material.class.getMethod("getFoodComponent");
                    Object foodComponent = getFoodComponentMethod.invoke(material);

                    // A null component throws nothing, so hunger stays 0 and the zero check below
                    // supplies the defaults.
                    if (foodComponent != null) {
                        Method getNutritionMethod = foodComponent.getClass().getMethod("getNutrition");
                        food.hunger = (int) getNutritionMethod.invoke(foodComponent);

                        Method getSaturationMethod = foodComponent.getClass().getMethod("getSaturationModifier");
                        float satMod = (float) getSaturationMethod.invoke(foodComponent);
                        // Convert saturation modifier to actual saturation value
                        food.saturation = food.hunger * satMod * 2.0;
                    }
                } catch (Exception reflectionException) {
                    // Fallback: Try legacy method
                    try {
                        // Use org.bukkit.craftbukkit to get the food properties from NMS
                        Class<?> craftMagicNumbersClass = Class.forName("org.bukkit.craftbukkit.util.CraftMagicNumbers");
                        Method getItemMethod = craftMagicNumbersClass.getMethod("getItem", Material.class);
                        Object nmsItem = getItemMethod.invoke(null, material);

                        if (nmsItem != null) {
                            Method getFoodInfoMethod = nmsItem.getClass().getMethod("getFoodInfo");
                            Object foodInfo = getFoodInfoMethod.invoke(nmsItem);

                            if (foodInfo != null) {
                                Method getNutritionMethod = foodInfo.getClass().getMethod("getNutrition");
                                food.hunger = (int) getNutritionMethod.invoke(foodInfo);

                                Method getSaturationMethod = foodInfo.getClass().getMethod("getSaturationModifier");
                                // Convert saturation modifier to actual saturation value
                                food.saturation = food.hunger * (float) getSaturationMethod.invoke(foodInfo) * 2.0;
                            }
                        }
                    } catch (Exception fallbackException) {
                        // If all else fails, use default values
                        food.hunger = getDefaultHunger(material);
                        food.saturation = getDefaultSaturation(material);
                    }
                }

                // If we couldn't get the values, use reasonable defaults based on material name
                if (food.hunger == 0) {
                    food.hunger = getDefaultHunger(material);
                    food.saturation = getDefaultSaturation(material);
                }

                scannedFoodCache.put(material, food);
                // Logged at FINE, so it shows only when the plugin logger is set to that level.
                plugin.getLogger().fine("Scanned " + material.name() + ": hunger=" + food.hunger + ", saturation=" + food.saturation);
            }
        }
    }

    /**
     * Maps a Material name to a hunger value by exact string match. Names not listed, such as
     * RABBIT_STEW or any edible item not named here, fall through to 2. Groups are checked top to
     * bottom, so a name placed in two groups would take the first.
     */
    private int getDefaultHunger(Material material) {
        String name = material.name();
        // Cooked meats: 8 hunger
        if (name.equals("COOKED_BEEF") || name.equals("COOKED_PORKCHOP") || name.equals("PUMPKIN_PIE")) {
            return 8;
        }
        // Cooked food: 6 hunger
        if (name.equals("COOKED_CHICKEN") || name.equals("COOKED_MUTTON") ||
            name.equals("COOKED_SALMON") || name.equals("GOLDEN_CARROT") ||
            name.equals("BEETROOT_SOUP") || name.equals("MUSHROOM_STEW") ||
            name.equals("HONEY_BOTTLE")) {
            return 6;
        }
        // Moderate food: 5 hunger
        if (name.equals("COOKED_COD") || name.equals("COOKED_RABBIT") ||
            name.equals("BREAD") || name.equals("BAKED_POTATO")) {
            return 5;
        }
        // Vegetables/Fruits: 4 hunger
        if (name.equals("GOLDEN_APPLE") || name.equals("ENCHANTED_GOLDEN_APPLE") ||
            name.equals("APPLE") || name.equals("ROTTEN_FLESH")) {
            return 4;
        }
        // Small portions: 3 hunger
        if (name.equals("BEEF") || name.equals("PORKCHOP") || name.equals("RABBIT") ||
            name.equals("CARROT")) {
            return 3;
        }
        // Very small: 2 hunger
        if (name.equals("MELON_SLICE") || name.equals("SWEET_BERRIES") ||
            name.equals("GLOW_BERRIES") || name.equals("MUTTON") ||
            name.equals("CHICKEN") || name.equals("COD") || name.equals("SALMON") ||
            name.equals("SPIDER_EYE") || name.equals("COOKIE") ||
            name.equals("POISONOUS_POTATO")) {
            return 2;
        }
        // Tiny: 1 hunger
        if (name.equals("POTATO") || name.equals("DRIED_KELP") ||
            name.equals("TROPICAL_FISH") || name.equals("PUFFERFISH")) {
            return 1;
        }
        // Default
        return 2;
    }

    /**
     * Companion table to getDefaultHunger with its own grouping, so the two are edited together.
     * An unlisted name yields 1.0, so an unknown edible item defaults to hunger 2 with saturation
     * 1.0.
     */
    private double getDefaultSaturation(Material material) {
        String name = material.name();
        // High saturation
        if (name.equals("COOKED_BEEF") || name.equals("COOKED_PORKCHOP")) return 12.8;
        if (name.equals("COOKED_MUTTON") || name.equals("COOKED_SALMON")) return 9.6;
        if (name.equals("GOLDEN_APPLE") || name.equals("ENCHANTED_GOLDEN_APPLE")) return 9.6;
        if (name.equals("COOKED_CHICKEN") || name.equals("BEETROOT_SOUP") ||
            name.equals("MUSHROOM_STEW")) return 7.2;
        if (name.equals("GOLDEN_CARROT")) return 14.4;
        // Medium saturation
        if (name.equals("COOKED_COD") || name.equals("COOKED_RABBIT") ||
            name.equals("BREAD") || name.equals("BAKED_POTATO")) return 6.0;
        if (name.equals("PUMPKIN_PIE")) return 4.8;
        if (name.equals("CARROT")) return 3.6;
        if (name.equals("SPIDER_EYE")) return 3.2;
        if (name.equals("APPLE")) return 2.4;
        // Low saturation
        if (name.equals("BEEF") || name.equals("PORKCHOP") || name.equals("RABBIT")) return 1.8;
        if (name.equals("MELON_SLICE") || name.equals("HONEY_BOTTLE") ||
            name.equals("MUTTON") || name.equals("CHICKEN") || name.equals("POISONOUS_POTATO")) return 1.2;
        if (name.equals("POTATO") || name.equals("DRIED_KELP")) return 0.6;
        if (name.equals("COD") || name.equals("SALMON") || name.equals("SWEET_BERRIES") ||
            name.equals("GLOW_BERRIES") || name.equals("COOKIE")) return 0.4;
        if (name.equals("TROPICAL_FISH") || name.equals("PUFFERFISH")) return 0.2;
        if (name.equals("ROTTEN_FLESH")) return 0.8;
        // Default
        return 1.0;
    }

    /**
     * Adds a config entry for every edible Material whose name is not yet a key in foodMap. It
     * prefers the scan cache values and falls back to the name tables when the cache lacks the
     * material, e.g. when load() was never called. Existing entries, including hand-edited ones,
     * are never overwritten. Returns the number added, and the file is rewritten only when that
     * number is above zero.
     */
    public int scanEdibleItems() {
        int newFoodsAdded = 0;
        final String happyParticle = "VILLAGER_HAPPY";
        final String eatSound = "ENTITY_GENERIC_EAT";

        plugin.getLogger().info("Starting scan for edible items...");

        for (Material material : Material.values()) {
            // Keys are compared exactly as Material.name() spells them, so an entry stored under
            // any other spelling counts as absent and gains a second entry.
            if (!foodMap.containsKey(material.name()) && material.isEdible()) {
                plugin.getLogger().info("Found new edible item: " + material.name());

                // Use scanned data if available, otherwise use defaults
                ScannedFood scanned = scannedFoodCache.get(material);
                FoodSettings settings = new FoodSettings();
                if (scanned != null) {
                    settings.hunger = scanned.hunger;
                    settings.saturation = scanned.saturation;
                } else {
                    settings.hunger = getDefaultHunger(material);
                    settings.saturation = getDefaultSaturation(material);
                }
                settings.consume = true;
                settings.sound = eatSound;
                settings.particle = happyParticle;
                settings.effects = new ArrayList<>();
                settings.commands = new ArrayList<>();

                foodMap.put(material.name(), settings);
                newFoodsAdded++;
            }
        }

        plugin.getLogger().info("Scan complete. Found " + newFoodsAdded + " new edible items.");

        if (newFoodsAdded > 0) {
            save();
        }
        return newFoodsAdded;
    }

    /**
     * Builds the first-run table in a LinkedHashMap, so foods.json is written in the order of the
     * calls below. Most entries share the eat sound and the VILLAGER_HAPPY particle name. Soups,
     * stews, honey and milk use the drink sound, and the two golden apples use their own strings.
     * Entries are added only for names that exist as Material constants on the running server.
     */
    private Map<String, FoodSettings> createDefaultFoods() {
        Map<String, FoodSettings> defaults = new LinkedHashMap<>();
        final String happyParticle = "VILLAGER_HAPPY";
        final String eatSound = "ENTITY_GENERIC_EAT";
        final String drinkSound = "ENTITY_GENERIC_DRINK";

        // Cooked meats and fish
        addFoodIfExists(defaults, "COOKED_BEEF", createFood(8, 12.8, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COOKED_PORKCHOP", createFood(8, 12.8, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COOKED_CHICKEN", createFood(6, 7.2, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COOKED_MUTTON", createFood(6, 9.6, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COOKED_RABBIT", createFood(5, 6.0, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COOKED_SALMON", createFood(6, 9.6, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COOKED_COD", createFood(5, 6.0, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "TROPICAL_FISH", createFood(1, 0.2, true, eatSound, happyParticle));

        // Special cooked foods
        addFoodIfExists(defaults, "GOLDEN_CARROT", createFood(6, 14.4, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "BREAD", createFood(5, 6.0, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "BAKED_POTATO", createFood(5, 6.0, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "PUMPKIN_PIE", createFood(8, 4.8, true, eatSound, happyParticle));

        // Fruits and vegetables
        addFoodIfExists(defaults, "MELON_SLICE", createFood(2, 1.2, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "SWEET_BERRIES", createFood(2, 0.4, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "GLOW_BERRIES", createFood(2, 0.4, true, eatSound, happyParticle));

        // Soups and stews (consumed with drink sound)
        addFoodIfExists(defaults, "BEETROOT_SOUP", createFood(6, 7.2, true, drinkSound, happyParticle));
        addFoodIfExists(defaults, "MUSHROOM_STEW", createFood(6, 7.2, true, drinkSound, happyParticle));
        addFoodIfExists(defaults, "RABBIT_STEW", createFood(10, 12.0, true, drinkSound, happyParticle));

        // Cookies (with effects)
        addFoodIfExists(defaults, "COOKIE", createFoodWithEffect(2, 0.4, true, eatSound, happyParticle, "SPEED", 3, 0));

        // === High-Tier Survival Items ===

        // Honey bottle (drink sound)
        addFoodIfExists(defaults, "HONEY_BOTTLE", createFood(6, 1.2, true, drinkSound, happyParticle));

        // Dried kelp
        addFoodIfExists(defaults, "DRIED_KELP", createFood(1, 0.6, true, eatSound, happyParticle));

        // Golden apples with powerful effects
        FoodSettings gApple = createFood(4, 9.6, true, "ENTITY_PLAYER_BURP", happyParticle);
        gApple.effects.add(createEffect("REGENERATION", 5, 1));
        gApple.effects.add(createEffect("ABSORPTION", 120, 0));
        // Add a command to announce the feeding
        gApple.commands.add("say {feeder} just fed {target} a Golden Apple! Yummy!");
        addFoodIfExists(defaults, "GOLDEN_APPLE", gApple);

        // Uses the TOTEM particle name instead of the shared one, and adds four effects rather
        // than the two of the plain golden apple.
        FoodSettings godApple = createFood(4, 9.6, true, "ENTITY_UI_TOAST_CHALLENGE_COMPLETE", "TOTEM");
        godApple.effects.add(createEffect("REGENERATION", 20, 1));
        godApple.effects.add(createEffect("ABSORPTION", 120, 3));
        godApple.effects.add(createEffect("FIRE_RESISTANCE", 300, 0));
        godApple.effects.add(createEffect("DAMAGE_RESISTANCE", 300, 0));
        addFoodIfExists(defaults, "ENCHANTED_GOLDEN_APPLE", godApple);

        // === Harmful foods ===
        FoodSettings rottenFlesh = createFood(4, 0.8, true, eatSound, happyParticle);
        rottenFlesh.effects.add(createEffect("HUNGER", 30, 0));
        addFoodIfExists(defaults, "ROTTEN_FLESH", rottenFlesh);

        FoodSettings spiderEye = createFood(2, 3.2, true, eatSound, happyParticle);
        spiderEye.effects.add(createEffect("POISON", 4, 0));
        addFoodIfExists(defaults, "SPIDER_EYE", spiderEye);

        FoodSettings pufferfish = createFood(1, 0.2, true, eatSound, happyParticle);
        pufferfish.effects.add(createEffect("HUNGER", 30, 2));
        pufferfish.effects.add(createEffect("CONFUSION", 15, 1));
        pufferfish.effects.add(createEffect("POISON", 60, 3));
        addFoodIfExists(defaults, "PUFFERFISH", pufferfish);

        FoodSettings poisonPotato = createFood(2, 1.2, true, eatSound, happyParticle);
        poisonPotato.effects.add(createEffect("POISON", 4, 0));
        addFoodIfExists(defaults, "POISONOUS_POTATO", poisonPotato);

        // === Raw foods ===
        FoodSettings rawChicken = createFood(2, 1.2, true, eatSound, happyParticle);
        rawChicken.effects.add(createEffect("HUNGER", 30, 0));
        addFoodIfExists(defaults, "CHICKEN", rawChicken);

        addFoodIfExists(defaults, "BEEF", createFood(3, 1.8, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "PORKCHOP", createFood(3, 1.8, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "MUTTON", createFood(2, 1.2, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "RABBIT", createFood(3, 1.8, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "COD", createFood(2, 0.4, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "SALMON", createFood(2, 0.4, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "APPLE", createFood(4, 2.4, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "CARROT", createFood(3, 3.6, true, eatSound, happyParticle));
        addFoodIfExists(defaults, "POTATO", createFood(1, 0.6, true, eatSound, happyParticle));

        // Milk buckets (special - clears effects, uses drink sound)
        FoodSettings milk = createFood(0, 0.0, true, drinkSound, happyParticle);
        milk.commands.add("effect clear {target}");
        addFoodIfExists(defaults, "MILK_BUCKET", milk);

        return defaults;
    }

    /**
     * Material.valueOf throws IllegalArgumentException for an unknown constant name, so the put
     * runs only for names the server defines. The skip is logged at FINE.
     */
    private void addFoodIfExists(Map<String, FoodSettings> map, String materialName, FoodSettings settings) {
        try {
            Material.valueOf(materialName);
            map.put(materialName, settings);
        } catch (IllegalArgumentException e) {
            // Material doesn't exist in this Minecraft version, skip it
            plugin.getLogger().fine("Skipping " + materialName + " (not available in this Minecraft version)");
        }
    }

    /**
     * Each call creates fresh effect and command lists, so callers can append to them, as the
     * golden apple entries do, without affecting other entries.
     */
    private FoodSettings createFood(int hunger, double saturation, boolean consume, String sound, String particle) {
        FoodSettings fs = new FoodSettings();
        fs.hunger = hunger;
        fs.saturation = saturation;
        fs.consume = consume;
        fs.sound = sound;
        fs.particle = particle;
        fs.effects = new ArrayList<>();
        fs.commands = new ArrayList<>();
        return fs;
    }

    private FoodSettings createFoodWithEffect(int hunger, double saturation, boolean consume, String sound, String particle, String effectType, int duration, int amplifier) {
        FoodSettings fs = createFood(hunger, saturation, consume, sound, particle);
        fs.effects.add(createEffect(effectType, duration, amplifier));
        return fs;
    }

    /**
     * Stores the values as given with no range checks, e.g. ("POISON", 4, 0) for the spider eye.
     */
    private EffectConfig createEffect(String type, int duration, int amplifier) {
        EffectConfig ef = new EffectConfig();
        ef.type = type;
        ef.duration_seconds = duration;
        ef.amplifier = amplifier;
        return ef;
    }

    /**
     * Gson serializes this class field by field, so these field names are the JSON keys in
     * foods.json, and renaming one makes existing files lose that value. A JSON entry that omits
     * effects or commands leaves that list null, unlike the entries built in this class, which
     * always get empty lists.
     */
    public static class FoodSettings {
        public int hunger;
        public double saturation;
        public boolean consume;
        public String sound;
        public String particle;
        public List<EffectConfig> effects;
        public List<String> commands;
    }

    /**
     * Nested inside FoodSettings.effects in the JSON. duration_seconds is written under exactly
     * that name.
     */
    public static class EffectConfig {
        public String type;
        public int duration_seconds;
        public int amplifier;
    }

    /**
     * Never serialized. material repeats the cache key, and hunger 0 marks values the reflection
     * routes could not obtain before the defaults are applied.
     */
    private static class ScannedFood {
        Material material;
        int hunger;
        double saturation;
    }
}
