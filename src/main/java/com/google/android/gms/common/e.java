package com.google.android.gms.common;

import java.util.concurrent.ExecutorService;

import apicall.TaskRunnable;
import app.router.ModuleEntry;
import app.router.RouterTable;

/**
 * The offline-package router store (R8 merged it under this name): HyBooster builds the single
 * instance d_2 at init with its database helper (a, a RouterDatabaseHelper) and the executor (b)
 * that runs the router-table reads and writes (TaskRunnable kinds 14 to 16).
 */
public final class e {
    public static e d_2;

    public Object a;
    public Object b;

    /** Saves a module's row and its routes (replacing its earlier ones) on the store's executor. */
    public static void c(RouterTable table) {
        ModuleEntry entry = new ModuleEntry();
        entry.moduleName = table.name;
        entry.moduleVersion = table.label;
        entry.moduleBaseUrl = table.path;
        entry.moduleBaseStaticUrl = table.extra;
        ExecutorService executor = (ExecutorService) d_2.b;
        executor.execute(new TaskRunnable(entry, 15));
        executor.execute(new TaskRunnable(table, 16));
    }
}
