package com.ralbemex.database;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.Executor;

/**
 * What the stores share: the application context and the helper of their database file.
 */
public abstract class BaseDataStore {

    protected final Context context;

    protected final SQLiteOpenHelper databaseHelper;

    protected BaseDataStore(Context context, Executor executor, SQLiteOpenHelper databaseHelper) {
        this.context = context;
        this.databaseHelper = databaseHelper;
    }
}
