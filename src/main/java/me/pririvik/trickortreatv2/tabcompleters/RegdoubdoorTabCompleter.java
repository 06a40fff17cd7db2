package me.pririvik.trickortreatv2.tabcompleters;

//Suggests the coordinates of the first door, then of the second, from the block the player is looking at
public class RegdoubdoorTabCompleter extends RegdoorTabCompleter {
	
	//Constructor
	public RegdoubdoorTabCompleter() {
		maxArgs = 6;
	}
}
