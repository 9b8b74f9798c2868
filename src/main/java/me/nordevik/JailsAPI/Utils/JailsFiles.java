/*
 * Stores each jail as "<name>.yml" in a "jails" subfolder of the plugin data folder. Each file
 * holds a world name, x/y/z coordinates and a capacity. Lookups build the file path from the name,
 * and existence is decided by the file alone.
 */
package me.nordevik.JailsAPI.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JailsFiles {

    private File folder;

    public JailsFiles(JailsAPI main) {
        folder = new File(main.getDataFolder(), "jails");
        // mkdir creates only the last directory, so the plugin data folder must already exist.
        if (!folder.exists()) {
            folder.mkdir();
        }
    }

    public int getJailsAmount() {
        // Counts every entry in the folder, whatever its extension.
        return folder.listFiles().length;
    }

    public File getJail(String name) {
        File jail = new File(folder, name + ".yml");
        if (jail.exists()) {
            return jail;
        } else {
            return null;
        }
    }

    public boolean jailExists(String name) {
        File jail = new File(folder, name + ".yml");
        if (jail.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteJail(String name) {
        File jail = new File(folder, name + ".yml");
        return jail.delete();
    }

    /**
     * If the file already exists, createNewFile returns false, which is ignored, so the stored
     * location and capacity are overwritten while other keys are kept.
     */
    public boolean createJail(String name, Location loc) {
        File jail = new File(folder, name + ".yml");
        try {
            jail.createNewFile();
            FileConfiguration fc = YamlConfiguration.loadConfiguration(jail);
            fc.set("world", loc.getWorld().getName());
            fc.set("x", loc.getX());
            fc.set("y", loc.getY());
            fc.set("z", loc.getZ());
            // Every new jail starts with a capacity of 1.
            fc.set("capacity", 1);
            fc.save(jail);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public List<File> getJails() {
        return Arrays.asList(folder.listFiles());
    }

}
