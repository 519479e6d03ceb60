/*
 * Base for the Robolectric tests that drive the app. launch builds and resumes
 * FragmentHolderActivity and stores both the controller and the activity, which every later helper
 * reads, so launch must come first. Fragment transactions are committed asynchronously, so launch
 * and click run the main looper before returning, while type only sets text. Tests tell which
 * screen shows by whether a view id is found.
 */
package com.welsavel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as its user does: launch, type, click, read. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<FragmentHolderActivity> controller;
	protected FragmentHolderActivity activity;

	protected FragmentHolderActivity launch() {
		controller = Robolectric.buildActivity(FragmentHolderActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected View view(int id) {
		// Gives null when the id is not among the current screen's views.
		return activity.findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
		// Runs the fragment change or other work the click posted, so the next screen is readable
		// at once.
		idle();
	}

	/** Waits for the toast of a result that comes back from another thread. */
	protected static String awaitToast() throws InterruptedException {
		// Polls up to 500 times, 20 ms apart, about 10 seconds, running the main looper each round
		// so a posted result can show its toast. A toast shown earlier would be returned at once,
		// so ConnectActivityTest.send resets ShadowToast first.
		for (int i = 0; i < 500; i++) {
			idle();
			if (ShadowToast.getTextOfLatestToast() != null)
				return ShadowToast.getTextOfLatestToast();
			Thread.sleep(20);
		}
		fail("no toast");
		return null;
	}
}
