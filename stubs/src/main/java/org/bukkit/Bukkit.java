// Stand-in of the Bukkit API (not the real thing): only what JailsAPI calls, written from those calls.
package org.bukkit;

public class Bukkit {

    private static Server server;

    public static void setServer(Server running) {
        server = running;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

}
