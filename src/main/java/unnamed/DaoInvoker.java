/*
 * Kotlin Function1 that binds one String and later calls one of thirty static helpers with that
 * string and the object passed to invoke. Selector picks the helper: 0 expects a
 * SupportSQLiteDatabase, 7 and 8 a WorkDatabase, and every other value an SQLiteConnection. The
 * helper's result is returned unchanged as Object, so callers must cast it to what that helper
 * yields. The string is fixed per instance, while the database handle arrives with each call.
 */
package unnamed;

import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTagDao_Impl;
import androidx.work.impl.utils.StatusRunnable;

import kotlin.jvm.functions.Function1;

public final class DaoInvoker implements Function1 {
    public final int selector;
    /**
     * Bound at construction and passed as the first argument to every helper; nothing else reads
     * it.
     */
    public final String argument;

    public DaoInvoker(String argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object arg) {
        // If arg has the wrong type for the selector, the cast fails with ClassCastException
        // before any helper is entered.
        switch (selector) {
            case 0 -> {
                // This is the only branch that goes through the support-library wrapper; the
                // nested class is reached through AutoClosingRoomOpenHelper.
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(
                        argument, (SupportSQLiteDatabase) arg);
            }
            case 1 -> {
                return DependencyDao_Impl.c(argument, (SQLiteConnection) arg);
            }
            case 2 -> {
                return DependencyDao_Impl.a(argument, (SQLiteConnection) arg);
            }
            case 3 -> {
                return DependencyDao_Impl.d(argument, (SQLiteConnection) arg);
            }
            case 4 -> {
                return DependencyDao_Impl.e(argument, (SQLiteConnection) arg);
            }
            case 5 -> {
                return PreferenceDao_Impl.b(argument, (SQLiteConnection) arg);
            }
            case 6 -> {
                return PreferenceDao_Impl.a(argument, (SQLiteConnection) arg);
            }
            // Cases 7 and 8 differ from their neighbours in taking a WorkDatabase rather than an
            // SQLiteConnection.
            case 7 -> {
                return StatusRunnable.a(argument, (WorkDatabase) arg);
            }
            case 8 -> {
                return StatusRunnable.b(argument, (WorkDatabase) arg);
            }
            case 9 -> {
                return SystemIdInfoDao_Impl.b(argument, (SQLiteConnection) arg);
            }
            case 10 -> {
                return WorkNameDao_Impl.b(argument, (SQLiteConnection) arg);
            }
            case 11 -> {
                return WorkNameDao_Impl.a(argument, (SQLiteConnection) arg);
            }
            case 12 -> {
                return WorkProgressDao_Impl.b(argument, (SQLiteConnection) arg);
            }
            case 13 -> {
                return WorkProgressDao_Impl.a(argument, (SQLiteConnection) arg);
            }
            case 14 -> {
                return WorkSpecDao_Impl.O(argument, (SQLiteConnection) arg);
            }
            case 15 -> {
                return WorkSpecDao_Impl.F(argument, (SQLiteConnection) arg);
            }
            case 16 -> {
                return WorkSpecDao_Impl.e(argument, (SQLiteConnection) arg);
            }
            case 17 -> {
                return WorkSpecDao_Impl.p(argument, (SQLiteConnection) arg);
            }
            case 18 -> {
                return WorkSpecDao_Impl.j(argument, (SQLiteConnection) arg);
            }
            case 19 -> {
                return WorkSpecDao_Impl.U(argument, (SQLiteConnection) arg);
            }
            case 20 -> {
                return WorkSpecDao_Impl.T(argument, (SQLiteConnection) arg);
            }
            case 21 -> {
                return WorkSpecDao_Impl.r(argument, (SQLiteConnection) arg);
            }
            case 22 -> {
                return WorkSpecDao_Impl.o(argument, (SQLiteConnection) arg);
            }
            case 23 -> {
                return WorkSpecDao_Impl.D(argument, (SQLiteConnection) arg);
            }
            case 24 -> {
                return WorkSpecDao_Impl.h(argument, (SQLiteConnection) arg);
            }
            case 25 -> {
                return WorkSpecDao_Impl.u(argument, (SQLiteConnection) arg);
            }
            case 26 -> {
                return WorkSpecDao_Impl.k(argument, (SQLiteConnection) arg);
            }
            case 27 -> {
                return WorkTagDao_Impl.c(argument, (SQLiteConnection) arg);
            }
            case 28 -> {
                return WorkTagDao_Impl.b(argument, (SQLiteConnection) arg);
            }

            // Selector 29 and every value outside 0 to 28 land here, so an out-of-range selector
            // runs this helper rather than throwing.
            default -> {
                return WorkTagDao_Impl.d(argument, (SQLiteConnection) arg);
            }
        }
    }
}
