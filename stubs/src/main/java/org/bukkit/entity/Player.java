// Stand-in of the Bukkit API (not the real thing): only what JailsAPI calls, written from those calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

/** An online player; what it is sent, where it goes and its game mode are printed by the server. */
public class Player extends OfflinePlayer implements CommandSender {

    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, UUID id, Location location) {
        super(server, id);
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + getName() + "] " + message);
    }

    /** Ops have every permission, other players none. */
    @Override
    public boolean hasPermission(String permission) {
        return server.isOp(getName());
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        location = to;
        server.print("[" + getName() + "] teleported to " + (to.getWorld() == null ? null : to.getWorld().getName())
                + " " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        server.print("[" + getName() + "] game mode " + mode);
    }

}
