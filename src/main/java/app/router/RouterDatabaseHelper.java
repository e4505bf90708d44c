/*
 * SQLiteOpenHelper that owns the router_entry and module_entry tables. onCreate builds both
 * tables, and onUpgrade discards them and rebuilds them through onCreate.
 */
package app.router;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RouterDatabaseHelper extends SQLiteOpenHelper {
    public RouterDatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("create table router_entry (module_name text,origin_url text,target_url text)");
        sQLiteDatabase.execSQL("create table module_entry (module_name text,module_version text,module_base_url text,module_base_static_url text)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Any change of schema version drops both tables, so all stored router and module rows are
        // lost; onCreate then recreates the tables empty.
        sQLiteDatabase.execSQL("drop table if exists router_entry");
        sQLiteDatabase.execSQL("drop table if exists module_entry");
        onCreate(sQLiteDatabase);
    }
}
