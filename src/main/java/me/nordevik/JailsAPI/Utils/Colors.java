/*
 * Turns '&'-prefixed color codes into Bukkit chat color codes.
 */
package me.nordevik.JailsAPI.Utils;

import org.bukkit.ChatColor;

public class Colors {

    public static String clr(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

}
