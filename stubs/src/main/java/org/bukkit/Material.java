// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit;

public enum Material {
    AIR, STONE, STICK,
    ACACIA_DOOR, BIRCH_DOOR, DARK_OAK_DOOR, IRON_DOOR, JUNGLE_DOOR, SPRUCE_DOOR, OAK_DOOR, CRIMSON_DOOR, WARPED_DOOR,
    MANGROVE_DOOR
}
