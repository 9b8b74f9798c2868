// Stand-in of the Bukkit API (not the real thing): only what JailsAPI calls, written from those calls.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

/** The plug-in's plugin.yml. */
public class PluginDescriptionFile {

    private final YamlConfiguration yml;

    public PluginDescriptionFile(YamlConfiguration yml) {
        this.yml = yml;
    }

    public String getVersion() {
        return yml.getString("version");
    }

}
