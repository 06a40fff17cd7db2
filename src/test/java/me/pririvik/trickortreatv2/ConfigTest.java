/*
 * Checks that a config.yml full of bad values still starts: bad settings fall back with a warning
 * and bad rewards are discarded. win registers one door and knocks three times, so one run prints
 * the warnings, the settings in use and the reward won.
 */
package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigTest {

    /**
     * Each setting is wrong in one way, and use-sound-effect is missing. Reward a has an unknown
     * where, b has weight 0 and c has no commands. The quoted 'True' is expected to pass without a
     * warning.
     */
    private static final String BAD_SETTINGS = """
            settings:
              lang: XX.yml
              log-rewards: maybe
              max-per-day: 0
              sound-effect: NO_SUCH_SOUND
              use-particle-effect: 3
              particle-effect: NO_SUCH_PARTICLE
              broadcast-prizes: 'True'
            rewards:
              a: {name: A, where: roof, weight: 1, commands: {1: say a}}
              b: {name: B, where: door, weight: 0, commands: {1: say b}}
              c: {name: C, where: door, weight: 1}
            """;

    private static String win(String config) throws Exception {
        return new Console().config(config).run("player Steve 10.5 64 3.5", "door OAK_DOOR 10 64 5 north",
                "as Steve regDoor 10 64 5", Console.knocks("Steve", 10));
    }

    @Test
    void badSettingsFallBackWithWarningsAndBadRewardsAreDiscarded() throws Exception {
        // Reward d is the only valid reward, so the win must come from it.
        String out = win(BAD_SETTINGS + "  d: {name: D, where: player, weight: 2, commands: {1: say d}}\n");
        for (String line : new String[] {"The language file in settings.lang was not found; using EN-US.yml.",
                "settings.log-rewards must be true or false; using true.",
                "settings.max-per-day must be a whole number of at least 1; using 1.",
                "settings.use-sound-effect must be true or false; using true.",
                "settings.sound-effect is not a known sound; using ENTITY_LIGHTNING_BOLT_THUNDER.",
                "settings.use-particle-effect must be true or false; using true.",
                "settings.particle-effect is not a known particle; using SOUL.",
                "lang: XX.yml", "log-rewards: true", "max-per-day: 1", "use-sound: true", "sound: ENTITY_LIGHTNING_BOLT_THUNDER",
                "use-particle: true", "particle: SOUL", "broadcast-prizes: true",
                "A reward's where must be door or player.\n[TrickOrTreatV2] Reward discarded: a",
                "A reward's weight must be a whole number of at least 1.\n[TrickOrTreatV2] Reward discarded: b",
                "Reward discarded: c"}) {
            assertTrue(out.contains("[TrickOrTreatV2] " + line + "\n"), line + " in\n" + out);
        }
        assertTrue(out.contains("[console command] say d\n[broadcast] Steve won D!\n"), out);
        assertTrue(!out.contains("broadcast-prizes must be"), out);

        // With every reward discarded, the win gives the Default Prize, a give command for dirt.
        out = win(BAD_SETTINGS);
        assertTrue(out.contains("[console command] give Steve minecraft:dirt{display:{Name:"), out);
        assertTrue(out.contains("[broadcast] Steve won Default Prize!\n"), out);
    }
}
