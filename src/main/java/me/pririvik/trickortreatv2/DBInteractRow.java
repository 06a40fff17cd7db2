/*
 * Holds one player's stored count and last-interaction text for a single door id.
 */
package me.pririvik.trickortreatv2;

public class DBInteractRow {

    int dID;
    int numTimes;
    String lastI;
    String pName;

    public DBInteractRow(String pNameP, int dIDP, String lastIP, int numTimesP) {
        dID = dIDP;
        lastI = lastIP;
        numTimes = numTimesP;
        pName = pNameP;
    }
}
