// Stand-in server (not the real Minecraft server): loads one plug-in from its jar or class folder as a server does,
// enables it, and takes typed lines on the console until "stop" or the end of its input (README.md lists them).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        commands.forEach((name, properties) -> server.registerCommand(new PluginCommand(name, (String) properties.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, (String) description.get("name"), loader);
        System.out.println("Enabling " + description.get("name") + " " + description.get("version"));
        plugin.setEnabled(true);

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            if (!line.isBlank()) {
                try {
                    run(server, line.trim());
                } catch (Exception e) {
                    System.out.println("Error in '" + line + "': " + e);
                    e.printStackTrace(System.out);
                }
            }
        }
        plugin.setEnabled(false);
        System.out.println("Stopped");
    }

    private static void run(Server server, String line) {
        String[] w = line.split("\\s+");
        World world = server.world;
        switch (w[0]) {
            case "door" -> {
                for (Bisected.Half half : Bisected.Half.values()) {
                    // The bottom half goes at the given y and the top half one block above, both
                    // closed and facing the same way.
                    Block block = world.getBlockAt(num(w[2]), num(w[3]) + (half == Bisected.Half.TOP ? 1 : 0), num(w[4]));
                    block.setType(Material.valueOf(w[1]));
                    block.setBlockData(new DoorData(half, BlockFace.valueOf(w[5].toUpperCase()), false));
                }
            }
            case "block" -> world.getBlockAt(num(w[2]), num(w[3]), num(w[4])).setType(Material.valueOf(w[1]));
            case "player" -> {
                StandinPlayer player = (StandinPlayer) server.players.computeIfAbsent(w[1], StandinPlayer::new);
                player.location = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            }
            case "as" -> server.dispatchCommand(sender(server, w[1]), String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            case "knock" -> server.getPluginManager().callEvent(new PlayerInteractEvent(server.players.get(w[1]),
                    Action.LEFT_CLICK_BLOCK, w.length > 5 ? new ItemStack(Material.valueOf(w[5])) : null,
                    world.getBlockAt(num(w[2]), num(w[3]), num(w[4]))));
            case "look" -> ((StandinPlayer) server.players.get(w[1])).target = world.getBlockAt(num(w[2]), num(w[3]), num(w[4]));
            case "tab" -> {
                PluginCommand command = server.getPluginCommand(w[2]);
                // The arguments given, then the empty one being typed.
                String[] args = Arrays.copyOfRange(w, 3, w.length + 1);
                // For "tab p home a", w has four words, so args becomes {"a", ""}.
                args[args.length - 1] = "";
                List<String> suggestions = command.getTabCompleter().onTabComplete(sender(server, w[1]), command, w[2], args);
                System.out.println("[tab] " + String.join(" ", suggestions));
            }
            case "show" -> {
                Block block = world.getBlockAt(num(w[1]), num(w[2]), num(w[3]));
                System.out.println(block.getType() + (block.getBlockData() == null ? "" : " " + block.getBlockData()));
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    // A name that is no player's stands for the console.
    private static CommandSender sender(Server server, String name) {
        return server.players.containsKey(name) ? server.players.get(name) : server.getConsoleSender();
    }

    private static int num(String text) {
        return Integer.parseInt(text);
    }
}
