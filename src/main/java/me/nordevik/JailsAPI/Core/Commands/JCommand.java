/*
 * Handles /jail <name> <jail> <seconds> [reason]. Checks run in a fixed order: permission,
 * argument count, self-target, already jailed, jail existence, capacity, the seconds value, and
 * then whether the target is online. Only when all of them pass does it call main.jail with the
 * target's UUID, the jail name, the seconds, the reason and true. Every rejection or result is
 * reported with a locale message, and the command returns without jailing.
 */
package me.nordevik.JailsAPI.Core.Commands;

import me.nordevik.JailsAPI.JailsAPI;
import me.nordevik.JailsAPI.Utils.Colors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class JCommand implements CommandExecutor{

    private JailsAPI main;

    public JCommand(JailsAPI main) {
        this.main = main;
        main.getCommand("jail").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender.hasPermission("jailsapi.jail")) {
            // Name, jail and seconds are all required, so fewer than three arguments is rejected
            // before anything else is looked up.
            if (args.length < 3) {
                sender.sendMessage(Colors.clr(main.getLocale().getString("args")));
            } else if (!args[0].equals(sender.getName())) {

                // The target is looked up by name, as typed, for both the jailed check and the
                // UUID passed to jail.
                if (!main.isJailed(args[0])) {

                    // args[1] is the jail name. It must exist before its capacity can be compared.
                    if (main.jailExists(args[1])) {

                        // a capacity of -1 means the jail has no limit
                        if (main.getJailPlayersAmount(args[1]) < main.getCapacity(args[1]) || main.getCapacity(args[1]) == -1) {

                            // This is the locale default, kept when no words follow the seconds
                            // argument.
                            String reason = main.getLocale().getString("no-reason");
                            // Reason words start at index 3. For example, "Steve cell 60 griefing
                            // spawn" becomes " griefing spawn" and then "griefing spawn" once the
                            // first space is removed.
                            if(args.length > 3) {
                                reason = "";
                                for (int i = 3; i < args.length; i++)
                                    reason = reason + " " + args[i];
                                reason = reason.replaceFirst(" ", "");
                            }
                            // The reason is already built at this point, but nothing is jailed
                            // until the time parses. A non-numeric value such as "abc" sends
                            // time-isnot-number and returns.
                            int seconds = 0;
                            try{
                                seconds = Integer.parseInt(args[2]);
                            }catch(NumberFormatException ex){
                                sender.sendMessage(Colors.clr(main.getLocale().getString("time-isnot-number")));
                                return true;
                            }
                            // Zero and negative times are rejected. For example, "0" and "-5" both
                            // stop here.
                            if(seconds <= 0){
                                sender.sendMessage(Colors.clr(main.getLocale().getString("time-islower-or-equal-to-zero")));
                                return true;
                            }

                            // An offline target is jailed only when the config flag jail-offline
                            // is true. Otherwise the sender is told the player is offline.
                            if(!main.getServer().getOfflinePlayer(args[0]).isOnline()){
                                if(!main.getConfig().getBoolean("jail-offline")){
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("player-isoffline")));
                                }else if(main.jail(main.getServer().getOfflinePlayer(args[0]).getUniqueId(), args[1], seconds, reason, true)){
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("player-jailed").replace("%reason%", reason)));
                                }else{
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("file-error")));
                                }
                            }else{
                                // An online target takes the same jail call as the offline case
                                // allowed by jail-offline.
                                if(main.jail(main.getServer().getOfflinePlayer(args[0]).getUniqueId(), args[1], seconds, reason, true)){
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("player-jailed").replace("%reason%", reason)));
                                }else{
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("file-error")));
                                }
                            }
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("jail-isfull")));
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("jail-doesnot-exist")));
                }else
                    sender.sendMessage(Colors.clr(main.getLocale().getString("already-jailed")));
            }else
                sender.sendMessage(Colors.clr(main.getLocale().getString("self-jail")));
        }else
            sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
        return true;
    }
}
