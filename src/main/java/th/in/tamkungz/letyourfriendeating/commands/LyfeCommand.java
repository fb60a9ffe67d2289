/*
 * Handles the /lyfe command and its tab completion. onCommand picks a handler by the first
 * argument, ignoring case. Each handler checks a permission, then does one job: it changes a
 * MainConfig setting, reloads the configs and player data, runs a FoodConfig scan, or flips the
 * sender's own toggle in PlayerDataManager. A missing or unknown subcommand shows help with the
 * current settings. Most replies go through sendMsg, which adds the configured prefix and colour,
 * while tab completion offers only what the sender's permissions allow.
 */
package th.in.tamkungz.letyourfriendeating.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;
import org.jetbrains.annotations.NotNull;

import th.in.tamkungz.letyourfriendeating.config.FoodConfig;
import th.in.tamkungz.letyourfriendeating.config.MainConfig;
import th.in.tamkungz.letyourfriendeating.data.PlayerDataManager;

public class LyfeCommand implements CommandExecutor, TabCompleter {

    private final JavaPlugin plugin;
    private final MainConfig mainConfig;
    private final FoodConfig foodConfig;
    private final PlayerDataManager playerDataManager;

    public LyfeCommand(JavaPlugin plugin, MainConfig mainConfig, FoodConfig foodConfig, PlayerDataManager playerDataManager) {
        this.plugin = plugin;
        this.mainConfig = mainConfig;
        this.foodConfig = foodConfig;
        this.playerDataManager = playerDataManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // onCommand always returns true, so Bukkit never prints the plugin.yml usage text; help is
        // shown by hand instead.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lowercasing makes subcommands case-insensitive, e.g. "RELOAD" and "Reload" both match
        // "reload".
        String subCommand = args[0].toLowerCase();

        switch (subCommand) {
            case "reload":
                handleReload(sender);
                break;
            
            case "toggle":
                // With a second argument, any value goes to the admin toggle, which shows help if
                // it is neither "server" nor "mode". A bare "toggle" flips the sender's own
                // setting.
                if (args.length > 1) {
                    handleAdminToggle(sender, args[1]);
                } else {
                    handlePersonalToggle(sender);
                }
                break;

            case "msgmode":
                if (args.length > 1) {
                    handleMsgMode(sender, args[1]);
                } else {
                    sendMsg(sender, "&cUsage: /lyfe msgmode <chat|actionbar|none>");
                }
                break;

            case "foodmode":
                if (args.length > 1) {
                    handleFoodMode(sender, args[1]);
                } else {
                    sendMsg(sender, "&cUsage: /lyfe foodmode <both|scan|config>");
                }
                break;

            case "scan":
                handleScan(sender);
                break;

            // Unknown subcommands fall through to the same help output as "help".
            case "help":
            default:
                sendHelp(sender);
                break;
        }

        return true;
    }

    private void handleReload(CommandSender sender) {
        if (!sender.hasPermission("lyfe.admin")) {
            sendMsg(sender, mainConfig.getMsgNoPermission());
            return;
        }
        // The main config, the food config and the player data are reloaded in this order. The
        // success message is sent without checking the result of any load.
        mainConfig.load();
        foodConfig.load();
        playerDataManager.load();
        sendMsg(sender, "&aConfiguration reloaded successfully!");
    }

    private void handleMsgMode(CommandSender sender, String modeInput) {
        if (!sender.hasPermission("lyfe.admin")) {
            sendMsg(sender, mainConfig.getMsgNoPermission());
            return;
        }

        // Input is uppercased before matching, so "chat" or "Chat" is stored as CHAT. Only one of
        // the three uppercase values ever reaches setNotificationMode.
        String mode = modeInput.toUpperCase();
        if (mode.equals("CHAT") || mode.equals("ACTION_BAR") || mode.equals("NONE")) {
            mainConfig.setNotificationMode(mode);
            String msg = mainConfig.getMsgMsgModeChanged();
            // A null template sends nothing. Otherwise {mode} is replaced with the stored value
            // and the prefix is added directly, without going through sendMsg.
            if (msg != null) {
                sender.sendMessage(mainConfig.getMsgPrefix() + msg.replace("{mode}", mode));
            }
        } else {
            sendMsg(sender, "&cInvalid mode. Use: CHAT, ACTION_BAR, NONE");
        }
    }

