package com.welsavel;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.welsavel.utils.Utils;

/**
 * Settings screen holding the single metric/imperial toggle.
 */
public class WeightGainSettingsActivity   extends Fragment implements View.OnClickListener{

	//Getting the activity - used for the purpose of changeActivity
	private FragmentHolderActivity mActivity;
	private View mTopView;
	private ToggleButton mTog;
	
	//Function for creating the activity layout
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	 	View view = inflater.inflate(R.layout.layout_settings, container, false);
		mActivity = (FragmentHolderActivity)getActivity();
		mTopView = view;
		mTog = (ToggleButton)mTopView.findViewById(R.id.unitSelection);

		init();
	    return view;
	}
	
	//This function is used to initiate the page fonts, background and toggle button according to the selected mode
	private void init() {
		FlurryAgent.onPageView();
		mTopView.findViewById(R.id.unitSelection).setOnClickListener(this);
		mActivity.changeFonts((ViewGroup)mTopView);
		
		//Fixing Title
		TextView tv = (TextView)mTopView.findViewById(R.id.settings_title);
		tv.setTypeface (Typeface.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf"));		
		// Checked means imperial; the padding moves the toggle's label to the side opposite its
		// knob, wider on large and extra-large screens.
		if (LayoutExtras.isImperial(mActivity.getApplicationContext()))
		{
			mTog.setChecked(true);
			
			if (mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_LARGE || mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				mTog.setPadding(0,0,Utils.toDP(mActivity, 82),0);
			else
				mTog.setPadding(0,0,Utils.toDP(mActivity, 50),0);
		}
		else 
		{
			mTog.setChecked(false);
			if (mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_LARGE || mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				mTog.setPadding(Utils.toDP(mActivity, 82),0,0,0);
			else
				mTog.setPadding(Utils.toDP(mActivity, 50),0,0,0);
		}

	}
	
	@Override
	public void onClick(View v) {
		boolean imperial = mTog.isChecked();
		// A checked toggle means imperial, matching init.
		if (imperial)
		{
			if (mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_LARGE || mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				mTog.setPadding(0,0,Utils.toDP(mActivity, 82),0);
			else
				mTog.setPadding(0,0,Utils.toDP(mActivity, 50),0);
			
		}
		else
		{
			if (mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_LARGE || mActivity.getScreenType() == Configuration.SCREENLAYOUT_SIZE_XLARGE)
				mTog.setPadding(Utils.toDP(mActivity, 82),0,0,0);
			else
				mTog.setPadding(Utils.toDP(mActivity, 50),0,0,0);
		}
		
		// The new unit choice is saved right away; the results screen picks it up on its next
		// resume.
		LayoutExtras.setImperial(imperial, mActivity.getApplicationContext());

	}	
}
