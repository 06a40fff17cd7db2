// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class BlockState {
    private final BlockData data;

    public BlockState(BlockData dataP) {
        data = dataP;
    }

    public BlockData getBlockData() {
        return data;
    }
}
