// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit.inventory;

import org.bukkit.Material;

/** An item in a player's hand. */
public class ItemStack {
    private final Material type;

    public ItemStack(Material typeP) {
        type = typeP;
    }
}
