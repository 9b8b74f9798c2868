/*
 * Starts the plug-in through the stand-in server's own loading code (plugin.yml and classes from
 * the test class path, a temporary server folder) and acts as its users do: console lines, players
 * joining and typing commands. Colour codes are dropped from what the server prints.
 */
package me.nordevik.JailsAPI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JailsAPITest {

    /**
     * JUnit gives each test a new empty folder, so the server starts with no players.txt and no
     * plug-in files, and no test sees another's jails or players.
     */
    @TempDir
    File dir;
    /**
     * Lines the server printed since run last cleared it, with colour codes removed.
     */
    private final List<String> out = new ArrayList<>();
    private Server server;
    private JailsAPI plugin;
    private File data;

    /**
     * Setup leaves Steve online as op at 10, 65, 10, Alex online at spawn without op, and one
     * jail, cell, placed where Steve stood, whose capacity of 1 the list and capacity tests show.
     */
    @BeforeEach
    void start() throws Exception {
        // Drops each section sign with the character after it, the form
        // ChatColor.translateAlternateColorCodes gives a colour code, so asserts compare plain
        // text.
        server = new Server(dir, line -> out.add(line.replaceAll("\u00A7.", "")));
        // load reads plugin.yml through the test class loader, registers its commands and aliases,
        // then calls onEnable.
        plugin = (JailsAPI) server.load(getClass().getClassLoader());
        data = new File(dir, "plugins/JailsAPI");
        // The tp comes before create because create puts the jail at its sender's position, which
        // is why jailing sends players to 10, 65, 10.
        run("join Steve", "op Steve", "join Alex", "tp Steve 10 65 10", "as Steve jails create cell");
    }

    /**
     * Clears out, hands the lines to the server in order and returns a copy of all they printed,
     * so several commands come back as one list.
     */
    private List<String> run(String... lines) {
        out.clear();
        for (String line : lines)
            server.handle(line);
        return new ArrayList<>(out);
    }

    /**
     * Rereads cell.yml from disk on each call, so asserts see what the plug-in saved.
     */
    private FileConfiguration cell() {
        return YamlConfiguration.loadConfiguration(new File(data, "jails/cell.yml"));
    }

    /**
     * The server derives the UUID from the name alone, so the id is the same whether the player is
     * online or not.
     */
    private UUID id(String name) {
        return server.getOfflinePlayer(name).getUniqueId();
    }

    @Test
    void enableWritesFilesAndDisableSaysSo() {
        assertTrue(new File(data, "config.yml").exists() && new File(data, "locale.yml").exists());
        assertTrue(new File(data, "jails/cell.yml").exists());
        out.clear();
        server.disable();
        assertEquals(List.of("[JailsAPI] Plugin disabled!"), out);
    }

    /**
     * Position and game mode are stored on jailing and restored on freeing: Alex waits in creative
     * at 5, 70, 5, goes to the cell in survival, the file keeps CREATIVE and x 5.0, and free gives
     * both back.
     */
    @Test
    void jailAndFreeOnlinePlayer() {
        run("tp Alex 5 70 5", "gamemode creative Alex");
        // The jailed player is moved first, then each online player gets the announcement in join
        // order, Steve then Alex, and the sender's confirmation comes last.
        assertEquals(List.of("[Alex] teleported to world 10.0 65.0 10.0", "[Alex] game mode SURVIVAL",
                "[Steve] Alex was jailed for owes $5.", "[Alex] Alex was jailed for owes $5.",
                "[Steve] Player jailed for owes $5."), run("as Steve jail Alex cell 60 owes $5"));
        String entry = "players." + id("Alex");
        assertEquals("CREATIVE", cell().getString(entry + ".gamemode"));
        assertEquals(5.0, cell().getDouble(entry + ".location.x"));
        assertEquals(List.of("[Alex] game mode CREATIVE", "[Alex] teleported to world 5.0 70.0 5.0",
                "[Steve] Alex was freed: no reason given.", "[Alex] Alex was freed: no reason given.",
                "Player freed: no reason given."), run("free Alex"));
        // Freeing removes the player's whole entry, so a second free reports him as not jailed.
        assertNull(cell().get(entry));
        assertEquals(List.of("That player is not jailed."), run("free Alex"));
    }

    @Test
    void jailRejections() {
        assertEquals(List.of("Wrong arguments. Type /jails help."), run("jail Alex cell"));
        assertEquals(List.of("[Steve] You cannot jail yourself."), run("as Steve jail Steve cell 10"));
        assertEquals(List.of("That jail does not exist."), run("jail Alex nosuch 10"));
        assertEquals(List.of("The time must be a number of seconds."), run("jail Alex cell abc"));
        assertEquals(List.of("The time must be above zero."), run("jail Alex cell 0"));
        assertEquals(List.of("[Alex] You have no permission to do that."), run("as Alex jail Steve cell 10"));
        run("jail Alex cell 10");
        assertEquals(List.of("That player is already jailed."), run("jail Alex cell 10"));
        // The first jailing fills cell's single place, so Steve is turned away as full.
        assertEquals(List.of("That jail is full."), run("jail Steve cell 10"));
    }

    @Test
    void offlinePlayerIsJailedPerConfigAndLandsInJailOnJoin() {
        run("quit Alex");
        // Only the in-memory config changes; the command reads jail-offline each time it runs, so
        // no reload is needed.
        plugin.getConfig().set("jail-offline", false);
        assertEquals(List.of("That player is offline."), run("jail Alex cell 10"));
        plugin.getConfig().set("jail-offline", true);
        run("jail Alex cell 10");
        assertEquals("SURVIVAL", cell().getString("players." + id("Alex") + ".gamemode"));
        // Joining while jailed sends Alex into the cell and sets survival right after the join
        // message.
        assertEquals(List.of("Alex joined the game", "[Alex] teleported to world 10.0 65.0 10.0", "[Alex] game mode SURVIVAL"),
                run("join Alex"));
    }

    @Test
    void createListCapacity() {
        assertEquals(List.of("Only a player can do that."), run("jails create other"));
        assertEquals(List.of("[Steve] A jail with that name already exists."), run("as Steve jails create cell"));
        assertEquals(List.of("Jails: 1", "cell - 0/1 players"), run("jails list"));
        assertEquals(List.of("Capacity: 1"), run("jails capacity cell"));
        assertEquals(List.of("The capacity must be a number."), run("jails capacity cell x"));
        // -1 means no limit and is listed as infinite; later, lowering to 1 with two inmates is
        // refused while 2, equal to the count, is accepted.
        assertEquals(List.of("Capacity changed."), run("jails capacity cell -1"));
        assertEquals(List.of("Jails: 1", "cell - 0/infinite players"), run("jails list"));
        run("jail Alex cell 10", "jail Steve cell 10");
        assertEquals(List.of("The capacity is lower than the number of players in that jail."), run("jails capacity cell 1"));
        assertEquals(List.of("Capacity changed."), run("jails capacity cell 2"));
        assertEquals(2, cell().getInt("capacity"));
    }

    @Test
    void deleteAndMove() {
        // move places the jail at its sender's position, so z becomes 3.0.
        run("tp Steve 1 2 3");
        assertEquals(List.of("[Steve] Jail moved."), run("as Steve jails move cell"));
        assertEquals(3.0, cell().getDouble("z"));
        run("jail Alex cell 10", "tp Steve 20 70 20");
        assertEquals(List.of("A jail that holds players cannot be deleted."), run("jails delete cell"));
        // With move-jail-with-players on, inmates are teleported to the new spot; with it off, the
        // move is refused.
        assertEquals(List.of("[Alex] teleported to world 20.0 70.0 20.0", "[Steve] Jail moved."), run("as Steve jails move cell"));
        plugin.getConfig().set("move-jail-with-players", false);
        assertEquals(List.of("[Steve] A jail that holds players cannot be moved."), run("as Steve jails move cell"));
        run("free Alex");
        assertEquals(List.of("Jail deleted."), run("jails delete cell"));
        assertFalse(new File(data, "jails/cell.yml").exists());
    }

    @Test
    void playerListsWithAnEmptyJailBeside() {
        assertEquals(List.of("No player is jailed."), run("jails playerlist"));
        run("as Steve jails create empty", "jail Alex cell 2592000");
        // If a second passes between jailing and listing, 2592000 seconds reads as 2591999, so
        // both match; out::toString shows the captured lines on failure.
        assertTrue(run("jails playerlist").get(1).matches("Alex in cell, 259(1999|2000) seconds left"), out::toString);
        assertTrue(run("jails players cell").get(1).matches("Alex - 259(1999|2000) seconds left"), out::toString);
        plugin.getConfig().set("show-time-in-playerlist", false);
        // With show-time-in-playerlist off, both lists drop the remaining time.
        assertEquals(List.of("Jailed players:", "Alex in cell"), run("jails playerlist"));
        assertEquals(List.of("Players in this jail: 1", "Alex"), run("jails players cell"));
        assertEquals(List.of("That jail does not exist."), run("jails players nosuch"));
    }

    @Test
    void reloadHelpInfo() throws Exception {
        File locale = new File(data, "locale.yml");
        // Edits the reload message on disk, so seeing the new text proves reload reread
        // locale.yml.
        Files.writeString(locale.toPath(), Files.readString(locale.toPath()).replace("JailsAPI reloaded.", "Edited."));
        assertEquals(List.of("Edited."), run("jails reload"));
        assertTrue(run("japi help").contains("/jails players <name> - list of players in jail"));
        // Read from plugin.yml on the test class path, so the assert follows whatever version the
        // build writes.
        String version = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/plugin.yml"))).getString("version");
        assertTrue(run("jails info").contains("Version: " + version));
    }

    @Test
    void autoFreeTimerFreesWhenTimeHasPassedAndHoldsOfflineTime() throws Exception {
        // Capacity -1 lets two share cell; Bob joins and quits so the server knows him and he is
        // offline when jailed.
        run("jails capacity cell -1", "join Bob", "quit Bob", "jail Alex cell 1", "jail Bob cell 1");
        long bobFree = plugin.getFree(id("Bob"));
        // Sleep past the one-second sentences, then run a single tick.
        Thread.sleep(1100);
        out.clear();
        server.tick();
        // Alex, online, is freed to 0, 64, 0, the spawn where he joined and stood when jailed.
        assertTrue(out.contains("[Alex] teleported to world 0.0 64.0 0.0"), out::toString);
        assertFalse(plugin.isJailed("Alex"));
        // Bob, offline, stays jailed while that one tick moves his free time on by exactly 1000
        // ms.
        assertEquals(bobFree + 1000, plugin.getFree(id("Bob")));
        assertTrue(plugin.isJailed("Bob"));
    }

    @Test
    void blockedEventsCancelOnlyJailedPlayers() {
        run("jail Alex cell 10");
        // Only Alex, who is jailed, has his break and place cancelled.
        assertEquals(List.of("[Alex] break cancelled", "[Alex] place cancelled", "[Steve] break allowed", "[Steve] place allowed"),
                run("break Alex", "place Alex", "break Steve", "place Steve"));
    }

    @Test
    void tabCompleters() {
        run("jail Alex cell 10");
        // The trailing space makes the last argument empty, so "tab jail " counts as one argument:
        // online names in join order, then jails, then preset seconds, then nothing.
        assertEquals(List.of("[Steve, Alex]", "[cell]", "[1, 60, 3600, 86400]", "[]"),
                run("tab jail ", "tab jail Alex ", "tab jail Alex cell ", "tab jail Alex cell 1 x"));
        assertEquals(List.of("[Alex]", "[]"), run("tab free ", "tab free Alex "));
        // delete is followed by jail names; create takes a new name and gets none.
        assertEquals(List.of("[help, info, list, playerlist, reload, create, delete, move, capacity, players]", "[cell]", "[]"),
                run("tab jails ", "tab jails delete ", "tab jails create "));
    }

    @Test
    void apiJailsAndFreesWithBroadcastPerConfig() {
        UUID alex = id("Alex");
        plugin.getConfig().set("broadcast-jail-api", false);
        assertTrue(plugin.jail(alex, "cell", 60, "api", false));
        assertFalse(out.stream().anyMatch(line -> line.contains("was jailed")));
        assertEquals(List.of(alex + ";cell"), plugin.getJailedPlayers(false));
        assertEquals("cell", plugin.getPlayerJail(alex));
        // getPlayerTime gives milliseconds left; the range allows for time passed since the jail
        // call.
        assertTrue(plugin.getPlayerTime(alex) > 58000 && plugin.getPlayerTime(alex) <= 60000);
        out.clear();
        assertTrue(plugin.free(alex, "done", false));
        assertTrue(out.contains("[Steve] Alex was freed: done."));
    }

}
