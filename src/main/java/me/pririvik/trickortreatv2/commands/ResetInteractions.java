package me.pririvik.trickortreatv2.commands;

import me.pririvik.trickortreatv2.ConfigHandler;
import me.pririvik.trickortreatv2.DatabaseHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

//Class to delete player interactions
public class ResetInteractions implements CommandExecutor {
	JavaPlugin thisPlug;
	
	//Constructor
	public ResetInteractions(JavaPlugin pluginP) {
		thisPlug = pluginP;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		//Check to see that the user provided exactly one argument
		if(args.length != 1) {
			sender.sendMessage(ConfigHandler.langConfig.getString("reset-bad-args"));
			return false;
		}
		
		//Check to see if they provided all, or a single player
		if(args[0].equalsIgnoreCase("all")) {
			DatabaseHandler.deleteAllInteractions(thisPlug);
			sender.sendMessage(ConfigHandler.langConfig.getString("all-ints-reset"));
			return true;
		} else {
			DatabaseHandler.deletePlayerInteractions(thisPlug, args[0]);
			// The confirmation is sent whatever the delete did, since its result is not checked.
			sender.sendMessage(ConfigHandler.langConfig.getString("player-ints-reset").replace("<<player_name>>", args[0]));
			return true;
		}
		
	}
}
