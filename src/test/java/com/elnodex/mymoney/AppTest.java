/*
 * Robolectric tests that drive the app the way a user does: each starts at the launcher activity,
 * opens screens through the options menu or a list-row tap, and follows each started intent into a
 * real, set-up activity. Rows are seeded or read through the same database helper the screens use,
 * so the tests rely on these rows being what the lists show. Each test expects the transactions
 * table to start empty; a result such as List.of("Anna") would fail if another test's rows were
 * still there.
 */
package com.elnodex.mymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.elnodex.mymoney.Launcher.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnodex.mymoney.util.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Each job of the app, started the way the app itself starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit makes a new instance for each test, so each test gets its own helper built on the
	 * application under test.
	 */
	private final database db = new database(context);

	@Test
	public void mainScreenListsOpenAndFinishedRowsByPerson() {
		db.createTransaction("3", "Ausgaben", "Ben", "Bus");
		// With a single row stored, get(0) is the Ben row, so Ben is finished before Anna is
		// added.
		db.setTransactionFinished(db.getAllTransaction().get(0).get("id"));
		db.createTransaction("12.5", "Einnahmen", "Anna", "Lunch");

		Activity main = launch();

		assertEquals(List.of("Anna"), names(main, R.id.lVTransactions));
		assertEquals(List.of("Ben"), names(main, R.id.lVTransactionsFinished));
		View open = row(main, R.id.lVTransactions, 0);
		// An open Einnahmen row gets a green background and the remove icon. The finished row
		// below has no background and the accept icon.
		assertDrawable(R.drawable.green_bg, open.getBackground());
		assertDrawable(R.drawable.ic_action_remove, ((ImageView) open.findViewById(R.id.arrow)).getDrawable());
		assertEquals(context.getColor(R.color.green_dark),
				((ColorDrawable) open.findViewById(R.id.arrow).getBackground()).getColor());
		View finished = row(main, R.id.lVTransactionsFinished, 0);
		assertNull(finished.getBackground());
		assertDrawable(R.drawable.ic_action_accept, ((ImageView) finished.findViewById(R.id.arrow)).getDrawable());
	}

	@Test
	public void mainMenuStartsAddOrShowsSettingsToast() {
		Activity main = launch();

		// Settings only shows a toast. Add is checked by building the activity from the intent
		// that was started.
		select(main, R.id.action_settings);
		assertEquals("Settings", ShadowToast.getTextOfLatestToast());
		select(main, R.id.action_add);
		assertEquals(AddActivity.class, next(main).getClass());
	}

	@Test
	public void addStoresAnOpenRowAndListsIt() throws Exception {
		Activity main = launch();
		select(main, R.id.action_add);
		Activity add = next(main);
		((EditText) add.findViewById(R.id.editAmount)).setText("12.5");
		((EditText) add.findViewById(R.id.editTo)).setText("Anna");
		((Spinner) add.findViewById(R.id.sDirection)).setSelection(1);
		((EditText) add.findViewById(R.id.editItem)).setText("Lunch");

		add.findViewById(R.id.bAddTransaction).performClick();

		assertEquals("Add Transaction", ShadowToast.getTextOfLatestToast());
		// A dialog titled "Bitte warten" stays up while the save runs.
		assertEquals("Bitte warten", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The save runs on AsyncTask's serial executor. An empty task queued behind it can only
		// finish after the save's background work, so waiting on it up to 10 seconds waits for the
		// save.
		FutureTask<Void> saved = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(saved);
		saved.get(10, TimeUnit.SECONDS);
		// Idling the main looper runs the work posted after the save, which closes the dialog and
		// starts the next screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The table started empty, so get(0) is the row just added.
		HashMap<String, String> stored = db.getAllTransaction().get(0);
		assertEquals("12.5 Einnahmen Anna Lunch Open", stored.get("amount") + " " + stored.get("direction")
				+ " " + stored.get("person") + " " + stored.get("item") + " " + stored.get("state"));
		assertFalse(stored.get("timestamp").isEmpty());
		// next(add) builds the screen that was started after saving. It reads the table again and
		// lists Anna.
		assertEquals(List.of("Anna"), names(next(add), R.id.lVTransactions));
	}

	@Test
	public void tappingARowOfEitherListShowsItsDetails() {
		// Both rows are Einnahmen, so the open and finished detail screens differ only in their
		// icon.
		db.createTransaction("3", "Einnahmen", "Ben", "Bus");
		db.setTransactionFinished(db.getAllTransaction().get(0).get("id"));
		db.createTransaction("12.5", "Einnahmen", "Anna", "Lunch");
		Activity main = launch();

		Activity info = tap(main, R.id.lVTransactions);

		assertEquals("Anna", text(info, R.id.tPerson));
		// The amount is shown with " €" appended to the stored text.
		assertEquals("12.5 €", text(info, R.id.tAmount));
		assertEquals("Lunch", text(info, R.id.tItem));
		assertEquals(db.getAllTransaction().get(0).get("timestamp"), text(info, R.id.tDate));
		assertEquals("Einnahmen", text(info, R.id.direction));
		assertDrawable(R.drawable.green_bg, info.findViewById(R.id.directionWrapper).getBackground());
		assertDrawable(R.drawable.ic_action_remove, ((ImageView) info.findViewById(R.id.directionIcon)).getDrawable());
		// The main activity stays usable after the first tap, so it can start a second detail
		// screen.
		Activity finished = tap(main, R.id.lVTransactionsFinished);
		assertEquals("Ben", text(finished, R.id.tPerson));
		assertDrawable(R.drawable.ic_action_accept, ((ImageView) finished.findViewById(R.id.directionIcon)).getDrawable());
	}

	@Test
	public void finishMovesTheRowToTheFinishedList() {
		db.createTransaction("12.5", "Ausgaben", "Anna", "Lunch");
		Activity info = tap(launch(), R.id.lVTransactions);

		select(info, R.id.action_finish_transaction);

		// Choosing finish starts a fresh main screen, and that screen reads the table again.
		Activity main = next(info);
		assertEquals(List.of(), names(main, R.id.lVTransactions));
		assertEquals(List.of("Anna"), names(main, R.id.lVTransactionsFinished));
	}

	@Test
	public void deleteRemovesTheRow() {
		db.createTransaction("12.5", "Ausgaben", "Anna", "Lunch");
		Activity info = tap(launch(), R.id.lVTransactions);

		select(info, R.id.action_delete_transaction);

		Activity main = next(info);
		assertEquals(List.of(), names(main, R.id.lVTransactions));
		assertEquals(List.of(), names(main, R.id.lVTransactionsFinished));
	}

	private static Activity next(Activity from) {
		// Robolectric removes the intent from its record when it is taken, so each started intent
		// can be followed only once. Launcher.start runs the full create, start and resume setup.
		return Launcher.start(shadowOf(from).getNextStartedActivity());
	}

	private static void select(Activity activity, int itemId) {
		// The item must come from the menu the activity inflated during setup.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(itemId));
	}

	private static Activity tap(Activity main, int listId) {
		// Only position 0 is clicked, so callers seed data that puts the wanted row first.
		shadowOf((ListView) main.findViewById(listId)).performItemClick(0);
		return next(main);
	}

	private static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Passing no convertView builds a fresh row from the adapter's data, without depending on
		// which children have been laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> names(Activity activity, int listId) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < ((ListView) activity.findViewById(listId)).getCount(); i++)
			names.add(((TextView) row(activity, listId, i).findViewById(R.id.label)).getText().toString());
		return names;
	}

	private static String text(Activity activity, int viewId) {
		return ((TextView) activity.findViewById(viewId)).getText().toString();
	}

	/**
	 * Drawables are compared by the resource id Robolectric recorded when each was loaded.
	 */
	private static void assertDrawable(int drawableId, Drawable drawable) {
		assertEquals(drawableId, shadowOf(drawable).getCreatedFromResId());
	}
}
