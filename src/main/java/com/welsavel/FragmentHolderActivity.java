package com.welsavel;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ads.FullScreenAd;
import com.example.trace.InfoGrabber;
import com.welsavel.utils.Utils;

import java.util.ArrayDeque;

/**
 * The app's one activity. It shows the screens as fragments in R.id.main (0 input form, 1 results,
 * 2 what's next, 3 stay connected, 4 settings) and keeps the input form's data between them.
 */
public class FragmentHolderActivity extends FragmentActivity implements ScrollViewListener, View.OnClickListener {

	private static final int SETTINGS = 4;

	/**
	 * This is static, so every onCreate replaces the ad that all instances share.
	 */
	public static FullScreenAd fullbanner;
	public int mScreenType;

	private InfoGrabber mTraceGrab;
	private Typeface mBodyFont;
	private Bundle mInputBundle = new Bundle();
	private boolean mInitLoad = true;
	private boolean mReset;
	private int mCurrent;
	private int mPrev;
	// The screens to go back to, the latest first.
	private final ArrayDeque<Integer> mHistory = new ArrayDeque<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragholder);
		// Only the size class (small, normal, large, xlarge) is kept. Other screenLayout bits are
		// masked off.
		mScreenType = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		mTraceGrab = new InfoGrabber();
		fullbanner = new FullScreenAd();
		findViewById(R.id.footer_back_button).setOnClickListener(this);
		findViewById(R.id.footer_reset_button).setOnClickListener(this);
		findViewById(R.id.footer_settings_button).setOnClickListener(this);
		// mCurrent starts at 0, so at the first show both mPrev and mCurrent are the input form.
		show(0, true);
	}

	/** Shows the given screen; forward picks the slide direction. */
	public void changeActivity(int screen, boolean forward) {
		// Going to the form empties the history, so the device's back key there leaves the app. A
		// backward move pushes nothing, but a forward move pushes the screen being left. For
		// example, form then results then what's next leaves [1, 0].
		if (screen == 0)
			mHistory.clear();
		else if (forward)
			mHistory.push(mCurrent);
		show(screen, forward);
	}

	private void show(int screen, boolean forward) {
		Fragment fragment;
		switch (screen) {
		case 1:
			fragment = new WeightGainResultActivity();
			break;
		case 2:
			fragment = new WhatsNextActivity();
			break;
		case 3:
			fragment = new ConnectActivity();
			break;
		case SETTINGS:
			fragment = new WeightGainSettingsActivity();
			break;
		// Any number other than 1 to 4 shows the input form, but mCurrent still takes that number.
		default:
			fragment = new WeightGainActivity();
		}
		// mPrev is set before mCurrent changes, so the new fragment can read through getPrev which
		// screen it replaced.
		mPrev = mCurrent;
		mCurrent = screen;
		// The scroll hint only starts visible on the results screen. onScrollChanged toggles it
		// from then on.
		findViewById(R.id.scroll_more_layout).setVisibility(screen == 1 ? View.VISIBLE : View.GONE);
		// replace drops the old fragment. commit is asynchronous, so the new views exist only
		// after the main looper runs.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(forward ? R.anim.left : R.anim.left_prev, forward ? R.anim.right : R.anim.right_prev)
				.replace(R.id.main, fragment).commit();
	}

	private void goBack() {
		// With an empty history the footer back button does nothing.
		if (!mHistory.isEmpty())
			show(mHistory.pop(), false);
	}

	@Override
	public void onBackPressed() {
		// On the input form the device's back key leaves the app.
		if (mCurrent == 0)
			super.onBackPressed();
		else
			goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer_back_button:
			goBack();
			break;
		case R.id.footer_reset_button:
			// An empty bundle makes shouldReloadForms false.
			mInputBundle = new Bundle();
			Utils.clearPrefs(this);
			// Only an input form being left would save itself on pause.
			mReset = mCurrent == 0;
			changeActivity(0, false);
			break;
		case R.id.footer_settings_button:
			// Without this check, pressing settings on settings would push screen 4 onto the
			// history again.
			if (mCurrent != SETTINGS)
				changeActivity(SETTINGS, true);
			break;
		}
	}

	@Override
	protected void onPause() {
		// Going to the background leaves the current screen, so the input form saves itself then.
		mPrev = mCurrent;
		super.onPause();
	}

	/** The screen being left: the one before the current, or the current one in the background. */
	public int getPrev() {
		return mPrev;
	}

	public int getScreenType() {
		return mScreenType;
	}

	public boolean isReset() {
		return mReset;
	}

	public void setReset(boolean reset) {
		mReset = reset;
	}

	public Bundle getInputBundle() {
		return mInputBundle;
	}

	public void setInputBundle(Bundle inputBundle) {
		mInputBundle = inputBundle;
	}

	public boolean getInitLoad() {
		return mInitLoad;
	}

	public void setInitLoad(boolean initLoad) {
		mInitLoad = initLoad;
	}

	/** True while the input bundle holds form data. */
	public boolean shouldReloadForms() {
		return !mInputBundle.isEmpty();
	}

	/** Refills the input bundle from the values Utils.putBundle saved. */
	public void reloadFromPrefs() {
		// The saved prepregweight marks that saved values exist. Without it the bundle is left as
		// it is.
		if (!PreferenceManager.getDefaultSharedPreferences(this).contains("prepregweight"))
			return;
		mInputBundle = new Bundle();
		mInputBundle.putInt("feet", Utils.getInt(this, "feet"));
		mInputBundle.putInt("inches", Utils.getInt(this, "inches"));
		// cm is read as an int but put as a double, so readers must use getDouble("cm").
		mInputBundle.putDouble("cm", Utils.getInt(this, "cm"));
		mInputBundle.putBoolean("dataImperial", Utils.getBoolean(this, "dataImperial"));
		mInputBundle.putBoolean("twins", Utils.getBoolean(this, "twins"));
		// The weights are kept as the long bits of the double, which longBitsToDouble turns back
		// into the exact value.
		mInputBundle.putDouble("currentweight", Double.longBitsToDouble(Utils.getLong(this, "currentweight")));
		mInputBundle.putDouble("prepregweight", Double.longBitsToDouble(Utils.getLong(this, "prepregweight")));
		mInputBundle.putInt("weeks", Utils.getInt(this, "weeks"));
	}

	/** Sets the body typeface on every TextView under root. */
	public void changeFonts(ViewGroup root) {
		// The font is loaded from assets once and then reused.
		if (mBodyFont == null)
			mBodyFont = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			// Containers are walked recursively. Buttons are TextViews, so they change too, and
			// other views are left alone.
			if (child instanceof ViewGroup)
				changeFonts((ViewGroup) child);
			else if (child instanceof TextView)
				((TextView) child).setTypeface(mBodyFont);
		}
	}

	public InfoGrabber getmTraceGrab() {
		return mTraceGrab;
	}

	/** Hides the scroll hint once the bottom is reached, and shows it while there is more below. */
	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x, int y, int oldx, int oldy) {
		// A ScrollView holds at most one child, and this needs it to have one. With height 100 and
		// a child bottom B, the hint hides once y >= B - 100.
		boolean atBottom = y + scrollView.getHeight() >= scrollView.getChildAt(0).getBottom();
		findViewById(R.id.scroll_more_layout).setVisibility(atBottom ? View.GONE : View.VISIBLE);
	}
}
