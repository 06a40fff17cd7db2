// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;

import standin.DoorData;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    // Only doors carry data here.
    private BlockData data;

    public Block(World worldP, int xP, int yP, int zP) {
        world = worldP;
        x = xP;
        y = yP;
        z = zP;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    /** A door set this way is the closed lower half of a door facing north. */
    public void setType(Material typeP) {
        type = typeP;
        data = typeP.name().endsWith("_DOOR") ? new DoorData(Bisected.Half.BOTTOM, BlockFace.NORTH, false) : null;
    }

    /** A copy: changing it changes nothing until it is handed to setBlockData. */
    public BlockData getBlockData() {
        return data == null ? null : data.clone();
    }

    public BlockState getState() {
        return new BlockState(getBlockData());
    }

    /** As in the game, opening or closing one half of a door does the same to its other half. */
    public void setBlockData(BlockData dataP) {
        data = dataP.clone();
        if (data instanceof Door door) {
            Block other = world.getBlockAt(x, door.getHalf() == Bisected.Half.TOP ? y - 1 : y + 1, z);
            if (other.data instanceof Door otherDoor) {
                otherDoor.setOpen(door.isOpen());
            }
        }
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
