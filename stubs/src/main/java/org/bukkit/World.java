// Stand-in of the Bukkit API (not the real thing): only what JailsAPI calls, written from those calls.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The stand-in's one world has its spawn at 0, 64, 0. */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

}
