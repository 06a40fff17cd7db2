package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest {

    /** Doors facing north at x = 0, 2, 4, ... on z 5, each registered by Steve from the north. */
    private static String[] doors(int count) {
        String[] lines = new String[2 * count + 1];
        lines[0] = "player Steve 0.5 64 3.5";
        for (int i = 0; i < count; i++) {
            lines[2 * i + 1] = "door OAK_DOOR " + 2 * i + " 64 5 north";
            lines[2 * i + 2] = "as Steve regDoor " + 2 * i + " 64 5";
        }
        return lines;
    }

    private static String rows(int from, int to) {
        StringBuilder rows = new StringBuilder();
        for (int id = from; id <= to; id++) {
            rows.append(id).append(": ").append(2 * (id - 1)).append(", 65, 5 @ world\n");
        }
        return rows.toString();
    }

    @Test
    void listdoorsShowsTenDoorsAPage() throws Exception {
        String out = new Console().run(doors(12), "listdoors", "listdoors 2");

        assertTrue(out.endsWith("[to Steve] Door registered.\n" + rows(1, 10) + "Showing doors 1 to 10 of 12.\n"
                + "There are more doors: /listdoors <page>\n" + rows(11, 12) + "Showing doors 11 to 12 of 12.\nStopped\n"), out);
    }

    @Test
    void listdoorsAndDeldoorRefuseBadPagesAndIds() throws Exception {
        String out = new Console().run("listdoors 1", doors(10), "listdoors", "listdoors 0", "listdoors 2", "listdoors 1 2",
                "deldoor", "deldoor x");

        assertTrue(out.contains("\nRun /listdoors first.\n"), out);
        assertTrue(out.endsWith(rows(1, 10) + "Showing doors 1 to 10 of 10.\nInvalid input.\n/listdoors [page]\n"
                + "That page is past the last door.\n/listdoors [page]\nInvalid input.\n/listdoors [page]\n"
                + "Invalid input.\n/deldoor <id>\nInvalid input.\n/deldoor <id>\nStopped\n"), out);
    }
}
