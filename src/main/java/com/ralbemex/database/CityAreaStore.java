/*
 * Keeps a local table of areas in "Ralbemex.db", each holding an id, parent id, name, code,
 * latitude and longitude, forming a tree through the parent id. saveArea inserts an area only when
 * no row already has the same area id and name. getAreasByParentId lists the children of one area,
 * getLatLngById returns "lat,lng" for one area, and clearAreas empties the table. Values are
 * stored as given, without encoding. Access goes through a lazily built singleton, as in
 * CardDataStore.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbemex.data.CityAreaData;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CityAreaStore extends BaseDataStore {

    protected CityAreaStore(Context context, Executor executor, SQLiteOpenHelper databaseHelper) {
        super(context, executor, databaseHelper);
    }

    private static CityAreaStore instance = null;

    /**
     * Synchronized lazy creation: one instance per process, built with the application context,
     * and the argument is ignored after the first call.
     */
    public static synchronized CityAreaStore getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            context = context.getApplicationContext();
            DatabaseHelper databaseHelper = DatabaseHelper.create(context, "Ralbemex.db", 10, executor);
            instance = new CityAreaStore(context, executor, databaseHelper);
        }
        return instance;
    }

    /**
     * _id and temp are never written or read by this class.
     */
    public enum CityAreaColumn {
        _id, areaid, parentid, name, adcode, lat, lng, temp
    }

    /**
     * Returns the new row id narrowed to int. It returns -1 when area is null, when a matching row
     * already exists, or when the insert throws, since that exception is swallowed.
     */
    public synchronized int saveArea(CityAreaData area) {
        int id = -1;
        // containsArea is synchronized on the same instance, so the check and the insert run under
        // one lock. A match needs both the id and the name, so the same id with a different name
        // is inserted as a second row.
        if (area != null && !containsArea(area)) {
            try {
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(CityAreaColumn.areaid.name(), area.getId());
                values.put(CityAreaColumn.parentid.name(), area.getParentId());
                values.put(CityAreaColumn.name.name(), area.getName());
                values.put(CityAreaColumn.adcode.name(), area.getAdCode());
                values.put(CityAreaColumn.lat.name(), area.getLat());
                values.put(CityAreaColumn.lng.name(), area.getLng());
                id = (int) db.insertOrThrow("cityareatable", null, values);
            } catch (Exception e) {
            }
        }
        return id;
    }

    public synchronized boolean containsArea(CityAreaData area) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.query("cityareatable", null, CityAreaColumn.areaid.name() + "=? AND " + CityAreaColumn.name.name() + "=?", new String[]{area.getId() + "", area.getName()}, null, null, null);
        boolean hasInfo = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return hasInfo;
    }

    public synchronized ArrayList<CityAreaData> getAreasByParentId(String parentId) {
        ArrayList<CityAreaData> areas = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Returns children sorted ascending by areaid, or an empty list when none match parentId.
        Cursor cursor = db.query("cityareatable", null, CityAreaColumn.parentid.name() + "=?", new String[]{parentId}, null, null, CityAreaColumn.areaid.name() + " asc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CityAreaData area = new CityAreaData();
                    area.setId(cursor.getString(cursor.getColumnIndex(CityAreaColumn.areaid.name())));
                    area.setParentId(cursor.getString(cursor.getColumnIndex(CityAreaColumn.parentid.name())));
                    area.setName(cursor.getString(cursor.getColumnIndex(CityAreaColumn.name.name())));
                    area.setAdCode(cursor.getString(cursor.getColumnIndex(CityAreaColumn.adcode.name())));
                    area.setLat(cursor.getString(cursor.getColumnIndex(CityAreaColumn.lat.name())));
                    area.setLng(cursor.getString(cursor.getColumnIndex(CityAreaColumn.lng.name())));
                    areas.add(area);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return areas;
    }

    public synchronized String getLatLngById(String id) {
        String latlng = "";
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Only the first matching row is used. Example: lat "39.9" and lng "116.4" give
        // "39.9,116.4"; no match gives ""; a null column adds the text "null".
        Cursor cursor = db.query("cityareatable", null, CityAreaColumn.areaid.name() + "=?", new String[]{id}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                latlng += cursor.getString(cursor.getColumnIndex(CityAreaColumn.lat.name()));
                latlng += ",";
                latlng += cursor.getString(cursor.getColumnIndex(CityAreaColumn.lng.name()));
            }
            cursor.close();
        }
        return latlng;
    }

    /**
     * Deletes every row of cityareatable and returns what SQLiteDatabase.delete reports; the card
     * table is not touched.
     */
    public synchronized int clearAreas() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        return db.delete("cityareatable", null, null);
    }
}
