package app.router;

public final class ModuleEntry {
    /**
     * Column names in the order that RouterDatabaseHelper declares them for the module_entry
     * table; the four fields mirror these columns.
     */
    public static final String[] COLUMNS = {"module_name", "module_version", "module_base_url", "module_base_static_url"};
    public String moduleName;
    public String moduleVersion;
    public String moduleBaseUrl;
    public String moduleBaseStaticUrl;
}
