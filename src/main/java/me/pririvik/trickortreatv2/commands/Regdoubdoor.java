/*
 * Registers a pair of doors as one double door from six player-typed coordinates. Both blocks must
 * be listed door materials, and each is moved to its top half and checked with coordLookup. The
 * pair must then face the same way, sit at the same top height and be exactly one block apart. The
 * opening side comes from the player's position against the first door, along the axis of the
 * second door's facing. Both doors' top and bottom heights go to regDoubleDoor.
 */
package me.pririvik.trickortreatv2.commands;

import java.util.Arrays;

import me.pririvik.trickortreatv2.ConfigHandler;
import me.pririvik.trickortreatv2.DatabaseHandler;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.type.Door;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Console senders are refused with a log message, because the door locations are built in the
 * player's world.
 */
public class Regdoubdoor implements CommandExecutor{
	private JavaPlugin thisPlug = null;
	
	
	//Array of valid materials for door-like blocks in the game
	Material[] validMats = {Material.ACACIA_DOOR, Material.BIRCH_DOOR, Material.DARK_OAK_DOOR, Material.IRON_DOOR, Material.JUNGLE_DOOR, Material.SPRUCE_DOOR, Material.OAK_DOOR, Material.CRIMSON_DOOR, Material.WARPED_DOOR, Material.MANGROVE_DOOR};
	//Constructor
	public Regdoubdoor(JavaPlugin pluginP) {
		thisPlug = pluginP;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if(sender instanceof Player) {
			Player player = (Player)sender;
			double door1X = 0, door1Y = 0, door1Z = 0;
			double door2X = 0, door2Y = 0, door2Z = 0;
			//Verify input
			if(args.length != 6) {
				player.sendMessage(ConfigHandler.langConfig.getString("rd-six-args"));
				return false;
			} else {
				try {
					door1X = Double.parseDouble(args[0]);
					door1Y = Double.parseDouble(args[1]);
					door1Z = Double.parseDouble(args[2]);
					door2X = Double.parseDouble(args[3]);
					door2Y = Double.parseDouble(args[4]);
					door2Z = Double.parseDouble(args[5]);
				} catch(Exception e) {
					player.sendMessage(ConfigHandler.langConfig.getString("args-not-double"));
					return false;
				}
			}
			
			
			//Prospect the blocks to see if they're doors
			Location doorProspect1 = new Location(player.getWorld(), door1X, door1Y, door1Z);
			Location doorProspect2 = new Location(player.getWorld(), door2X, door2Y, door2Z);
			// Both blocks must pass the material check; one valid door is not enough.
			if(Arrays.asList(validMats).contains(doorProspect1.getBlock().getType()) && Arrays.asList(validMats).contains(doorProspect2.getBlock().getType())) {
				Door door1 = (Door)doorProspect1.getBlock().getState().getBlockData();
				Door door2 = (Door)doorProspect2.getBlock().getState().getBlockData();
				
				//Make sure that we're always dealing with the top of the door
				int results1 = 0;
				int results2 = 0;
				// When the given block is the bottom half, the location moves up one and the block
				// data is read again from the top half. The later facing check therefore uses the
				// top blocks.
				if(door1.getHalf().toString().toLowerCase().equals("top")) {
					results1 = DatabaseHandler.coordLookup(thisPlug, door1X, door1Y, door1Y - 1, door1Z, player.getWorld());
				} else {
					results1 = DatabaseHandler.coordLookup(thisPlug, door1X, door1Y + 1, door1Y, door1Z, player.getWorld());
					doorProspect1 = new Location(player.getWorld(), door1X, door1Y + 1, door1Z);
					door1 = (Door)doorProspect1.getBlock().getState().getBlockData();
				}
				if(door2.getHalf().toString().toLowerCase().equals("top")) {
					results2 = DatabaseHandler.coordLookup(thisPlug, door2X, door2Y, door2Y - 1, door2Z, player.getWorld());
				} else {
					results2 = DatabaseHandler.coordLookup(thisPlug, door2X, door2Y + 1, door2Y, door2Z, player.getWorld());
					doorProspect2 = new Location(player.getWorld(), door2X, door2Y + 1, door2Z);
					door2 = (Door)doorProspect2.getBlock().getState().getBlockData();
				}
				
				// The first door is checked before the second, so when both are registered only
				// the "door1-already-exists" message is sent.
				if(results1 != -1) {
					player.sendMessage(ConfigHandler.langConfig.getString("door1-already-exists"));
					return true;
				} else if(results2 != -1) {
					player.sendMessage(ConfigHandler.langConfig.getString("door2-already-exists"));
					return true;
				} else {
					
					
					//Door details good, determine "which way" it opens
					if(door1.getFacing().compareTo(door2.getFacing()) != 0) {
						player.sendMessage(ConfigHandler.langConfig.getString("doors-diff-dir"));
						return true;
					} else {
						// The heights compared are the adjusted tops, so a bottom half at y=64 and
						// a top half at y=65 in the other column both count as 65.
						if(doorProspect1.getY() != doorProspect2.getY()) {
							player.sendMessage(ConfigHandler.langConfig.getString("doors-same-level"));
							return true;
						} else if(doorProspect1.distance(doorProspect2) != 1) {
							player.sendMessage(ConfigHandler.langConfig.getString("doors-neighbor"));
							return true;
						}
					}
					
					String direction = door2.getFacing().toString().toLowerCase();
					String doorDir = "error";
					switch(direction) {
					case "west":
					case "east":
						// Position is taken against door 1. For west/east facing, a player at
						// x=9.5 with door 1 at x=10 gives "west", and equal coordinates leave
						// "error".
						if (player.getLocation().getX() > doorProspect1.getX()) {
							doorDir = "east";
						} else if (player.getLocation().getX() < doorProspect1.getX()) {
							doorDir = "west";
						}
						break;
					case "north":
					case "south":
						if (player.getLocation().getZ() < doorProspect1.getZ()) {
							doorDir = "north";
						} else if (player.getLocation().getZ() > doorProspect1.getZ()) {
							doorDir = "south";
						}
						break;
					}
					
					if(doorDir.equals("error")) {
						player.sendMessage(ConfigHandler.langConfig.getString("direction-unclear"));
						return true;
					}
					
					//Send database handler registration details
					if(DatabaseHandler.regDoubleDoor(thisPlug, doorProspect1.getX(), doorProspect1.getY(), doorProspect1.getY() - 1, doorProspect1.getZ(), doorProspect2.getX(), doorProspect2.getY(), doorProspect2.getY() - 1, doorProspect2.getZ(), doorProspect1.getWorld(), doorDir)) {
						player.sendMessage(ConfigHandler.langConfig.getString("doub-door-reg-success"));
						return true;
					} else {
						player.sendMessage(ConfigHandler.langConfig.getString("doub-door-reg-fail"));
						return true;
					}
				}
			} else {
				player.sendMessage(ConfigHandler.langConfig.getString("invalid-door"));
				return false;
			}	
		}
		thisPlug.getLogger().info(ConfigHandler.langConfig.getString("cant-run-from-console"));
		return false;
	}
}
