/*
 * Plugin entry point. On enable it loads configuration and rewards, then sets up the database. If
 * database setup reports failure, it disables itself before any listener or command is registered.
 * Otherwise it registers the click listener and the door, reload and reset commands, giving tab
 * completers to the three commands that have one. The two static lists are shared state that other
 * classes can read and change.
 */
package me.pririvik.trickortreatv2;

import java.util.ArrayList;
import java.util.List;

import me.pririvik.trickortreatv2.commands.Deldoor;
import me.pririvik.trickortreatv2.commands.Deldoorall;
import me.pririvik.trickortreatv2.commands.Listdoors;
import me.pririvik.trickortreatv2.commands.Regdoor;
import me.pririvik.trickortreatv2.commands.Regdoubdoor;
import me.pririvik.trickortreatv2.commands.ResetInteractions;
import me.pririvik.trickortreatv2.commands.reloadTotConfig;
import me.pririvik.trickortreatv2.events.ClickListener;
import me.pririvik.trickortreatv2.tabcompleters.RegdoorTabCompleter;
import me.pririvik.trickortreatv2.tabcompleters.RegdoubdoorTabCompleter;
import me.pririvik.trickortreatv2.tabcompleters.ResetInteractionsTabCompleter;

import org.bukkit.plugin.java.JavaPlugin;

public final class TrickOrTreatV2 extends JavaPlugin {
    /**
     * Holds door rows shared across classes; nothing in this class fills or clears it.
     */
    public static List<DBDoorRow> results = new ArrayList<>();
    /**
     * Open door interactions in progress, matched with DoorInteraction.isMatch and aged with
     * timeCheck.
     */
    public static List<DoorInteraction> doorInteractions = new ArrayList<>();

    @Override
    public void onEnable() {
        // Runs before the database step so language messages are available when it logs.
        ConfigHandler.loadConfig(this);

        if (!DatabaseHandler.config(this)) {
            this.getServer().getPluginManager().disablePlugin(this);
            return;
        }

        this.getServer().getPluginManager().registerEvents(new ClickListener(this), this);
        // getCommand returns null for a command missing from plugin.yml, so each name here must be
        // declared there.
        this.getCommand("regDoor").setTabCompleter(new RegdoorTabCompleter());
        this.getCommand("regDoor").setExecutor(new Regdoor(this));
        this.getCommand("regDoubDoor").setTabCompleter(new RegdoubdoorTabCompleter());
        this.getCommand("regDoubDoor").setExecutor(new Regdoubdoor(this));
        this.getCommand("listdoors").setExecutor(new Listdoors(this));
        this.getCommand("deldoor").setExecutor(new Deldoor(this));
        this.getCommand("deldoorall").setExecutor(new Deldoorall(this));
        this.getCommand("reloadTotConfig").setExecutor(new reloadTotConfig(this));
        this.getCommand("resetInteractions").setTabCompleter(new ResetInteractionsTabCompleter());
        this.getCommand("resetInteractions").setExecutor(new ResetInteractions(this));
    }

    @Override
    public void onDisable() {
    }
}
