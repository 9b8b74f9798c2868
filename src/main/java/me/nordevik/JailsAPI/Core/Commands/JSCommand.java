/*
 * Dispatches the /jails subcommands, first by the number of arguments and then by the first
 * argument. No arguments shows info. One argument selects help, info, list, playerlist or reload.
 * Two arguments select create, delete, move, capacity or players for the jail named in args[1],
 * and three arguments set a capacity. Each branch checks its own permission node. Jails,
 * prisoners, capacities and times are read and changed only through main. Messages come from
 * main.getLocale(), with %placeholders% replaced before they are sent.
 */
package me.nordevik.JailsAPI.Core.Commands;

import java.io.File;
import java.util.UUID;

import me.nordevik.JailsAPI.JailsAPI;
import me.nordevik.JailsAPI.Utils.Colors;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class JSCommand implements CommandExecutor{

    private JailsAPI main;

    public JSCommand(JailsAPI main) {
        this.main = main;
        main.getCommand("jails").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        switch (args.length){
        case 0:
            // With no arguments, a sender who lacks jailsapi.info gets no message at all. The
            // explicit "info" subcommand sends no-permission instead.
            if(sender.hasPermission("jailsapi.info"))
                info(sender);
            break;
        case 1:
            // Subcommand names are matched with an exact, case-sensitive string switch. Unknown
            // names fall to the args message.
            switch(args[0]){
                case "help":
                    if(sender.hasPermission("jailsapi.help"))
                        help(sender);
                    else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                case "info":
                    if(sender.hasPermission("jailsapi.info"))
                        info(sender);
                    else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                case "list":
                    if(sender.hasPermission("jailsapi.list")) {
                        // The count is the size of main.getJails(), which holds one File per jail.
                        sender.sendMessage(Colors.clr(main.getLocale().getString("jails-amount")
                                .replaceAll("%amount%", String.valueOf(main.getJails().size()))));
                        if(main.getJails().size() > 0){
                            for(File f : main.getJails()){
                                // Each jail's name comes from its file name with ".yml" stripped.
                                // For example, "cell.yml" gives "cell", which is then used for the
                                // capacity and player-count lookups.
                                int capacity = main.getCapacity(f.getName().replace(".yml", ""));
                                // A capacity of -1 is shown with the locale's "infinite" text
                                // rather than as a number.
                                String cap = capacity == -1 ? Colors.clr(main.getLocale().getString("infinite")) : String.valueOf(capacity);
                                sender.sendMessage(
                                Colors.clr(main.getLocale().getString("jails-format")
                                        .replaceAll("%players%", String.valueOf(main.getJailPlayersAmount(f.getName().replace(".yml", "")))).replaceAll("%capacity%", cap)).replaceAll("%jail%", f.getName().replace(".yml", "")));
                            }
                        }
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                case "playerlist":
                    if(sender.hasPermission("jailsapi.playerlist")) {
                        // The config flag is passed to getJailedPlayers and read again in the
                        // loop. It decides whether each entry carries the third, millisecond field
                        // that the timed branch reads. The list is fetched once for the emptiness
                        // check and again for the loop.
                        if(main.getJailedPlayers(main.getConfig().getBoolean("show-time-in-playerlist")).size() > 0){
                            sender.sendMessage(Colors.clr(main.getLocale().getString("jailed-players-title")));
                            // entries are "uuid;jail" or "uuid;jail;millis"
                            for(String s : main.getJailedPlayers(main.getConfig().getBoolean("show-time-in-playerlist"))){
                                // The first field of each entry is parsed as a UUID to resolve the
                                // player's name. The second field is the jail name.
                                OfflinePlayer p = main.getServer().getOfflinePlayer(UUID.fromString(s.split(";")[0]));
                                String jail = s.split(";")[1];
                                if(main.getConfig().getBoolean("show-time-in-playerlist")){
                                    // The milliseconds are converted to whole seconds by integer
                                    // division. For example, 90500 ms gives 90.
                                    long sec = Long.parseLong(s.split(";")[2]) / 1000;
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("jplayers-timed")
                                            .replaceAll("%time%", String.valueOf(sec)).replaceAll("%jail%", jail).replaceAll("%name%", p.getName())));
                                }else{
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("jplayers-timeless")
                                            .replaceAll("%jail%", jail).replaceAll("%name%", p.getName())));
                                }
                            }
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("no-players")));
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                case "reload":
                    if(sender.hasPermission("jailsapi.reload")) {
                        // The config is reloaded before the locale, so the reloaded message is
                        // taken from the freshly loaded locale.
                        main.reloadConfig();
                        main.reloadLocale();
                        sender.sendMessage(Colors.clr(main.getLocale().getString("reloaded")));
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                default:
                    sender.sendMessage(Colors.clr(main.getLocale().getString("args")));
                    break;
            }
            break;
        case 2:
            switch(args[0]){
                case "create":
                    // Only a Player can create a jail, because the jail is placed at the player's
                    // current location.
                    if(sender instanceof Player) {
                        Player p = (Player)sender;
                        if(p.hasPermission("jailsapi.create")) {
                            // Creating a jail whose name already exists is refused, so an existing
                            // jail is never overwritten here.
                            if(!main.jailExists(args[1])) {
                                main.createJail(args[1], p.getLocation());
                                sender.sendMessage(Colors.clr(main.getLocale().getString("jail-created")));
                            }else
                                sender.sendMessage(Colors.clr(main.getLocale().getString("jail-already-exists")));
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    }else{
                        sender.sendMessage(Colors.clr(main.getLocale().getString("only-for-players")));
                    }
                    break;
                case "delete":
                    if(sender.hasPermission("jailsapi.delete")) {
                        if(main.jailExists(args[1])) {
                            // Deleting is allowed only when the jail has no prisoners.
                            if(main.getJailPlayersAmount(args[1]) == 0) {
                                main.deleteJail(args[1]);
                                sender.sendMessage(Colors.clr(main.getLocale().getString("jail-deleted")));
                            }else
                                sender.sendMessage(Colors.clr(main.getLocale().getString("cannot-delete-players")));
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("jail-doesnot-exist")));
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                case "move":
                    if(sender instanceof Player) {
                        Player p = (Player)sender;
                        if(p.hasPermission("jailsapi.move")) {
                            if(main.jailExists(args[1])) {
                                // An empty jail is moved to the player's location without any
                                // teleporting.
                                if(main.getJailPlayersAmount(args[1]) == 0) {
                                    main.moveJail(args[1], p.getLocation());
                                    sender.sendMessage(Colors.clr(main.getLocale().getString("jail-moved")));
                                }else{
                                    // An occupied jail moves only when move-jail-with-players is
                                    // true. The move happens first, so getJailLocation returns the
                                    // new spot when the online prisoners are teleported. Offline
                                    // prisoners are not teleported here.
                                    if(main.getConfig().getBoolean("move-jail-with-players")){
                                        main.moveJail(args[1], p.getLocation());
                                        main.getJailPlayers(args[1]).forEach(id -> {
                                            OfflinePlayer op = main.getServer().getOfflinePlayer(id);
                                            if(op.isOnline()){
                                                op.getPlayer().teleport(main.getJailLocation(args[1]));
                                            }
                                        });
                                        sender.sendMessage(Colors.clr(main.getLocale().getString("jail-moved")));
                                    }else
                                        sender.sendMessage(Colors.clr(main.getLocale().getString("players-cannot-be-moved")));
                                }
                            }else
                                sender.sendMessage(Colors.clr(main.getLocale().getString("jail-doesnot-exist")));
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    }else{
                        sender.sendMessage(Colors.clr(main.getLocale().getString("only-for-players")));
                    }
                    break;
                case "capacity":
                    if(sender.hasPermission("jailsapi.capacity")) {
                        if(main.jailExists(args[1])) {
                            // The capacity is sent as its raw number, so an unlimited jail shows
                            // -1 here rather than the "infinite" text.
                            sender.sendMessage(
                                    Colors.clr(main.getLocale().getString("jail-capacity")
                                            .replaceAll("%capacity%", String.valueOf(main.getCapacity(args[1])))));
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("jail-doesnot-exist")));
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                case "players":
                    if(sender.hasPermission("jailsapi.players")) {
                        if(main.jailExists(args[1])) {
                            sender.sendMessage(Colors.clr(main.getLocale().getString("players-amount")
                                    .replaceAll("%amount%", String.valueOf(main.getJailPlayersAmount(args[1])))));
                            // The names are listed only when the count is positive. Otherwise only
                            // the amount line is sent.
                            if(main.getJailPlayersAmount(args[1]) > 0) {
                                for(UUID id : main.getJailPlayers(args[1])) {
                                    if(main.getConfig().getBoolean("show-time-in-playerlist")) {
                                        String name = main.getServer().getOfflinePlayer(id).getName();
                                        sender.sendMessage(
                                        Colors.clr(main.getLocale().getString("player-format-timed")
                                                .replaceAll("%time%", String.valueOf(main.getPlayerTime(id) / 1000)).replaceAll("%name%", name)));
                                    }else{
                                        String name = main.getServer().getOfflinePlayer(id).getName();
                                        sender.sendMessage(
                                        Colors.clr(main.getLocale().getString("player-format-timeless").replaceAll("%name%", name)));
                                    }
                                }
                            }
                        }else
                            sender.sendMessage(Colors.clr(main.getLocale().getString("jail-doesnot-exist")));
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
                    break;
                default:
                    sender.sendMessage(Colors.clr(main.getLocale().getString("args")));
                    break;
            }
            break;
        case 3:
            // capacity is the only three-argument subcommand. Any other first argument gets the
            // args message.
            if(args[0].equals("capacity")){
                if(sender.hasPermission("jailsapi.setcapacity")){

                    if(main.jailExists(args[1])) {
                        try{
                            // A non-numeric capacity throws here and is answered by the catch
                            // below with capacity-isnot-number.
                            int capacity = Integer.parseInt(args[2]);
                            int players = main.getJailPlayersAmount(args[1]);
                            // -1 makes the jail unlimited
                            if(capacity == -1){
                                main.setCapacity(args[1], capacity);
                                sender.sendMessage(Colors.clr(main.getLocale().getString("capacity-changed")));
                            }else if(players <= capacity){
                                main.setCapacity(args[1], capacity);
                                sender.sendMessage(Colors.clr(main.getLocale().getString("capacity-changed")));
                            }else{
                                sender.sendMessage(Colors.clr(main.getLocale().getString("capacity-islower-than-players")));
                            }
                        }catch(NumberFormatException ex){
                            sender.sendMessage(Colors.clr(main.getLocale().getString("capacity-isnot-number")));
                        }
                    }else
                        sender.sendMessage(Colors.clr(main.getLocale().getString("jail-doesnot-exist")));

                }else
                    sender.sendMessage(Colors.clr(main.getLocale().getString("no-permission")));
            }else{
                sender.sendMessage(Colors.clr(main.getLocale().getString("args")));
            }
            break;
        default:
            sender.sendMessage(Colors.clr(main.getLocale().getString("args")));
            break;
        }
        // Returns true on every path: each outcome, including a wrong argument, is answered above.
        return true;
    }

    /**
     * The help text is fixed text, not read from the locale, so it stays the same after a reload.
     */
    private void help(CommandSender sender){
        sender.sendMessage(Colors.clr("&aJailsAPI &dhelp page:"));
        sender.sendMessage(Colors.clr("&6/jails help &d- opens this page"));
        sender.sendMessage(Colors.clr("&6/jails info &d- plugin info"));
        sender.sendMessage(Colors.clr("&6/jails playerlist &d- list of jailed players"));
        sender.sendMessage(Colors.clr("&6/jails list &d- list of jails"));
        sender.sendMessage(Colors.clr("&6/jails reload &d- reload plugin"));
        sender.sendMessage(Colors.clr("&6/jails create <name> &d- create new jail"));
        sender.sendMessage(Colors.clr("&6/jails delete <name> &d- delete jail"));
        sender.sendMessage(Colors.clr("&6/jails move <name> &d- move jail"));
        sender.sendMessage(Colors.clr("&6/jails capacity <name> &d- jail capacity"));
        sender.sendMessage(Colors.clr("&6/jails players <name> &d- list of players in jail"));
        sender.sendMessage(Colors.clr("&6/jails capacity <name> <number> &d- change jail capacity"));
        sender.sendMessage(Colors.clr("&6/jail <name> <jail> <seconds> [reason] &d- jail player"));
        sender.sendMessage(Colors.clr("&6/free <name> [reason] &d- free player"));
        sender.sendMessage(Colors.clr("&dAliases: &6/jailsapi&d, &6/japi"));
    }

    /**
     * The version line is read from the plugin description, while the other lines are fixed text.
     */
    private void info(CommandSender sender){
        sender.sendMessage(Colors.clr("&aJailsAPI"));
        sender.sendMessage(Colors.clr("&dAuthor: &6plugindev"));
        sender.sendMessage(Colors.clr("&dVersion: &6" + main.getDescription().getVersion()));
        sender.sendMessage(Colors.clr("&dType &6/jails help &dfor help"));
        sender.sendMessage(Colors.clr("&dAliases: &6/jailsapi&d, &6/japi"));
    }
}
