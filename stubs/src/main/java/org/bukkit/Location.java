// Stand-in for the Bukkit API (not the real one): only what the plug-in and the stand-in server call.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World worldP, double xP, double yP, double zP) {
        world = worldP;
        x = xP;
        y = yP;
        z = zP;
    }

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double xP) {
        x = xP;
    }

    public void setY(double yP) {
        y = yP;
    }

    public void setZ(double zP) {
        z = zP;
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double distance(Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    /**
     * Bukkit prints a Location{world=...,x=...} form with yaw and pitch. This stub prints the
     * world name and x y z.
     */
    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
