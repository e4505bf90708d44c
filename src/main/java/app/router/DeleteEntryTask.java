/*
 * Runnable that deletes, inside one transaction, every row whose module_name equals moduleName.
 * Mode 0 deletes from module_entry and any other mode deletes from router_entry. moduleName must
 * be assigned before run is called. The writable database comes from a shared object that is cast
 * to RouterDatabaseHelper.
 */
package app.router;

import android.database.sqlite.SQLiteDatabase;

public final class DeleteEntryTask implements Runnable {
    public final int mode;
    public String moduleName;

    public DeleteEntryTask(int i) {
        this.mode = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SQLiteDatabase sQLiteDatabase = ((RouterDatabaseHelper) com.google.android.gms.common.e.d_2.a).getWritableDatabase();
                sQLiteDatabase.beginTransaction();
                sQLiteDatabase.delete("module_entry", "module_name = ?", new String[]{this.moduleName});
                // The delete commits only because success is marked before endTransaction; without
                // this mark, endTransaction rolls the change back.
                sQLiteDatabase.setTransactionSuccessful();
                sQLiteDatabase.endTransaction();
                return;
            default:
                SQLiteDatabase sQLiteDatabase2 = ((RouterDatabaseHelper) com.google.android.gms.common.e.d_2.a).getWritableDatabase();
                sQLiteDatabase2.beginTransaction();
                sQLiteDatabase2.delete("router_entry", "module_name= ?", new String[]{this.moduleName});
                sQLiteDatabase2.setTransactionSuccessful();
                sQLiteDatabase2.endTransaction();
                return;
        }
    }
}
