package com.google.android.gms.common;

import java.util.concurrent.ExecutorService;

import apicall.TaskRunnable;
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

    /** Saves a module's routes (replacing its earlier ones) on the store's executor. */
    public static void c(RouterTable table) {
        ((ExecutorService) d_2.b).execute(new TaskRunnable(table, 16));
    }
}
