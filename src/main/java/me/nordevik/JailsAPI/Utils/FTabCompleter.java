/*
 * Suggests arguments for the free command: the first argument offers the names of the jailed
 * players, taken from the jail files; any other position offers nothing.
 */
package me.nordevik.JailsAPI.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class FTabCompleter implements TabCompleter {

    private JailsAPI main;

    public FTabCompleter(JailsAPI main) {
        this.main = main;
        main.getCommand("free").setTabCompleter(this);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> result = new ArrayList<>();
        if (args.length == 1) {
            // entries are "uuid;jail"
            for (String s : main.getJailedPlayers(false)) {
                result.add(main.getServer().getOfflinePlayer(UUID.fromString(s.split(";")[0])).getName());
            }
        }
        return result;
    }

}
