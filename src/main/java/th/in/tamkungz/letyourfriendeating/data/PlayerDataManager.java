/*
 * Holds in memory the UUIDs of players who refused feeding, and mirrors that set to a
 * pretty-printed JSON file through Gson. load replaces the set from the file, setToggledOff
 * rewrites the file after each change, and isToggledOff reads only memory. load must run before
 * the first change, since a change made on the still-empty set would save a file holding only that
 * one entry.
 */
package th.in.tamkungz.letyourfriendeating.data;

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
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps the players who turned off being fed by others, in playerdata.json in the data folder.
 */
public class PlayerDataManager {

    private final JavaPlugin plugin;
    private final File file;
    private final Gson gson;
    private Set<UUID> toggledOff = new HashSet<>();

    public PlayerDataManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "playerdata.json");
        this.gson = new GsonBuilder().setPrettyPrinting().create();
    }

    public void load() {
        // A missing file means nobody has turned feeding off yet.
        toggledOff = new HashSet<>();
        if (!file.exists()) return;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Type type = new TypeToken<Set<UUID>>(){}.getType();
            Set<UUID> loaded = gson.fromJson(reader, type);
            // Gson gives null for an empty file, so the fresh empty set is kept; since the set was
            // reset before reading, a read or parse error also leaves it empty rather than keeping
            // earlier entries.
            if (loaded != null) toggledOff = loaded;
        } catch (IOException | JsonParseException e) {
            plugin.getLogger().severe("Could not load playerdata.json: " + e.getMessage());
        }
    }

    public boolean isToggledOff(UUID uuid) {
        return toggledOff.contains(uuid);
    }

    /**
     * Saves at once, so the choice survives a reload and a restart.
     */
    public void setToggledOff(UUID uuid, boolean off) {
        if (off) {
            toggledOff.add(uuid);
        } else {
            toggledOff.remove(uuid);
        }
        // Writes the whole set on every change, as a JSON array of UUID strings; the in-memory
        // change stays even when the write fails.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(toggledOff, writer);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save playerdata.json: " + e.getMessage());
        }
    }
}
