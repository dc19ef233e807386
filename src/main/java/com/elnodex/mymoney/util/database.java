/*
 * Keeps money transactions in a single SQLite table and reads them back as lists of string maps
 * keyed by the column-name constants. New rows are inserted with state "Open", moved to "Closed"
 * by id, and fetched by state, so the state column splits rows into the two lists. The
 * SQLiteOpenHelper base opens the database file on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate when the file is new. Rows can be deleted one at a
 * time by id or all at once.
 */
package com.elnodex.mymoney.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class database extends SQLiteOpenHelper{
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "myMoney";

	// Table Names
	private static final String TABLE_TRANSACTIONS = "transactions";


	// Common column names
	private static final String KEY_ID = "id";

	/**
	 * In this class the state column only ever holds "Open" or "Closed", and both list queries
	 * filter on those exact literals.
	 */
	private static final String KEY_STATE = "state";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_DIRECTION = "direction";
	private static final String KEY_PERSON = "person";
	private static final String KEY_ITEM = "item";
	private static final String KEY_TIMESTAMP = "timestamp";



	// Table Create Statements
	// Transactions table create statement
	private static final String CREATE_TABLE_TRANSACTIONS = "CREATE TABLE "
			+ TABLE_TRANSACTIONS+"("+KEY_ID +" INTEGER PRIMARY KEY,"+KEY_AMOUNT+" DOUBLE,"+ KEY_DIRECTION + " TEXT,"+ KEY_PERSON +" INTEGER,"+ KEY_ITEM + " TEXT,"+KEY_TIMESTAMP+" TEXT,"+KEY_STATE+" TEXT)";

	/**
	 * The version constant passed to the base class decides when onUpgrade runs, and the null
	 * factory means default cursors are used.
	 */
	public database(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		System.out.println("database constructor");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// creating required tables
		Log.e("DatabaseHelper","oncreate");
		// Runs only when the database file does not exist yet, so a change to this statement does
		// not reach databases that are already installed.
		db.execSQL(CREATE_TABLE_TRANSACTIONS);
	}

	/**
	 * Dropping and recreating the table discards every stored row whenever the version number
	 * rises.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// on upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTIONS);

		// create new tables
		onCreate(db);
	}


	/*
	 * Creating a transaction
	 */
	public void createTransaction(String amount,String direction,String person,String item) {
		Log.e("DatabaseHelper","createTransaction");
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The amount arrives as text; the DOUBLE column gives it REAL affinity, so SQLite stores
		// well-formed numeric text as a number and anything else as text.
		values.put(KEY_AMOUNT, amount);
		values.put(KEY_DIRECTION, direction);
		values.put(KEY_PERSON, person);
		values.put(KEY_ITEM, item);
		// The stored text comes from Date.toString(), which formats in the default time zone of
		// the running JVM, so the locale given to Calendar does not change the string.
		values.put(KEY_TIMESTAMP, Calendar.getInstance(Locale.GERMANY).getTime().toString());
		// Every new row starts Open, so it shows up in getAllTransaction until
		// setTransactionFinished closes it.
		values.put(KEY_STATE, "Open");
		// insert row
		db.insert(TABLE_TRANSACTIONS, null, values);

		db.close();
	}


	/*
	 * get all Transaction
	 */
	public List<HashMap<String, String>> getAllTransaction() {
		List<HashMap<String, String>> transactions = new ArrayList<HashMap<String,String>>();
		// With no ORDER BY clause, the order of the rows is left to SQLite.
		String selectQuery = "SELECT  * FROM " + TABLE_TRANSACTIONS+" WHERE state = 'Open'";
		Log.e("DatabaseHelper", selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				HashMap<String, String> transaction = new HashMap<String, String>();

				// Every column is read with getString, so amount, person and id come back as text,
				// for example 12.5 becomes "12.5".
				transaction.put(KEY_AMOUNT, c.getString(c.getColumnIndex(KEY_AMOUNT)));
				transaction.put(KEY_DIRECTION, c.getString(c.getColumnIndex(KEY_DIRECTION)));
				transaction.put(KEY_PERSON, c.getString(c.getColumnIndex(KEY_PERSON)));
				transaction.put(KEY_ITEM, c.getString(c.getColumnIndex(KEY_ITEM)));
				transaction.put(KEY_STATE, c.getString(c.getColumnIndex(KEY_STATE)));
				transaction.put(KEY_ID, c.getString(c.getColumnIndex(KEY_ID)));
				transaction.put(KEY_TIMESTAMP, c.getString(c.getColumnIndex(KEY_TIMESTAMP)));

				// adding to list
				transactions.add(transaction);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return transactions;
	}

	public void setTransactionFinished(final String transaction_id) {
		// The id is bound through the ? placeholder, and an id that matches no row changes
		// nothing.
		String query = "UPDATE "+TABLE_TRANSACTIONS+" SET "+KEY_STATE+"='Closed' WHERE "+KEY_ID+" = ?";
		Log.e("DatabaseHelper", query);
		final SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(query, new Object[]{transaction_id});
	}

	/**
	 * Getting all Closed transactions
	 * returns list of transactions
	 */
	public List<HashMap<String, String>> getAllFinishedTransactions() {
		List<HashMap<String, String>> transactions = new ArrayList<HashMap<String,String>>();
		// Same mapping as getAllTransaction, but restricted to rows that setTransactionFinished
		// has marked Closed.
		String selectQuery = "SELECT  * FROM " + TABLE_TRANSACTIONS+" WHERE state = 'Closed'";

		Log.e("DatabaseHelper", selectQuery);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				HashMap<String, String> transaction = new HashMap<String, String>();
				transaction.put(KEY_AMOUNT, c.getString(c.getColumnIndex(KEY_AMOUNT)));
				transaction.put(KEY_DIRECTION, c.getString(c.getColumnIndex(KEY_DIRECTION)));
				transaction.put(KEY_PERSON, c.getString(c.getColumnIndex(KEY_PERSON)));
				transaction.put(KEY_ITEM, c.getString(c.getColumnIndex(KEY_ITEM)));
				transaction.put(KEY_STATE, c.getString(c.getColumnIndex(KEY_STATE)));
				transaction.put(KEY_TIMESTAMP, c.getString(c.getColumnIndex(KEY_TIMESTAMP)));
				transaction.put(KEY_ID, c.getString(c.getColumnIndex(KEY_ID)));
				System.out.println("loadedTranscation:"+transaction);
				// adding to list
				transactions.add(transaction);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return transactions;
	}

	/*
	 * Deleting a transaction
	 */
	public void deleteTransaction(String id) {
		Log.d("DatabaseHelper","delete 1 transaction");
		SQLiteDatabase db = this.getWritableDatabase();
		String deleteQuery = "DELETE FROM "+TABLE_TRANSACTIONS+" WHERE "+KEY_ID+" = ?";
		// An id that matches no row deletes nothing.
		db.execSQL(deleteQuery, new Object[]{id});

	}

	/*
	 * Deleting all transactions
	 */
	public void deleteAllTransactions() {
		Log.d("DatabaseHelper","delete transactions");
		SQLiteDatabase db = this.getWritableDatabase();
		String deleteQuery = "DELETE FROM "+TABLE_TRANSACTIONS;
		// Removes every row but keeps the table itself, so later inserts still work without
		// onCreate running again.
		db.execSQL(deleteQuery);

	}

}
