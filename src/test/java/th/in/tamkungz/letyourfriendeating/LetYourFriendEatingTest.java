/*
 * Drives the plugin end to end through StandInServer: every step is a console line passed to
 * server.input, and each test checks what was printed, the players' food and items, and the files
 * in the plugin's data folder. The @BeforeEach start builds a server over the temp folder and
 * loads the built plugin. Some tests call start again to act as a restart, which keeps the folder
 * and its files but begins with fresh in-memory state. All printed text goes to one shared buffer
 * that run clears first, so each run returns only what its own lines printed.
 */
package th.in.tamkungz.letyourfriendeating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import th.in.tamkungz.letyourfriendeating.api.PreFeedEvent;

/**
 * Each test starts the stand-in server in a fresh folder with the plugin from target/classes, as a
 * server loads it, then acts as the console and players do.
 */
class LetYourFriendEatingTest {

    /**
     * JUnit gives each test a new empty folder, so default files are written afresh, while a
     * second start() inside a test reuses the same folder.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    private JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Loads whatever the last build put in target/classes, so the tests run against compiled
        // output rather than sources.
        plugin = server.load(new File("target/classes"));
    }

    /**
     * Runs console lines and returns what they printed.
     */
    private String run(String... lines) {
        // Clearing first makes the returned text hold only what these lines printed, which lets
        // tests compare it whole with assertEquals.
        out.reset();
        for (String line : lines) server.input(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * The plugin's files, such as config.yml and foods.json, live under
     * plugins/LetYourFriendEating inside the server folder.
     */
    private Path dataFile(String name) {
        return folder.toPath().resolve("plugins/LetYourFriendEating/" + name);
    }

    private void editAndReload(String file, String from, String to) throws IOException {
        String text = Files.readString(dataFile(file));
        // Fails here when the text to replace is missing, so a changed default file cannot turn
        // the edit into a silent no-op; the reload output is discarded.
        assertTrue(text.contains(from), from);
        Files.writeString(dataFile(file), text.replace(from, to));
        run("console /lyfe reload");
    }

    private int food(String player) {
        return server.player(player).getFoodLevel();
    }

    @Test
    void startWritesDefaultFilesAndAnswersTheCommand() throws IOException {
        assertTrue(Files.readString(dataFile("config.yml")).contains("cooldown-seconds: 3"));
        // Checks the exact line break and indent after COOKED_BEEF, so foods.json must be written
        // as indented JSON.
        assertTrue(Files.readString(dataFile("foods.json")).contains("\"COOKED_BEEF\": {\n    \"hunger\": 8,"));
        assertTrue(run("console /lyfe").contains("Let Your Friend Eating §7(v1.0.0)"));
    }

    @Test
    void sneakingPlayerFeedsFriendThenWaitsForTheCooldown() {
        // Trace: Bob starts at food 10 and cooked beef has hunger 8 in foods.json, so 10 + 8 = 18,
        // and Alice's stack of 2 drops to 1.
        String printed = run("Bob food 10 2", "Alice hold COOKED_BEEF 2", "Alice sneak", "Alice click Bob");
        assertEquals(18, food("Bob"));
        assertEquals(14.8f, server.player("Bob").getSaturation(), 0.001);
        assertEquals(1, server.player("Alice").getInventory().getItemInMainHand().getAmount());
        assertTrue(printed.contains("[Alice action bar] §7[LYFE] §aYou fed §eBob §awith §fCooked Beef."), printed);
        assertTrue(printed.contains("[Bob action bar] §7[LYFE] §eAlice §afeed you with §fCooked Beef!"), printed);
        assertTrue(printed.contains("[sound] ENTITY_GENERIC_EAT at world 0.0 64.0 0.0"), printed);
        assertTrue(printed.contains("[particle] VILLAGER_HAPPY x5 at world 0.0 65.62 0.0"), printed);
        assertTrue(printed.contains("[Alice swings main hand]"), printed);

        // An immediate second click falls within cooldown-seconds: 3, so only Alice gets the wait
        // line and Bob stays at 18.
        assertEquals("[Alice] §7[LYFE] §cPlease wait 3s.\n", run("Alice click Bob"));
        assertEquals(18, food("Bob"));
    }

    @Test
    void goldenAppleFeedsFullTargetWithEffectsAndCommands() {
        // Bob's food is not lowered first, yet the apple is still given; the stack of one is used
        // up, so the hand becomes air, and the configured command runs as the console with both
        // names filled in.
        String printed = run("Alice hold GOLDEN_APPLE", "Alice sneak", "Alice click Bob", "Bob show");
        assertTrue(printed.contains("[server command by CONSOLE] say Alice just fed Bob a Golden Apple! Yummy!"), printed);
        assertTrue(printed.contains("effects REGENERATION/100/1 ABSORPTION/2400/0, main hand AIR x0"), printed);
        assertSame(Material.AIR, server.player("Alice").getInventory().getItemInMainHand().getType());
    }

    @Test
    void anotherPluginCancelsTheFeed() {
        List<PreFeedEvent> seen = new ArrayList<>();
        // Registered under the tested plugin through the shared plugin manager, so this listener
        // sees each PreFeedEvent the plugin fires.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onPreFeed(PreFeedEvent event) {
                seen.add(event);
                event.setCancelled(true);
            }
        }, plugin);

