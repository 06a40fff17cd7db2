// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
// It also holds the stand-in server's state: its one world, the players online and the plug-in commands.
package org.bukkit;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
    public final World world = new World("world");
    public final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = System.out::println;

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public void registerCommand(PluginCommand command) {
        commands.put(command.getName().toLowerCase(), command);
    }

    /** The command that a plug-in declared under this name, in any letter case; null when none did. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /**
     * Runs a plug-in command, and sends the sender its usage when the executor returns false. The game's
     * own commands are not rebuilt: any other command is only printed.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            System.out.println("[console command] " + commandLine);
            return false;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, words[0], args)) {
            sender.sendMessage(command.getUsage());
        }
        return true;
    }

    public void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }
}
