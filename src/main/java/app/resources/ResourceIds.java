/*
 * Two fixed resource id arrays, one of three entries and one of a single entry.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int[] attrIds = {0x7f0400e5, 0x7f040400, 0x7f04040d};
    public static final int[] ids = {0x7f040403};
}
