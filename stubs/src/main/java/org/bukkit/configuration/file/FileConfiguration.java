// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    /** Throws on a missing or unreadable file, and on one that does not parse. */
    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath()));
    }

    public abstract void loadFromString(String contents);
}
