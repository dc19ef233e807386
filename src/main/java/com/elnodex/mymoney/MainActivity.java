/*
 * Lists transactions from the database helper in two ListViews, open ones and finished ones. A
 * tapped row opens InfoActivity, and the menu opens AddActivity. updateView and updateViewFinished
 * each fill a pair of parallel lists: one map per row, plus the person names shown as labels. The
 * adapters and click listeners index both lists of a pair by the same position, so each pair must
 * stay aligned. Data is loaded only from onCreate, and the other screens return here with
 * clear-top to get a fresh load.
 */
package com.elnodex.mymoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnodex.mymoney.util.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity {

	ProgressDialog progress;
	/**
	 * One map per open transaction with keys id, state, timestamp, person, direction, amount and
	 * item. Index i matches row i of the open list and entry i of values.
	 */
	List<HashMap<String, String>> values_full;
	List<HashMap<String, String>> values_finished_full;
	List<String> values;
	/**
	 * Labels for the finished list, aligned by index with values_finished_full.
	 */
	List<String> values_finished;
	ListView lvTransactions;
	database db;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		db = new database(this);

		values = new ArrayList<String>();
		values_full = new ArrayList<HashMap<String, String>>();
		values_finished = new ArrayList<String>();
		values_finished_full = new ArrayList<HashMap<String, String>>();

		final ListView listview = findViewById(R.id.lVTransactions);

		// Copies every field of the tapped row into extras, so InfoActivity can show it without a
		// query. Calling toString on a missing key throws, so each row map needs all seven keys.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent iInfo = new Intent(getApplicationContext(),
						InfoActivity.class);
				iInfo.putExtra("id", values_full.get(position).get("id")
						.toString());
				iInfo.putExtra("state", values_full.get(position).get("state")
						.toString());
				iInfo.putExtra("timestamp",
						values_full.get(position).get("timestamp").toString());
				iInfo.putExtra("person", values_full.get(position).get("person")
						.toString());
				iInfo.putExtra("direction",
						values_full.get(position).get("direction").toString());
				iInfo.putExtra("amount", values_full.get(position).get("amount")
						.toString());
				iInfo.putExtra("item", values_full.get(position).get("item")
						.toString());

				startActivity(iInfo);
			}

		});

		final ListView listviewFinished = findViewById(R.id.lVTransactionsFinished);
		// Same as the open list, but positions are looked up in values_finished_full, so they map
		// to the finished rows.
		listviewFinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent iInfo = new Intent(getApplicationContext(),
						InfoActivity.class);
				iInfo.putExtra("id", values_finished_full.get(position)
						.get("id").toString());
				iInfo.putExtra("state", values_finished_full.get(position)
						.get("state").toString());
				iInfo.putExtra("person", values_finished_full.get(position)
						.get("person").toString());
				iInfo.putExtra("direction", values_finished_full.get(position)
						.get("direction").toString());
				iInfo.putExtra("amount", values_finished_full.get(position).get(
						"amount").toString());
				iInfo.putExtra("timestamp", values_finished_full.get(position)
						.get("timestamp").toString());
				iInfo.putExtra("item", values_finished_full.get(position).get(
						"item").toString());

				startActivity(iInfo);
			}

		});

		updateView();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_add:
			Intent i = new Intent(this, AddActivity.class);
			startActivity(i);
			break;
		default:
			// Any menu item other than add only shows this toast.
			Toast.makeText(this, "Settings", Toast.LENGTH_LONG).show();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void updateView() {
		values.clear();
		// values_full is cleared and then replaced by the list the helper returns, so it holds
		// exactly the current rows. values is refilled in the same order; for example, three rows
		// give names at indices 0 to 2 that match maps 0 to 2.
		values_full.clear();

		List<HashMap<String, String>> transactions_db = db.getAllTransaction();
		values_full = transactions_db;
		for (HashMap<String, String> transaction : transactions_db)
			values.add(transaction.get("person").toString());

		final ListView listview = findViewById(R.id.lVTransactions);
		// The old adapter is detached before a new one is built over the refilled name list.
		listview.setAdapter(null);
		final StableArrayAdapter adapter = new StableArrayAdapter(this,
				android.R.layout.simple_list_item_1, values);
		listview.setAdapter(adapter);

		updateViewFinished();
	}

	private void updateViewFinished() {
		values_finished.clear();
		values_finished_full.clear();

		List<HashMap<String, String>> transactions_finished_db = db
				.getAllFinishedTransactions();
		values_finished_full = transactions_finished_db;
		for (HashMap<String, String> transaction : transactions_finished_db)
			values_finished.add(transaction.get("person").toString());

		final ListView listview = findViewById(R.id.lVTransactionsFinished);
		listview.setAdapter(null);
		final StableArrayAdapterFinished adapter = new StableArrayAdapterFinished(
				this, android.R.layout.simple_list_item_1, values_finished);
		listview.setAdapter(adapter);
	}

	private class StableArrayAdapter extends ArrayAdapter<String> {

		/**
		 * Maps each label to its position. A name that appears twice keeps the index of its last
		 * occurrence, so both of those rows report that id.
		 */
		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}

		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			// The id is looked up by label text, so for unique names it equals the position.
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = getLayoutInflater().inflate(R.layout.list_item,
					parent, false);
			TextView textView = rowView.findViewById(R.id.label);
			ImageView iV = rowView.findViewById(R.id.arrow);
			iV.setImageResource(R.drawable.ic_action_remove);
			if (values_full.get(position).get("direction").toString()
					.equals("Einnahmen")) {
				rowView.setBackgroundResource(R.drawable.green_bg);
				iV.setBackgroundColor(getResources()
						.getColor(R.color.green_dark));
			}
			textView.setText(values.get(position));
			return rowView;
		}
	}

	/**
	 * Works like StableArrayAdapter, but is tied to values_finished_full and values_finished and
	 * uses the accept icon to mark finished rows.
	 */
	private class StableArrayAdapterFinished extends ArrayAdapter<String> {

		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public StableArrayAdapterFinished(Context context,
				int textViewResourceId, List<String> objects) {
			super(context, textViewResourceId, objects);
			for (int i = 0; i < objects.size(); ++i) {
				mIdMap.put(objects.get(i), i);
			}
		}

		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = getLayoutInflater().inflate(R.layout.list_item,
					parent, false);
			TextView textView = rowView.findViewById(R.id.label);
			ImageView iV = rowView.findViewById(R.id.arrow);
			iV.setImageResource(R.drawable.ic_action_accept);

			if (values_finished_full.get(position).get("direction").toString()
					.equals("Einnahmen")) {
				rowView.setBackgroundResource(R.drawable.green_bg);
				iV.setBackgroundColor(getResources()
						.getColor(R.color.green_dark));
			}
			textView.setText(values_finished.get(position));
			return rowView;
		}
	}

}
