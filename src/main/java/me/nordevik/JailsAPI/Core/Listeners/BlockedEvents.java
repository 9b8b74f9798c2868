/*
 * Stops a jailed player from breaking or placing blocks; everyone else's block events are left
 * alone. The constructor registers this listener, as OnJoin's does.
 */
package me.nordevik.JailsAPI.Core.Listeners;

import me.nordevik.JailsAPI.JailsAPI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockedEvents implements Listener {

    private JailsAPI main;

    public BlockedEvents(JailsAPI main) {
        this.main = main;
        main.getServer().getPluginManager().registerEvents(this, main);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if (main.isJailed(e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        if (main.isJailed(e.getPlayer().getName())) {
            e.setCancelled(true);
        }
    }

}
