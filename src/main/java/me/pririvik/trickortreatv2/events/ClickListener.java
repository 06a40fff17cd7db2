/*
 * Turns a bare-handed left-click on a closed door into a "knock" and counts knocks per player and
 * door. The handler works out which side of the door the player stands on and asks
 * DatabaseHandler.coordVerify for the door's id from the top-half coordinates plus that side. When
 * getTops returns stored tops, the first two must still be closed top-half doors. Knocks are
 * tracked in the shared TrickOrTreatV2.doorInteractions list. When a tracked entry's increment
 * reports completion, PrizeHandler.handlePrize awards the prize and the entry is dropped.
 */
package me.pririvik.trickortreatv2.events;

import java.util.Arrays;
import java.util.Date;

import me.pririvik.trickortreatv2.DatabaseHandler;
import me.pririvik.trickortreatv2.DoorInteraction;
import me.pririvik.trickortreatv2.TrickOrTreatV2;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.Door;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ClickListener implements Listener {

    /**
     * Door block types that count as knockable; also used to check that stored door tops still
     * hold a door.
     */
    Material[] validMats = {Material.ACACIA_DOOR, Material.BIRCH_DOOR, Material.DARK_OAK_DOOR, Material.IRON_DOOR, Material.JUNGLE_DOOR, Material.SPRUCE_DOOR, Material.OAK_DOOR, Material.CRIMSON_DOOR, Material.WARPED_DOOR, Material.MANGROVE_DOOR};
    /**
     * Plugin passed through to every DatabaseHandler and PrizeHandler call.
     */
    JavaPlugin thisPlug;

    public ClickListener(JavaPlugin pluginP) {
        thisPlug = pluginP;
    }

    /**
     * MONITOR priority runs after other handlers, so the DENY check below sees their final
     * decision on the clicked block.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void hitBlockTest(PlayerInteractEvent e) {
        int results;

        if (!e.useInteractedBlock().equals(Event.Result.DENY)) {
            //Has to be a left-click.
            if (e.getAction().equals(Action.LEFT_CLICK_BLOCK)) {

                //Has to be a door, knocked on with an empty hand.
                if (Arrays.asList(validMats).contains(e.getClickedBlock().getType()) && e.getItem() == null) {

                    // We need a prospective door ID for the verify method.
                    Location doorProspect = e.getClickedBlock().getLocation();
                    // The cast relies on the material check above having matched a door type.
                    Door door = (Door) doorProspect.getBlock().getState().getBlockData();
                    //Direction the door faces.
                    String direction;
                    //Side of the door the player is standing on.
                    String doorDir = "error";

                    //Only closed doors count.
                    if (!door.isOpen()) {

                        direction = door.getFacing().toString().toLowerCase();

                        // Side is chosen on the axis the door faces across: a door facing east or
                        // west compares X, one facing north or south compares Z. Example: a door
                        // at X 100 and a player at X 100.7 gives "east"; a player at exactly the
                        // door's coordinate leaves doorDir as "error".
                        switch (direction) {
                            case "east":
                            case "west":
                                if (e.getPlayer().getLocation().getX() > doorProspect.getX()) {
                                    doorDir = "east";
                                } else if (e.getPlayer().getLocation().getX() < doorProspect.getX()) {
                                    doorDir = "west";
                                }
                                break;
                            case "north":
                            case "south":
                                if (e.getPlayer().getLocation().getZ() < doorProspect.getZ()) {
                                    doorDir = "north";
                                } else if (e.getPlayer().getLocation().getZ() > doorProspect.getZ()) {
                                    doorDir = "south";
                                }
                                break;
                        }

                        // results carries the door id from here on; in this method -1 marks a
                        // rejected knock.
                        results = 0;

                        //Verify against the top half of the door; move the location up if the bottom was hit.
                        if (door.getHalf().toString().toLowerCase().equals("top")) {
                            // The top half was hit, so its Y is the top and Y - 1 the bottom;
                            // clicking a top at Y 65 verifies with 65 and 64.
                            results = DatabaseHandler.coordVerify(thisPlug, doorProspect.getX(), doorProspect.getY(),
                                    doorProspect.getY() - 1, doorProspect.getZ(), doorProspect.getWorld(), doorDir);
                        } else {
                            // The bottom half was hit, so Y + 1 is the top; doorProspect is then
                            // moved up one so it points at the top half, matching the top-hit
                            // case.
                            results = DatabaseHandler.coordVerify(thisPlug, doorProspect.getX(), doorProspect.getY() + 1,
                                    doorProspect.getY(), doorProspect.getZ(), doorProspect.getWorld(), doorDir);
                            doorProspect = new Location(doorProspect.getWorld(), doorProspect.getX(),
                                    doorProspect.getY() + 1, doorProspect.getZ());
                        }

                        // Stored top locations for this id, looked up in the player's world; an
                        // empty array skips the checks below and leaves results untouched.
                        Location[] doorProspects = DatabaseHandler.getTops(thisPlug, e.getPlayer().getWorld(), results);

                        //Check the stored door tops, if any were returned.
                        if (doorProspects.length != 0) {

                            //If this isn't precisely two valid doors (which means all top, none open) kill the request.
                            if (!Arrays.asList(validMats).contains(doorProspects[0].getBlock().getType()) ||
                                    !Arrays.asList(validMats).contains(doorProspects[1].getBlock().getType())) {
                                results = -1;
                            }
                            // The door data casts below are reached only after both locations were
                            // confirmed to hold door types.
                            if (results != -1) {
                                //Create correctly sized door datatype aray.
                                Door[] doors = {(Door) doorProspects[0].getBlock().getState().getBlockData(),
                                        (Door) doorProspects[1].getBlock().getState().getBlockData()};

                                //Cancel if either door is open.
                                if (doors[0].isOpen() || doors[1].isOpen()) {
                                    results = -1;
                                }

                                //Both locations have to be top halves.
                                if (!doors[0].getHalf().toString().equalsIgnoreCase("top") ||
                                        !doors[1].getHalf().toString().equalsIgnoreCase("top")) {
                                    results = -1;
                                }
                            }

                        }


                        if (results != -1) {
                            //If we get past all that, good! Send that in.
                            boolean found = false;
                            boolean remove = false;
                            // Entries are matched on player name, door id and world name, so the
                            // same player knocking on different doors keeps separate counts.
                            for (int i = 0; i < TrickOrTreatV2.doorInteractions.size(); i++) {
                                if (TrickOrTreatV2.doorInteractions.get(i).isMatch(e.getPlayer().getName(), results, doorProspect.getWorld().getName())) {
                                    // timeCheck is given the current time in milliseconds; an
                                    // entry failing it is removed and found stays false, so a
                                    // fresh entry starts below.
                                    if (TrickOrTreatV2.doorInteractions.get(i).timeCheck(new Date().getTime())) {
                                        found = true;
                                        // increment returns true when the knock count is complete;
                                        // the prize is handed out and the entry removed so the
                                        // next knock starts over.
                                        remove = TrickOrTreatV2.doorInteractions.get(i).increment();
                                        if(remove) {
                                            PrizeHandler.handlePrize(thisPlug, e, results);
                                            TrickOrTreatV2.doorInteractions.remove(i);
                                        }
                                    } else{
                                        TrickOrTreatV2.doorInteractions.remove(i);
                                    }
                                }
                            }
                            // First knock, or the previous entry had expired: start tracking with
                            // the current timestamp.
                            if (!found) {
                                TrickOrTreatV2.doorInteractions.add(new DoorInteraction(new Date().getTime(),
                                        e.getPlayer().getName(), doorProspect.getWorld().getName(), results));
                            }
                        }
                    }
                }
            }
        }
    }
}
