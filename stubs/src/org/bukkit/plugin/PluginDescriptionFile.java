// Bukkit API stand-in; not the real server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> map;

    /** Reads plugin.yml. */
    public PluginDescriptionFile(InputStream stream) { map = new Yaml().load(stream); }
    /**
     * A missing key gives the text "null" here; Bukkit refuses such a plugin.yml.
     */
    public String getName() { return String.valueOf(map.get("name")); }
    public String getMain() { return String.valueOf(map.get("main")); }
    public String getVersion() { return String.valueOf(map.get("version")); }
}
