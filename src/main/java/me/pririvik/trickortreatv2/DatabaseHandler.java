/*
 * Stores trick-or-treat door registrations and per-player daily door use in a SQLite file inside
 * the plugin's data folder. config must run first: it builds the JDBC URL kept in dbUrl and
 * creates both tables. Every other method then opens a fresh connection from that URL, keeps it in
 * the shared static conn, runs SQL built by string concatenation, and closes it before returning.
 * A door row holds one or two door positions (x, top y, bottom y, z), a world name, a direction
 * and a double flag. An interaction row counts how often a player used one door on a yyyy.MM.dd
 * date. lookupAll copies the door table into TrickOrTreatV2.results, and failures are logged
 * through ConfigHandler.langConfig message keys rather than thrown.
 */
package me.pririvik.trickortreatv2;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * All members are static, so every caller shares the same two fields; a method that calls another,
 * as delDoor calls lookupAll, finds conn replaced by the inner call's connection.
 */
public class DatabaseHandler {
    /**
     * Set only by config; the other methods build their connections from it, so config has to run
     * before any of them.
     */
    private static String dbUrl;
    /**
     * Refers only to the connection of the latest call; each method reassigns it and closes it, so
     * code reading it later normally finds a closed connection.
     */
    public static Connection conn = null;
    
    /**
     * Returns false if the connection or either CREATE TABLE fails and true otherwise; the
     * connection is used only to create tables and is always closed in the finally block.
     */
    public static boolean config(JavaPlugin thisPlug) {
        //Creates the path to the DB file.
        dbUrl = "jdbc:sqlite:" + thisPlug.getDataFolder().getPath().replace("\\", "/") + "/totdatabase.db";
        //Tests for an existing DB
        try {
            // The backslash replacement above turns a Windows folder such as
            // plugins\TrickOrTreatV2 into jdbc:sqlite:plugins/TrickOrTreatV2/totdatabase.db;
            // SQLite creates the file on first connect, so success here does not mean a database
            // already existed.
            conn = DriverManager.getConnection(dbUrl);
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-success"));
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
            return false;
        }
        //checks the existence of registered_doors table. If not present, creates the table.
        try {
            // door_id as INTEGER PRIMARY KEY aliases the rowid, so inserting null assigns the next
            // id; the door2 columns may be null for single doors, and IF NOT EXISTS leaves an
            // existing table and its columns untouched.
            String sql = "CREATE TABLE IF NOT EXISTS registered_doors ('door_id' INTEGER PRIMARY KEY,'door1x' int(11) NOT NULL,"
                    + "'door1yt' int(11) NOT NULL,'door1yb' int(11) NOT NULL,'door1z' int(11) NOT NULL,'door2x' int(11),"
                    + "'door2yt' int(11),'door2yb' int(11),'door2z' int(11),'door_world' varchar(32) NOT NULL,"
                    + "'door_direction' varchar(32) NOT NULL,'double' BOOL NOT NULL);";
            Statement stmt = conn.createStatement();
            stmt.executeUpdate(sql);
            //checks the existence of interactions table. If not present, creates the table.
            try {
                // This table has no key; checkInteractions keeps one row per player and door by
                // updating an existing row before it ever inserts.
                stmt = conn.createStatement();
                sql = "CREATE TABLE IF NOT EXISTS interactions ('player_name' varchar(32) NOT NULL,'door_id' int(11) NOT NULL,'how_many' int(11) NOT NULL,'last_interact' string(11) NOT NULL);";
                stmt.executeUpdate(sql);
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-table2-fail"));
                    // Returning here still runs the outer finally, so the connection is closed on
                    // this failure too.
                    return false;
            }
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-table1-fail"));
            return false;
        } finally {
            // Runs after success and after either failure, so the connection is released on every
            // path out of config.
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
    return true;
    }
    
    /**
     * Returns the id of the door whose first or second half matches all four coordinates and the
     * world name, or -1 when nothing matches or the query fails. The doubles are written as text
     * like 10.0, which SQLite compares equal to the stored integer 10, so callers must pass whole
     * block coordinates; 10.5 matches nothing.
     */
    public static int coordLookup(JavaPlugin thisPlug, double pX, double pY1, double pY2, double pZ, World pwWorld) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            // Single doors keep null door2 columns, and comparisons with null are never true, so
            // only their first group can match.
            String sql = "SELECT door_id FROM registered_doors WHERE (door1x = " + pX + " AND door1yt = " + pY1 +
                                                                " AND door1yb = " + pY2 + " AND door1z = " + pZ + 
                                                                " AND door_world = '" + pwWorld.getName() + "') OR " +
                                                  "(door2x = " + pX + " AND door2yt = " + pY1 + " AND door2yb = " + pY2 + " " +
                                                  "AND door2z = " + pZ + " AND door_world = '" + pwWorld.getName() + "');";
            ResultSet rs = stmt.executeQuery(sql);
            // Only the first returned row is used; if two rows share a position, whichever SQLite
            // returns first wins.
            if(rs.next()) {
                return rs.getInt("door_id");
            } else {
                return -1;
            }
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return -1;
    }
    
