// Stand-in server (not the real Minecraft server): a player, placed and turned by console lines.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

class StandinPlayer implements Player {
    private final String name;
    Location location;
    Block target;

    StandinPlayer(String nameP) {
        name = nameP;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    /** The block that the player was last made to look at, while it lies within that distance. */
    public Block getTargetBlockExact(int maxDistance) {
        return target != null && target.getLocation().distance(location) <= maxDistance ? target : null;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
