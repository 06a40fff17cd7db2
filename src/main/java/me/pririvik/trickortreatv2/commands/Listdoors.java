/*
 * Shows stored doors ten per page. With no arguments it runs DatabaseHandler.lookupAll and prints
 * the first page from the static TrickOrTreatV2.results list. With one argument it prints that
 * page from whatever the list already holds, so it depends on an earlier lookup. Each line shows
 * the row ID, the first door's coordinates, the optional second door and the world. A
 * "results-displaying" summary follows, with <<start>>, <<end>> and <<total>> filled in.
 */
package me.pririvik.trickortreatv2.commands;

import me.pririvik.trickortreatv2.ConfigHandler;
import me.pririvik.trickortreatv2.DBDoorRow;
import me.pririvik.trickortreatv2.DatabaseHandler;
import me.pririvik.trickortreatv2.TrickOrTreatV2;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

//Pagination class for queries that return door data
public class Listdoors implements CommandExecutor {
	private JavaPlugin thisPlug = null;
	
	
	//Constructor
	public Listdoors(JavaPlugin pluginP) {
		thisPlug = pluginP; 
	}
	
	//Handle command
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		
		//Execute display initial result
		if(args.length == 0) {
			
			//Look up all doors
			if(!DatabaseHandler.lookupAll(thisPlug, sender)) {
				// A failed lookup ends the command here with no listing.
				return false;
			}
			
			
			//Parse results into strings and display to user
			for(int i = 0; i < 10 && i < TrickOrTreatV2.results.size(); i++) {
				
				//Retrieve current door
				DBDoorRow row = TrickOrTreatV2.results.get(i);
				String message = row.rowID + ": " + row.door1x + ", " + row.door1y1 + ", " + 
						row.door1z;
				
				//Add optional second door
				if(row.doubleDoor) {
					message = message + " / " + row.door2x + ", " + row.door2y1 + ", " + 
							row.door2z;
				}
				message = message + " @ " + row.world;
				
				//Display
				sender.sendMessage(message);
			}
			
			//Display additional information
			if(TrickOrTreatV2.results.size() == 0) {
				sender.sendMessage(ConfigHandler.langConfig.getString("no-results"));
				return true;
			} else {
				try {
				// A missing "results-displaying" key would make getString return null and replace
				// throw. The catch logs that instead of failing the command.
				String message = ConfigHandler.langConfig.getString("results-displaying");
				message = message.replace("<<start>>", "1");
				message = message.replace("<<end>>", 
						TrickOrTreatV2.results.size() < 10 ? TrickOrTreatV2.results.size()+"" : "10");
				message = message.replace("<<total>>", TrickOrTreatV2.results.size() + "");
				sender.sendMessage(message);
				} catch(Exception e) {
					thisPlug.getLogger().info(e.getMessage());
				}
			}
			
			if(TrickOrTreatV2.results.size() > 10) {
				sender.sendMessage(ConfigHandler.langConfig.getString("listdoor-more"));
			}
			
			return true;
			
		//Execute display passed result page
		} else if(args.length == 1) {
			// Page numbers are 1-based, so page 0 and below are refused.
			int page = 0;
			
			//Retrieve page
			try {
				page = Integer.parseInt(args[0]);
				if(page < 1) {
					sender.sendMessage(ConfigHandler.langConfig.getString("invalid-input"));
					return false;
				}
			} catch(Exception e) {
				sender.sendMessage(ConfigHandler.langConfig.getString("invalid-input"));
				return false;
			}
			
			//Error handling
			if(TrickOrTreatV2.results.size() == 0) {
				sender.sendMessage(ConfigHandler.langConfig.getString("run-lookup-first"));
				return true;
			} else if((page-1)*10 >= TrickOrTreatV2.results.size()) {
				sender.sendMessage(ConfigHandler.langConfig.getString("page-exceeds"));
				return false;
			}
			
			
			//Display doors
			for(int i = (page-1)*10; i < page*10 && i < TrickOrTreatV2.results.size(); i++) {
				
				//Retrieve current door
				DBDoorRow row = TrickOrTreatV2.results.get(i);
				String message = row.rowID + ": " + row.door1x + ", " + row.door1y1 + ", " + 
						row.door1z;
				
				//Add optional second door
				if(row.doubleDoor) {
					message = message + " / " + row.door2x + ", " + row.door2y1 + ", " + 
							row.door2z;
				}
				message = message + " @ " + row.world;
				
				//Display
				sender.sendMessage(message);
			}
			
			//Display additional information
			try {
				String message = ConfigHandler.langConfig.getString("results-displaying");
				// Start is shown 1-based: page 2 gives 11 with end 20, and page 3 of 23 results
				// gives 21 with end 23.
				message = message.replace("<<start>>", (page-1)*10+1+"");
				message = message.replace("<<end>>", 
						TrickOrTreatV2.results.size() < page*10 ? TrickOrTreatV2.results.size() + "" : page*10 + "");
				message = message.replace("<<total>>", TrickOrTreatV2.results.size() + "");
				sender.sendMessage(message);
			} catch(Exception e) {
				thisPlug.getLogger().info(e.getMessage());
			}
			
			// The "more" hint appears only when rows remain past this page, e.g. with 23 results
			// on page 2 but not on page 3.
			if(TrickOrTreatV2.results.size() > page*10) {
				sender.sendMessage(ConfigHandler.langConfig.getString("listdoor-more"));
			}
			
			return true;
			
		//Error message for too many arguments
		} else {
			sender.sendMessage(ConfigHandler.langConfig.getString("invalid-input"));
			return false;
		}	
	}
}
