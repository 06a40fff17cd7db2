// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.command;

public abstract class Command {
    private final String name;
    private final String usage;

    protected Command(String nameP, String usageP) {
        name = nameP;
        usage = usageP;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }
}