    private void handleFoodMode(CommandSender sender, String modeInput) {
        if (!sender.hasPermission("lyfe.admin")) {
            sendMsg(sender, mainConfig.getMsgNoPermission());
            return;
        }

        String mode = modeInput.toUpperCase();
        // Input is uppercased the same way, so only BOTH, SCAN or CONFIG can be stored; e.g.
        // "scan" becomes SCAN.
        if (mode.equals("BOTH") || mode.equals("SCAN") || mode.equals("CONFIG")) {
            mainConfig.setFoodMode(mode);
            sendMsg(sender, "&eFood detection mode changed to: &b" + mode);
            sendMsg(sender, "&7BOTH = Config + Auto-scan | SCAN = Auto-scan only | CONFIG = foods.json only");
        } else {
            sendMsg(sender, "&cInvalid mode. Use: BOTH, SCAN, CONFIG");
        }
    }

    private void handleScan(CommandSender sender) {
        if (!sender.hasPermission("lyfe.scan")) {
            sendMsg(sender, mainConfig.getMsgNoPermission());
            return;
        }

        sendMsg(sender, "&eScanning for edible items...");
        // The returned count is the number of items newly added to foods.json. Zero or less gives
        // the "nothing new" reply.
        int newFoods = foodConfig.scanEdibleItems();
        
        if (newFoods > 0) {
            sendMsg(sender, "&aFound and added &e" + newFoods + " &anew edible items to foods.json!");
            sendMsg(sender, "&7You can now edit foods.json to customize hunger, saturation, effects, etc.");
        } else {
            sendMsg(sender, "&aNo new edible items found. All items are already in foods.json.");
        }
    }

    private void handlePersonalToggle(CommandSender sender) {
        // Console and other non-player senders are refused, because the setting is kept per player
        // UUID.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cOnly players can use this command.");
            return;
        }
        Player player = (Player) sender;

        if (!player.hasPermission("lyfe.toggle")) {
            sendMsg(player, mainConfig.getMsgNoPermission());
            return;
        }

        // In SERVER_FORCED mode only lyfe.admin holders may still flip their own setting. Because
        // the lyfe.toggle check runs first, an admin also needs lyfe.toggle to get here.
        if (mainConfig.getToggleMode().equalsIgnoreCase("SERVER_FORCED")) {
             if (!player.hasPermission("lyfe.admin")) {
                 sendMsg(player, mainConfig.getMsgServerForcedActive());
                 return;
             }
        }

        // The stored flag means "toggled off". Flipping false to true sends the toggle-off
        // message, and true to false sends the toggle-on message.
        boolean currentStatus = playerDataManager.isToggledOff(player.getUniqueId());
        boolean newStatus = !currentStatus;
        
        playerDataManager.setToggledOff(player.getUniqueId(), newStatus);

