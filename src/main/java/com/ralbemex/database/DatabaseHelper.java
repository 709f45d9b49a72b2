package com.ralbemex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Both stores open the same file, each with its own helper, so whichever opens it first creates
 * both tables. Every column but _id is TEXT, except the area ids, which are INTEGER so that they
 * sort as numbers.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    public static DatabaseHelper create(Context context, String name, int version, Executor executor) {
        return new DatabaseHelper(context, name, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, "CardMgrTable", CardDataStore.CardColumn.values());
        createTable(db, "cityareatable", CityAreaStore.CityAreaColumn.values(),
                CityAreaStore.CityAreaColumn.areaid, CityAreaStore.CityAreaColumn.parentid);
    }

    private static void createTable(SQLiteDatabase db, String table, Enum<?>[] columns, Enum<?>... integerColumns) {
        List<Enum<?>> integers = Arrays.asList(integerColumns);
        StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Enum<?> column : columns) {
            if (!column.name().equals("_id")) {
                sql.append(", ").append(column.name()).append(integers.contains(column) ? " INTEGER" : " TEXT");
            }
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS CardMgrTable");
        db.execSQL("DROP TABLE IF EXISTS cityareatable");
        onCreate(db);
    }
}
