/*
 * Mutable route record keyed by a fixed name; its resource map is created empty in the constructor
 * so that callers can fill it.
 */
package app.router;

import java.util.HashMap;

public final class RouterTable {
    public String extra;
    public final String name;
    public String path;
    public String label;
    public final HashMap resources;

    public RouterTable(String str) {
        this.name = str;
        this.resources = new HashMap();
    }
}
