/*
 * Stand-in of the Minecraft server (not the real thing): it loads the plug-in jars of plugins/,
 * keeps one world, lets players join and type commands from console lines, fires their events and
 * runs repeating tasks at 20 ticks a second, all on one main thread. Its main reads the console.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final File folder;
    private final File playedFile;
    private final Consumer<String> out;
    private final World world = new World("world");
    final Map<UUID, String> names = new HashMap<>();
    final Set<String> played = new HashSet<>();
    final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server run in folder, printing each line to out; the names that ever joined are kept in players.txt. */
    public Server(File folder, Consumer<String> out) throws IOException {
        this.folder = folder;
        this.out = out;
        this.playedFile = new File(folder, "players.txt");
        if (playedFile.exists())
            for (String name : Files.readAllLines(playedFile.toPath())) {
                getOfflinePlayer(name);
                played.add(name);
            }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out::println);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine())
                    lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.currentTimeMillis();
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            if (line == null) {
                server.tick();
                nextTick += 50;
            } else if (!server.handle(line))
                break;
        }
        server.disable();
        System.exit(0);
    }

    /** Loads the plug-in whose plugin.yml and classes the loader holds, and enables it. */
    public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        YamlConfiguration yml;
        try (InputStreamReader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            yml = YamlConfiguration.loadConfiguration(reader);
        }
        ConfigurationSection declared = yml.getConfigurationSection("commands");
        for (String name : declared == null ? Set.<String>of() : declared.getKeys(false)) {
            PluginCommand command = new PluginCommand(name, Objects.requireNonNullElse(declared.getString(name + ".usage"), "/" + name));
            commands.put(name, command);
            if (declared.get(name + ".aliases") instanceof List<?> aliases)
                aliases.forEach(alias -> commands.put(alias.toString(), command));
        }
        JavaPlugin plugin = JavaPlugin.create(this, yml, new File(folder, "plugins/" + yml.getString("name")), loader);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /**
     * Only calls onDisable; Bukkit also cancels a disabled plug-in's tasks and unregisters its
     * listeners, but here both stay active.
     */
    public void disable() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Runs one console line; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
            case "stop" -> {
                return false;
            }
            case "" -> {
            }
            case "join" -> join(words[1]);
            // Quitting only drops the player from the online map, with no PlayerQuitEvent, which
            // Bukkit fires on every quit.
            case "quit" -> online.remove(player(words[1]).getUniqueId());
            case "op" -> ops.add(words[1]);
            case "deop" -> ops.remove(words[1]);
            case "tp" -> player(words[1]).teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "gamemode" -> player(words[2]).setGameMode(GameMode.valueOf(words[1].toUpperCase()));
            case "as" -> command(player(words[1]), line.trim().split("\\s+", 3)[2], false);
            case "break", "place" -> {
                BlockEvent event = words[0].equals("break") ? new BlockBreakEvent(player(words[1])) : new BlockPlaceEvent(player(words[1]));
                pluginManager.callEvent(event);
                print("[" + words[1] + "] " + words[0] + (event.isCancelled() ? " cancelled" : " allowed"));
            }
            case "tab" -> command(console, line.stripLeading().substring(3).replaceFirst("^ ", ""), true);
            default -> command(console, line.trim(), false);
            }
        } catch (RuntimeException | IOException e) {
            print("Error: " + e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Runs a command line by name or alias, sending the usage line when it returns false, or with
     * tab prints what its tab completer offers.
     */
    private void command(CommandSender sender, String line, boolean tab) {
        String[] words = line.replaceFirst("^/", "").split(tab ? " " : "\\s+", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // A command with no tab completer offers an empty list here, while Bukkit then tries the
        // executor as a completer and otherwise offers online player names.
        if (command == null)
            sender.sendMessage("Unknown command: " + words[0]);
        else if (tab)
            print(String.valueOf(command.getTabCompleter() == null ? List.of() : command.getTabCompleter().onTabComplete(sender, command, words[0], args)));
        else if (!command.getExecutor().onCommand(sender, command, words[0], args))
            sender.sendMessage(command.getUsage());
    }

    private void join(String name) throws IOException {
        UUID id = getOfflinePlayer(name).getUniqueId();
        if (played.add(name))
            Files.writeString(playedFile.toPath(), name + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        // Each join puts the player at world spawn, whereas Bukkit restores the position saved
        // when the player last left.
        Player player = new Player(this, id, world.getSpawnLocation());
        online.put(id, player);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private Player player(String name) {
        Player player = online.get(getOfflinePlayer(name).getUniqueId());
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    /** Runs the repeating tasks that are due at the next tick. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextTick > currentTick)
                continue;
            task.nextTick += task.period;
            try {
                task.run.run();
            } catch (RuntimeException e) {
                print("Error in a task: " + e);
                e.printStackTrace();
            }
        }
    }

    public void runTaskTimer(Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    private static class Task {
        final Runnable run;
        long nextTick;
        final long period;

        Task(Runnable run, long nextTick, long period) {
            this.run = run;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    public void print(String line) {
        out.accept(line);
    }

    public boolean isOp(String name) {
        return ops.contains(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public List<World> getWorlds() {
        return List.of(world);
    }

    /** Offline-mode UUIDs come from the name. */
    public OfflinePlayer getOfflinePlayer(String name) {
        // Every name gets the offline-mode UUID here, whereas Bukkit on an online-mode server
        // returns the account's UUID.
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        names.put(id, name);
        return new OfflinePlayer(this, id);
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return new OfflinePlayer(this, id);
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

}
