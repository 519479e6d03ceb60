/*
 * Runs the weight-gain input form, where the user enters pre-pregnancy weight, height, weeks
 * pregnant, current weight and twins. onCreateView inflates the layout and calls init, which sets
 * the units and wires listeners; a posted reloadForms then refills the fields from the host
 * activity's saved Bundle, converting between kilograms and pounds and between centimetres and
 * feet plus inches. The getters turn what was typed into kilograms and centimetres.
 * setBundleContent validates when calculate is tapped, or saves without checks from onPause, then
 * passes the Bundle to the host activity and Utils.putBundle. afterTextChanged and onFocusChange
 * keep each field's colour, check icon and hint in step with its text.
 */
package com.welsavel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.crittercism.app.Crittercism;
import com.example.trace.InfoGrabber;
import com.flurry.android.FlurryAgent;
import com.welsavel.utils.Utils;
import com.tsavo.popup.AppRater;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;

//Input form; converts between inches and cm, pounds and kgs as needed



public class WeightGainActivity extends Fragment  implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher, CompoundButton.OnCheckedChangeListener {

	/**
	 * Host activity, cast once in onCreateView; it holds the saved input Bundle, the reset and
	 * first-load flags and the screen switching.
	 */
	private FragmentHolderActivity mActivity;
	/**
	 * The field that afterTextChanged styles. It is set on focus gain and by the restore loop in
	 * reloadForms, not taken from the Editable passed in.
	 */
	private EditText mCurrentFocus;
	/**
	 * Inflated root view; every field lookup in this class goes through it, so it must be set
	 * before init runs.
	 */
	private View mTopView;
	/**
	 * Unit mode read by onFocusChange and reloadForms; setUnits refreshes it each time it runs.
	 */
	private boolean isImperial;
	
