package th.in.tamkungz.letyourfriendeating;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

import th.in.tamkungz.letyourfriendeating.commands.LyfeCommand;
import th.in.tamkungz.letyourfriendeating.config.FoodConfig;
import th.in.tamkungz.letyourfriendeating.config.MainConfig;
import th.in.tamkungz.letyourfriendeating.data.PlayerDataManager;
import th.in.tamkungz.letyourfriendeating.listeners.FeedListener;

/**
 * The class the server starts: creates the configs and player data, loads them in the order
 * /lyfe reload uses, and registers the feed listener and the /lyfe command.
 */
public class LetYourFriendEating extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();

        MainConfig mainConfig = new MainConfig(this);
        FoodConfig foodConfig = new FoodConfig(this);
        PlayerDataManager playerDataManager = new PlayerDataManager(this);
        mainConfig.load();
        foodConfig.load();
        playerDataManager.load();

        Bukkit.getPluginManager().registerEvents(new FeedListener(this, foodConfig, mainConfig, playerDataManager), this);

        LyfeCommand lyfeCommand = new LyfeCommand(this, mainConfig, foodConfig, playerDataManager);
        PluginCommand command = getCommand("lyfe");
        command.setExecutor(lyfeCommand);
        command.setTabCompleter(lyfeCommand);
    }
}
