package me.pririvik.trickortreatv2;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the stand-in server with the plug-in as the README does, in a folder of its own, and types lines on its
 * console. A String[] step types each of its lines, and an Edit runs once the server has answered every line typed
 * before it.
 */
class Console {
    interface Edit {
        void run() throws Exception;
    }

    /** One door reward, whose command shows every placeholder, and at most one win a day. */
    static final String CONFIG = """
            settings:
              lang: EN-US.yml
              log-rewards: true
              max-per-day: 1
              use-sound-effect: true
              sound-effect: ENTITY_WITCH_CELEBRATE
              use-particle-effect: true
              particle-effect: SOUL
              broadcast-prizes: true
            rewards:
              pie: {name: Pie, where: door, weight: 1, commands: {1: 'summon pie <<x>> <<y>> <<z>> for <<player_name>>'}}
            """;

    final Path dir;
    final Path data;

    Console() throws IOException {
        dir = Files.createTempDirectory("tot");
        data = dir.resolve("plugins/TrickOrTreatV2");
    }

    /** Writes config.yml before the start, which keeps it instead of copying out the default one. */
    Console config(String yaml) throws IOException {
        Files.createDirectories(data);
        Files.writeString(data.resolve("config.yml"), yaml);
        return this;
    }

    /** A closed oak door at x 64 5 facing north, and the player's three knocks on it. */
    static String[] knocks(String player, int x) {
        String knock = "knock " + player + " " + x + " 64 5";
        return new String[] {"door OAK_DOOR " + x + " 64 5 north", knock, knock, knock};
    }

    /** Each of these whole lines (or runs of lines) was printed. */
    static void assertPrinted(String out, String... expected) {
        for (String line : expected) {
            assertTrue(out.contains(line + "\n"), line + " in\n" + out);
        }
    }

    String run(Object... steps) throws Exception {
        Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Main", Path.of("target/classes").toAbsolutePath().toString())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        StringBuilder printed = new StringBuilder();
        try (Writer in = new OutputStreamWriter(server.getOutputStream())) {
            for (Object step : steps) {
                if (step instanceof Edit edit) {
                    in.write("sync\n");
                    in.flush();
                    for (String line; (line = out.readLine()) != null && !line.equals("[console command] sync"); ) {
                        printed.append(line).append('\n');
                    }
                    edit.run();
                } else {
                    for (String line : step instanceof String[] lines ? lines : new String[] {(String) step}) {
                        in.write(line + "\n");
                    }
                    in.flush();
                }
            }
        }
        out.lines().forEach(line -> printed.append(line).append('\n'));
        server.waitFor();
        return printed.toString();
    }
}
