/*
 * Checks the tab completers through "tab <sender> <command> [words]" lines. Each line suggests the
 * next word after those given, and an empty suggestion list prints as "".
 */
package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TabCompletionTest {

    /** What each "tab" line suggested, in order. */
    private static List<String> suggestions(Object... steps) throws Exception {
        return new Console().run(steps).lines().filter(line -> line.startsWith("[tab]")).map(line -> line.substring(5).trim()).toList();
    }

    @Test
    void regDoorSuggestsTheCoordinatesOfTheBlockLookedAt() throws Exception {
        // Nothing is suggested before Steve looks at a block, after the third coordinate, or to
        // the console. Nothing is suggested either when the block looked at, about 16 blocks away,
        // is beyond the reach of 5.
        assertEquals(List.of("", "10", "64", "5", "", "", ""), suggestions("player Steve 10.5 64 3.5", "tab Steve regDoor",
                "look Steve 10 64 5", "tab Steve regDoor", "tab Steve regDoor 10", "tab Steve regDoor 10 64",
                "tab Steve regDoor 10 64 5", "tab console regDoor", "look Steve 10 64 20", "tab Steve regDoor"));
    }

    @Test
    void regDoubDoorSuggestsBothDoorsCoordinates() throws Exception {
        // The fourth word starts the second door and gives the x of the block now looked at, 11.
        // The seventh word gives nothing.
        assertEquals(List.of("10", "5", "11", "64", "5", ""), suggestions("player Steve 10.5 64 3.5", "look Steve 10 64 5",
                "tab Steve regDoubDoor", "tab Steve regDoubDoor 10 64", "look Steve 11 64 5", "tab Steve regDoubDoor 10 64 5",
                "tab Steve regDoubDoor 10 64 5 11", "tab Steve regDoubDoor 10 64 5 11 64", "tab Steve regDoubDoor 10 64 5 11 64 5"));
    }

    @Test
    void resetInteractionsSuggestsAllAndThePlayersOnline() throws Exception {
        // Online players follow "all" in the order they were added, and a second word gets
        // nothing.
        assertEquals(List.of("all Steve Alex", ""), suggestions("player Steve 0 64 0", "player Alex 5 64 0",
                "tab Steve resetInteractions", "tab Steve resetInteractions all"));
    }
}
