/*
 * Handles a command that takes no arguments, removes all doors through DatabaseHandler.deleteAll,
 * then confirms to the sender.
 */
package me.pririvik.trickortreatv2.commands;

import me.pririvik.trickortreatv2.ConfigHandler;
import me.pririvik.trickortreatv2.DatabaseHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

//Class to delete all doors from the database
public class Deldoorall implements CommandExecutor {
	JavaPlugin thisPlug;
	
	public Deldoorall(JavaPlugin pluginP) {
		thisPlug = pluginP;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		//No arguments allowed, just delete as requested
		if(args.length > 0) {
			sender.sendMessage(ConfigHandler.langConfig.getString("no-args"));
			return false;
		}
		
		DatabaseHandler.deleteAll(thisPlug);
		sender.sendMessage(ConfigHandler.langConfig.getString("all-deleted"));
		return true;
	}
}
