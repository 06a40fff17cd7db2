/*
 * Handles a command that reloads the plugin configuration through ConfigHandler.reloadConfig,
 * after refusing any arguments.
 */
package me.pririvik.trickortreatv2.commands;

import me.pririvik.trickortreatv2.ConfigHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class reloadTotConfig implements CommandExecutor {
	JavaPlugin thisPlug;
	
	//Constructor
	public reloadTotConfig(JavaPlugin pluginP) {
		thisPlug = pluginP;
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		//Check to see that the user provided no arguments
		if(args.length > 0) {
			sender.sendMessage(ConfigHandler.langConfig.getString("no-args"));
			return false;
		}
		
		//Reload the configuration
		ConfigHandler.reloadConfig(thisPlug);
		
		// This lookup runs after reloadConfig returns, so it reads langConfig in whatever state
		// the reload left it.
		sender.sendMessage(ConfigHandler.langConfig.getString("config-reloaded"));
		return true;
	}
}
