/*
 * Holds schema-migration helpers as one lazily created instance.
 */
package com.zenbedor.base.emoji;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Description: 数据库升级
 */
public class DbMigrator {

    private static DbMigrator instance = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DbMigrator getInstance() {
        if (instance == null) {
            instance = new DbMigrator();
        }
        return instance;
    }

    private DbMigrator() {
    }

    public void migrate(SQLiteDatabase database) {
    }

    /**
     * Drops the column and then adds it back with the given type, ignoring a failure in either
     * statement, so it runs whether or not the column exists; any values the column held are lost.
     */
    private void replaceColumn(SQLiteDatabase database, String tableName, String column, String type) {
        try {
            database.execSQL("ALTER TABLE " + tableName + " DROP COLUMN " + column + ";");
        } catch (Exception e) {
        }
        try {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + type + ";");
        } catch (SQLException e) {
        }
    }

}