    /**
     * Inserts a single door with double set to 0 and the door2 columns left null; returns true
     * once the insert runs, or false after logging any failure.
     */
    public static boolean regSingleDoor(JavaPlugin thisPlug, double dX, double dY1, double dY2, double dZ, World dWorld, String dDir) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            // The int(11) columns have integer affinity, so a value like 12.0 is stored as the
            // integer 12, which lets lookupAll and prizePrep read it back with getInt.
            String sql = "INSERT INTO registered_doors (door_id, door1x, door1yt, door1yb, door1z, door_world, door_direction, double) VALUES " +
                         "(null," + dX + "," + dY1 + "," + dY2 + "," + dZ + ",'" + dWorld.getName() + "','" + dDir + "', 0);";
            stmt.executeUpdate(sql);
            return true;
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return false;
    }
    
    /**
     * Same as regSingleDoor but fills both halves and sets double to 1; both halves share the one
     * world and direction given.
     */
    public static boolean regDoubleDoor(JavaPlugin thisPlug, double d1X, double d1Y1, double d1Y2, double d1Z, double d2X, 
                                        double d2Y1, double d2Y2, double d2Z, World dWorld, String dDir) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "INSERT INTO registered_doors (door_id, door1x, door1yt, door1yb, door1z," +
                              "door2x, door2yt, door2yb, door2z, door_world, door_direction, double) " +
                         "VALUES (null," + d1X + "," + d1Y1 + "," + d1Y2 + "," + d1Z + "," + 
                    d2X + "," + d2Y1 + "," + d2Y2 + "," + d2Z + ",'" + dWorld.getName() + "','" + dDir + "', 1);";
            stmt.executeUpdate(sql);
            return true;
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
     return false;   
    }
    
    /**
     * Clears the cached list first, so after a failure it is left empty rather than stale; returns
     * true only when every row was read.
     */
    public static boolean lookupAll(JavaPlugin thisPlug, CommandSender sender) {
        TrickOrTreatV2.results.clear();
        ResultSet rss = null;
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "SELECT * FROM registered_doors;";
            rss = stmt.executeQuery(sql);
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception ex) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            }
            return false;
        }
        try {
            while(rss.next()) {
                // getInt returns 0 for the null door2 columns of a single door, so those rows
                // carry zeros there and the double flag is what tells the two kinds apart.
                DBDoorRow door = new DBDoorRow(rss.getInt("door_id"), rss.getInt("door1x"), rss.getInt("door1yt"), rss.getInt("door1yb"),
                                       rss.getInt("door1z"), rss.getInt("door2x"), rss.getInt("door2yt"), rss.getInt("door2yb"),
                                       rss.getInt("door2z"), rss.getString("door_world"), rss.getString("door_direction"),
                                       rss.getBoolean("double"));
                TrickOrTreatV2.results.add(door);
            }
            return true;
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return false;
    }

    /**
     * Deletes one door and every interaction row for it, then reloads the cached list through
     * lookupAll. Returns true on every path; the outcome goes to the sender as a message instead.
     */
    public static boolean delDoor(JavaPlugin thisPlug, CommandSender sender, int doorToDelete) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "DELETE FROM registered_doors WHERE door_id = " + doorToDelete + ";";
            // executeUpdate returns the number of rows removed; 0 means no door had that id, so
            // interactions stay and the cached list is not reloaded.
            if(stmt.executeUpdate(sql) < 1) {
                //there were no rows to delete. report this.
                sender.sendMessage(ConfigHandler.langConfig.getString("delete-fail"));
                return true;
            } else {
                // The success message is sent before the interaction rows are deleted, so it
                // appears even if that second delete then fails.
                sender.sendMessage(ConfigHandler.langConfig.getString("delete-success"));
            }
            sql = "DELETE FROM interactions WHERE door_id = " + doorToDelete + ";";
            stmt.executeUpdate(sql);
            // lookupAll reassigns the shared conn, so this method's own connection is closed first.
            conn.close();
            lookupAll(thisPlug, sender);
            return true;
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return true;
    }

    /**
     * Clears both tables and the cached list, returning true on every path including failure.
     */
    public static boolean deleteAll(JavaPlugin thisPlug) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "DELETE FROM registered_doors;";
            // When the door table is already empty the method stops here, so interaction rows and
            // the cached list are left as they are.
            if(stmt.executeUpdate(sql) < 1) {
                //there were no rows to delete.
                return true;
            }
            sql = "DELETE FROM interactions";
            stmt.executeUpdate(sql);
            // Clearing the list in memory matches the now empty table without another query.
            TrickOrTreatV2.results.clear();
            return true;
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
            return true;
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
    }
    
    /**
     * Uses the same position match as coordLookup but also requires the stored direction to equal
     * doorDir exactly; a door stored as north checked with North gives -1.
     */
    public static int coordVerify(JavaPlugin thisPlug, double pX, double pY1, double pY2, double pZ, World pwWorld, 
                                  String doorDir) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "SELECT door_id, door_direction FROM registered_doors WHERE (door1x = " + pX + " AND door1yt = " + pY1 +
                                                                " AND door1yb = " + pY2 + " AND door1z = " + pZ + 
                                                                " AND door_world = '" + pwWorld.getName() + "') OR " +
                                                  "(door2x = " + pX + " AND door2yt = " + pY1 + " AND door2yb = " + pY2 + " " +
                                                  "AND door2z = " + pZ + " AND door_world = '" + pwWorld.getName() + "');";
            ResultSet rs = stmt.executeQuery(sql);
            if(rs.next()) {
                // Only the first matching row is compared, so a second row at the same spot with
                // the right direction is never reached.
                if(doorDir.equals(rs.getString("door_direction"))) {
                    return rs.getInt("door_id");
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return -1;
    }
    
    /**
     * Limits how often a player may use one door per calendar day, in the server's default time
     * zone. Returns true when the use is allowed and recorded, false when the limit is reached or
     * the database fails. With dailyMax 3 the first use inserts a count of 1, the next two raise
     * it to 2 and 3, and the fourth sees 3, which is not below 3, so the player is told and false
     * is returned. The next day the count restarts at 1.
     */
    public static boolean checkInteractions(JavaPlugin thisPlug, String name, int id, PlayerInteractEvent event) {
        // One Date serves both the comparison and the written value, so a call that crosses
        // midnight stores the same day it checked.
        Date now = new Date();
        // The pattern has fixed width, so the dates can be compared as plain strings, as in
        // 2024.10.31 against a stored value.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        //quotes are doubled so the name cannot break out of the SQL string literal
        String safeName = String.valueOf(name).replace("'", "''");
        try {
            //make a connection, and check if there are any interactions between this player and door.
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "SELECT how_many, last_interact FROM interactions WHERE player_name = '" + safeName + "' AND door_id = " + id + ";";
            ResultSet rs = stmt.executeQuery(sql);
            if(rs.next()) {
                //Someone has interacted already. Check if it was today
                if(!dateFormat.format(now).equals(rs.getString("last_interact"))) {
                    //last interaction was on another day. Update last_interact to today, and how_many to 1
                    sql = "UPDATE interactions SET last_interact = '" + dateFormat.format(now) + "', how_many = 1 WHERE player_name = '"
                            + safeName + "' AND door_id = " + id + ";";
                    stmt.executeUpdate(sql);
                    return true;
                } else {
                    //we are still on the same day. Check how_many and if beyond max, reject prize.
                    if(rs.getInt("how_many") < ConfigHandler.dailyMax) {
                        //Interacts look good! increment how_many and pass the door.
                        sql = "UPDATE interactions SET how_many = " + (rs.getInt("how_many") + 1) +
                                " WHERE player_name = '" + safeName + "' AND door_id = " + id + ";";
                        // The new count is computed in Java from the value read above and written
                        // back as a literal.
                        stmt.executeUpdate(sql);
                        return true;
                    } else {
                        //player has MAXED out the daily limit. Do nothing but inform them.
                        event.getPlayer().sendMessage(ConfigHandler.langConfig.getString("daily-max-reached"));
                        return false;
                    }
                }
            } else {
                //new interaction. Make it and output
                sql = "INSERT INTO interactions VALUES('" + safeName + "'," + id + ", 1, '" + dateFormat.format(now) + "');";
                stmt.executeUpdate(sql);
                return true;
            }
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return false;
    }

    /**
     * Returns the bottom block of each door half followed by the block one step from it along the
     * stored direction: four entries for a double door, two for a single. An unknown id or an
     * error gives an empty array. Locations use the player's world, not the stored door_world. A
     * single north door at (5,64,10) gives (5,64,10) and (5,64,11); east would instead give
     * (4,64,10).
     */
    public static Location[] prizePrep(JavaPlugin thisPlug, int id, PlayerInteractEvent event) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "SELECT * FROM registered_doors WHERE(door_id = " + id + ");";
            ResultSet rss = stmt.executeQuery(sql);
            if(rss.next()) {
                if(rss.getBoolean("double")) {
                    Location[] results = new Location[4];
                    // Entries 2 and 3 are separate objects because setZ and setX change a Location
                    // in place; sharing objects would move the first two entries as well.
                    results[0] = new Location(event.getPlayer().getWorld(), rss.getInt("door1x"), rss.getInt("door1yb"), rss.getInt("door1z"));
                    results[1] = new Location(event.getPlayer().getWorld(), rss.getInt("door2x"), rss.getInt("door2yb"), rss.getInt("door2z"));
                    results[2] = new Location(event.getPlayer().getWorld(), rss.getInt("door1x"), rss.getInt("door1yb"), rss.getInt("door1z"));
                    results[3] = new Location(event.getPlayer().getWorld(), rss.getInt("door2x"), rss.getInt("door2yb"), rss.getInt("door2z"));
                    // A direction other than these four leaves the offset entries equal to the
                    // door positions.
                    switch(rss.getString("door_direction")) {
                        case "north":
                            results[2].setZ(results[2].getZ() + 1);
                            results[3].setZ(results[3].getZ() + 1);
                            break;
                        case "south":
                            results[2].setZ(results[2].getZ() - 1);
                            results[3].setZ(results[3].getZ() - 1);
                            break;
                        case "east":
                            results[2].setX(results[2].getX() - 1);
                            results[3].setX(results[3].getX() - 1);
                            break;
                        case "west":
                            results[2].setX(results[2].getX() + 1);
                            results[3].setX(results[3].getX() + 1);
                            break;
                    }
                    return results;
                } else {
                    Location[] results = new Location[2];
                    results[0] = new Location(event.getPlayer().getWorld(), rss.getInt("door1x"), rss.getInt("door1yb"), rss.getInt("door1z"));
                    results[1] = new Location(event.getPlayer().getWorld(), rss.getInt("door1x"), rss.getInt("door1yb"), rss.getInt("door1z"));
                    switch(rss.getString("door_direction")) {
                        case "north":
                            results[1].setZ(results[1].getZ() + 1);
                            break;
                        case "south":
                            results[1].setZ(results[1].getZ() - 1);
                            break;
                        case "east":
                            results[1].setX(results[1].getX() - 1);
                            break;
                        case "west":
                            results[1].setX(results[1].getX() + 1);
                            break;
                    }
                    return results;
                }
            }
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
        return new Location[0];
    }

    /**
     * Returns the top blocks of both halves for a double door; a single door, an unknown id or an
     * error yields an empty array. door_id is the primary key, so the loop sees at most one row.
     */
    public static Location[] getTops(JavaPlugin thisPlug, World world, int door_id) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "SELECT door1x, door1yt, door1z, door2x, door2yt, door2z, double " +
                         "FROM registered_doors WHERE (door_id = " + door_id + ");";
            ResultSet rss = stmt.executeQuery(sql);
            while(rss.next()) {
                if(rss.getBoolean("double")) {
                    Location[] results = new Location[2];
                    results[0] = new Location(world, rss.getInt("door1x"), rss.getInt("door1yt"), rss.getInt("door1z"));
                    results[1] = new Location(world, rss.getInt("door2x"), rss.getInt("door2yt"), rss.getInt("door2z"));
                    return results;
                }
            }
        } catch(Exception e) {
        thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
    } finally {
        try {
            if(conn != null) {
                conn.close();
            }
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
        } 
    }
    return new Location[0];
    }
    
    /**
     * Resets every player's daily counts for all doors while keeping the registered doors.
     */
    public static void deleteAllInteractions(JavaPlugin thisPlug) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            String sql = "DELETE FROM interactions";
            stmt.executeUpdate(sql);
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
    }

    /**
     * Removes one player's rows for every door, matching the stored name exactly; SQLite's default
     * text comparison is case-sensitive.
     */
    public static void deletePlayerInteractions(JavaPlugin thisPlug, String playerName) {
        try {
            conn = DriverManager.getConnection(dbUrl);
            Statement stmt = conn.createStatement();
            //quotes are doubled so the name cannot break out of the SQL string literal
            String sql = "DELETE FROM interactions WHERE player_name = '" + String.valueOf(playerName).replace("'", "''") + "';";
            stmt.executeUpdate(sql);
        } catch(Exception e) {
            thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-connection-fail"));
        } finally {
            try {
                if(conn != null) {
                    conn.close();
                }
            } catch(Exception e) {
                thisPlug.getLogger().info(ConfigHandler.langConfig.getString("db-still-open"));
            } 
        }
    }
}
