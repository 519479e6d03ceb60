/*
 * Drives the input form with typed strings and reads the results screen's text. It checks the
 * range alerts, metric and imperial results with and without twins, the advice below, within and
 * above the range, and unit conversion from settings. Metric is chosen through LayoutExtras before
 * a launch or by the settings toggle. The last test builds weightGainResult directly to pin the
 * edges of the BMI bands.
 */
package com.welsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ToggleButton;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Calculate, results and units, through the input form, the results and the settings screens. */
public class WeightGainActivityTest extends AppTestBase {

	/**
	 * Sets all five fields, even empty ones, so values from an earlier call never linger; then
	 * presses calculate.
	 */
	private void calculate(String prePregWeight, String feet, String inches, String weeks, String currentWeight) {
		type(R.id.prePregWeightInput, prePregWeight);
		type(R.id.feetInput, feet);
		type(R.id.inInput, inches);
		type(R.id.weeksPregInput, weeks);
		type(R.id.currentWeightInput, currentWeight);
		click(R.id.calculateButton);
	}

	/**
	 * Also sets the twins toggle on every call, for the same reason.
	 */
	private void calculateMetric(String prePregWeight, String cm, String weeks, String currentWeight, boolean twins) {
		type(R.id.prePregWeightInput, prePregWeight);
		type(R.id.cmInput, cm);
		type(R.id.weeksPregInput, weeks);
		type(R.id.currentWeightInput, currentWeight);
		((ToggleButton) view(R.id.carryingTwinsInput)).setChecked(twins);
		click(R.id.calculateButton);
	}

