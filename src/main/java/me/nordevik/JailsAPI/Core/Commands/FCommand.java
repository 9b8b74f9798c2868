/*
 * Handles the free command: it checks the permission, the target name and that the target is
 * jailed, then joins any further arguments into a reason and releases the player by UUID through
 * main.free. Each outcome is reported with a message from main.getLocale().
 */
package me.nordevik.JailsAPI.Core.Commands;

import me.nordevik.JailsAPI.JailsAPI;
import me.nordevik.JailsAPI.Utils.Colors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class FCommand implements CommandExecutor{

    private JailsAPI main;

    public FCommand(JailsAPI main) {
        this.main = main;
        main.getCommand("free").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender.hasPermission("jailsapi.free")) {
            if (args.length > 0) {
                if (main.isJailed(args[0])) {
                    // This is the default reason, used when only the player name is given.
                    String reason = main.getLocale().getString("no-reason");
                    if(args.length > 1) {
                        // The words after the name are joined with a leading space each, and then
                        // the first space is dropped. For example, "Steve spam again" gives " spam
                        // again" and then "spam again".
                        reason = "";
                        for (int i = 1; i < args.length; i++)
                            reason = reason + " " + args[i];
                        reason = reason.replaceFirst(" ", "");
                    }
                    // The reason passed to free goes through Colors.clr, while the sender's
                    // message puts the unprocessed reason into %reason%.
                    if (main.free(Bukkit.getOfflinePlayer(args[0]).getUniqueId(), Colors.clr(reason), true)) {
                        sender.sendMessage(Colors.clr(main.getLocale().getString("player-free").replace("%reason%", reason)));
                    } else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("file-error")));
                } else
                    sender.sendMessage(Colors.clr(main.getLocale().getString("not-jailed")));
            } else
                sender.sendMessage(Colors.clr(main.getLocale().getString("args")));
        }else
            sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
        // Returns true on every path. All feedback is sent as messages above.
        return true;
    }
}
