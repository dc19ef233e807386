/*
 * Shows one transaction that MainActivity passes in as intent extras, and lets the options menu
 * mark it finished or delete it. onCreate reads the extras, fills the text views and keeps the row
 * id in a field. The two menu actions pass that id to the database helper and then go back to
 * MainActivity.
 */
package com.elnodex.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnodex.mymoney.util.database;

public class InfoActivity extends Activity {

	database db;
	Button bSetPayed;
	/**
	 * Row id taken from the "id" extra in onCreate and used by both menu actions.
	 */
	String id;

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.info, menu);
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Any other item id falls through to the default handling below.
		switch (item.getItemId()) {
		case R.id.action_finish_transaction:
			finishTransaction();
			break;
		case R.id.action_delete_transaction:
			deleteTransaction();
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	public void onCreate(Bundle savedInstanceState) {
		bSetPayed = findViewById(R.id.bSetPayed);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		/* get all information */

		Intent intent = getIntent();
		String person = intent.getStringExtra("person");
		String direction = intent.getStringExtra("direction");
		String amount = intent.getStringExtra("amount");
		String state = intent.getStringExtra("state");
		String timestamp = intent.getStringExtra("timestamp");
		String item = intent.getStringExtra("item");
		id = intent.getStringExtra("id");

		TextView tvPerson = findViewById(R.id.tPerson);
		TextView tvAmount = findViewById(R.id.tAmount);
		TextView tvItem = findViewById(R.id.tItem);
		TextView tvDate = findViewById(R.id.tDate);

		tvPerson.setText(person);
		tvAmount.setText(amount + " €");
		tvItem.setText(item);
		tvDate.setText(timestamp);

		TextView textView = findViewById(R.id.direction);
		RelativeLayout rL = findViewById(R.id.directionWrapper);
		// Only income ("Einnahmen") gets the green style and a choice of icon; other directions
		// keep the layout's defaults. State "Open" picks the remove icon, and any other state,
		// null included, picks the accept icon, the same icons the open and finished lists use.
		if (direction.equals("Einnahmen")) {
			rL.setBackgroundResource(R.drawable.green_bg);
			ImageView iV = findViewById(R.id.directionIcon);
			iV.setBackgroundColor(getResources().getColor(R.color.green_dark));
			if ("Open".equals(state)) {
				iV.setImageResource(R.drawable.ic_action_remove);
			} else {
				iV.setImageResource(R.drawable.ic_action_accept);
			}
		}

		textView.setText(direction);

		db = new database(this);
	}

	public void finishTransaction() {

		db.setTransactionFinished(id);

		// Clear-top returns to a new MainActivity instance, so its lists are reloaded after the
		// change.
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void deleteTransaction() {
		db.deleteTransaction(id);

		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
