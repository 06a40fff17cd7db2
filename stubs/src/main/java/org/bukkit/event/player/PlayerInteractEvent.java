// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private final Action action;
    private final ItemStack item;
    private final Block clickedBlock;

    public PlayerInteractEvent(Player playerP, Action actionP, ItemStack itemP, Block clickedBlockP) {
        player = playerP;
        action = actionP;
        item = itemP;
        clickedBlock = clickedBlockP;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    /** null for an empty hand. */
    public ItemStack getItem() {
        return item;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    /** No handler here denies the use of a block, so a clicked block is always allowed. */
    public Result useInteractedBlock() {
        return clickedBlock == null ? Result.DENY : Result.ALLOW;
    }
}
