/*
 * Sends a jailed player back to their jail when they log in and, if the "survival-in-jail" setting
 * is on, forces survival mode; the constructor registers this listener, so creating an instance is
 * all that is needed.
 */
package me.nordevik.JailsAPI.Core.Listeners;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.GameMode;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnJoin implements Listener {

    private JailsAPI main;

    public OnJoin(JailsAPI main) {
        this.main = main;
        main.getServer().getPluginManager().registerEvents(this, main);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Jail status is checked by player name, but the jail location is then looked up by UUID.
        if (main.isJailed(e.getPlayer().getName())) {
            e.getPlayer().teleport(main.getJailLocation(main.getPlayerJail(e.getPlayer().getUniqueId())));
            if (main.getConfig().getBoolean("survival-in-jail")) {
                e.getPlayer().setGameMode(GameMode.SURVIVAL);
            }
        }
    }

}
