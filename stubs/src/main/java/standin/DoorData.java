// Stand-in server (not the real Minecraft server): the data of one half of a door.
package standin;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Door;

/**
 * One door half's state; only open can change, and clone copies all three fields.
 */
public class DoorData implements Door {
    private final Half half;
    private final BlockFace facing;
    private boolean open;

    public DoorData(Half halfP, BlockFace facingP, boolean openP) {
        half = halfP;
        facing = facingP;
        open = openP;
    }

    public Half getHalf() {
        return half;
    }

    public BlockFace getFacing() {
        return facing;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean openP) {
        open = openP;
    }

    public DoorData clone() {
        return new DoorData(half, facing, open);
    }

    @Override
    public String toString() {
        return "half=" + half + " facing=" + facing + " open=" + open;
    }
}
