package model;

/**
 * Holds a name and a version.
 */
public final class ModelRecord {
    /**
     * Holds 0 and null until assigned.
     */
    public int version;
    public String name;
}
