/*
 * Handles a command that deletes one registered door by its row ID. It requires exactly one
 * argument, parses it as an integer and passes it with the sender to DatabaseHandler.delDoor,
 * whose boolean becomes the command result.
 */
package me.pririvik.trickortreatv2.commands;

import me.pririvik.trickortreatv2.ConfigHandler;
import me.pririvik.trickortreatv2.DatabaseHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

//Deletes door with the rowID provided
public class Deldoor implements CommandExecutor {
	JavaPlugin thisPlug;
	
	//Constructor
	public Deldoor(JavaPlugin pluginP) {
		thisPlug = pluginP;
	}
	
    public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
        int doorToDelete = 0;
         
         //Checks input
         if(args.length != 1) {
             sender.sendMessage(ConfigHandler.langConfig.getString("invalid-input"));
             return false;
         } else {
             // The catch also covers anything thrown by delDoor, so such a failure is reported as
             // invalid input too. Returning false lets the server show the command's usage text.
             try {
            	 doorToDelete = Integer.parseInt(args[0]);
            	 
            	 //Attempt removal
            	 return DatabaseHandler.delDoor(thisPlug, sender, doorToDelete);
             } catch(Exception e) {
            	 sender.sendMessage(ConfigHandler.langConfig.getString("invalid-input"));
            	 return false;
             }
         }
    	
    }

}
