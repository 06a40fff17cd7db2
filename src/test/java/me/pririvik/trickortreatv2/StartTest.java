/*
 * Starts with an empty data folder and checks that the start writes the config, the language files
 * and the database, and that each command answers from the console.
 */
package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startWritesItsFilesAndEveryCommandAnswers() throws Exception {
        Console console = new Console();
        // regDoor and regDoubDoor come from the console, so each is refused with the player-only
        // message and its usage line.
        String out = console.run("listdoors", "deldoor 1", "deldoorall", "resetInteractions all", "reloadTotConfig",
                "regDoor 1 2 3", "regDoubDoor 1 2 3 4 5 6");

        for (String file : new String[] {"config.yml", "langs/EN-US.yml", "langs/FI.yml", "langs/FR.yml", "langs/ES.yml", "totdatabase.db"}) {
            assertTrue(Files.exists(console.data.resolve(file)), file + " in\n" + out);
        }
        Console.assertPrinted(out, "[TrickOrTreatV2] Connected to the database.", "[TrickOrTreatV2] max-per-day: 3",
                "No doors are registered.", "No door has that id.", "All doors have been deleted.",
                "The interactions of all players have been reset.", "The configuration has been reloaded.",
                "[TrickOrTreatV2] Only a player can run this command.\n/regDoor <x> <y> <z>",
                "[TrickOrTreatV2] Only a player can run this command.\n/regDoubDoor <x1> <y1> <z1> <x2> <y2> <z2>");
    }
}
