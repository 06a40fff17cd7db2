/*
 * Awards a prize once a player's knocking on a door has been accepted, and appends a record of it
 * to a text log. handlePrize goes ahead only if DatabaseHandler.checkInteractions approves. It
 * then makes a weighted random pick from ConfigHandler.prizes and gets door and clearing locations
 * from DatabaseHandler.prizePrep. It opens the door or doors, sets the blocks in front to air, and
 * runs the prize's commands from the console with placeholders filled in. Optional particles,
 * sound, broadcast and logging follow ConfigHandler flags, and printToLog writes the log line.
 */
package me.pririvik.trickortreatv2.events;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.pririvik.trickortreatv2.ConfigHandler;
import me.pririvik.trickortreatv2.DatabaseHandler;
import me.pririvik.trickortreatv2.Prize;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PrizeHandler {

    /**
     * id is the door id resolved by ClickListener; e supplies the player and is passed on to the
     * DatabaseHandler calls.
     */
    static void handlePrize(JavaPlugin thisPlug, PlayerInteractEvent e, int id) {

        if (DatabaseHandler.checkInteractions(thisPlug, e.getPlayer().getName(), id, e)) {
            //Time to issue a prize.
            List<Prize> prizes = ConfigHandler.prizes;
            // Total of all prize weights; Random.nextInt needs it to be positive, so at least one
            // prize with positive weight must be configured.
            int weight = 0;
            for (Prize i : prizes) {
                weight += i.weight;
            }
            //Weighted random pick of a prize from the list.
            Random ran = new Random();
            // choice falls in 1..weight inclusive.
            int choice = ran.nextInt(weight) + 1;

            int index = 0;

            // Weights are subtracted in list order until choice reaches zero or below, and the
            // prize that does so wins. Example: weights 3 and 1 give a total of 4. Choice 3 ends
            // at 0 on index 0. Choice 4 leaves 1 after the first prize, then 0 on index 1, so the
            // second prize wins one time in four.
            while (choice > 0) {
                choice -= prizes.get(index).weight;
                if (choice > 0) {
                    index++;
                }
            }

            Prize thePrize = prizes.get(index);

            //Retrieves two or four locations: the door locations first, then the spots to clear.
            Location[] locs = DatabaseHandler.prizePrep(thisPlug, id, e);
            // Four locations means a double door, with the doors in locs[0] and locs[1] and the
            // clearing spots in locs[2] and locs[3]; otherwise locs[0] is the door and locs[1] the
            // clearing spot.
            boolean dub = locs.length == 4;
            //Door location variables. Only door 1 is used in single doors.
            Location particleLoc, spawnLoc, door1Loc, door2Loc, clear1Loc, clear2Loc;

            //For double doors, we need to find the center point between the two points. Single door it's just where ever.
            if (dub) {
                // Midpoint of the two doors, so doors at X 10 and 11 put the particles at X 10.5,
                // then lifted 1.5 blocks.
                particleLoc = new Location(locs[0].getWorld(), (locs[0].getX() + locs[1].getX()) / 2, locs[0].getY(), (locs[0].getZ() + locs[1].getZ()) / 2);
                particleLoc.setY(particleLoc.getY() + 1.5);
                // The prize spawn point is the midpoint of the two clearing spots.
                spawnLoc = new Location(locs[2].getWorld(), (locs[2].getX() + locs[3].getX()) / 2, locs[2].getY(), (locs[2].getZ() + locs[3].getZ()) / 2);
                door1Loc = locs[0];
                door2Loc = locs[1];
                clear1Loc = locs[2];
                clear2Loc = locs[3];
            } else {
                // clone keeps locs[0] unshifted for door1Loc.
                particleLoc = locs[0].clone();
                particleLoc.setY(particleLoc.getY() + 1.5);
                // spawnLoc is the same object as locs[1] and clear1Loc, so the 0.5 shifts move it
                // to the block centre. The Y raise during clearing later also lifts the spawn
                // point by one before the commands use it.
                spawnLoc = locs[1];
                spawnLoc.setX(spawnLoc.getX() + 0.5);
                spawnLoc.setZ(spawnLoc.getZ() + 0.5);
                door1Loc = locs[0];
                // Both door variables point at the one door so later code can use either.
                door2Loc = locs[0];
                clear1Loc = locs[1];
                clear2Loc = locs[1];
            }

            Location playerLoc = e.getPlayer().getLocation();


            if (ConfigHandler.useParticle) {
                particleLoc.getWorld().spawnParticle(ConfigHandler.particle, particleLoc, 40, 0.5, 0.5, 0.5, 0.001);
            }
            if (ConfigHandler.useSound) {
                playerLoc.getWorld().playSound(playerLoc, ConfigHandler.sound, 1, 1);
            }

            if (dub) {

                Block door1 = door1Loc.getBlock();
                Block door2 = door2Loc.getBlock();
                BlockData doorData1 = door1.getBlockData();
                BlockData doorData2 = door2.getBlockData();
                ((Openable) doorData1).setOpen(true);
                ((Openable) doorData2).setOpen(true);
                // The changed data is written back with setBlockData to open the doors in the
                // world.
                door1.setBlockData(doorData1);
                door2.setBlockData(doorData2);
                //Door 1 Clear
                clear1Loc.getBlock().setType(Material.AIR);
                // Clears the spot and the block above it, two blocks high; setY changes clear1Loc
                // in place.
                clear1Loc.setY(clear1Loc.getY() + 1);
                clear1Loc.getBlock().setType(Material.AIR);
                //Door 2 Clear
                clear2Loc.getBlock().setType(Material.AIR);
                clear2Loc.setY(clear2Loc.getY() + 1);
                clear2Loc.getBlock().setType(Material.AIR);


            } else {
                Block door1 = door1Loc.getBlock();
                BlockData doorData1 = door1.getBlockData();
                ((Openable) doorData1).setOpen(true);
                door1.setBlockData(doorData1);

                //Clears the two blocks in front of the door.
                clear1Loc.getBlock().setType(Material.AIR);
                clear1Loc.setY(clear1Loc.getY() + 1);
                clear1Loc.getBlock().setType(Material.AIR);
            }

            List<String> commands = thePrize.command;

            // Each command runs in order. <<x>>, <<y>> and <<z>> take the spawn point when the
            // prize's where is "door" in any case, and the player's position otherwise.
            for (int i = 0; i < commands.size(); i++) {
                String command = commands.get(i);
                if (thePrize.where.equalsIgnoreCase("door")) {
                    command = command.replace("<<x>>", spawnLoc.getX() + "");
                    command = command.replace("<<y>>", spawnLoc.getY() + "");
                    command = command.replace("<<z>>", spawnLoc.getZ() + "");
                } else {
                    command = command.replace("<<x>>", playerLoc.getX() + "");
                    command = command.replace("<<y>>", playerLoc.getY() + "");
                    command = command.replace("<<z>>", playerLoc.getZ() + "");
                }
                command = command.replace("<<player_name>>", e.getPlayer().getName());
                // Commands run as the console sender, so they are not limited by the player's own
                // permissions.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
            }
            if (ConfigHandler.useBroadcast) {
                Bukkit.broadcastMessage(e.getPlayer().getName() + " won " + thePrize.name + "!");
            }

            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

            // The log line starts with a timestamp and the "log-reward" text from the language
            // config, with player and prize names substituted.
            String message = dateFormat.format(now) + ": " + ConfigHandler.langConfig.getString("log-reward");

            message = message.replace("<<player_name>>", e.getPlayer().getName());
            message = message.replace("<<prize_name>>", thePrize.name);
            // Door coordinates are appended straight after the language text, with " / " between
            // the two doors of a double door and a trailing "!".
            message = message + door1Loc.getX() + ", " + door1Loc.getY() + ", " + door1Loc.getZ();
            if (dub) {
                message = message + " / " + door2Loc.getX() + ", " + door2Loc.getY() + ", " + door2Loc.getZ();
            }
            message = message + "!";

            if (ConfigHandler.logRewards) {
                printToLog(thisPlug, message, true);
            }

        }

    }

    /**
     * Appends message as one line to prizelog.txt in the plugin's data folder; doubleSpace adds a
     * blank line after it.
     */
    public static void printToLog(JavaPlugin thisPlug, String message, boolean doubleSpace) {
        File file = new File(thisPlug.getDataFolder() + "/prizelog.txt");

        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, true))) {
            bw.append(message);
            bw.newLine();
            if (doubleSpace) {
                bw.newLine();
            }
        } catch (Exception error) {
            // Any write failure is reported through the plugin logger with the "log-error" text
            // instead of being thrown.
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("log-error"));
        }
    }

}