        if (newStatus) {
            sendMsg(player, mainConfig.getMsgToggleOff());
        } else {
            sendMsg(player, mainConfig.getMsgToggleOn());
        }
    }

    private void handleAdminToggle(CommandSender sender, String type) {
        if (!sender.hasPermission("lyfe.admin")) {
            sendMsg(sender, mainConfig.getMsgNoPermission());
            return;
        }

        if (type.equalsIgnoreCase("server")) {
            // The server-wide flag is inverted, and the reply matches the new state; e.g. enabled
            // becomes disabled and sends the server-off message.
            boolean newState = !mainConfig.isServerEnabled();
            mainConfig.setServerEnabled(newState);
            sendMsg(sender, newState ? mainConfig.getMsgServerToggleOn() : mainConfig.getMsgServerToggleOff());
        } 
        else if (type.equalsIgnoreCase("mode")) {
            String currentMode = mainConfig.getToggleMode();
            // Any current value other than PLAYER_BASED (ignoring case) becomes PLAYER_BASED, so
            // "player_based" switches to SERVER_FORCED and SERVER_FORCED switches back.
            String newMode = currentMode.equalsIgnoreCase("PLAYER_BASED") ? "SERVER_FORCED" : "PLAYER_BASED";
            mainConfig.setToggleMode(newMode);
            String msg = mainConfig.getMsgModeChanged();
            // A null template skips the reply, but the mode has already been changed.
            if (msg != null) sendMsg(sender, msg.replace("{mode}", newMode));
        } 
        else {
             // An unrecognized type changes nothing and only shows help.
             sendHelp(sender);
        }
    }

    private void sendHelp(CommandSender sender) {
        // Everyone sees the status lines, read live from MainConfig. Each command line is shown
        // only to senders who hold its permission.
        PluginDescriptionFile desc = plugin.getDescription();
        sender.sendMessage("§8§m--------------------------------");
        sender.sendMessage("§eLet Your Friend Eating §7(v" + desc.getVersion() + ")");
        sender.sendMessage("§fCurrent Mode: §b" + mainConfig.getToggleMode());
        sender.sendMessage("§fNotification: §b" + mainConfig.getNotificationMode());
        sender.sendMessage("§fFood Mode: §b" + mainConfig.getFoodMode());
        sender.sendMessage("§fServer Status: " + (mainConfig.isServerEnabled() ? "§aENABLED" : "§cDISABLED"));
        sender.sendMessage("");
        sender.sendMessage("§fCommands:");
        if (sender.hasPermission("lyfe.toggle")) sender.sendMessage(" §7- §a/lyfe toggle §7: Toggle your feed reception.");
        if (sender.hasPermission("lyfe.admin")) {
            sender.sendMessage(" §7- §a/lyfe toggle server §7: Toggle SERVER-WIDE feeding.");
            sender.sendMessage(" §7- §a/lyfe toggle mode §7: Switch between Player/Server mode.");
            sender.sendMessage(" §7- §a/lyfe msgmode <chat|actionbar|none> §7: Set notification type.");
            sender.sendMessage(" §7- §a/lyfe foodmode <both|scan|config> §7: Set food detection mode.");
            sender.sendMessage(" §7- §a/lyfe reload §7: Reload configuration.");
        }
        if (sender.hasPermission("lyfe.scan")) {
            sender.sendMessage(" §7- §a/lyfe scan §7: Scan for all edible items in the game.");
        }
        sender.sendMessage("§8§m--------------------------------");
    }

    private void sendMsg(CommandSender sender, String msg) {
        // A null or empty message sends nothing, so blanking a message in the config silences that
        // reply. Otherwise the text is passed through mainConfig.color and given the prefix.
        if (msg == null || msg.isEmpty()) return;
        sender.sendMessage(mainConfig.getMsgPrefix() + mainConfig.color(msg));
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();
        List<String> commands = new ArrayList<>();

        // For the first argument, subcommands are filtered by permission, and "help" is always
        // offered.
        if (args.length == 1) {
            if (sender.hasPermission("lyfe.admin")) {
                commands.add("reload");
                commands.add("msgmode");
                commands.add("foodmode");
            }
            if (sender.hasPermission("lyfe.toggle")) {
                commands.add("toggle");
            }
            if (sender.hasPermission("lyfe.scan")) {
                commands.add("scan");
            }
            commands.add("help");

            // copyPartialMatches keeps entries that start with the typed text, ignoring case; e.g.
            // "re" leaves only "reload".
            StringUtil.copyPartialMatches(args[0], commands, completions);
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("toggle") && sender.hasPermission("lyfe.admin")) {
                commands.add("server");
                commands.add("mode");
                StringUtil.copyPartialMatches(args[1], commands, completions);
            } else if (args[0].equalsIgnoreCase("msgmode") && sender.hasPermission("lyfe.admin")) {
                commands.add("CHAT");
                commands.add("ACTION_BAR");
                commands.add("NONE");
                StringUtil.copyPartialMatches(args[1], commands, completions);
            } else if (args[0].equalsIgnoreCase("foodmode") && sender.hasPermission("lyfe.admin")) {
                commands.add("BOTH");
                commands.add("SCAN");
                commands.add("CONFIG");
                StringUtil.copyPartialMatches(args[1], commands, completions);
            }
        }

        // Results are sorted alphabetically. An empty list, not null, is returned, so Bukkit shows
        // no suggestions instead of falling back to player names.
        Collections.sort(completions);
        return completions;
    }
}
