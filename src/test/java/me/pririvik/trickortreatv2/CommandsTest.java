package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class CommandsTest {

    /** Doors facing north at x = 0, 2, 4, ... on z 5, each registered by Steve from the north. */
    private static String[] doors(int count) {
        // One line places Steve, then each door takes two: place it, register it. Steve stands at
        // z 3.5, north of z 5, so every door is registered from its north side.
        String[] lines = new String[2 * count + 1];
        lines[0] = "player Steve 0.5 64 3.5";
        for (int i = 0; i < count; i++) {
            lines[2 * i + 1] = "door OAK_DOOR " + 2 * i + " 64 5 north";
            lines[2 * i + 2] = "as Steve regDoor " + 2 * i + " 64 5";
        }
        return lines;
    }

    /**
     * The listing lines for ids from to to, inclusive. Id n is the door at x 2(n-1), so id 3 gives
     * "3: 4, 65, 5 @ world". The listing reports y 65 for doors placed at 64.
     */
    private static String rows(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int id = from; id <= to; id++) {
            rows.append(id).append(": ").append(2 * (id - 1)).append(", 65, 5 @ world\n");
        }
        return rows.toString();
    }

    @Test
    void listdoorsShowsTenDoorsAPage() throws Exception {
        // Twelve doors fill two pages. The hint about more doors follows page 1 only.
        String out = new Console().run(doors(12), "listdoors", "listdoors 2");

        assertTrue(out.endsWith("[to Steve] Door registered.\n" + rows(1, 10) + "Showing doors 1 to 10 of 12.\n"
                + "There are more doors: /listdoors <page>\n" + rows(11, 12) + "Showing doors 11 to 12 of 12.\nStopped\n"), out);
    }

    @Test
    void listdoorsAndDeldoorRefuseBadPagesAndIds() throws Exception {
        // "listdoors 1" before any listing is refused with "Run /listdoors first.". After that,
        // page 0 and an extra argument are invalid input, page 2 lies past the only page, and
        // deldoor needs a numeric id. Each refusal is followed by the command's usage line.
        String out = new Console().run("listdoors 1", doors(10), "listdoors", "listdoors 0", "listdoors 2", "listdoors 1 2",
                "deldoor", "deldoor x");

        assertTrue(out.contains("\nRun /listdoors first.\n"), out);
        assertTrue(out.endsWith(rows(1, 10) + "Showing doors 1 to 10 of 10.\nInvalid input.\n/listdoors [page]\n"
                + "That page is past the last door.\n/listdoors [page]\nInvalid input.\n/listdoors [page]\n"
                + "Invalid input.\n/deldoor <id>\nInvalid input.\n/deldoor <id>\nStopped\n"), out);
    }

    /** What the server sent to this player, in order. */
    private static List<String> toPlayer(String out, String name) {
        // Cuts the prefix, which is the name plus 6 characters for "[to " and "] ". So "[to Steve]
        // Door registered." gives "Door registered.".
        return out.lines().filter(line -> line.startsWith("[to " + name + "] ")).map(line -> line.substring(name.length() + 6)).toList();
    }

    @Test
    void regDoorAndRegDoubDoorRegisterFromThePlayersSide() throws Exception {
        // Each player registers from the side facing away from any stone, and Alex names the
        // second door by its upper half at y 65. Each prize lands on the door's far side from the
        // winner, for example x 9.5 for Steve at x 12.5. Alex's win opens both halves of both
        // doors and turns the stone behind them to air.
        String out = new Console().config(Console.CONFIG).run("door OAK_DOOR 10 64 5 east", "player Steve 12.5 64 5.5",
                "as Steve regDoor 10 64 5", "door OAK_DOOR 20 64 5 north", "door OAK_DOOR 21 64 5 north", "block STONE 20 64 4",
                "block STONE 21 65 4", "player Alex 20.5 64 7.5", "as Alex regDoubDoor 20 64 5 21 65 5", "listdoors",
                "knock Steve 10 64 5", "knock Steve 10 64 5", "knock Steve 10 64 5", "knock Alex 21 65 5", "knock Alex 21 65 5",
                "knock Alex 21 65 5", "show 20 65 5", "show 21 64 5", "show 20 64 4", "show 21 65 4");

        assertEquals(List.of("Door registered."), toPlayer(out, "Steve"));
        assertEquals(List.of("Double door registered."), toPlayer(out, "Alex"));
        Console.assertPrinted(out, "1: 10, 65, 5 @ world\n2: 20, 65, 5 / 21, 65, 5 @ world",
                "[console command] summon pie 9.5 65.0 5.5 for Steve\n[broadcast] Steve won Pie!",
                "[console command] summon pie 20.5 64.0 4.0 for Alex\n[broadcast] Alex won Pie!",
                "OAK_DOOR half=TOP facing=NORTH open=true\nOAK_DOOR half=BOTTOM facing=NORTH open=true\nAIR\nAIR");
    }

    @Test
    void regDoorAndRegDoubDoorRefuseBadDoorsAndArguments() throws Exception {
        // Argument errors are followed by the usage line, but refusals about the doors are not.
        // regDoor 10 65 5 names the upper half of a registered door. The door at 51 was placed at
        // y 65, so the height check fails, unlike the accepted 21 65 5 above.
        String out = new Console().run("player Steve 10.5 64 3.5", "door OAK_DOOR 10 64 5 north", "door OAK_DOOR 11 64 5 north",
                "as Steve regDoor 10 64 5", "as Steve regDoor 1 2", "as Steve regDoor a 64 5", "as Steve regDoor 10 63 5",
                "as Steve regDoor 10 65 5", "door OAK_DOOR 30 64 5 north", "player Steve 30.5 64 5", "as Steve regDoor 30 64 5",
                "as Steve regDoubDoor 1 2 3 4 5", "as Steve regDoubDoor 10 64 5 11 64 x", "as Steve regDoubDoor 10 64 5 11 64 5",
                "as Steve regDoubDoor 11 64 5 10 64 5", "door OAK_DOOR 40 64 5 north", "door OAK_DOOR 41 64 5 east",
                "as Steve regDoubDoor 40 64 5 41 64 5", "door OAK_DOOR 50 64 5 north", "door OAK_DOOR 51 65 5 north",
                "as Steve regDoubDoor 50 64 5 51 65 5", "door OAK_DOOR 60 64 5 north", "door OAK_DOOR 62 64 5 north",
                "as Steve regDoubDoor 60 64 5 62 64 5");

        assertEquals(List.of("Door registered.", "Give three coordinates: x y z.", "/regDoor <x> <y> <z>",
                "The coordinates must be numbers.", "/regDoor <x> <y> <z>", "That block is not a door.", "/regDoor <x> <y> <z>",
                "That door is already registered.", "Stand in front of the door, not level with it.",
                "Give six coordinates: x1 y1 z1 x2 y2 z2.", "/regDoubDoor <x1> <y1> <z1> <x2> <y2> <z2>",
                "The coordinates must be numbers.", "/regDoubDoor <x1> <y1> <z1> <x2> <y2> <z2>",
                "The first door is already registered.", "The second door is already registered.", "The two doors face different ways.",
                "The two doors must be at the same height.", "The two doors must stand side by side."), toPlayer(out, "Steve"));
    }

    /** How many files the stand-in server, this JVM's child, holds open on its database. */
    private static long openDatabaseFiles() throws IOException {
        // Counts the descriptors under /proc/<pid>/fd of this JVM's child processes whose link
        // target ends in totdatabase.db. This needs a system with /proc.
        long open = 0;
        for (ProcessHandle server : ProcessHandle.current().children().toList()) {
            try (Stream<Path> fds = Files.list(Path.of("/proc", server.pid() + "", "fd"))) {
                for (Path fd : fds.toList()) {
                    open += Files.readSymbolicLink(fd).endsWith("totdatabase.db") ? 1 : 0;
                }
            }
        }
        return open;
    }

    @Test
    void deldoorRemovesADoorWithItsInteractionsAndDeldoorallRemovesThemAll() throws Exception {
        // knocks re-places a closed door before each round. At most one win a day is allowed, so a
        // second win on re-registered door 2 shows that deldoor also dropped Steve's interactions.
        // The Edit expects the database file closed after deldoor.
        String out = new Console().config(Console.CONFIG).run(doors(2), Console.knocks("Steve", 2), "deldoor 2",
                (Console.Edit) () -> assertEquals(0, openDatabaseFiles()), "listdoors",
                "as Steve regDoor 2 64 5", Console.knocks("Steve", 2), "deldoorall", "listdoors");

        assertEquals(2, out.split("\\[broadcast\\] Steve won Pie!", -1).length - 1, out);
        assertTrue(out.contains("The door has been deleted.\n1: 0, 65, 5 @ world\nShowing doors 1 to 1 of 1.\n"), out);
        assertTrue(out.endsWith("All doors have been deleted.\nNo doors are registered.\nStopped\n"), out);
    }

    @Test
    void reloadTotConfigAppliesTheChangedConfig() throws Exception {
        Console console = new Console();
        // Started without config.yml, the server writes the default, whose max-per-day is 3. The
        // Edit rewrites the file after registration is answered, and the reload must show the new
        // language, the new limit and the reward renamed Star.
        String out = console.run("player Steve 10.5 64 3.5", "door OAK_DOOR 10 64 5 north", "as Steve regDoor 10 64 5",
                (Console.Edit) () -> Files.writeString(console.data.resolve("config.yml"), Console.CONFIG.replace("EN-US", "FI")
                        .replace("max-per-day: 1", "max-per-day: 2").replace("name: Pie", "name: Star")),
                "reloadTotConfig", Console.knocks("Steve", 10));

        Console.assertPrinted(out, "[TrickOrTreatV2] max-per-day: 3", "[TrickOrTreatV2] Kielitiedosto ladattu: suomi.",
                "[TrickOrTreatV2] max-per-day: 2", "Asetukset on ladattu uudelleen.", "[broadcast] Steve won Star!");
    }
}