	/**
	 * The message must match, the form must stay and no results screen may appear.
	 */
	private void assertAlerted(int message) {
		assertEquals(activity.getString(message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(view(R.id.calculateButton));
		assertNull(view(R.id.results_title));
	}

	@Test
	public void eachRangeCheckAlertsAndStaysOnTheForm() {
		launch();
		// Each call fills the fields checked earlier so the next check is reached. An empty or "."
		// weight counts as too little, 600 lb too much, 2 ft too short and 8 ft too tall, 41 weeks
		// wrong, and a current weight of 20, "." or 600 out of range.
		calculate("", "", "", "", "");
		assertAlerted(R.string.input_prepreg_weight_too_little);
		calculate(".", "5", "6", "", "");
		assertAlerted(R.string.input_prepreg_weight_too_little);
		calculate("600", "5", "6", "", "");
		assertAlerted(R.string.input_prepreg_weight_too_much);
		calculate("130", "2", "", "", "");
		assertAlerted(R.string.input_height_too_little);
		calculate("130", "8", "", "", "");
		assertAlerted(R.string.input_height_too_much);
		calculate("130", "5", "6", "41", "");
		assertAlerted(R.string.input_incorrect_weeks);
		calculate("130", "5", "6", "20", "20");
		assertAlerted(R.string.input_current_weight_too_little);
		calculate("130", "5", "6", "20", ".");
		assertAlerted(R.string.input_current_weight_too_little);
		calculate("130", "5", "6", "20", "600");
		assertAlerted(R.string.input_current_weight_too_much);

		// Switches to metric and shows the form again so the cm field is in use; a "." height
		// counts as too short.
		LayoutExtras.setImperial(false, activity);
		activity.changeActivity(0, false);
		idle();
		calculateMetric("60", ".", "", "", false);
		assertAlerted(R.string.input_height_too_little);
	}

	@Test
	public void shortMetricFormGivesTheFirstTrimesterResults() {
		// Set before launch, so the form opens with the metric inputs.
		LayoutExtras.setImperial(false, RuntimeEnvironment.getApplication());
		launch();
		assertEquals(View.VISIBLE, view(R.id.metric_input).getVisibility());
		calculateMetric("60", "165", "", "", false);

		// No weeks are given, so the target is the first-trimester range; 60 kg is 0.5 below 60.5,
		// giving the −0.5 advice.
		assertEquals("60.5 - 62.0 kg", text(R.id.result_currentTargetWeightValue));
		assertEquals("-0.5 kg", text(R.id.result_currentTargetWeightAdvice));
		assertEquals("In the first trimester, your weight should stay between 60.5 and 62.0 kilograms.",
				text(R.id.result_TargetWeightMessage));
		assertEquals("60.5 - 62.0 kilograms", text(R.id.result_TargetWeightMessageColored));
		assertEquals("11.5 - 16.0 kg", text(R.id.result_TotalWeightGainValue));
		// Full term is the pre-pregnancy weight plus the total gain: 60 + 11.5 = 71.5 and 60 +
		// 16.0 = 76.0.
		assertEquals("71.5 - 76.0 kg", text(R.id.result_fullTermWeightValue));
	}

	@Test
	public void fullMetricFormWithTwinsAboveTheRange() {
		LayoutExtras.setImperial(false, RuntimeEnvironment.getApplication());
		launch();
		calculateMetric("60", "165", "24", "72", true);

		assertEquals("69.7 - 70.6 kg", text(R.id.result_currentTargetWeightValue));
		// 72 − 70.6 = 1.4 above the top of the range. Above the range, the colored line is the
		// doctor advice.
		assertEquals("+1.4 kg", text(R.id.result_currentTargetWeightAdvice));
		assertEquals("You are 1.4 kilograms above the recommended weight range for this week.",
				text(R.id.result_TargetWeightMessage));
		assertEquals(activity.getString(R.string.result_doctor), text(R.id.result_TargetWeightMessageColored));
		// Twins raise the total gain to 17.0–25.0, so full term is 60 + 17 = 77.0 to 60 + 25 =
		// 85.0.
		assertEquals("17.0 - 25.0 kg", text(R.id.result_TotalWeightGainValue));
		assertEquals("77.0 - 85.0 kg", text(R.id.result_fullTermWeightValue));
	}

	@Test
	public void fullImperialFormAdvisesWithinBelowAndAboveTheRange() {
		launch();
		calculate("130", "5", "6", "20", "140");
		// 140 lies within 138.5–141.8, so the within-range texts and the congratulations show.
		// Full term is 130 + 25.4 = 155.4 to 130 + 35.3 = 165.3.
		assertEquals("138.5 - 141.8 lb", text(R.id.result_currentTargetWeightValue));
		assertEquals(activity.getString(R.string.result_within_range), text(R.id.result_currentTargetWeightAdvice));
		assertEquals(activity.getString(R.string.result_recommended_weight_range), text(R.id.result_TargetWeightMessage));
		assertEquals(activity.getString(R.string.result_congrats), text(R.id.result_TargetWeightMessageColored));
		assertEquals("25.4 - 35.3 lb", text(R.id.result_TotalWeightGainValue));
		assertEquals("155.4 - 165.3 lb", text(R.id.result_fullTermWeightValue));
		// The latest log entry carries the whole record, so it holds every value the calculation
		// logged.
		List<ShadowLog.LogItem> trace = ShadowLog.getLogsForTag("InfoGrabber");
		String record = trace.get(trace.size() - 1).msg;
		assertTrue(record, record.contains("\"weeksPregnant\":\"20\"") && record.contains("\"twins\":\"NO\""));

		// Back returns to the form with its values kept, and only the current weight changes.
		click(R.id.footer_back_button);
		type(R.id.currentWeightInput, "135");
		click(R.id.calculateButton);
		// 135 is 3.5 below 138.5.
		assertEquals("-3.5 lb", text(R.id.result_currentTargetWeightAdvice));
		assertEquals("You are 3.5 pounds below the recommended weight range for this week.",
				text(R.id.result_TargetWeightMessage));

		click(R.id.footer_back_button);
		type(R.id.currentWeightInput, "150");
		click(R.id.calculateButton);
		// 150 is 8.2 above 141.8.
		assertEquals("+8.2 lb", text(R.id.result_currentTargetWeightAdvice));
	}

	@Test
	public void unitSettingConvertsTheFormAndTheResults() {
		launch();
		type(R.id.prePregWeightInput, "130");
		type(R.id.feetInput, "5");
		type(R.id.inInput, "6");
		click(R.id.footer_settings_button);
		// A checked toggle means imperial, and clicking it switches to metric.
		assertTrue(((ToggleButton) view(R.id.unitSelection)).isChecked());
		click(R.id.unitSelection);
		assertFalse(LayoutExtras.isImperial(activity));

		click(R.id.footer_back_button);
		assertEquals(View.GONE, view(R.id.imperial_input).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.metric_input).getVisibility());
		// Going back converts the form: 130 lb × 0.45359 ≈ 58.967 kg and 66 in × 2.54 = 167.64 cm.
		assertEquals(58.967, Double.parseDouble(text(R.id.prePregWeightInput)), 0.001);
		assertEquals(167.64, Double.parseDouble(text(R.id.cmInput)), 0.001);
		click(R.id.calculateButton);
		assertEquals("59.5 - 61.0 kg", text(R.id.result_currentTargetWeightValue));

		click(R.id.footer_settings_button);
		click(R.id.unitSelection);
		assertTrue(LayoutExtras.isImperial(activity));
		click(R.id.footer_back_button);
		// Back lands on the results screen again, now giving the range in pounds.
		assertEquals("131.1 - 134.4 lb", text(R.id.result_currentTargetWeightValue));
	}

	@Test
	public void bmiBandsIncludeTheirUpperBounds() {
		// At 100 cm the BMI equals the weight in kilograms.
		assertEquals(BMIClass.BELOWNORMAL, new weightGainResult(18.5, 100).getBMIAdvice());
		// 18.5 is still below normal and 18.51 is normal, so the lowest band includes its upper
		// bound.
		assertEquals(BMIClass.NORMAL, new weightGainResult(18.51, 100).getBMIAdvice());
		assertEquals(BMIClass.NORMAL, new weightGainResult(24.9, 100).getBMIAdvice());
		// Likewise 24.9 and 29.9 stay in their bands, while 24.95 and 29.95 move up one.
		assertEquals(BMIClass.ABOVENORMAL, new weightGainResult(24.95, 100).getBMIAdvice());
		assertEquals(BMIClass.ABOVENORMAL, new weightGainResult(29.9, 100).getBMIAdvice());
		assertEquals(BMIClass.VERYHIGH, new weightGainResult(29.95, 100).getBMIAdvice());
	}
}
