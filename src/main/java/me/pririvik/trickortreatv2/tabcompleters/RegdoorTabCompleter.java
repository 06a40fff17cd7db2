package me.pririvik.trickortreatv2.tabcompleters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

//Suggests the coordinates of the block the player is looking at
public class RegdoorTabCompleter implements TabCompleter {
	
	//How many coordinate arguments the command takes
	int maxArgs = 3;
	
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> suggestions = new ArrayList<>();
		
		//Only players look at blocks, and only coordinate arguments get a suggestion
		if(sender instanceof Player && args.length >= 1 && args.length <= maxArgs) {
			Block target = ((Player)sender).getTargetBlockExact(5);
			
			//Arguments run x, y, z, and again x, y, z for a second door
			if(target != null) {
				int[] coords = {target.getX(), target.getY(), target.getZ()};
				suggestions.add(coords[(args.length - 1) % 3] + "");
			}
		}
		return suggestions;
	}
}
