package tasks;

import android.database.sqlite.SQLiteDatabase;

import app.router.RouterDatabaseHelper;

/**
 * Empties one table of the offline package router store (HyBooster.cleanHyBooster): kind 6 the
 * module versions (module_entry), any other kind the routes (router_entry).
 */
public final class CleanupTask implements Runnable {
    public final int kind;

    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        SQLiteDatabase database = ((RouterDatabaseHelper) com.google.android.gms.common.e.d_2.a).getWritableDatabase();
        database.beginTransaction();
        database.delete(kind == 6 ? "module_entry" : "router_entry", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }
}
