/*
 * Keeps each jailed player's release time in memory and checks it once a second, freeing players
 * whose time has passed. The map is first filled from the "players" section of every jail file.
 * While time does not tick for offline players, an offline player's sentence is extended each
 * second instead.
 */
package me.nordevik.JailsAPI.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class AutoFreeTimer {

    /**
     * Maps each player UUID to a release time in epoch milliseconds, read from
     * "players.<uuid>.auto-free".
     */
    private HashMap<UUID, Long> delays = new HashMap<>();

    public AutoFreeTimer(JailsAPI main) {
        for (File f : main.getJails()) {
            FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
            if (fc.getKeys(false).contains("players")) {
                for (String s : fc.getConfigurationSection("players").getKeys(false)) {
                    delays.put(UUID.fromString(s), fc.getLong("players." + s + ".auto-free"));
                }
            }
        }
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                // Ids are collected first and removed after the loop, because removing entries
                // from delays while iterating its key set would throw
                // ConcurrentModificationException.
                List<UUID> free = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (UUID id : delays.keySet()) {
                    // Sentences of offline players are paused unless time ticks for offline players
                    if (!main.getConfig().getBoolean("time-tick-for-offline") && !main.getServer().getOfflinePlayer(id).isOnline()) {
                        main.addSecondToTimeLeft(id);
                        // Replacing the value of an existing key is not a structural change, so it
                        // is allowed during the iteration.
                        delays.put(id, 1000L + main.getFree(id));
                    } else {
                        if (delays.get(id) <= now) {
                            free.add(id);
                        }
                    }
                }
                for (UUID id : free) {
                    delays.remove(id);
                    main.free(id, Colors.clr(main.getLocale().getString("time-passed")), true);
                }
            }
        };
        // Starts with no delay and repeats every 20 ticks, which is one second at the normal tick
        // rate.
        r.runTaskTimer(main, 0L, 20L);
    }

    /**
     * Returns the live map, so callers' additions and removals change what the timer checks.
     */
    public HashMap<UUID, Long> getDelays() {
        return delays;
    }

}
