/*
 * Collects a new transaction from the add form and saves it off the UI thread. The click handler
 * copies the amount, person, direction and item into this activity's fields. The inner
 * SaveTransaction task then reads those same fields, writes them through the database helper in
 * the background and returns to MainActivity.
 */
package com.elnodex.mymoney;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elnodex.mymoney.util.database;

import java.util.HashMap;
import java.util.Map;

public class AddActivity extends Activity {

	TextView tv;
	/**
	 * SaveTransaction reads these fields when it runs, so they must be set before execute is
	 * called.
	 */
	String amount, person, direction, item;
	Button bAdd;
	Context c;
	EditText eAmount, eperson, eItem;
	Spinner sDirection;
	ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);

		c = this;

		bAdd = findViewById(R.id.bAddTransaction);

		bAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				tv = findViewById(R.id.tvError);

				eAmount = findViewById(R.id.editAmount);
				amount = eAmount.getText().toString();

				eperson = findViewById(R.id.editTo);
				person = eperson.getText().toString();

				sDirection = findViewById(R.id.sDirection);
				direction = sDirection.getSelectedItem().toString();

				eItem = findViewById(R.id.editItem);
				item = eItem.getText().toString();

				new SaveTransaction(c).execute();
				// The toast appears as soon as the task is queued, before the write has finished.
				Toast.makeText(c, "Add Transaction", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/* Task to save the transaction in the background */
	class SaveTransaction extends AsyncTask<Void, Void, String> {

		database db;
		String result = "";
		Map<String, String> paramsMap = new HashMap<String, String>();
		Context c;

		public SaveTransaction(Context c) {
			this.c = c;
		}

		protected void onPreExecute() {
			// The helper is built here on the UI thread and then used by doInBackground.
			db = new database(c);
			paramsMap.put("amount", amount);
			paramsMap.put("person", person);
			paramsMap.put("direction", direction);
			paramsMap.put("item", item);

			progress = new ProgressDialog(c);
			progress.setTitle("Bitte warten");
			progress.setMessage("Daten werden abgerufen...");
			progress.show();

		}

		protected void onPostExecute(String result) {
			progress.dismiss();
			// Clear-top removes this screen and ends with a new MainActivity instance, whose
			// onCreate reloads both lists so the new row appears.
			Intent intent = new Intent(c, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

		@Override
		protected String doInBackground(Void... params) {
			// The returned string is a constant, and onPostExecute does not look at it.
			db.createTransaction(amount, direction, person, item);
			result = "working";
			return result;
		}
	}
}
