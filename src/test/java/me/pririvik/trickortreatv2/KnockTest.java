/*
 * Checks when knocking on a registered door wins, and what a win does. Each test places a player
 * and a north-facing door at 10 64 5 and knocks three times through Console.knocks, which
 * re-places a closed door first. The tests then look at the effects, the prize log, the rules on
 * which knocks count and the daily limit.
 */
package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static me.pririvik.trickortreatv2.Console.assertPrinted;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class KnockTest {

    @Test
    void threeKnocksOnARegisteredDoorWinAPrize() throws Exception {
        Console console = new Console().config(Console.CONFIG);
        // The stone at z 6 lies behind the door from Steve at z 3.5. The win plays the particles
        // at the door, the sound at Steve and the summon one block behind the door. It also opens
        // both halves and clears the two stone blocks.
        String out = console.run("block STONE 10 64 6", "block STONE 10 65 6", "player Steve 10.5 64 3.5",
                "door OAK_DOOR 10 64 5 north", "as Steve regDoor 10 64 5", Console.knocks("Steve", 10),
                "show 10 64 5", "show 10 65 5", "show 10 64 6", "show 10 65 6");

        assertPrinted(out, "[particle] 40 SOUL at world 10.0 65.5 5.0", "[sound] ENTITY_WITCH_CELEBRATE at world 10.5 64.0 3.5",
                "[console command] summon pie 10.5 65.0 6.5 for Steve", "[broadcast] Steve won Pie!",
                "OAK_DOOR half=BOTTOM facing=NORTH open=true\nOAK_DOOR half=TOP facing=NORTH open=true\nAIR\nAIR");
        // matches covers the whole file, so the log holds exactly one timestamped entry with the
        // door's block position, then an empty line.
        assertTrue(Files.readString(console.data.resolve("prizelog.txt"))
                .matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d: Steve won Pie at 10\\.0, 64\\.0, 5\\.0!\n\n"));
    }

    @Test
    void aWinIsNotLoggedWhileLogRewardsIsFalse() throws Exception {
        Console console = new Console().config(Console.CONFIG.replace("log-rewards: true", "log-rewards: false"));
        // With log-rewards false, the win still broadcasts, but prizelog.txt is never created.
        String out = console.run("player Steve 10.5 64 3.5", "door OAK_DOOR 10 64 5 north", "as Steve regDoor 10 64 5",
                Console.knocks("Steve", 10));

        assertPrinted(out, "[TrickOrTreatV2] log-rewards: false", "[broadcast] Steve won Pie!");
        assertTrue(Files.notExists(console.data.resolve("prizelog.txt")));
    }

    @Test
    void knocksCountOnlyWhenTimelyEmptyHandedOnAClosedDoorFromItsRegisteredSide() throws Exception {
        String knock = "knock Steve 10 64 5";
        // Knocks holding a stick, knocks from the south side and knocks on the unregistered door
        // at 20 never win. The Edit pauses 2.6 seconds after the server has handled two knocks,
        // and the win appears only after the marker line, so those two knocks did not carry over.
        // After the win the door stays open, so the last three knocks win nothing even with
        // interactions reset.
        String out = new Console().config(Console.CONFIG).run("player Steve 10.5 64 3.5", "door OAK_DOOR 10 64 5 north",
                "as Steve regDoor 10 64 5", "door OAK_DOOR 20 64 5 north",
                knock + " STICK", knock + " STICK", knock + " STICK",
                "player Steve 10.5 64 6.5", knock, knock, knock,
                "player Steve 20.5 64 3.5", "knock Steve 20 64 5", "knock Steve 20 64 5", "knock Steve 20 64 5",
                "player Steve 10.5 64 3.5", knock, knock, (Console.Edit) () -> Thread.sleep(2600), knock, knock, "marker", knock,
                "resetInteractions all", knock, knock, knock);

        assertEquals(1, out.split("\\[broadcast\\]", -1).length - 1, out);
        assertTrue(out.indexOf("[broadcast] Steve won Pie!") > out.indexOf("[console command] marker"), out);
    }

    @Test
    void theDailyLimitRefusesFurtherWinsUntilResetInteractions() throws Exception {
        // With two wins a day, each player's third round is refused. resetInteractions Alex frees
        // only Alex, and "all" frees Steve too. The filter keeps wins, refusals and reset replies
        // in printed order.
        String out = new Console().config(Console.CONFIG.replace("max-per-day: 1", "max-per-day: 2")).run(
                "player Steve 10.5 64 3.5", "player Alex 11.5 64 3.5", "door OAK_DOOR 10 64 5 north", "as Steve regDoor 10 64 5",
                Console.knocks("Steve", 10), Console.knocks("Steve", 10), Console.knocks("Steve", 10),
                Console.knocks("Alex", 10), Console.knocks("Alex", 10), Console.knocks("Alex", 10),
                "resetInteractions Alex", Console.knocks("Steve", 10), Console.knocks("Alex", 10),
                "resetInteractions all", Console.knocks("Steve", 10));

        String steveWins = "[broadcast] Steve won Pie!";
        String alexWins = "[broadcast] Alex won Pie!";
        String refused = "You have had all your treats from this door today.";
        assertEquals(List.of(steveWins, steveWins, "[to Steve] " + refused, alexWins, alexWins, "[to Alex] " + refused,
                "The interactions of Alex have been reset.", "[to Steve] " + refused, alexWins,
                "The interactions of all players have been reset.", steveWins),
                out.lines().filter(line -> line.contains("won Pie") || line.contains("treats") || line.contains("reset")).toList());
    }
}
