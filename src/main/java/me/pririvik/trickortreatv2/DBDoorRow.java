/*
 * Holds one stored door record: a row id, the world and a direction, and for each of two door
 * positions an x, a z and two y values. The constructor takes world and direction before the
 * double-door flag, an order that differs from the field order.
 */
package me.pririvik.trickortreatv2;

public class DBDoorRow {

    public int rowID;
    public int door1x;
    public int door1y1;
    public int door1y2;
    public int door1z;
    public int door2x;
    public int door2y1;
    public int door2y2;
    public int door2z;
    /**
     * When false, the door2 fields still hold whatever values the caller passed.
     */
    public boolean doubleDoor;
    public String world;
    public String direction;

    public DBDoorRow(int rowIDP, int door1xP, int door1y1P, int door1y2P, int door1zP,
                     int door2xP, int door2y1P, int door2y2P, int door2zP,
                     String worldP, String directionP, boolean doubleDoorP) {

        rowID = rowIDP;
        door1x = door1xP;
        door1y1 = door1y1P;
        door1y2 = door1y2P;
        door1z = door1zP;
        door2x = door2xP;
        door2y1 = door2y1P;
        door2y2 = door2y2P;
        door2z = door2zP;
        world = worldP;
        direction = directionP;
        doubleDoor = doubleDoorP;
    }
}
