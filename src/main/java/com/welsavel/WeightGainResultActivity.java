package com.welsavel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

/**
 * Fragment showing the weight-gain results; it rebuilds a weightGainResult from the activity's
 * input bundle and fills the result views from it.
 */
public class WeightGainResultActivity extends Fragment implements
		View.OnClickListener, ScrollViewListener {
	private weightGainResult result = null;
	
	//Getting the activity - used for the purpose of changeActivity
	private FragmentHolderActivity mActivity;
	private View mTopView;
	
	//Function that builds a layout form
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	 	View view = inflater.inflate(R.layout.layout_calculator_results, container, false);
	 	
	 	
		mActivity = (FragmentHolderActivity) getActivity();
		mTopView = view;
		init();
		
	    return view;
	}
	
	

	//Getting the information from the data bundle extracted from the calculations page, and sends it to display function
	private void init() {
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Results screen event");
		mActivity.changeFonts((ViewGroup)mTopView);
		((DetectBottomEnabledScrollView)mTopView.findViewById(R.id.scroll)).setScrollViewListener(this);
		
		//Getting the title of the page
		TextView tv = (TextView)mTopView.findViewById(R.id.results_title);
		tv.setTypeface (Typeface.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf"));	

		// Copies the holder's input bundle so reading it here leaves the shared bundle as it was.
		Bundle extras = new Bundle(mActivity.getInputBundle());
		
		// A missing "fullform" key reads as false, so only the pre-pregnancy weight and height are
		// used; weeks is then 0 and current weight equals pre-pregnancy weight.
		if (extras.getBoolean("fullform"))
		{
			result = new weightGainResult(extras.getDouble("prepregweight"), extras.getDouble("height"), extras.getInt("weeks"), extras.getBoolean("twins"),extras.getDouble("currentweight"));
		}
		else
		{
			result = new weightGainResult(extras.getDouble("prepregweight"), extras.getDouble("height"));
		}

		
		// The imperial setting is read at display time; results are always computed in kilograms
		// and converted only for display.
		displayResults(result,LayoutExtras.isImperial(mActivity.getApplicationContext()));
		
		Button button = (Button)mTopView.findViewById(R.id.results_button_whats_next);
		button.setOnClickListener(this);
		
		// The full-screen ad is shown 5 seconds after the screen is built; the runnable still
		// fires if the user has already left this screen.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				FragmentHolderActivity.fullbanner.showAd();
			}
		}, 5000);   
				
	}
	

	//Filling the page with information, accoridng to the result
	private void displayResults (weightGainResult result, boolean isImperial) {
		//Get the desired target weight
		Pair<Double,Double> currentTargetWeightPair = result.getTargetWeight(isImperial); 
		String currentTargetWeight =String.format( getString(R.string.numberformatter),currentTargetWeightPair.first) +
				" - "+String.format( getString(R.string.numberformatter),currentTargetWeightPair.second) + " "+getMeasurementName(isImperial);
				
		//Fill the target weight value
		((TextView)mTopView.findViewById(R.id.result_currentTargetWeightValue)).setText(currentTargetWeight);
		
		//Get the advice regarding the current weight 
		double currentTargetWeightAdviceValue; 
		
		// getTargetWeightAdvice ignores its flag and returns kilograms, so conversion to pounds
		// happens here.
		if (!isImperial)//Metric system
		{
			currentTargetWeightAdviceValue = result.getTargetWeightAdvice(isImperial);
		}else//Imperical system
		{
			currentTargetWeightAdviceValue= LayoutExtras.toPounds(result.getTargetWeightAdvice(isImperial));
		}
		
		//The string of recommended weight gain
		String weightMessage;
		//The string advising to what doctor to get consult about the recommended weight in current pregnancy states
		String adviceparttwo;
			
		// Zero means the current weight lies inside the target range, boundaries included; any
		// other value is the distance to the nearer end.
		if (currentTargetWeightAdviceValue==0)//this is the recommended weight gain
		{
			//Second color text
			((TextView)mTopView.findViewById(R.id.result_currentTargetWeightAdvice)).setText(mActivity.getString(R.string.result_within_range));
			
			//Both text parts without colors
			weightMessage = getString(R.string.result_recommended_weight_range);
			adviceparttwo = getString(R.string.result_congrats);
		}
		else  //this is not the recommended weight
		{
			// The sign is added by hand because the number is formatted from its absolute value.
			String currentTargetWeightAdviceMessage ="";
			//If current weight gain is larger than is recommended
			if (currentTargetWeightAdviceValue>0)
			{
				currentTargetWeightAdviceMessage+="+";	
				
				//the weight message is the advice regarding the recommended weight range appropriate for the current pregnancy info
				weightMessage=String.format( getString(R.string.result_too_much),Math.abs(currentTargetWeightAdviceValue), getMeasurementLongName(isImperial));
				adviceparttwo = mActivity.getString(R.string.result_doctor);
			}
			else//If current weight gain is smaller than is recommended
			{
				currentTargetWeightAdviceMessage+="-";		
				weightMessage=String.format( getString(R.string.result_too_little),Math.abs(currentTargetWeightAdviceValue), getMeasurementLongName(isImperial));
				adviceparttwo = mActivity.getString(R.string.result_doctor);
			}
			currentTargetWeightAdviceMessage+=String.format( getString(R.string.numberformatter),Math.abs(currentTargetWeightAdviceValue))+" "+getMeasurementName(isImperial);	
			//Assigning characters to the input fields
			((TextView)mTopView.findViewById(R.id.result_currentTargetWeightAdvice)).setText(currentTargetWeightAdviceMessage);
	    	mTopView.findViewById(R.id.result_currentTargetWeightAdvice).setBackgroundDrawable(null);
		}
		
		//Get the total weight gain recommended for this patient
		Pair<Double,Double> totalWeightGainPair = result.getTotalWeightGain(isImperial);
		String totalWeightGain =String.format( getString(R.string.numberformatter),totalWeightGainPair.first) +
				" - "+String.format( getString(R.string.numberformatter),totalWeightGainPair.second) + " "+getMeasurementName(isImperial);
		((TextView)mTopView.findViewById(R.id.result_TotalWeightGainValue)).setText(totalWeightGain);
		
		//Get the full term weight recommended for this patient
		Pair<Double,Double> fullTermWeightGainPair = result.getFullTermWeight(isImperial);
		String fullTermWeightGain =String.format( getString(R.string.numberformatter),fullTermWeightGainPair.first) +
				" - "+String.format( getString(R.string.numberformatter),fullTermWeightGainPair.second) + " "+getMeasurementName(isImperial);
		((TextView)mTopView.findViewById(R.id.result_fullTermWeightValue)).setText(fullTermWeightGain);
		
		//Setting the state advice according to the week the pregnancy is in
		if (result.getWeeks() < 13)
		{
			weightMessage = String.format(
						getString(R.string.result_first_trimester),
						currentTargetWeightPair.first,
						currentTargetWeightPair.second, 
						getMeasurementLongName(isImperial));
			//Advice text to appear in color
			((TextView)mTopView.findViewById(R.id.result_TargetWeightMessageColored)).setText(String.format( getString(R.string.numberformatter),currentTargetWeightPair.first) 
						+ " - "+ String.format( getString(R.string.numberformatter),currentTargetWeightPair.second) + " "+
						getMeasurementLongName(isImperial));
		}
		else
		{
			//Advice text to appear in color
			((TextView)mTopView.findViewById(R.id.result_TargetWeightMessageColored)).setText(adviceparttwo);
		}
		
		//Advice text model
		((TextView)mTopView.findViewById(R.id.result_TargetWeightMessage)).setText(Html.fromHtml(weightMessage));		
	}
	
	//Return the accepted short name of pounds / kilograms
	private String getMeasurementName (boolean isImperial) {
		return isImperial ? getString(R.string.result_short_pound_name) : getString(R.string.result_short_kilo_name);
	}
	
	//Return the accepted long name of pounds / kilograms
	private String getMeasurementLongName (boolean isImperial) {
		return isImperial ? getString(R.string.result_long_pound_name) : getString(R.string.result_long_kilo_name);
	}
	
	//Making the change of the screen in accordance with the state it was left in
	@Override
	public void onResume () {
		super.onResume();
		
		// result is null until init has run; on resume it is redrawn so a unit change made on the
		// settings screen shows without recalculating.
		if (result != null) {
			displayResults(result, LayoutExtras.isImperial(mActivity.getApplicationContext()));
		}
	}
	

	//Handling the events in the screen. Using in this case for on button click purposed, 
	//for the purpose of moving forward according to the activity chosen

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.results_button_whats_next:
				// Moves to screen 2 when the user presses "what's next".
				mActivity.changeActivity(2, true);			
			break;
		}
	}

	/**
	 * Scroll events are passed on to the holding activity unchanged.
	 */
	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		
		mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);
	}
}
