/*
 * Loads the plugin's settings, language file and reward list into static fields that the rest of
 * the plugin reads. loadConfig writes default files to disk if they are missing, then loads the
 * chosen language file and falls back to EN-US when that fails. It then parses each setting,
 * substituting a default and logging a language-file message when a value is invalid, and finally
 * calls loadRewards. Because the warning messages come from langConfig, the language file must
 * load before any setting or reward is checked. reloadConfig re-reads config.yml from disk and
 * repeats the whole sequence.
 */
package me.pririvik.trickortreatv2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigHandler {

    /**
     * Reused for each file path in turn, so after loadConfig it holds whichever language file was
     * loaded last.
     */
    public static File customConfigFile;
    /**
     * Created anew on every loadConfig, so a reload discards keys left from the previous language.
     */
    public static FileConfiguration langConfig;
    public static String lang;
    public static boolean logRewards;
    public static int dailyMax;
    public static boolean useSound;
    public static boolean useParticle;
    public static boolean useBroadcast;
    public static Sound sound;
    public static Particle particle;
    /**
     * Rebuilt by loadRewards; after it runs the list holds at least one entry, because of the
     * fallback prize.
     */
    public static List<Prize> prizes = new ArrayList<>();

// config load

    public static void loadConfig(JavaPlugin thisPlug) {
        // Writes the bundled config.yml only when none exists, so an admin's edits are kept.
        thisPlug.saveDefaultConfig();
        lang = thisPlug.getConfig().getString("settings.lang");

        // Each bundled language file is copied only if absent; saveResource with false would not
        // overwrite an edited copy anyway.
        customConfigFile = new File(thisPlug.getDataFolder(), "/langs/EN-US.yml");
        if (!customConfigFile.exists()) {
            customConfigFile.getParentFile().mkdirs();
            thisPlug.saveResource("langs/EN-US.yml", false);
        }

        customConfigFile = new File(thisPlug.getDataFolder(), "/langs/FI.yml");
        if (!customConfigFile.exists()) {
            customConfigFile.getParentFile().mkdirs();
            thisPlug.saveResource("langs/FI.yml", false);
        }

        customConfigFile = new File(thisPlug.getDataFolder(), "/langs/FR.yml");
        if (!customConfigFile.exists()) {
            customConfigFile.getParentFile().mkdirs();
            thisPlug.saveResource("langs/FR.yml", false);
        }

        customConfigFile = new File(thisPlug.getDataFolder(), "/langs/ES.yml");
        if (!customConfigFile.exists()) {
            customConfigFile.getParentFile().mkdirs();
            thisPlug.saveResource("langs/ES.yml", false);
        }

        // The lang setting is used directly as a file name, so it must include the extension, e.g.
        // "FI.yml" rather than "FI".
        customConfigFile = new File(thisPlug.getDataFolder(), "/langs/" + lang);
        langConfig = new YamlConfiguration();
        try {
            langConfig.load(customConfigFile);
            thisPlug.getLogger().info(langConfig.getString("langfile-loaded"));
        } catch (Exception e) {
            customConfigFile = new File(thisPlug.getDataFolder(), "/langs/EN-US.yml");
            try {
                langConfig.load(customConfigFile);
            } catch (Exception eTwo) {
                thisPlug.getLogger().info("Something went very, very wrong while loading the language file.");
                eTwo.printStackTrace();
            }
            thisPlug.getLogger().info(langConfig.getString("langfile-not-found"));
        }

        // Accepts "true" or "false" in any letter case. A missing key makes getString return null
        // and toLowerCase throw, so both a missing key and any other text end in the catch, which
        // uses true.
        try {
            switch (thisPlug.getConfig().getString("settings.log-rewards").toLowerCase()) {
                case "true":
                    logRewards = true;
                    break;
                case "false":
                    logRewards = false;
                    break;
                default:
                    throw new Exception();
            }
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-log-rewards-value"));
            logRewards = true;
        }

        try {
            // The value is read as text and parsed, so "3" gives 3; "0", "-2" or "abc" all fall
            // back to 1.
            dailyMax = Integer.parseInt(thisPlug.getConfig().getString("settings.max-per-day"));
            if (dailyMax < 1) {throw new Exception();}
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-daily-max-value"));
            dailyMax = 1;
        }

        try {
            switch (thisPlug.getConfig().getString("settings.use-sound-effect").toLowerCase()) {
                case "true":
                    useSound = true;
                    break;
                case "false":
                    useSound = false;
                    break;
                default:
                    throw new Exception();
            }
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-use-sound-value"));
            useSound = true;
        }

        try {
            // valueOf needs the exact enum constant name in upper case, e.g.
            // "BLOCK_NOTE_BLOCK_BELL"; lowercase text or a null value falls back to the default
            // sound.
            sound = Sound.valueOf(thisPlug.getConfig().getString("settings.sound-effect"));
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-sound-value"));
            sound = Sound.ENTITY_LIGHTNING_BOLT_THUNDER;
        }

        try {
            switch (thisPlug.getConfig().getString("settings.use-particle-effect").toLowerCase()) {
                case "true":
                    useParticle = true;
                    break;
                case "false":
                    useParticle = false;
                    break;
                default:
                    throw new Exception();
            }
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-use-particle-value"));
            useParticle = true;
        }

        try {
            // Same rule as the sound: an exact Particle constant name or the fallback SOUL.
            particle = Particle.valueOf(thisPlug.getConfig().getString("settings.particle-effect"));
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-particle-value"));
            particle = Particle.SOUL;
        }

        try {
            switch(thisPlug.getConfig().getString("settings.broadcast-prizes").toLowerCase()) {
                case "true":
                    useBroadcast = true;
                    break;
                case "false":
                    useBroadcast = false;
                    break;
                default:
                    throw new Exception();
            }
        } catch (Exception e) {
            thisPlug.getLogger().info(langConfig.getString("incorrect-broadcast-value"));
            useBroadcast = true;
        }

        // Logs the effective values after fallbacks, not the raw text from the file.
        thisPlug.getLogger().info("lang: " + lang);
        thisPlug.getLogger().info("log-rewards: " + logRewards);
        thisPlug.getLogger().info("max-per-day: " + dailyMax);
        thisPlug.getLogger().info("use-sound: " + useSound);
        thisPlug.getLogger().info("sound: " + sound);
        thisPlug.getLogger().info("use-particle: " + useParticle);
        thisPlug.getLogger().info("particle: " + particle);
        thisPlug.getLogger().info("broadcast-prizes: " + useBroadcast);

        // Runs last because its discard messages depend on langConfig already being loaded.
        loadRewards(thisPlug);
    }

    // re-loads config

    public static void reloadConfig(JavaPlugin thisPlug) {
        // Re-reads config.yml from disk first; without this, loadConfig would parse the cached
        // values from before the edit.
        thisPlug.reloadConfig();
        loadConfig(thisPlug);
    }

    // loads rewards

    public static void loadRewards(JavaPlugin thisPlug) {

        // Replaces the list instead of appending, so a reload does not duplicate prizes.
        if (prizes.size() != 0) {
            prizes = new ArrayList<>();
        }

        // Each direct child of "rewards" is one prize; its key is only used in the discard
        // message.
        for (String key : thisPlug.getConfig().getConfigurationSection("rewards").getKeys(false)) {
            ConfigurationSection prizeSection = thisPlug.getConfig().getConfigurationSection("rewards." + key);

            try {

                String pName = prizeSection.getString("name");

                String pWhere = prizeSection.getString("where");
                // Only "door" or "player", case-sensitive. A missing "where" throws from equals
                // and is discarded without the incorrect-where message.
                if (!pWhere.equals("door") && !pWhere.equals("player")) {
                    thisPlug.getLogger().info(langConfig.getString("incorrect-where"));
                    throw new Exception();
                }

                List<String> commands = new ArrayList<>();

                // Every value under the prize's commands section is collected in key order; the
                // key names themselves are ignored.
                for (String key2 : thisPlug.getConfig().getConfigurationSection("rewards." + key + ".commands").getKeys(false)) {
                    ConfigurationSection commandSection = thisPlug.getConfig().getConfigurationSection("rewards." + key + ".commands");
                    commands.add(commandSection.getString(key2));
                }

                int pWeight;
                try {
                    // getInt returns 0 for a missing or non-numeric weight, which the check below
                    // rejects.
                    pWeight = prizeSection.getInt("weight");
                    if (pWeight < 1) {
                        throw new Exception();
                    }
                } catch (Exception f) {
                    thisPlug.getLogger().info(langConfig.getString("incorrect-weight"));
                    throw new Exception();
                }

                prizes.add(new Prize(pName, pWhere, commands, pWeight));
            } catch (Exception e) {
                // One bad prize is logged with its key and skipped; the remaining prizes still
                // load.
                thisPlug.getLogger().info(langConfig.getString("prize-discarded") + key);
            }
        }

        // fallback prize when no configured reward could be loaded
        if (prizes.size() == 0) {
            List<String> commandP = new ArrayList<>();
            commandP.add("give <<player_name>> minecraft:dirt{display:{Name:\"{\\\"text\\\":\\\"Your admin broke my Trick Or Treat plugin.\\\"}\"}}");
            prizes.add(new Prize("Default Prize", "player", commandP, 1));
        }
    }

}
