// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    @Override
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        map = loaded == null ? new LinkedHashMap<>() : keysAsText((Map<?, ?>) loaded);
    }

    // YAML reads a key such as 1 as a number; paths name every key by its text.
    private static Map<String, Object> keysAsText(Map<?, ?> section) {
        Map<String, Object> result = new LinkedHashMap<>();
        section.forEach((key, value) -> result.put(String.valueOf(key),
                value instanceof Map<?, ?> inner ? keysAsText(inner) : value));
        return result;
    }
}