        // A cancelled event stops the feed completely: nothing is printed, Bob stays at 10 and
        // both breads stay in Alice's hand; the event carries the clicked stack itself, named
        // Fresh Bread by the hold line.
        assertEquals("", run("Bob food 10", "Alice hold BREAD 2 Fresh Bread", "Alice sneak", "Alice click Bob"));
        assertEquals(10, food("Bob"));
        assertEquals(2, server.player("Alice").getInventory().getItemInMainHand().getAmount());
        assertEquals(1, seen.size());
        assertSame(server.player("Alice"), seen.get(0).getFeeder());
        assertSame(server.player("Bob"), seen.get(0).getTarget());
        assertEquals("Fresh Bread", seen.get(0).getFoodItem().getItemMeta().getDisplayName());
    }

    @Test
    void helpPageListsOnlyPermittedCommands() {
        String page = run("console /lyfe");
        assertTrue(page.contains("Current Mode: §bPLAYER_BASED") && page.contains("Server Status: §aENABLED"), page);
        assertTrue(page.contains("/lyfe reload") && page.contains("/lyfe scan"), page);
        // Both help and an unknown subcommand such as eat print the same page as bare /lyfe.
        assertEquals(page, run("console /lyfe help"));
        assertEquals(page, run("console /lyfe eat"));

        String playerPage = run("Bob /lyfe");
        assertTrue(playerPage.contains("[Bob]  §7- §a/lyfe toggle §7: Toggle your feed reception."), playerPage);
        // A plain player sees the toggle line but none of the admin lines, so the page is filtered
        // by permission.
        assertFalse(playerPage.contains("/lyfe reload") || playerPage.contains("/lyfe toggle server") || playerPage.contains("/lyfe scan"), playerPage);
    }

    @Test
    void reloadReadsEditedFoodsAndConfig() throws Exception {
        JsonObject foods = JsonParser.parseString(Files.readString(dataFile("foods.json"))).getAsJsonObject();
        JsonObject beef = foods.getAsJsonObject("COOKED_BEEF");
        // Edits COOKED_BEEF through Gson so the rest of foods.json keeps its values; cooldown 0
        // lets two clicks in a row both feed.
        beef.addProperty("hunger", 3);
        beef.addProperty("consume", false);
        beef.addProperty("sound", "ENTITY_PLAYER_BURP");
        beef.addProperty("particle", "TOTEM");
        beef.getAsJsonArray("commands").add("give {target} cake");
        Files.writeString(dataFile("foods.json"), foods.toString());
        Files.writeString(dataFile("config.yml"), Files.readString(dataFile("config.yml")).replace("cooldown-seconds: 3", "cooldown-seconds: 0"));

        assertTrue(run("console /lyfe reload").contains("Configuration reloaded successfully!"));
        // Trace: hunger 3 twice takes Bob from 10 to 16, and with consume false Alice still holds
        // 2; {target} in the added command becomes Bob.
        String printed = run("Bob food 10", "Alice hold COOKED_BEEF 2", "Alice sneak", "Alice click Bob", "Alice click Bob");
        assertEquals(16, food("Bob"));
        assertEquals(2, server.player("Alice").getInventory().getItemInMainHand().getAmount());
        assertTrue(printed.contains("[sound] ENTITY_PLAYER_BURP") && printed.contains("[particle] TOTEM"), printed);
        assertTrue(printed.contains("[server command by CONSOLE] give Bob cake"), printed);

        // Writes an unfinished JSON document and restarts in the same folder: bread still raises
        // Bob from 10 to 15, so a foods.json that fails to parse does not stop bread feeding.
        Files.writeString(dataFile("foods.json"), "{\"BREAD\": ");
        start();
        run("Bob food 10", "Alice hold BREAD", "Alice sneak", "Alice click Bob");
        assertEquals(15, food("Bob"));
    }

    @Test
    void personalToggleIsKeptAcrossReloadAndRestart() throws Exception {
        // The block is then checked after a reload, which reads the saved data again, and after a
        // restart, which builds everything anew from the same folder.
        assertTrue(run("Bob /lyfe toggle").contains("[Bob] §7[LYFE] §cYou blocked others from feeding you."));
        String refused = "[Alice] §7[LYFE] §cThis player has disabled feeding.\n";
        // The refusal line is the only output, so no sound, particle or notice comes before it.
        assertEquals(refused, run("Bob food 10", "Alice hold BREAD", "Alice sneak", "Alice click Bob"));
        run("console /lyfe reload");
        assertEquals(refused, run("Alice click Bob"));

        start();
        assertEquals(refused, run("Bob food 10", "Alice hold BREAD", "Alice sneak", "Alice click Bob"));
        assertTrue(run("Bob /lyfe toggle").contains("You can now be fed by others."));
        // Bob's second toggle turns feeding back on, so the same click now takes him from 10 to
        // 15.
        run("Alice click Bob");
        assertEquals(15, food("Bob"));
        assertEquals("[CONSOLE] §cOnly players can use this command.\n", run("console /lyfe toggle"));
    }

    @Test
    void serverToggleAndForcedMode() throws IOException {
        assertTrue(run("console /lyfe toggle server").contains("Server-wide feeding is now DISABLED."));
        // The server switch is saved into config.yml at once, as this file check shows.
        assertTrue(Files.readString(dataFile("config.yml")).contains("server-enabled: false"));
        run("Bob food 10", "Alice hold BREAD", "Alice sneak", "Carol op", "Carol hold BREAD", "Carol sneak");
        assertEquals("[Alice] §7[LYFE] §cFeeding is disabled on this server.\n", run("Alice click Bob"));
        // Carol was made op and gets through the server switch where Alice is refused, taking Bob
        // from 10 to 15.
        run("Carol click Bob");
        assertEquals(15, food("Bob"));

        run("console /lyfe toggle server", "Bob /lyfe toggle");
        assertTrue(run("console /lyfe toggle mode").contains("Toggle mode changed to: SERVER_FORCED"));
        assertTrue(Files.readString(dataFile("config.yml")).contains("toggle-mode: SERVER_FORCED"));
        // In SERVER_FORCED mode Bob's own block is ignored: Alice's bread takes him from 15 to 20,
        // and Bob can no longer toggle.
        run("Alice click Bob");
        assertEquals(20, food("Bob"));
        assertTrue(run("Bob /lyfe toggle").contains("Server is in FORCED mode."));
    }

    @Test
    void msgModeChoosesWhereFeedMessagesGo() throws IOException {
        assertTrue(run("console /lyfe msgmode none").contains("Notification mode changed to: §bNONE"));
        assertTrue(Files.readString(dataFile("config.yml")).contains("notification-mode: NONE"));
        String printed = run("Bob food 10", "Alice hold BREAD 2", "Alice sneak", "Alice click Bob", "Alice click Bob");
        assertEquals(15, food("Bob"));
        // With NONE the first click prints the sound first and no fed notices, while the second
        // click's cooldown refusal still reaches Alice, so NONE silences only the feed notices.
        assertTrue(printed.startsWith("[sound]") && printed.endsWith("[Alice] §7[LYFE] §cPlease wait 3s.\n"), printed);
        assertFalse(printed.contains("You fed") || printed.contains("feed you"), printed);

        run("console /lyfe msgmode chat");
        // CHAT mode sends the notice as a chat line, seen as [Bob] rather than [Bob action bar].
        assertTrue(run("Carol hold BREAD", "Carol sneak", "Carol click Bob").contains("[Bob] §7[LYFE] §eCarol §afeed you with §fBread!"));
        assertTrue(run("console /lyfe msgmode loud").contains("Invalid mode. Use: CHAT, ACTION_BAR, NONE"));
        assertTrue(run("console /lyfe msgmode").contains("Usage: /lyfe msgmode"));
    }

    @Test
    void foodModeChoosesWhereFoodValuesComeFrom() throws IOException {
        assertTrue(run("console /lyfe foodmode config").contains("Food detection mode changed to: §bCONFIG"));
        assertTrue(Files.readString(dataFile("config.yml")).contains("food-mode: CONFIG"));
        // The cooldown bypass lets Alice click again at once. Under CONFIG, rabbit stew takes Bob
        // from 0 to 10 and beetroot from 10 to 12.
        run("Bob food 0", "Alice perm lyfe.bypass.cooldown true", "Alice sneak", "Alice hold RABBIT_STEW", "Alice click Bob");
        assertEquals(10, food("Bob"));
        run("Alice hold BEETROOT", "Alice click Bob");
        assertEquals(12, food("Bob"));

        // Under SCAN the same stew gives only 2 (12 to 14) and bread 5 (14 to 19), so the value
        // for one item depends on the mode.
        run("console /lyfe foodmode scan", "Alice hold RABBIT_STEW", "Alice click Bob");
        assertEquals(14, food("Bob"));
        run("Alice hold BREAD", "Alice click Bob");
        assertEquals(19, food("Bob"));
        assertTrue(run("console /lyfe foodmode raw").contains("Invalid mode. Use: BOTH, SCAN, CONFIG"));
    }

    @Test
    void scanAddsMissingEdibleItemsOnce() throws IOException {
        // Only edible items missing from foods.json are added, three here and never STONE, which
        // is not edible; the second scan finds nothing, so a scan skips entries already present.
        assertTrue(run("console /lyfe scan").contains("Found and added §e3 §anew edible items to foods.json!"));
        String foods = Files.readString(dataFile("foods.json"));
        assertTrue(foods.contains("\"BEETROOT\"") && foods.contains("\"CHORUS_FRUIT\"") && foods.contains("\"SUSPICIOUS_STEW\""));
        assertFalse(foods.contains("\"STONE\""));
        assertTrue(run("console /lyfe scan").contains("No new edible items found."));
    }

    @Test
    void tabCompletionFollowsPermissions() {
        // A plain player completes only help and toggle, and nothing after toggle.
        assertEquals("[Bob tab] help, toggle\n", run("Bob tab /lyfe "));
        assertEquals("[Bob tab] \n", run("Bob tab /lyfe toggle "));
        run("Alice op");
        // An op gets every subcommand in alphabetical order; the prefix a matches ACTION_BAR
        // despite the case difference, and foodmode options come sorted, unlike their order in the
        // invalid-mode message.
        assertEquals("[Alice tab] foodmode, help, msgmode, reload, scan, toggle\n", run("Alice tab /lyfe "));
        assertEquals("[Alice tab] mode, server\n", run("Alice tab /lyfe toggle "));
        assertEquals("[Alice tab] ACTION_BAR\n", run("Alice tab /lyfe msgmode a"));
        assertEquals("[Alice tab] BOTH, CONFIG, SCAN\n", run("Alice tab /lyfe foodmode "));
    }

    @Test
    void feedIsRefusedUnlessEveryCheckPasses() throws IOException {
        editAndReload("config.yml", "disabled-worlds: []", "disabled-worlds: [nether]");
        // Bob at 2 and the cooldown bypass make each passing click show as +5; a click without
        // sneaking, or with stone in hand, does nothing and prints nothing.
        run("Bob food 2", "Alice perm lyfe.bypass.cooldown true", "Alice hold BREAD 9");
        assertEquals("", run("Alice click Bob"));
        run("Alice sneak");
        assertEquals("", run("Alice hold STONE", "Alice click Bob", "Alice hold BREAD 9"));

        run("Bob perm lyfe.exempt true");
        // Each refusal leaves Bob's food as it was; with the exempt bypass bread takes him from 2
        // to 7, and with the world bypass from 7 to 12.
        assertEquals("[Alice] §7[LYFE] §cYou cannot feed this player.\n", run("Alice click Bob"));
        run("Alice perm lyfe.bypass.exempt true", "Alice click Bob");
        assertEquals(7, food("Bob"));

        run("Alice world nether");
        assertEquals("[Alice] §7[LYFE] §cFeature disabled in this world.\n", run("Alice click Bob"));
        run("Alice perm lyfe.bypass.world true", "Alice click Bob");
        assertEquals(12, food("Bob"));

        // An off-hand click feeds from the off-hand stack, 12 to 17, until check-off-hand is
        // turned off, after which the same click is ignored silently.
        run("Alice offhand BREAD 2", "Alice click Bob off");
        assertEquals(17, food("Bob"));
        editAndReload("config.yml", "check-off-hand: true", "check-off-hand: false");
        assertEquals("", run("Alice click Bob off"));

        run("Bob food 20");
        // A target at 20 is refused with no message for bread, lyfe.use false gives the
        // no-permission line, and after Alice npc the click is ignored silently, so Bob stays at
        // 10.
        assertEquals("", run("Alice click Bob"));
        run("Bob food 10", "Alice perm lyfe.use false");
        assertEquals("[Alice] §7[LYFE] §cYou don't have permission.\n", run("Alice click Bob"));
        run("Alice perm lyfe.use true", "Alice npc");
        assertEquals("", run("Alice click Bob"));
        assertEquals(10, food("Bob"));
    }

    @Test
    void adminSubcommandsAnswerWithTheConfiguredNoPermissionMessage() throws IOException {
        // The doubled quote in don''t is YAML escaping and must match the default file exactly for
        // the edit to apply.
        editAndReload("config.yml", "no-permission: '&cYou don''t have permission.'", "no-permission: '&cAdmins only.'");
        String printed = run("Bob /lyfe reload", "Bob /lyfe toggle server", "Bob /lyfe toggle mode", "Bob /lyfe msgmode chat", "Bob /lyfe foodmode scan", "Bob /lyfe scan");
        // Every admin subcommand, toggle server and toggle mode included, is refused with the
        // edited message, one line each; the mode check shows Bob's toggle mode changed nothing.
        assertEquals("[Bob] §7[LYFE] §cAdmins only.\n".repeat(6), printed);
        assertTrue(run("console /lyfe").contains("Current Mode: §bPLAYER_BASED"));
    }

    @Test
    void messageSetToNoneIsNotSent() throws IOException {
        // Setting feed-success to none drops only the feeder's notice; the target's notice is
        // still sent.
        editAndReload("config.yml", "feed-success: '&aYou fed &e{target} &awith &f{item}.'", "feed-success: none");
        String printed = run("Bob food 10", "Alice hold BREAD", "Alice sneak", "Alice click Bob");
        assertFalse(printed.contains("[Alice action bar]"), printed);
        assertTrue(printed.contains("[Bob action bar]"), printed);
    }
}
