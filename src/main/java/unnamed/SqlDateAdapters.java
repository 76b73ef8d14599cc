/*
 * Checks once, at class load, whether java.sql.Date can be loaded, and only then creates the date
 * and timestamp adapters. Otherwise every adapter field stays null, so callers must check
 * sqlAvailable or test for null before use.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlDateAdapters {
    public static fj6$a dateTypeAdapter;
    public static jj6 dateAdapter;
    public static hj6 sqlTypeAdapter;
    public static final boolean sqlAvailable;
    public static gj6$a timestampTypeAdapter;
    public static jj6 timestampAdapter;

    static {
        boolean available = false;
        try {
            // A ClassNotFoundException here leaves available false and takes the branch that sets
            // every field to null.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException unused) {
        }
        sqlAvailable = available;
        if (available) {
            dateAdapter = new jj6(Date.class, 0);
            timestampAdapter = new jj6(Timestamp.class, 1);
            dateTypeAdapter = fj6.b;
            timestampTypeAdapter = gj6.b;
            sqlTypeAdapter = ij6.b;
        } else {
            dateAdapter = null;
            timestampAdapter = null;
            dateTypeAdapter = null;
            timestampTypeAdapter = null;
            sqlTypeAdapter = null;
        }
    }
}
