// Stand-in for the app's offline-package router store, which the shrunk build merged into the GMS
// class name com.google.android.gms.common.e (no GMS class has that name). The one store (d_2)
// holds the router database helper (a) and the executor its work runs on (b); c(table) saves a
// route table, its module row and its routes, on that executor (TaskRunnable roles 15 and 16).
package com.google.android.gms.common;

import java.util.concurrent.ExecutorService;

import apicall.TaskRunnable;
import app.router.ModuleEntry;
import app.router.RouterTable;

public final class e {
    public static e d_2;

    /** The router database (app.router.RouterDatabaseHelper). */
    public Object a;
    /** The executor the database work runs on (an ExecutorService). */
    public Object b;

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
