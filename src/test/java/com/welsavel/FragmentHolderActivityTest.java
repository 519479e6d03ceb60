/*
 * Checks the activity's own work: the start screen, forward moves and the back history, the
 * footer's reset and settings buttons, the form saved across launches, the scroll hint and the
 * rating prompt. Several tests launch twice in one test. Shared preferences survive between those
 * launches, which is how a form saved on pause comes back. Navigation goes through the real
 * buttons, so these tests also depend on each screen's click handling.
 */
package com.welsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

public class FragmentHolderActivityTest extends AppTestBase {

	/**
	 * Only the fields a calculation needs, in the default imperial units: 130 lb and 5 ft 6 in.
	 */
	private void fillShortForm() {
		type(R.id.prePregWeightInput, "130");
		type(R.id.feetInput, "5");
		type(R.id.inInput, "6");
	}

	private String nextStartedUrl() {
		// Each call consumes the latest started intent, so every plug is checked right after its
		// click.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getData().toString();
	}

	@Test
	public void startShowsTheEmptyInputForm() {
		launch();
		assertNotNull(view(R.id.calculateButton));
		assertEquals("", text(R.id.prePregWeightInput));
		// Imperial input is the default, and screen 0 hides the scroll hint.
		assertEquals(View.VISIBLE, view(R.id.imperial_input).getVisibility());
		assertEquals(View.GONE, view(R.id.scroll_more_layout).getVisibility());
		assertNotNull(view(R.id.footer_reset_button));
	}

