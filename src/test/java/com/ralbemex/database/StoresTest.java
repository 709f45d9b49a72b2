/*
 * Checks CardDataStore and CityAreaStore against the database in a Robolectric application. Card
 * rows are keyed by billid and stored encoded, and each save broadcasts a card refresh. Area rows
 * are unique by id, sorted as numbers and clearable. resetSingletons is shared with
 * WXEntryActivityTest, so every test opens new stores and prefs.
 */
package com.ralbemex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.codec.lib.util.TextCodec;
import com.ralbemex.credit.FragmentMain;
import com.ralbemex.data.CardData;
import com.ralbemex.data.CityAreaData;
import com.ralbemex.util.SessionPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    private final Application context = RuntimeEnvironment.getApplication();

    /** The app's singletons outlive a test's application; each test starts with new ones. */
    public static void resetSingletons() throws Exception {
        // Each class must have a private static field named instance; if it is renamed,
        // getDeclaredField throws.
        for (Class<?> type : Arrays.<Class<?>>asList(CardDataStore.class, CityAreaStore.class, SessionPrefs.class)) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            Object singleton = instance.get(null);
            // Store singletons hold an open database helper, which is closed before the singleton
            // is dropped so that the next test's store reopens the file.
            if (singleton instanceof BaseDataStore) {
                ((BaseDataStore) singleton).databaseHelper.close();
            }
            instance.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    private static CardData card(String billid, String bankname) {
        CardData card = new CardData();
        card.setBillid(billid);
        card.setBankname(bankname);
        return card;
    }

    /**
     * Counts only refresh broadcasts aimed at this package, skipping other actions and broadcasts
     * with no package set.
     */
    private int refreshBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (intent.getAction().equals(FragmentMain.ACTION_CARD_REFRESH)
                    && context.getPackageName().equals(intent.getPackage())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void cardSavedTwiceIsOneEncodedRow() {
        CardDataStore store = CardDataStore.getInstance(context);
        // The same billid is saved twice: the second save replaces the first row rather than
        // adding one.
        store.saveCard(card("b-1", "招商银行"));
        store.saveCard(card("b-1", "工商银行"));

        ArrayList<CardData> cards = store.getAllCards();
        assertEquals(1, cards.size());
        assertEquals("b-1", cards.get(0).getBillid());
        assertEquals("工商银行", cards.get(0).getBankname());
        // Reads the column directly, past the store, to see what is really written.
        Cursor raw = store.databaseHelper.getReadableDatabase().rawQuery("SELECT bankname FROM CardMgrTable", null);
        raw.moveToFirst();
        // The stored bankname is TextCodec's encoding of the text, not the text itself.
        assertEquals(TextCodec.encode("工商银行"), raw.getString(0));
        assertNotEquals("工商银行", raw.getString(0));
        raw.close();
        // Each saveCard call sends one refresh broadcast.
        assertEquals(2, refreshBroadcasts());
    }

    @Test
    public void saveCardsReplacesTheTable() {
        CardDataStore store = CardDataStore.getInstance(context);
        store.saveCard(card("old", "a"));
        store.saveCards(new ArrayList<CardData>(Arrays.asList(card("b-1", "b"), card("b-2", "c"))));

        ArrayList<CardData> cards = store.getAllCards();
        assertEquals(2, cards.size());
        assertEquals("b-1b-2", cards.get(0).getBillid() + cards.get(1).getBillid());
        // One broadcast comes from the single saveCard and three from saveCards.
        assertEquals(1 + 3, refreshBroadcasts());
    }

    /** The README's example of the two stores, as written there. */
    private static String readmeExample(Context context) {
        CityAreaData area = new CityAreaData();
        area.setId("2");
        area.setParentId("1");
        area.setName("武汉");
        area.setLat("30.5");
        area.setLng("114.3");
        CityAreaStore.getInstance(context).saveArea(area);
        return CityAreaStore.getInstance(context).getLatLngById("2"); // "30.5,114.3"
    }

    @Test
    public void areasAreSavedOnceSortedAndCleared() {
        assertEquals("30.5,114.3", readmeExample(context));
        CityAreaStore store = CityAreaStore.getInstance(context);
        CityAreaData area = new CityAreaData();
        area.setId("10");
        area.setParentId("1");
        area.setName("武昌");
        // saveArea returns -1 when a row with that id already exists, and another value when it
        // inserts.
        assertNotEquals(-1, store.saveArea(area));
        assertEquals(-1, store.saveArea(area));

        ArrayList<CityAreaData> children = store.getAreasByParentId("1");
        assertEquals(2, children.size());
        assertEquals("2", children.get(0).getId());
        // Ids sort as numbers, so "2" comes before "10", where text order would put "10" first.
        assertEquals("10", children.get(1).getId());
        // An unknown id yields an empty string, not null.
        assertEquals("", store.getLatLngById("99"));
        // clearAreas returns the number of rows it removed, here the two areas.
        assertEquals(2, store.clearAreas());
    }
}
