package com.elnodex.mymoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the package manager's MAIN/LAUNCHER activity,
 * then prints the title and the rows of the open and the finished list. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Activity main = launch();
		System.out.println(main.getTitle());
		print(main, "Open", R.id.lVTransactions);
		print(main, "Finished", R.id.lVTransactionsFinished);
	}

	/** Starts the activity that the package manager gives as the app's MAIN/LAUNCHER. */
	static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Starts the activity that the intent names, as Android would for the app's own intents. */
	static Activity start(Intent intent) {
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity, String heading, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		System.out.println(heading + ": " + list.getCount() + " rows");
		for (int i = 0; i < list.getCount(); i++)
			System.out.println("  " + list.getItemAtPosition(i));
	}
}