	@Test
	public void screensFollowEachOtherAndBackReturnsThroughThem() {
		launch();
		fillShortForm();
		click(R.id.calculateButton);
		assertNotNull(view(R.id.results_title));
		// show makes the scroll hint visible only for screen 1.
		assertEquals(View.VISIBLE, view(R.id.scroll_more_layout).getVisibility());

		click(R.id.results_button_whats_next);
		// Each plug starts an activity whose data is a market or web address.
		click(R.id.whats_next_third_plug);
		assertEquals("market://details?id=com.example.pregnancycalculator", nextStartedUrl());
		click(R.id.whats_next_second_plug);
		assertEquals("market://details?id=com.example.babynames", nextStartedUrl());
		click(R.id.whats_next_mobile_mom_logo);
		assertEquals("http://app-maker.example", nextStartedUrl());
		click(R.id.whats_next_next_button);
		assertNotNull(view(R.id.connect_title));

		// Each forward move pushed the screen it left, so the history holds 2, 1, 0 from the top;
		// opening settings pushes 3 on top.
		click(R.id.footer_settings_button);
		assertNotNull(view(R.id.unitSelection));
		// Pops 3, then 2. Each back move shows the popped screen with the reverse animation.
		click(R.id.footer_back_button);
		assertNotNull(view(R.id.connect_title));
		click(R.id.footer_back_button);
		assertNotNull(view(R.id.whats_next_title));
		// Away from the form, the back key pops the history just like the footer back button.
		activity.onBackPressed();
		idle();
		assertNotNull(view(R.id.results_title));
		activity.onBackPressed();
		idle();
		assertEquals("130", text(R.id.prePregWeightInput));
		assertFalse(activity.isFinishing());
		// On screen 0 the back key goes to the platform and finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startOverReturnsToTheForm() {
		launch();
		// Pushes 0. The back key below must still finish, since onBackPressed never pops the
		// history while screen 0 is shown.
		activity.changeActivity(3, true);
		idle();
		click(R.id.connect_start_over_button);
		assertNotNull(view(R.id.calculateButton));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void resetClearsTheFormAndItsSavedValues() {
		launch();
		fillShortForm();
		((ToggleButton) view(R.id.carryingTwinsInput)).setChecked(true);
		click(R.id.calculateButton);
		// From the results screen mReset stays false. The input bundle and the saved preferences
		// are still cleared, and the test checks prepregweight, the key reloadFromPrefs looks for.
		click(R.id.footer_reset_button);

		assertEquals("", text(R.id.prePregWeightInput));
		assertFalse(((ToggleButton) view(R.id.carryingTwinsInput)).isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("prepregweight"));

		// The form must still calculate after a reset.
		fillShortForm();
		click(R.id.calculateButton);
		assertNotNull(view(R.id.results_title));
	}

	@Test
	public void resetOnTheFormKeepsItFromSavingItself() {
		launch();
		fillShortForm();
		// Reset on the form sets mReset. The relaunch below expects an empty form, so the pause
		// must not save the values typed before the reset.
		click(R.id.footer_reset_button);
		assertEquals("", text(R.id.feetInput));
		// Ends this activity. launch then builds a new one, as a fresh app start would, with
		// preferences kept.
		controller.pause().stop().destroy();

		launch();
		assertEquals("", text(R.id.prePregWeightInput));
		fillShortForm();
		click(R.id.calculateButton);
		assertNotNull(view(R.id.results_title));
	}

	@Test
	public void theFormComesBackAtTheNextLaunch() {
		launch();
		fillShortForm();
		// Weeks and current weight are filled too, so all five values must come back.
		type(R.id.weeksPregInput, "20");
		type(R.id.currentWeightInput, "140");
		// The pause is what saves the form, since onPause makes getPrev report the screen showing
		// at that moment.
		controller.pause().stop().destroy();

		launch();
		assertEquals("130", text(R.id.prePregWeightInput));
		assertEquals("5", text(R.id.feetInput));
		assertEquals("6", text(R.id.inInput));
		assertEquals("20", text(R.id.weeksPregInput));
		assertEquals("140", text(R.id.currentWeightInput));

		// Edited after coming back from the results, then left in the background.
		click(R.id.calculateButton);
		// Pops screen 0, so the form shows again and is edited there.
		click(R.id.footer_back_button);
		type(R.id.currentWeightInput, "145");
		// The edit made after coming back must also be saved on pause, giving 145 at the next
		// launch.
		controller.pause().stop().destroy();

		launch();
		assertEquals("145", text(R.id.currentWeightInput));
	}

	@Test
	public void scrollingToTheBottomHidesTheScrollHint() {
		launch();
		fillShortForm();
		click(R.id.calculateButton);
		DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) view(R.id.scroll);
		// A 100-pixel-tall view over taller content, so there is room to scroll.
		scroll.layout(0, 0, 320, 100);
		// scrollTo fires onScrollChanged. 10 + 100 is short of the content's bottom, so the hint
		// stays.
		scroll.scrollTo(0, 10);
		assertEquals(View.VISIBLE, view(R.id.scroll_more_layout).getVisibility());
		// y = bottom − 100 makes y plus the height 100 equal the bottom, and equality counts as
		// reaching it, so the hint goes.
		scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - 100);
		assertEquals(View.GONE, view(R.id.scroll_more_layout).getVisibility());
	}

	private String ratingPromptAtLaunch() {
		// Clears the dialog of an earlier launch, so only one shown by this launch is read.
		ShadowAlertDialog.reset();
		launch();
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	// The rating prompt reads the clock that ShadowSystemClock sets only where Robolectric instruments.
	@Test
	@Config(instrumentedPackages = "com.tsavo.popup")
	public void ratingPromptWaitsForTheNextDay() {
		// Five launches on the same day show no prompt. After a day passes, the sixth launch does.
		for (int launch = 1; launch <= 5; launch++)
			assertNull(ratingPromptAtLaunch());
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		assertEquals(activity.getString(R.string.rating_popup), ratingPromptAtLaunch());
	}

	@Test
	@Config(instrumentedPackages = "com.tsavo.popup")
	public void ratingPromptWaitsForTheFifthLaunch() {
		// Launch 1 shows none, then a day passes. Launches 2 to 4 still show none, and launch 5 is
		// the first with the prompt, so the prompt needs both a day and five launches.
		assertNull(ratingPromptAtLaunch());
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		for (int launch = 2; launch <= 4; launch++)
			assertNull(ratingPromptAtLaunch());
		assertEquals(activity.getString(R.string.rating_popup), ratingPromptAtLaunch());
	}
}
