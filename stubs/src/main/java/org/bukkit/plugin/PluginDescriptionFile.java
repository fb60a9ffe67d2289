// Stand-in for the server API (org.bukkit), written from what the plugin calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What a plugin's plugin.yml declares.
 */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        this.yaml = new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(yaml.get("name"));
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return String.valueOf(yaml.get("main"));
    }

    /**
     * Each command or permission name with its own settings, empty when plugin.yml has none.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getSection(String key) {
        Object section = yaml.get(key);
        return section instanceof Map ? (Map<String, Map<String, Object>>) section : Map.of();
    }
}
