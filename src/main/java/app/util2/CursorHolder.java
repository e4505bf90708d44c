/*
 * Mutable box for one Cursor reference, null until assigned.
 */
package app.util2;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;
}
