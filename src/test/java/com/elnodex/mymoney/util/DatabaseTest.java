/*
 * Calls the transactions helper directly, without any screen, to check bulk delete, changes by
 * unknown id, and the upgrade path.
 */
package com.elnodex.mymoney.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** The rules of the transactions table that no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final database db = new database(RuntimeEnvironment.getApplication());

	@Test
	public void deleteAllTransactionsRemovesRowsInEveryState() {
		// One row is finished and one left open, so the delete has to clear both states.
		db.createTransaction("3", "Ausgaben", "Ben", "Bus");
		db.setTransactionFinished(db.getAllTransaction().get(0).get("id"));
		db.createTransaction("12.5", "Einnahmen", "Anna", "Lunch");

		db.deleteAllTransactions();

		assertTrue(db.getAllTransaction().isEmpty());
		assertTrue(db.getAllFinishedTransactions().isEmpty());
	}

	@Test
	public void unknownIdsChangeNothing() {
		db.createTransaction("12.5", "Einnahmen", "Anna", "Lunch");
		// The list of maps is compared by content, so any changed field in any row fails the
		// check.
		List<HashMap<String, String>> before = db.getAllTransaction();

		// Only one row exists, so the id "999" matches nothing.
		db.setTransactionFinished("999");
		db.deleteTransaction("999");

		assertEquals(before, db.getAllTransaction());
		assertTrue(db.getAllFinishedTransactions().isEmpty());
	}

	@Test
	public void upgradeDropsTheStoredRows() {
		db.createTransaction("12.5", "Einnahmen", "Anna", "Lunch");

		// onUpgrade is called directly with versions 1 and 2. The read after it returns an empty
		// list rather than the stored row.
		db.onUpgrade(db.getWritableDatabase(), 1, 2);

		assertTrue(db.getAllTransaction().isEmpty());
	}
}
