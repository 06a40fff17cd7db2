package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class KnockTest {

    private static void assertPrinted(String out, String... expected) {
        for (String line : expected) {
            assertTrue(out.contains(line + "\n"), line + " in\n" + out);
        }
    }

    @Test
    void threeKnocksOnARegisteredDoorWinAPrize() throws Exception {
        Console console = new Console().config(Console.CONFIG);
        String out = console.run("block STONE 10 64 6", "block STONE 10 65 6", "player Steve 10.5 64 3.5",
                "door OAK_DOOR 10 64 5 north", "as Steve regDoor 10 64 5", Console.knocks("Steve", 10),
                "show 10 64 5", "show 10 65 5", "show 10 64 6", "show 10 65 6");

        assertPrinted(out, "[particle] 40 SOUL at world 10.0 65.5 5.0", "[sound] ENTITY_WITCH_CELEBRATE at world 10.5 64.0 3.5",
                "[console command] summon pie 10.5 65.0 6.5 for Steve", "[broadcast] Steve won Pie!",
                "OAK_DOOR half=BOTTOM facing=NORTH open=true\nOAK_DOOR half=TOP facing=NORTH open=true\nAIR\nAIR");
        assertTrue(Files.readString(console.data.resolve("prizelog.txt"))
                .matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d: Steve won Pie at 10\\.0, 64\\.0, 5\\.0!\n\n"));
    }

    @Test
    void aWinIsNotLoggedWhileLogRewardsIsFalse() throws Exception {
        Console console = new Console().config(Console.CONFIG.replace("log-rewards: true", "log-rewards: false"));
        String out = console.run("player Steve 10.5 64 3.5", "door OAK_DOOR 10 64 5 north", "as Steve regDoor 10 64 5",
                Console.knocks("Steve", 10));

        assertPrinted(out, "[TrickOrTreatV2] log-rewards: false", "[broadcast] Steve won Pie!");
        assertTrue(Files.notExists(console.data.resolve("prizelog.txt")));
    }
}
