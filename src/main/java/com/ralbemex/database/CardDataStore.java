/*
 * Keeps bill records for cards in CardMgrTable of the "Ralbemex.db" database. Each value is passed
 * through TextCodec.encode before it is written and through TextCodec.decode after it is read.
 * getInstance lazily builds one shared instance. saveCard updates or inserts one card keyed by its
 * encoded billid, saveCards replaces the whole table, and getAllCards reads every row back into
 * CardData objects. Writes end with a package-limited broadcast that asks the main card screen to
 * refresh.
 */
package com.ralbemex.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.codec.lib.util.TextCodec;
import com.ralbemex.credit.FragmentMain;
import com.ralbemex.data.CardData;
import com.ralbemex.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CardDataStore extends BaseDataStore {

    /**
     * Protected so callers go through getInstance and share one helper and executor.
     */
    protected CardDataStore(Context context, Executor executor, SQLiteOpenHelper databaseHelper) {
        super(context, executor, databaseHelper);
    }

    private static CardDataStore instance = null;

    /**
     * Synchronized so that racing first calls build only one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized CardDataStore getInstance(Context context) {
        if (instance == null) {
            ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            // Keeping the application context rather than the caller's means the long-lived
            // singleton does not hold on to an Activity.
            context = context.getApplicationContext();
            // Uses the same file name and version 10 as CityAreaStore, so both stores open the
            // same database file through separate helpers.
            DatabaseHelper databaseHelper = DatabaseHelper.create(context, "Ralbemex.db", 10, executor);
            instance = new CardDataStore(context, executor, databaseHelper);
        }
        return instance;
    }

    /**
     * Constant names double as column names through name(). saveCard and getAllCards use billid
     * through cash, but never write or read _id, temp1, temp2 or temp3.
     */
    public enum CardColumn {
        _id, billid, availablebalance, balance, bankid, bankname, billdate, billdays, card4num,
        fromlastupdate, importtype, mailtype, paymentdate, paymentdays, principal, repayment,
        shouldpayment, unsettledbill, updateflag, supportebank, minshouldpayment, freedays, integration, realname, cash, temp1, temp2, temp3
    }

    public synchronized void saveCard(CardData card) {
        // A null card is ignored, with no write and no broadcast.
        if(card != null) {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(CardColumn.billid.name(), TextCodec.encode(card.getBillid()));
            values.put(CardColumn.availablebalance.name(), TextCodec.encode(card
                    .getAvailablebalance()));
            values.put(CardColumn.balance.name(), TextCodec.encode(card.getBalance()));
            values.put(CardColumn.bankid.name(), TextCodec.encode(card.getBankid()));
            values.put(CardColumn.bankname.name(), TextCodec.encode(card.getBankname()));
            values.put(CardColumn.billdate.name(), TextCodec.encode(card.getBilldate()));
            values.put(CardColumn.billdays.name(), TextCodec.encode(card.getBilldays()));
            values.put(CardColumn.card4num.name(), TextCodec.encode(card.getCard4num()));
            values.put(CardColumn.fromlastupdate.name(), TextCodec.encode(card
                    .getFromlastupdate()));
            values.put(CardColumn.importtype.name(), TextCodec.encode(card.getImporttype()));
            values.put(CardColumn.mailtype.name(), TextCodec.encode(card.getMailtype()));
            values.put(CardColumn.paymentdate.name(), TextCodec.encode(card
                    .getPaymentdate()));
            values.put(CardColumn.paymentdays.name(), TextCodec.encode(card
                    .getPaymentdays()));
            values.put(CardColumn.principal.name(), TextCodec.encode(card.getPrincipal()));
            values.put(CardColumn.repayment.name(), TextCodec.encode(card.getRepayment()));
            values.put(CardColumn.shouldpayment.name(), TextCodec.encode(card
                    .getShouldpayment()));
            values.put(CardColumn.unsettledbill.name(), TextCodec.encode(card
                    .getUnsettledbill()));
            values.put(CardColumn.updateflag.name(), TextCodec.encode(card.getUpdateflag()));
            values.put(CardColumn.supportebank.name(), TextCodec
                    .encode(card.getSupportebank()));
            values.put(CardColumn.minshouldpayment.name(), TextCodec.encode(card
                    .getMinshouldpayment()));
            values.put(CardColumn.freedays.name(), TextCodec.encode(card.getFreedays()));
            values.put(CardColumn.integration.name(), TextCodec.encode(card.getIntegration()));
            values.put(CardColumn.realname.name(), TextCodec.encode(card.getRealname()));
            values.put(CardColumn.cash.name(), TextCodec.encode(card.getCash()));
            // Does an update followed by an insert, matching the stored billid against the freshly
            // encoded one. This finds the row only if encode gives the same output for the same
            // input every time. Example: the first save of a billid updates 0 rows and inserts;
            // saving that billid again updates 1 row and inserts nothing.
            try {
                int count = db.update("CardMgrTable", values, CardColumn.billid.name() + "=?", new String[]{TextCodec.encode(card.getBillid())});
                if (count < 1) {
                    db.insertOrThrow("CardMgrTable", null, values);
                }
                // Reached only when the write succeeds. An exception from update or insert is
                // logged under the tag "CardListControl" and the broadcast is skipped.
                notifyCardsChanged();
            } catch (Exception e) {
                AppUtils.log("CardListControl", "Exception=" + e.toString());
            }
        }
    }

    public synchronized void saveCards(ArrayList<CardData> cards) {
        // Iterates over a copy of cards; a null argument makes addAll throw a NullPointerException
        // before anything is cleared.
        List<CardData> list = new ArrayList<CardData>();
        list.addAll(cards);
        // Clearing first means any card missing from the argument is removed, and an empty list
        // leaves the table empty.
        clearCards();
        for (CardData card : list) {
            saveCard(card);
        }
        // Each successful saveCard has already broadcast once, so n saved cards produce n+1
        // refresh broadcasts. This final one still fires when the list is empty.
        notifyCardsChanged();
    }

    /**
     * Returns a new list in the query's default row order; it is empty when the table has no rows
     * or the cursor is null.
     */
    public synchronized ArrayList<CardData> getAllCards() {
        ArrayList<CardData> cards = new ArrayList<CardData>();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = db.query("CardMgrTable", null, null, null, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    CardData card = new CardData();
                    card.setBillid(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.billid.name()))));
                    card.setAvailablebalance(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.availablebalance.name()))));
                    card.setBalance(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.balance.name()))));
                    card.setBankid(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.bankid.name()))));
                    card.setBankname(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.bankname.name()))));
                    card.setBilldate(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.billdate.name()))));
                    card.setBilldays(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.billdays.name()))));
                    card.setCard4num(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.card4num.name()))));
                    card.setFromlastupdate(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.fromlastupdate.name()))));
                    card.setImporttype(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.importtype.name()))));
                    // Only the mailtype read is guarded. An exception there leaves mailtype unset
                    // and the row is still added, while a failure on any other column propagates
                    // to the caller.
                    try {
                        card.setMailtype(TextCodec.decode(cursor.getString(cursor
                                .getColumnIndex(CardColumn.mailtype.name()))));
                    } catch (Exception e) {
                    }
                    card.setPaymentdate(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.paymentdate.name()))));
                    card.setPaymentdays(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.paymentdays.name()))));
                    card.setPrincipal(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.principal.name()))));
                    card.setRepayment(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.repayment.name()))));
                    card.setShouldpayment(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.shouldpayment.name()))));
                    card.setUnsettledbill(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.unsettledbill.name()))));
                    card.setUpdateflag(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.updateflag.name()))));
                    card.setSupportebank(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.supportebank.name()))));
                    card.setMinshouldpayment(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.minshouldpayment.name()))));
                    card.setFreedays(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.freedays.name()))));
                    card.setIntegration(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.integration.name()))));
                    card.setRealname(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.realname.name()))));
                    card.setCash(TextCodec.decode(cursor.getString(cursor
                            .getColumnIndex(CardColumn.cash.name()))));
                    cards.add(card);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return cards;
    }

    /**
     * Not synchronized and sends no broadcast; it deletes every row in CardMgrTable.
     */
    public void clearCards() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete("CardMgrTable", null, null);
    }

    public void notifyCardsChanged() {
        //通知刷新页面
        Intent intent = new Intent(FragmentMain.ACTION_CARD_REFRESH);
        // context is the application context stored by getInstance, so the app's package name
        // restricts which receivers get the intent.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
