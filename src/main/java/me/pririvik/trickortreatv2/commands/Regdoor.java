/*
 * Registers a single door at coordinates typed by a player. It parses three numbers, checks that
 * the block there is one of the listed door materials, and moves to the door's top half. It then
 * asks DatabaseHandler.coordLookup whether that top and the block below are already stored. If
 * not, it picks an opening side from where the player stands relative to the door and passes the
 * top and bottom heights with that side to regSingleDoor.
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

//Class that registers a single wooden/metal door
public class Regdoor implements CommandExecutor{
	private JavaPlugin thisPlug = null;
	
	//Array of valid materials for door-like blocks in the game
	Material[] validMats = {Material.ACACIA_DOOR, Material.BIRCH_DOOR, Material.DARK_OAK_DOOR, Material.IRON_DOOR, Material.JUNGLE_DOOR, Material.SPRUCE_DOOR, Material.OAK_DOOR, Material.CRIMSON_DOOR, Material.WARPED_DOOR, Material.MANGROVE_DOOR};
	
	//Constructor
	public Regdoor(JavaPlugin pluginP) {
		thisPlug = pluginP;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// Other senders fall through to the console log at the end, since the steps below need the
		// player's world and position.
		if(sender instanceof Player) {
			Player player = (Player)sender;
			
			double doorX = 0, doorY = 0, doorZ = 0;
			
			//Verify input
			if(args.length != 3) {
				player.sendMessage(ConfigHandler.langConfig.getString("rd-three-args"));
				return false;
			} else {
				try {
					doorX = Double.parseDouble(args[0]);
					doorY = Double.parseDouble(args[1]);
					doorZ = Double.parseDouble(args[2]);
				} catch(Exception e) {
					player.sendMessage(ConfigHandler.langConfig.getString("args-not-double"));
					return false;
				}
			}
			
			//Prospect block to see if it's actually a door
			Location doorProspect = new Location(player.getWorld(), doorX, doorY, doorZ);
			if(Arrays.asList(validMats).contains(doorProspect.getBlock().getType())) {
				// The cast relies on the material check above, which lets only door blocks
				// through.
				Door door = (Door)doorProspect.getBlock().getState().getBlockData();
				
				//Make sure that we're always dealing with the top of the door
				int results = 0;
				// For a bottom half at y=64, the lookup uses 65 and 64 and the location moves up
				// to 65. Stored heights therefore always run top, then top minus one.
				if(door.getHalf().toString().toLowerCase().equals("top")) {
					results = DatabaseHandler.coordLookup(thisPlug, doorX, doorY, doorY - 1, doorZ, player.getWorld());
				} else {
					results = DatabaseHandler.coordLookup(thisPlug, doorX, doorY + 1, doorY, doorZ, player.getWorld());
					doorProspect = new Location(player.getWorld(), doorX, doorY + 1, doorZ);
				}
				
				// Any value other than -1 from coordLookup is treated as an existing registration.
				if(results != -1) {
					player.sendMessage(ConfigHandler.langConfig.getString("door-already-exists"));
					return true;
				
				//Door details good, determine "which way" it opens
				} else {
					
					String direction = door.getFacing().toString().toLowerCase();
					String doorDir = "error";
					// Only X is compared for west/east facing and only Z for north/south. For
					// example, an east-facing door at x=10 with the player at x=10.5 gives "east".
					// If the player's coordinate equals the door's, doorDir stays "error".
					switch(direction) {
					case "west":
					case "east":
						if (player.getLocation().getX() > doorProspect.getX()) {
							doorDir = "east";
						} else if (player.getLocation().getX() < doorProspect.getX()) {
							doorDir = "west";
						}
						break;
					case "north":
					case "south":
						if (player.getLocation().getZ() < doorProspect.getZ()) {
							doorDir = "north";
						} else if (player.getLocation().getZ() > doorProspect.getZ()) {
							doorDir = "south";
						}
						break;
					}
					
					if(doorDir.equals("error")) {
						player.sendMessage(ConfigHandler.langConfig.getString("direction-unclear"));
						return true;
					}
					
					//Send database handler registration details
					if(DatabaseHandler.regSingleDoor(thisPlug, doorProspect.getX(), doorProspect.getY(), doorProspect.getY() - 1, doorProspect.getZ(), doorProspect.getWorld(), doorDir)) {
						player.sendMessage(ConfigHandler.langConfig.getString("sing-door-reg-success"));
						return true;
					} else {
						player.sendMessage(ConfigHandler.langConfig.getString("sing-door-reg-fail"));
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