	/**
	 * Inflates the form, stores the root and activity, runs init, then posts reloadForms so the
	 * fields are refilled only after onCreateView has returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.layout_input, container, false);
		mActivity = (FragmentHolderActivity) getActivity(); //as it's a FragmentActivity - not an activity
		
		mTopView = view;
		init();
		
		// The posted Runnable runs later on the UI thread, after init has attached the text
		// watchers, so restored text also updates icons and colours.
		view.post(new Runnable() {
			
			@Override
			public void run() {
				reloadForms();
			}
		});
		return view;
	}

	/**
	 * Order matters here: setUnits runs before the focus and text listeners are attached, so the
	 * height it writes into the fields does not reach afterTextChanged.
	 */
	private void init() {
		// Applies the activity's fonts to the whole form, then gives the title its own typeface
		// from assets.
		mActivity.changeFonts((ViewGroup)mTopView);
		((TextView)mTopView.findViewById(R.id.input_title)).setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf"));
		// Puts initial focus on the form's weightgain view rather than on the first input field.
		mTopView.findViewById(R.id.weightgain).requestFocus();
		FlurryAgent.onPageView();

		Crittercism.init(mActivity.getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");

		mTopView.findViewById(R.id.calculateButton).setOnClickListener(this);


		// Sets up the rating prompt each time the form view is created.
		loadAppRater();
		
		// Kept in a field for onFocusChange hints; setUnits refreshes it when onResume reads the
		// setting again.
		isImperial = LayoutExtras.isImperial(mActivity.getApplicationContext());


		// Shows the imperial or metric block and moves any entered height into it.
		setUnits(isImperial);


		
		// Each input gets both listeners: focus tracking sets mCurrentFocus and hints, and text
		// changes restyle that field.
		mTopView.findViewById(R.id.prePregWeightInput).setOnFocusChangeListener(this);
		((EditText) mTopView.findViewById(R.id.prePregWeightInput)).addTextChangedListener(this);
		mTopView.findViewById(R.id.currentWeightInput).setOnFocusChangeListener(this);
		((EditText) mTopView.findViewById(R.id.currentWeightInput)).addTextChangedListener(this);
		mTopView.findViewById(R.id.cmInput).setOnFocusChangeListener(this);
		((EditText) mTopView.findViewById(R.id.cmInput)).addTextChangedListener(this);
		mTopView.findViewById(R.id.inInput).setOnFocusChangeListener(this);
		((EditText) mTopView.findViewById(R.id.inInput)).addTextChangedListener(this);
		mTopView.findViewById(R.id.feetInput).setOnFocusChangeListener(this);
		((EditText) mTopView.findViewById(R.id.feetInput)).addTextChangedListener(this);
		mTopView.findViewById(R.id.weeksPregInput).setOnFocusChangeListener(this);
		((EditText) mTopView.findViewById(R.id.weeksPregInput)).addTextChangedListener(this);
		((ToggleButton) mTopView.findViewById(R.id.carryingTwinsInput)).setOnCheckedChangeListener(this);
	}

	/**
	 * Refills the form from the host activity's input Bundle. Stored weights are in kilograms, so
	 * they are shown in pounds in imperial mode; height comes from feet and inches or from cm,
	 * depending on the mode it was saved in.
	 */
	private void reloadForms() {
		// On the first load the flag is cleared and the activity reloads from preferences before
		// the Bundle is read below.
		if(mActivity.getInitLoad()){
			FlurryAgent.onPageView();
            mActivity.setInitLoad(false);
			mActivity.reloadFromPrefs();
		}
		if (mActivity.shouldReloadForms()){

			// Works on a copy of the activity's Bundle.
			final Bundle inputFormData = new Bundle(mActivity.getInputBundle());

			final EditText cmInput = (EditText) mTopView.findViewById(R.id.cmInput);
			final EditText inInput = (EditText) mTopView.findViewById(R.id.inInput);
			final EditText prePregWeightInput = (EditText) mTopView.findViewById(R.id.prePregWeightInput);
			final EditText weeksPregInput = (EditText) mTopView.findViewById(R.id.weeksPregInput);
			final EditText currentWeightInput = (EditText) mTopView.findViewById(R.id.currentWeightInput);
			final EditText feetInput = (EditText) mTopView.findViewById(R.id.feetInput);
			final ToggleButton carryingTwinsInput = (ToggleButton) mTopView.findViewById(R.id.carryingTwinsInput);
			
			// A missing weeks value gives 0 and a saved empty field gives -1; the blanking step
			// below clears both.
			weeksPregInput.setText(String.valueOf(inputFormData.getInt("weeks", 0)));
			carryingTwinsInput.setChecked(inputFormData.getBoolean("twins"));

			// dataImperial records the mode at save time and isImperial is the current mode; the
			// four branches cover each pair.
			if (inputFormData.getBoolean("dataImperial")){
				if (isImperial){
					// Saved kilograms are converted to pounds and rounded to a whole number here,
					// while the metric branches show the stored double as it is.
					prePregWeightInput.setText(String.valueOf(Math.round(LayoutExtras.toPounds(inputFormData.getDouble("prepregweight", 0)))));
					feetInput.setText(String.valueOf(inputFormData.getInt("feet", 0)));
					inInput.setText(String.valueOf(inputFormData.getInt("inches", 0)));
					currentWeightInput.setText(String.valueOf(Math.round(LayoutExtras.toPounds(inputFormData.getDouble("currentweight", 0)))));

					checkImperialZeros(inInput, feetInput);
				} else {
					prePregWeightInput.setText(String.valueOf(inputFormData.getDouble("prepregweight", 0)));
					// Feet and inches saved in imperial mode become total inches first: 5 ft 6 in
					// gives 5 * 12 + 6 = 66 inches, which toCm then converts.
					cmInput.setText(String.valueOf(LayoutExtras.toCm(inputFormData.getInt("feet", 0) * 12 + inputFormData.getInt("inches", 0))));					
					currentWeightInput.setText(String.valueOf(inputFormData.getDouble("currentweight", 0)));

					checkMetricZero(cmInput);
				}
			} else {
				if (isImperial){
					prePregWeightInput.setText(String.valueOf(LayoutExtras.toPounds(inputFormData.getDouble("prepregweight", 0))));
					
					// Metric height is split into feet and leftover inches: if toInches gives
					// 66.9, feet = floor(66.9 / 12) = 5 and 66.9 % 12 = 6.9, which truncates to 6
					// inches.
					double inchestotal = LayoutExtras.toInches(inputFormData.getDouble("cm", 0));
					final int feettotal = (int) Math.floor(inchestotal / 12);
					final int extrainches = (int) (inchestotal % 12);
					feetInput.setText(String.valueOf(feettotal));
					inInput.setText(String.valueOf(extrainches));
					currentWeightInput.setText(String.valueOf((LayoutExtras.toPounds(inputFormData.getDouble("currentweight", 0)))));
					
					checkImperialZeros(inInput, feetInput);
				} else {
					prePregWeightInput.setText(String.valueOf(inputFormData.getDouble("prepregweight", 0)));
					cmInput.setText(String.valueOf(inputFormData.getDouble("cm", 0)));
					currentWeightInput.setText(String.valueOf(inputFormData.getDouble("currentweight", 0)));
					

					checkMetricZero(cmInput);
				}
			}
			

			// Zero values from missing keys are blanked so the field shows its unit hint instead;
			// weeks also clears -1, the value getWeeks returns for an empty field.
			if ((currentWeightInput.getText().toString().equals("0.0") || currentWeightInput.getText().toString().equals("0")))
				currentWeightInput.setText("");
			if ((weeksPregInput.getText().toString().equals("0") || weeksPregInput.getText().toString().equals("-1")))
				weeksPregInput.setText("");
			if ((prePregWeightInput.getText().toString().equals("0.0") || prePregWeightInput.getText().toString().equals("0")))
				prePregWeightInput.setText("");

			// afterTextChanged styles mCurrentFocus, so it is pointed at each field in turn to
			// make the colours and check icons match the restored text.
			mCurrentFocus = prePregWeightInput;
			afterTextChanged(mCurrentFocus.getEditableText());
			mCurrentFocus = currentWeightInput;
			afterTextChanged(mCurrentFocus.getEditableText());
			mCurrentFocus = inInput;
			afterTextChanged(mCurrentFocus.getEditableText());
			mCurrentFocus = feetInput;
			afterTextChanged(mCurrentFocus.getEditableText());
			mCurrentFocus = cmInput;
			afterTextChanged(mCurrentFocus.getEditableText());
			mCurrentFocus = weeksPregInput;
			afterTextChanged(mCurrentFocus.getEditableText());

		}
	}

	/**
	 * Blanks the feet and inches fields when they read 0 or 0.0, so their hints show.
	 */
	private void checkImperialZeros(EditText inInput, EditText feetInput) {
		if ((inInput.getText().toString().equals("0") || inInput.getText().toString().equals("0.0")))
			inInput.setText("");
		if ((feetInput.getText().toString().equals("0") || feetInput.getText().toString().equals("0.0")))
			feetInput.setText("");
	}
	
	/**
	 * Same blanking for the centimetre field.
	 */
	private void checkMetricZero(EditText cmInput) {
		
		if (cmInput.getText().toString().equals("0") || cmInput.getText().toString().equals("0.0"))
			cmInput.setText("");
	}
	
	/**
	 * Configures the rating prompt timing and message, then records this launch with the package
	 * name.
	 */
	private void loadAppRater(){

		AppRater.setDaysUntilPrompt(1);
		AppRater.setLaunchesUntilPrompt(5);
		AppRater.setPromptsToShow(5);
		AppRater.setMessageText(mActivity.getString(R.string.rating_popup));
		
		AppRater.app_launched(mActivity, "com.welsavel");

	}

	/**
	 * Calculate button: validates, saves and moves on only if every check passes.
	 */
	@Override
	public void onClick(View v) {
		setBundleContent(true);
	}

	/**
	 * Due date is today plus the remaining weeks of a 40-week term: weeksPreg 30 gives 10 weeks,
	 * so 70 days are added, formatted as month/day/year.
	 */
	private void estimateAndLogDueDate(int weeksPreg){
		
		final int weeksLeft = 40 - weeksPreg;
		Calendar dueDate = Calendar.getInstance();
		dueDate.setTime(new Date());
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		dueDate.add(Calendar.DATE, (weeksLeft * 7));
		String sDueDate = sdf.format(dueDate.getTime());
		
		// A JSONException while storing the date is only printed; the save carries on.
		try {
			InfoGrabber infoGrabber = mActivity.getmTraceGrab();
			infoGrabber.setDueDate(sDueDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds and stores the form Bundle. With calcClicked false (from onPause) both validators
	 * return true without alerts, so whatever is in the fields is saved; with true, a failed check
	 * shows an alert and nothing is stored.
	 */
	private void setBundleContent(boolean calcClicked) {

		// A pending reset is consumed here, and this call saves nothing.
		if (mActivity.isReset()) {
			mActivity.setReset(false);
		} else {
			// Re-reads the unit setting rather than using the field, so the save uses the current
			// preference.
			boolean isImperial = LayoutExtras.isImperial(mActivity.getApplicationContext());
			Bundle inputs = new Bundle();

			// Full form when any optional field is filled: weeks, current weight, or twins
			// checked.
			if (isFullForm()){
				// Both validators run before the test below, so when both find a problem each can
				// show its own alert.
				final boolean minDataValidate = minDataValidate(isImperial, calcClicked);
				final boolean allDataValidate = otherDataValidate(isImperial, calcClicked);

				if ((calcClicked && (minDataValidate && allDataValidate) ) || !calcClicked){	
					// Weight and height are stored in kilograms and centimetres whatever the mode;
					// the raw feet, inches and cm text is stored as well.
					inputs.putDouble("prepregweight", getPrePregWeight(isImperial));
					inputs.putDouble("height", getHeight(isImperial));
					inputs.putInt("weeks", getWeeks());
					// Due date is logged on every save, including from onPause, but not while
					// weeks is empty and getWeeks returns -1.
					if (getWeeks() >= 0)
						estimateAndLogDueDate(getWeeks());
					try {
						// Feet, inches and cm are parsed from the raw text; an empty or unparsable
						// field falls back to 0.
						inputs.putInt("feet", Integer.parseInt(((EditText) mTopView.findViewById(R.id.feetInput)).getText().toString()));
					} catch (final Exception nfe) {
						inputs.putFloat("feet", 0);
					}
					try {
						inputs.putInt("inches", Integer.parseInt(((EditText) mTopView.findViewById(R.id.inInput)).getText().toString()));
					} catch (final Exception nfe) {
						inputs.putInt("inches", 0);
					}
					try {
						inputs.putDouble("cm", Double.parseDouble(((EditText) mTopView.findViewById(R.id.cmInput)).getText().toString()));
					} catch (final Exception nfe) {
						inputs.putDouble("cm", 0);
					}
					inputs.putBoolean("dataImperial", isImperial);
					inputs.putBoolean("twins", getTwins());
					inputs.putDouble("currentweight", getCurrentWeight(isImperial));
					inputs.putBoolean("fullform", true);
					//log all data to trace app
					final InfoGrabber traceGrab;
					// Logging failures are swallowed so that the Bundle is still stored.
					try {
						traceGrab = mActivity.getmTraceGrab();
						traceGrab.logPrePregnancyWeight(Double.toString(getPrePregWeight(isImperial)));
						traceGrab.logHeight(Double.toString(getHeight(isImperial)));
						traceGrab.logWeight(Double.toString(getCurrentWeight(isImperial)));
						traceGrab.logTwins(getTwins() ? "YES" : "NO");
						traceGrab.logWeeksPregnant(Integer.toString(getWeeks()));
					} catch (final JSONException e) {
					}

					// The Bundle goes to the activity first; the screen change only happens on a
					// validated button tap, and Utils.putBundle runs on every save.
					mActivity.setInputBundle(inputs); //send the bundle to activity class
					if (minDataValidate && calcClicked && allDataValidate){
						mActivity.changeActivity(1, true);
					}

					Utils.putBundle(mActivity, inputs);

				}
			} else { //only the minimum fields are filled
				// With only weight and height filled, the optional checks are skipped and only the
				// basic fields and raw height text are stored.
				final boolean minDataValidate = minDataValidate(isImperial, calcClicked);


				// From onPause minDataValidate is always true, so this branch saves unchecked in
				// that case as well.
				if (minDataValidate){
					inputs.putDouble("prepregweight", getPrePregWeight(isImperial));
					inputs.putDouble("height", getHeight(isImperial));
					//log all data to trace app
	
					final InfoGrabber traceGrab;
					traceGrab = mActivity.getmTraceGrab();

					try {
						traceGrab.logPrePregnancyWeight(Double.toString(getPrePregWeight(isImperial)));
						traceGrab.logHeight(Double.toString(getHeight(isImperial)));
					} catch (final JSONException e) {
					}
					try {
						inputs.putInt("feet", Integer.parseInt(((EditText) mTopView.findViewById(R.id.feetInput)).getText().toString()));
					} catch (final Exception nfe) {
						inputs.putInt("feet", 0);
					}
					try {
						inputs.putInt("inches", Integer.parseInt(((EditText) mTopView.findViewById(R.id.inInput)).getText().toString()));
					} catch (final Exception nfe) {
						inputs.putInt("inches", 0);
					}
					try {
						inputs.putDouble("cm", Double.parseDouble(((EditText) mTopView.findViewById(R.id.cmInput)).getText().toString()));
					} catch (final Exception nfe) {
						inputs.putDouble("cm", 0);
					}
					inputs.putBoolean("dataImperial", isImperial);
					inputs.putBoolean("fullform", false);
					mActivity.setInputBundle(inputs); //send the bundle to activity class
					if (minDataValidate && calcClicked){
						mActivity.changeActivity(1, true);
					}
					Utils.putBundle(mActivity, inputs);
				}
			}
		}
	}

	/**
	 * Twins counts as filled only when checked, because an unchecked toggle cannot be told apart
	 * from untouched.
	 */
	private boolean isFullForm() {
		final boolean weeksIsFilled,twinsIsFilled,currentWeightIsFilled;

		weeksIsFilled = (((EditText) mTopView.findViewById(R.id.weeksPregInput)).getText().length() != 0);
		currentWeightIsFilled = (((EditText) mTopView.findViewById(R.id.currentWeightInput)).getText().length() != 0);
		twinsIsFilled = ((ToggleButton) mTopView.findViewById(R.id.carryingTwinsInput)).isChecked(); 
		
		return (weeksIsFilled || twinsIsFilled  || currentWeightIsFilled);
	}

	//Validation of the optional fields
	private boolean otherDataValidate(boolean isImperial, boolean calcClicked) {
		// Checks stop at the first failure, and showAlert returns false for it. Bounds: weeks 0 to
		// 40, current weight 25 to 250 kg after any pound conversion.
		boolean valid = true;
		if (calcClicked){

			if (getWeeks() < 0 || getWeeks() > 40){
				valid = showAlert(getString(R.string.input_incorrect_weeks), (EditText) mTopView.findViewById(R.id.weeksPregInput));
			} else if (getCurrentWeight(isImperial) < 25){
				valid = showAlert(getString(R.string.input_current_weight_too_little), (EditText) mTopView.findViewById(R.id.currentWeightInput));
			} else if (getCurrentWeight(isImperial) > 250){
				valid = showAlert(getString(R.string.input_current_weight_too_much), (EditText) mTopView.findViewById(R.id.currentWeightInput));
			}
		}
		return valid;
	}

	//Form validation
	private boolean minDataValidate(boolean isImperial, boolean calcClicked) {
		// Pre-pregnancy weight must be 25 to 250 kg and height 90 to 240 cm, both after
		// conversion; the weight check comes first, so only one alert is shown.
		boolean valid = true;
		if (calcClicked){
			if (getPrePregWeight(isImperial) < 25){
				valid = showAlert(getString(R.string.input_prepreg_weight_too_little), (EditText) mTopView.findViewById(R.id.prePregWeightInput));
			} else if (getPrePregWeight(isImperial) > 250){
				valid = showAlert(getString(R.string.input_prepreg_weight_too_much), (EditText) mTopView.findViewById(R.id.prePregWeightInput));
			} else {
				EditText toFocus;
				// A bad height sends focus to feet in imperial mode and to cm in metric mode.
				if (isImperial){
					toFocus = (EditText) mTopView.findViewById(R.id.feetInput);
				} else {
					toFocus = (EditText) mTopView.findViewById(R.id.cmInput);
				}

				if (getHeight(isImperial) < 90){
					valid = showAlert(getString(R.string.input_height_too_little), toFocus);
				} else if (getHeight(isImperial) > 240){
					valid = showAlert(getString(R.string.input_height_too_much), toFocus);
				}
			}
		}
		return valid;
	}
	
	/**
	 * Returns kilograms, converting from pounds in imperial mode; an empty field, or one that is not
	 * a number such as ".", gives 0, which validation then rejects as too little.
	 */
	private double getPrePregWeight(boolean isImperial){
		// Empty or unparsable text gives 0 kg, and the conversion only runs when there is a value.
		double weight;
		if (((EditText) mTopView.findViewById(R.id.prePregWeightInput)).getText().length() == 0)
			weight = 0;
		else {
			try {
				weight = Double.parseDouble(((EditText) mTopView.findViewById(R.id.prePregWeightInput)).getText().toString());
			} catch (final NumberFormatException nfe) {
				weight = 0;
			}
			if (isImperial)
				weight = LayoutExtras.toKgs(weight);
		}

		return weight;
	}


	/**
	 * Imperial height is feet * 12 plus inches converted to cm, with either part treated as 0 when
	 * empty; metric height is the cm text, and empty or unparsable text gives 0.
	 */
	private double getHeight(boolean isImperial){
		double height;
		if (isImperial)	{
			int inches = 0;
			if (((EditText) mTopView.findViewById(R.id.feetInput)).getText().length() != 0)
				inches += Integer.parseInt(((EditText)mTopView.findViewById(R.id.feetInput)).getText().toString()) * 12;
			if (((EditText) mTopView.findViewById(R.id.inInput)).getText().length() != 0)
				inches += Integer.parseInt(((EditText) mTopView.findViewById(R.id.inInput)).getText().toString());

			height = LayoutExtras.toCm(inches);
		} else {
			if (((EditText) mTopView.findViewById(R.id.cmInput)).getText().length() != 0)
				try {
					height = Double.parseDouble(((EditText)mTopView.findViewById(R.id.cmInput)).getText().toString());
				} catch (final NumberFormatException nfe) {
					height = 0;
				}
			else
				height = 0;
		}
		return height;
	}

	
	/**
	 * Writes a height given in cm into the fields for the chosen units, truncating to whole feet
	 * and inches or whole cm; zero parts are left untouched, so their fields keep their current
	 * text.
	 */
	private void setHeight(double height, boolean isImperial){

		if (isImperial)	{
			double inchHeight = LayoutExtras.toInches(height);
			int feet = (int) Math.floor(inchHeight / 12);
			// The leftover inches are floored, so 66.9 inches gives feet 5 and inches 6.
			int inches = (int) Math.floor(inchHeight - (feet * 12));
			if (feet > 0)
				((EditText)mTopView.findViewById(R.id.feetInput)).setText(String.valueOf(feet));
			if (inches > 0)
				((EditText)mTopView.findViewById(R.id.inInput)).setText(String.valueOf(inches));
		} else {
			if (height > 0)
				((EditText)mTopView.findViewById(R.id.cmInput)).setText(String.valueOf((int) Math.floor(height)));
		}
	}
	
	/**
	 * Same parsing and pound conversion as getPrePregWeight, for the current-weight field.
	 */
	private double getCurrentWeight(boolean isImperial){
		
		double weight;
		if (((EditText) mTopView.findViewById(R.id.currentWeightInput)).getText().length() == 0)
			weight = 0;
		else {
			try {
				weight = Double.parseDouble(((EditText) mTopView.findViewById(R.id.currentWeightInput)).getText().toString());
			} catch (final NumberFormatException nfe) {
				weight = 0;
			}

			if (isImperial)
				weight = LayoutExtras.toKgs(weight);
		}
		return weight;
	}

	/**
	 * Returns -1 for an empty field, which otherDataValidate rejects and setBundleContent uses to
	 * skip the due date.
	 */
	private int getWeeks(){
		return ((EditText) mTopView.findViewById(R.id.weeksPregInput)).getText().length() == 0 ? -1 : Integer.parseInt(((EditText) mTopView.findViewById(R.id.weeksPregInput)).getText().toString());
	}

	private boolean getTwins(){
		return ((ToggleButton) mTopView.findViewById(R.id.carryingTwinsInput)).isChecked();
	}

	/**
	 * Always returns false, so callers can assign its result to their valid flag; tapping OK moves
	 * focus to the field in question.
	 */
	private boolean showAlert(String message, final EditText toFocus) {

		new AlertDialog.Builder(mActivity).setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				toFocus.requestFocus();
			}
		}).show();

		return false;
	}

	/**
	 * Re-applies the unit setting on every resume, so a change made elsewhere updates the visible
	 * fields and hints.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setUnits(LayoutExtras.isImperial(mActivity.getApplicationContext()));
	}
	
	//Shows the input fields of the chosen unit system and carries the height over
	private void setUnits(boolean isImperial) {
		// Updates the field that onFocusChange and reloadForms read.
		this.isImperial = isImperial;
		// Reads the current height before swapping the visible blocks, so setHeight can write it
		// into the newly shown fields.
		double height = mTopView.findViewById(R.id.cmInput) == null ? getHeight(true) : getHeight(false);
		
		String measurement;
		
		if (isImperial){
			mTopView.findViewById(R.id.imperial_input).setVisibility(View.VISIBLE);
        	mTopView.findViewById(R.id.metric_input).setVisibility(View.GONE);
        	measurement = getString(R.string.result_short_pound_name);
		} else {
			mTopView.findViewById(R.id.imperial_input).setVisibility(View.GONE);
        	mTopView.findViewById(R.id.metric_input).setVisibility(View.VISIBLE);
        	measurement = getString(R.string.result_short_kilo_name);
		}

		setHeight(height, isImperial);

		((EditText) mTopView.findViewById(R.id.prePregWeightInput)).setHint(measurement);
		((EditText) mTopView.findViewById(R.id.currentWeightInput)).setHint(measurement);

	}

	/**
	 * Saves without validation as the form goes to the background, but only when getPrev() returns
	 * 0.
	 */
	@Override
	public void onPause() {
		if (mActivity.getPrev() == 0) //KEEP THIS PREV DATA WHEN BACKGROUNDED
			setBundleContent(false);
		super.onPause();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focused field drops its hint and becomes the target of afterTextChanged styling.
		if (hasFocus){
			if (v instanceof EditText){
				((EditText)v).setHint("");
				mCurrentFocus = (EditText)v;
			}	
		} else {
			// On focus loss the hint is restored by field id; weight hints follow isImperial, so
			// pounds or kilograms match the mode.
			switch (v.getId()){

            case R.id.inInput:
                ((EditText)v).setHint(mActivity.getString(R.string.result_inch_name));
                break;
            case R.id.feetInput:
                ((EditText)v).setHint(mActivity.getString(R.string.result_feet_name));
                break;
            case R.id.prePregWeightInput:
                if (isImperial)
                    ((EditText)v).setHint(mActivity.getString(R.string.result_short_pound_name));
                else
                    ((EditText)v).setHint(mActivity.getString(R.string.result_short_kilo_name));
                break;
            case R.id.cmInput:
                ((EditText)v).setHint(mActivity.getString(R.string.result_short_centimeter_name));
                break;
            case R.id.weeksPregInput:
                ((EditText)v).setHint(mActivity.getString(R.string.unit_weeks));
                break;
            case R.id.currentWeightInput:
                if (isImperial)
                    ((EditText)v).setHint(mActivity.getString(R.string.result_short_pound_name));
                else
                    ((EditText)v).setHint(mActivity.getString(R.string.result_short_kilo_name));
                break;
            default:
                break;
        }
    }
}

    /**
     * Colours mCurrentFocus pink when it has text and in the app colour when it is empty, then
     * swaps the field's icon for a check mark; the two weeks and current-weight fields only toggle
     * their check.
     */
    @Override
	public void afterTextChanged(Editable s) {
    // Any exception thrown while styling is caught and ignored, so a text change never propagates
    // an error out of the watcher.
    try {
        if (s.length() > 0)
            mCurrentFocus.setTextColor(mActivity.getResources().getColor(R.color.light_pink_text));
        else
            mCurrentFocus.setTextColor(mActivity.getResources().getColor(R.color.appTextColour));

        switch (mCurrentFocus.getId()){
            case R.id.inInput:
                if (s.length() > 0){
                    mTopView.findViewById(R.id.inInputImage).setVisibility(View.GONE);
                    mTopView.findViewById(R.id.inInputCheck).setVisibility(View.VISIBLE);
                } else {
                    mTopView.findViewById(R.id.inInputImage).setVisibility(View.VISIBLE);
                    mTopView.findViewById(R.id.inInputCheck).setVisibility(View.GONE);
                }
                break;
            case R.id.feetInput:
                if (s.length() > 0){
                    mTopView.findViewById(R.id.feetInputImage).setVisibility(View.GONE);
                    mTopView.findViewById(R.id.feetInputCheck).setVisibility(View.VISIBLE);
                } else {
                    mTopView.findViewById(R.id.feetInputImage).setVisibility(View.VISIBLE);
                    mTopView.findViewById(R.id.feetInputCheck).setVisibility(View.GONE);
                }
                break;
            case R.id.prePregWeightInput:
                if (s.length() > 0){
                    mTopView.findViewById(R.id.prePregWeightInputImage).setVisibility(View.GONE);
                    mTopView.findViewById(R.id.prePregWeightInputCheck).setVisibility(View.VISIBLE);
                } else {
                    mTopView.findViewById(R.id.prePregWeightInputImage).setVisibility(View.VISIBLE);
                    mTopView.findViewById(R.id.prePregWeightInputCheck).setVisibility(View.GONE);
                }
                break;
            case R.id.cmInput:
                if (s.length() > 0){
                    mTopView.findViewById(R.id.cmInputImage).setVisibility(View.GONE);
                    mTopView.findViewById(R.id.cmInputCheck).setVisibility(View.VISIBLE);
                } else {
                    mTopView.findViewById(R.id.cmInputImage).setVisibility(View.VISIBLE);
                    mTopView.findViewById(R.id.cmInputCheck).setVisibility(View.GONE);
                }
                break;
            case R.id.weeksPregInput:
                if (s.length() > 0){
                    mTopView.findViewById(R.id.weeksPregInputCheck).setVisibility(View.VISIBLE);
                } else {
                    mTopView.findViewById(R.id.weeksPregInputCheck).setVisibility(View.GONE);
                }
                break;
            case R.id.currentWeightInput:
                if (s.length() > 0){
                    mTopView.findViewById(R.id.currentWeightInputCheck).setVisibility(View.VISIBLE);
                } else {
                    mTopView.findViewById(R.id.currentWeightInputCheck).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    } catch (Exception e){
    }
}

/**
 * Only afterTextChanged is used; the other two TextWatcher callbacks do nothing.
 */
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {}


@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
}

/**
 * Runs each time the twins toggle changes; the padding side follows the new checked state.
 */
@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	// Padding moves the toggle's content to one side when checked and the other when not; large
	// and extra-large screens use 70 dp instead of 50.
	if (isChecked){
		if (mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_LARGE || mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			buttonView.setPadding(0, 0, Utils.toDP(mActivity, 70), 0);
		else
			buttonView.setPadding(0, 0, Utils.toDP(mActivity, 50), 0);
	} else {
		if (mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_LARGE || mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			buttonView.setPadding(Utils.toDP(mActivity, 70), 0, 0, 0);
		else
			buttonView.setPadding(Utils.toDP(mActivity, 50), 0, 0, 0);		
	}
}
}
