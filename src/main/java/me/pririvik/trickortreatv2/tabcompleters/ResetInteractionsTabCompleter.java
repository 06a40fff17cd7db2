package me.pririvik.trickortreatv2.tabcompleters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

//Suggests "all" and the names of the players online
public class ResetInteractionsTabCompleter implements TabCompleter {
	
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> suggestions = new ArrayList<>();
		
		//The command takes only one argument
		if(args.length == 1) {
			suggestions.add("all");
			for(Player player : Bukkit.getOnlinePlayers()) {
				suggestions.add(player.getName());
			}
		}
		return suggestions;
	}
}
