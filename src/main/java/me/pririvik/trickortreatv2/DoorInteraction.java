/*
 * Tracks one player's recent interactions with one door in one world. Each follow-up within 2500
 * of the previous timestamp refreshes the timestamp, and increment reports when the count reaches
 * three.
 */
package me.pririvik.trickortreatv2;

public class DoorInteraction {
    String player;
    String direction;
    String world;
    int x1;
    int y1;
    int z1;
    int x2;
    int y2;
    int z2;
    int id;
    long time;
    private int times;
    boolean dubs;

    public DoorInteraction(long timeP, String playerP, String worldP, int idP) {
        time = timeP;
        player = playerP;
        world = worldP;
        // The creating interaction counts as the first.
        times = 1;
        id = idP;
    }

    public boolean timeCheck(long timeP) {
        // Refreshes the stored time only on success, so a late call leaves the old time in place.
        if (timeP - time < 2500L) {
            time = timeP;
        } else {

            return false;
        }

        return true;
    }

    public boolean increment() {
        times++;
        // Starting from 1, the second call returns true; later calls return false because only
        // equality is tested.
        if (times == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when player name, door id and world all match.
     */
    public boolean isMatch(String playerP, int idP, String worldP) {
        if (playerP.equals(player)) {
            if (idP == id) {
                return worldP.equals(world);
            }
        }

        return false;
    }
}
