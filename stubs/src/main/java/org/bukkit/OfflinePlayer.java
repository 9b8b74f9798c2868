// Stand-in of the Bukkit API (not the real thing): only what JailsAPI calls, written from those calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer {

    protected final Server server;
    private final UUID id;

    public OfflinePlayer(Server server, UUID id) {
        this.server = server;
        this.id = id;
    }

    /** Null for a UUID that this server has never seen. */
    public String getName() {
        return server.names.get(id);
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return getPlayer() != null;
    }

    public Player getPlayer() {
        return server.online.get(id);
    }

    public boolean hasPlayedBefore() {
        return server.played.contains(getName());
    }

}
