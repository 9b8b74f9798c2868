/*
 * Suggests arguments for the jails command: the first argument offers the subcommands that
 * JSCommand handles, and the second, after a subcommand that names a jail, offers the jail names
 * taken from the jail files. Any other position offers nothing.
 */
package me.nordevik.JailsAPI.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class JSTabCompleter implements TabCompleter {

    private JailsAPI main;

    public JSTabCompleter(JailsAPI main) {
        this.main = main;
        main.getCommand("jails").setTabCompleter(this);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> result = new ArrayList<>();
        if (args.length == 1) {
            result.addAll(Arrays.asList("help", "info", "list", "playerlist", "reload", "create", "delete", "move", "capacity", "players"));
        } else if (args.length == 2 && Arrays.asList("delete", "move", "capacity", "players").contains(args[0])) {
            for (File f : main.getJails()) {
                result.add(f.getName().replace(".yml", ""));
            }
        }
        return result;
    }

}
