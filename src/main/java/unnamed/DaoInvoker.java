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

/**
 * One Function1 class stands in for many single-argument callbacks. The selector fixed at
 * construction picks the static target, and the captured string is passed through unchanged as
 * that target's first argument.
 */
public final class DaoInvoker implements Function1 {
    public final int selector;
    public final String argument;

    /**
     * The selector is never range-checked. Any value outside 0 to 28 falls to the default branch
     * instead of failing.
     */
    public DaoInvoker(String argument, int selector) {
        this.selector = selector;
        this.argument = argument;
    }

    /**
     * The runtime type of arg must match the branch: SupportSQLiteDatabase for 0, WorkDatabase for
     * 7 and 8, and SQLiteConnection for every other value. A mismatch throws ClassCastException at
     * the cast. A null arg passes the cast and reaches the target as null.
     */
    @Override
    public final Object invoke(Object arg) {
        int selector = this.selector;
        String argument = this.argument;

        // Case numbers are the contract with every site that builds an instance. Renumbering or
        // reordering branches compiles cleanly but silently routes existing callers to a different
        // target.
        switch (selector) {
            case 0 -> {
                SupportSQLiteDatabase arg1 = (SupportSQLiteDatabase) arg;
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(
                        argument, arg1);
            }
            case 1 -> {
                SQLiteConnection connection1 = (SQLiteConnection) arg;
                return DependencyDao_Impl.c(argument, connection1);
            }
            case 2 -> {
                SQLiteConnection connection2 = (SQLiteConnection) arg;
                return DependencyDao_Impl.a(argument, connection2);
            }
            case 3 -> {
                SQLiteConnection connection3 = (SQLiteConnection) arg;
                return DependencyDao_Impl.d(argument, connection3);
            }
            case 4 -> {
                SQLiteConnection connection4 = (SQLiteConnection) arg;
                return DependencyDao_Impl.e(argument, connection4);
            }
            case 5 -> {
                SQLiteConnection connection5 = (SQLiteConnection) arg;
                return PreferenceDao_Impl.b(argument, connection5);
            }
            case 6 -> {
                SQLiteConnection connection6 = (SQLiteConnection) arg;
                return PreferenceDao_Impl.a(argument, connection6);
            }
            case 7 -> {
                // Cases 7 and 8 receive the whole WorkDatabase rather than a single connection, so
                // callers must pass a different kind of object here.
                WorkDatabase database1 = (WorkDatabase) arg;
                return StatusRunnable.a(argument, database1);
            }
            case 8 -> {
                WorkDatabase database2 = (WorkDatabase) arg;
                return StatusRunnable.b(argument, database2);
            }
            case 9 -> {
                SQLiteConnection connection7 = (SQLiteConnection) arg;
                return SystemIdInfoDao_Impl.b(argument, connection7);
            }
            case 10 -> {
                SQLiteConnection connection8 = (SQLiteConnection) arg;
                return WorkNameDao_Impl.b(argument, connection8);
            }
            case 11 -> {
                SQLiteConnection connection9 = (SQLiteConnection) arg;
                return WorkNameDao_Impl.a(argument, connection9);
            }
            case 12 -> {
                SQLiteConnection connection10 = (SQLiteConnection) arg;
                return WorkProgressDao_Impl.b(argument, connection10);
            }
            case 13 -> {
                SQLiteConnection connection11 = (SQLiteConnection) arg;
                return WorkProgressDao_Impl.a(argument, connection11);
            }
            case 14 -> {
                SQLiteConnection connection12 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.O(argument, connection12);
            }
            case 15 -> {
                SQLiteConnection connection13 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.F(argument, connection13);
            }
            case 16 -> {
                SQLiteConnection connection14 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.e(argument, connection14);
            }
            case 17 -> {
                SQLiteConnection connection15 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.p(argument, connection15);
            }
            case 18 -> {
                SQLiteConnection connection16 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.j(argument, connection16);
            }
            case 19 -> {
                SQLiteConnection connection17 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.U(argument, connection17);
            }
            case 20 -> {
                SQLiteConnection connection18 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.T(argument, connection18);
            }
            case 21 -> {
                SQLiteConnection connection19 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.r(argument, connection19);
            }
            case 22 -> {
                SQLiteConnection connection20 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.o(argument, connection20);
            }
            case 23 -> {
                SQLiteConnection connection21 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.D(argument, connection21);
            }
            case 24 -> {
                SQLiteConnection connection22 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.h(argument, connection22);
            }
            case 25 -> {
                SQLiteConnection connection23 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.u(argument, connection23);
            }
            case 26 -> {
                SQLiteConnection connection24 = (SQLiteConnection) arg;
                return WorkSpecDao_Impl.k(argument, connection24);
            }
            case 27 -> {
                SQLiteConnection connection25 = (SQLiteConnection) arg;
                return WorkTagDao_Impl.c(argument, connection25);
            }
            case 28 -> {
                SQLiteConnection connection26 = (SQLiteConnection) arg;
                return WorkTagDao_Impl.b(argument, connection26);
            }

            // Covers 29 and every unlisted value, negatives included. A wrong selector therefore
            // runs WorkTagDao_Impl.d instead of raising an error about the selector.
            default -> {
                SQLiteConnection connection = (SQLiteConnection) arg;
                return WorkTagDao_Impl.d(argument, connection);
            }
        }
    }
}
