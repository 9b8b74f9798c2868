// Stand-in of the Bukkit API (not the real thing): only what JailsAPI calls, written from those calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
