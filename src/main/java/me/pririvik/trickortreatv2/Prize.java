/*
 * Holds one reward: its name, where it is given ("door" or "player"), the commands it runs and its
 * weight.
 */
package me.pririvik.trickortreatv2;

import java.util.List;

public class Prize {

    public String name;
    public String where;
    public List<String> command;
    public int weight;

    public Prize(String nameP, String whereP, List<String> commandP, int weightP) {
        name = nameP;
        where = whereP;
        command = commandP;
        weight = weightP;
    }
}
