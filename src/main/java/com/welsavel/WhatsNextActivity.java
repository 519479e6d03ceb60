/*
 * Builds the "what's next" screen as a fragment hosted by FragmentHolderActivity. onCreateView
 * inflates the layout and calls init, which sets fonts, wires five views to onClick and fetches
 * the host's shared trace logger; only then is the view logged. onClick opens the store page of
 * one of two other apps and logs the referral, opens a web page, or asks the host to switch to
 * screen 3.
 */
package com.welsavel;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trace.InfoGrabber;
import com.flurry.android.FlurryAgent;

import org.json.JSONException;

public class WhatsNextActivity extends Fragment implements View.OnClickListener {

	//Getting the activity - used for the purpose of changeActivity
	private FragmentHolderActivity mActivity;
	private View mTopView;
	/**
	 * Owned by the host activity; null until init runs setTrace.
	 */
	private InfoGrabber mTraceGrab;
	
	
	//Building the layout form
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
		View view = inflater.inflate(R.layout.activity_whats_next_layout, container, false);
		mTopView = view;
		mActivity = (FragmentHolderActivity)getActivity();
		
		// Must run before logWhatsNextView, because setTrace inside init is what assigns
		// mTraceGrab; otherwise the call would hit null.
		init(view);
		try {
			// Any JSONException here is ignored, so the screen still shows when logging fails.
			mTraceGrab.logWhatsNextView();
		} catch (JSONException e) {
		}
	    return view;	    
	}
	
	public void init (View view)
	{
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("What Happens Next Screen event");
		mActivity.changeFonts((ViewGroup)mTopView);

		//Getting all the targeted buttons
		mTopView.findViewById(R.id.whats_next_third_plug).setOnClickListener(this);
		mTopView.findViewById(R.id.whats_next_connect_button).setOnClickListener(this);
		mTopView.findViewById(R.id.whats_next_mobile_mom_logo).setOnClickListener(this);
		mTopView.findViewById(R.id.whats_next_next_button).setOnClickListener(this);
		mTopView.findViewById(R.id.whats_next_second_plug).setOnClickListener(this);
		TextView tv = (TextView)mTopView.findViewById(R.id.whats_next_title);
		tv.setTypeface (Typeface.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf"));		
		setTrace ();
		
	}

	private void setTrace () {
		mTraceGrab = mActivity.getmTraceGrab();
	}
	
	
	@Override
	public void onClick(View v) {
		//Selecting the next event according to the selected button press
		switch (v.getId()) {
		//Opening the store page of the pregnancy calculator app
		case R.id.whats_next_third_plug:
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+getResources().getString(R.string.pregnancy_app)));
			// NO_HISTORY keeps the store activity out of the back stack; CLEAR_WHEN_TASK_RESET
			// removes it when the task is reset.
			i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(i);
			FlurryAgent.logEvent("Pregnancy Calculator Click");
			
			try {
				// The string names the referred app for the trace logger; it is logged after
				// startActivity returns.
				mTraceGrab.logAppReferral("PregnancyDueDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.whats_next_second_plug:
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id="+getResources().getString(R.string.baby_names_app)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
			FlurryAgent.logEvent("Baby Names Click");
			
			try {
				mTraceGrab.logAppReferral("BabyNames");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		
		case R.id.whats_next_mobile_mom_logo:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-maker.example"));
	        startActivity(browserIntent);
			break;
		
		// The connect and next buttons both go to screen 3 with the same flag, so they act the
		// same.
		case R.id.whats_next_connect_button:
			mActivity.changeActivity(3, true);
			break;
			
		case R.id.whats_next_next_button:
			mActivity.changeActivity(3, true);
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	public void onResume () {
		super.onResume ();
	}
}
