// Stand-in for the server: loads plugins the way a server does and drives them from console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Usage: java -jar server-stand-in-1.0-server.jar plugin.jar... ; then one line per action on
 * standard input (see the README). Everything players and the console see is printed.
 */
public class StandInServer implements Server {

    private final File folder;
    final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            out.println("[CONSOLE] " + message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer(new File("."), System.out);
        for (String arg : args) server.load(new File(arg));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.input(line);
        }
        server.stop();
    }

    /**
     * Loads a plugin jar or class folder: its plugin.yml, its main class and onEnable, with the
     * data folder plugins/name/.
     */
    public JavaPlugin load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()));
        // Only each permission's default is read; the children a plugin.yml permission can grant
        // are ignored, unlike a real server.
        description.getSection("permissions").forEach((name, settings) -> permissionDefaults.put(name, settings.get("default")));
        plugins.add(plugin);
        // onEnable runs as soon as the jar is loaded, with no onLoad call and no ordering by
        // depend or softdepend, unlike a real server.
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /**
     * A player set for the permission wins; else the plugin.yml default against the op flag; else
     * op.
     */
    boolean hasPermission(String permission, boolean op, Map<String, Boolean> set) {
        if (set.containsKey(permission)) return set.get(permission);
        String def = String.valueOf(permissionDefaults.getOrDefault(permission, "op")).toLowerCase();
        if (def.equals("true") || def.equals("false")) return def.equals("true");
        return def.equals("op") == op;
    }

    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, key -> new StandInPlayer(this, key, players.size()));
    }

    World world(String name) {
        return worlds.computeIfAbsent(name, key -> new World() {
            public String getName() {
                return key;
            }

            public void playSound(Location location, Sound sound, float volume, float pitch) {
                out.println("[sound] " + sound + " at " + location);
            }

            public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
                out.println("[particle] " + particle + " x" + count + " at " + location);
            }
        });
    }

    /**
     * One console line: "console /command", or a player name and what the player does.
     */
    public void input(String line) {
        String[] words = line.trim().split(" +", 5);
        if (words.length < 2) return;
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            CommandSender sender = words[0].equals("console") ? console : player(words[0]);
            if (rest.startsWith("/")) {
                dispatchCommand(sender, rest.substring(1));
            } else if (rest.startsWith("tab /")) {
                String[] parts = line.substring(line.indexOf("tab /") + 5).split(" ", -1);
                PluginCommand command = command(parts[0]);
                List<String> completions = command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                out.println("[" + sender.getName() + " tab] " + String.join(", ", completions));
            } else {
                act((StandInPlayer) sender, words);
            }
        } catch (RuntimeException e) {
            out.println("[error] " + e);
        }
    }

    private void act(StandInPlayer player, String[] words) {
        switch (words[1]) {
            case "hold":
            case "offhand":
                ItemStack stack = new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                if (words.length > 4) {
                    ItemMeta meta = new ItemMeta();
                    meta.setDisplayName(words[4]);
                    stack.setItemMeta(meta);
                }
                if (words[1].equals("hold")) {
                    player.getInventory().setItemInMainHand(stack);
                } else {
                    player.getInventory().setItemInOffHand(stack);
                }
                break;
            case "sneak":
            case "stand":
                player.sneaking = words[1].equals("sneak");
                break;
            case "click":
                EquipmentSlot hand = words.length > 3 && words[3].equals("off") ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND;
                pluginManager.callEvent(new PlayerInteractEntityEvent(player, player(words[2]), hand));
                break;
            case "food":
                player.setFoodLevel(Integer.parseInt(words[2]));
                if (words.length > 3) player.setSaturation(Float.parseFloat(words[3]));
                break;
            case "op":
            case "deop":
                player.op = words[1].equals("op");
                break;
            case "perm":
                player.permissions.put(words[2], Boolean.parseBoolean(words[3]));
                break;
            case "world":
                player.world = world(words[2]);
                break;
            case "npc":
                player.metadata.add("NPC");
                break;
            case "show":
                out.println(player.show());
                break;
            default:
                out.println("[error] unknown action: " + words[1]);
        }
    }

    private PluginCommand command(String label) {
        for (JavaPlugin plugin : plugins) {
            // Labels are matched only to a command's own name, so aliases and plugin:command
            // prefixes that a real server accepts find nothing here.
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) return command;
        }
        return null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * A plugin's command goes to its executor; any other is shown as a server command run.
     */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = command(parts[0]);
        // A command that no loaded plugin declares is printed and reported as run, where a real
        // server runs its own command or tells the sender it is unknown and returns false.
        if (command == null) {
            out.println("[server command by " + sender.getName() + "] " + commandLine);
            return true;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }
}
