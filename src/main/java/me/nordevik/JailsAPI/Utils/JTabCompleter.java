/*
 * Suggests arguments for the jail command by position. The first argument offers online player
 * names, the second offers jail names taken from the jail files, and the third offers fixed
 * numbers.
 */
package me.nordevik.JailsAPI.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class JTabCompleter implements TabCompleter {

    private JailsAPI main;

    public JTabCompleter(JailsAPI main) {
        this.main = main;
        main.getCommand("jail").setTabCompleter(this);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> result = new ArrayList<>();
        // Zero arguments, or more than three, fall through and return an empty list.
        if (args.length == 1) {
            for (Player p : main.getServer().getOnlinePlayers()) {
                result.add(p.getName());
            }
            return result;
        } else if (args.length == 2) {
            for (File f : main.getJails()) {
                result.add(f.getName().replace(".yml", ""));
            }
            return result;
        } else if (args.length == 3) {
            result.add("1");
            result.add("60");
            result.add("3600");
            result.add("86400");
        }
        return result;
    }

}
