/*
 * A fragment offers two ways to sign up by email: typing an address, or reading it from the
 * Facebook profile after a login that asks for the email permission. While it builds the view, it
 * asks the promotion server for a page. It shows that page in a web view only on HTTP 200 and
 * otherwise keeps the built-in layout. Both sign-up paths show a progress dialog, build a
 * SendEmailRequest that carries this fragment, and run it on an EmailSender task. resultRecieved
 * turns a numeric result into a toast, using loginChoice to log which path sent the email. The
 * progress dialog in pd must be shown before any path that cancels it.
 */
package com.welsavel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trace.InfoGrabber;
import com.facebook.FacebookException;
import com.facebook.GraphObject;
import com.facebook.GraphUser;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.flurry.android.FlurryAgent;
import com.welsavel.web.EmailSendRequest;
import com.welsavel.web.EmailSender;
import com.welsavel.web.SendEmailRequest;
import com.welsavel.web.WebIO;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Calls newer than the minimum API are guarded by Build.VERSION checks at run time.
 */
@SuppressLint("NewApi")
public class ConnectActivity extends Fragment implements
		android.view.View.OnClickListener {

	private FragmentHolderActivity mActivity;
	private ProgressDialog pd;
	private GraphUser mUser;
	/**
	 * Static, and overwritten from the application context each time the view is created.
	 */
	public static String packageName;
	private String androidDevice;
	private int mScreenType;
	private View mTopView;
	private InfoGrabber mTraceGrab;
	/**
	 * Base address; init appends the promotion path, device folder and locale to it.
	 */
	public static String website = "http://www.app-promotions.example/mobileappads";
	private String mFacebookEmail;
	private String mInputEmail;
	private Session mSession;

	private enum LoginChoices {
		FACEBOOK_LOGIN, EMAIL_LOGIN, NO_LOGIN
	}

	/**
	 * Set when a button is tapped and read in resultRecieved; it is reset to NO_LOGIN only after a
	 * successful send.
	 */
	private LoginChoices loginChoice = LoginChoices.NO_LOGIN;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_connect_layout,
				container, false);
		this.mTopView = view;

		// The host activity must be a FragmentHolderActivity, or this cast throws
		// ClassCastException.
		mActivity = (FragmentHolderActivity) getActivity();
		packageName = mActivity.getApplicationContext().getPackageName();
		// init must run before the trace entry below, because its last step, setTrace, fills
		// mTraceGrab.
		init();

		// Place Entry into Trace
		try {
			mTraceGrab.logStayConnectedView();
		} catch (JSONException e1) {
		}
		
		WebIO.initializeInstance(mActivity);
		// The session is built here but not opened; getEmail opens it only when the Facebook
		// button is tapped.
		mSession = createSession();

		return view;
	}
	

	public void init() {
		FlurryAgent.onPageView();
		FlurryAgent.logEvent("Stay Connected screen event");
		// Only the language code, such as "en", is sent; the country is dropped.
		String locale = Locale.getDefault().getLanguage();

		mScreenType = mActivity.mScreenType;

		// Large and extra-large screens pick the tablet paths and any other size uses Phone. Example:
		// an extra-large screen with language "en" gives website +
		// "/StayConnectedPromotion/android/Tablet/promotion.php?locale=en".
		if (mScreenType == Configuration.SCREENLAYOUT_SIZE_LARGE) {

			androidDevice = "NexusTablet";

		} else if (mScreenType == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

			androidDevice = "Tablet";

		} else {

			androidDevice = "Phone";

		}

		final String url = ConnectActivity.website + "/StayConnectedPromotion/"
				+ "android/" + androidDevice + "/promotion.php?locale="
				+ locale;
		final WebView myWebView = (WebView) mTopView.findViewById(R.id.webview);
		myWebView.setVerticalScrollBarEnabled(false);
		final LinearLayout firstLayout = (LinearLayout) mTopView
				.findViewById(R.id.firstLayout);
		final LinearLayout secondLayout = (LinearLayout) mTopView
				.findViewById(R.id.secondLayout);
		final ImageView promoImage =
				(ImageView) mTopView.findViewById(R.id.connect_promo_image);
		// The promotion server is asked off the UI thread, and the layout is chosen once it answers.
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				HttpURLConnection con = null;
				// True means keep the built-in layout; any failure or any status other than 200
				// gives true.
				boolean defaultLayout;
				try {
					URL websiteUrl = new URL(url);
					con = (HttpURLConnection) websiteUrl.openConnection();
					con.setRequestMethod("HEAD");
					con.setRequestMethod("GET");
					con.setConnectTimeout(30000);
					con.setReadTimeout(30000);

					// Reading the stream sends the request; for error statuses it throws, and the
					// catch below picks the default layout.
					con.getInputStream().close();

					Log.d("HTTP-STATUS", "Response Code: " + con.getResponseCode());
					Log.d("HTTP-STATUS",
							"Response Message: " + con.getResponseMessage());
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
						defaultLayout = false;
					} else {
						defaultLayout = true;
					}

				} catch (MalformedURLException e) {
					defaultLayout = true;
					Log.d("INVALID URL", e.toString());
				} catch (Exception e) {
					defaultLayout = true;
					Log.d("INVALID URL", e.toString());
				} finally {
					// Runs on every path, so the connection is released even after a timeout or
					// error.
					if (con != null)
						con.disconnect();
				}
				return defaultLayout;
			}

			@Override
			protected void onPostExecute(Boolean defaultLayout) {
				// Default: only the web view goes away, leaving the promo image and the second
				// layout in place.
				if (defaultLayout) {

					firstLayout.removeView(myWebView);
					myWebView.setVisibility(View.GONE);
					firstLayout.invalidate();

				} else {
					myWebView.loadUrl(url);
					myWebView.reload();
					// The transparent background lets the layout behind show through the page.
					myWebView.setBackgroundColor(Color.TRANSPARENT);
					// setLayerType exists only from Honeycomb on, so it is called by reflection.
					// Failures are ignored and the view keeps its default layer.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						try {
							Method method =
									View.class.getMethod("setLayerType", int.class,
											Paint.class);
							method.invoke(myWebView, View.LAYER_TYPE_SOFTWARE, new Paint());
						} catch (Exception e) {
						}
					}
			
					// With the page shown, the promo image and everything in the second layout are
					// removed so the web view takes their space.
					firstLayout.removeView(promoImage);
					promoImage.setVisibility(View.GONE);
			
					secondLayout.removeAllViews();
			
					firstLayout.invalidate();
				}
			}
		}.execute();

		// The title font is set after changeFonts so the bulk font change does not override it.
		mActivity.changeFonts((ViewGroup) mTopView);
		((TextView) mTopView.findViewById(R.id.connect_title)).setTypeface(Typeface
				.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf"));
		mTopView.findViewById(R.id.connect_facebook_button)
				.setOnClickListener(this);
		mTopView.findViewById(R.id.connect_send_button)
				.setOnClickListener(this);
		mTopView.findViewById(R.id.connect_start_over_button)
				.setOnClickListener(this);

		setTrace();

	}

	private void setTrace() {
		mTraceGrab = mActivity.getmTraceGrab();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.connect_facebook_button:
			// The dialog is shown before any async work, so each way this flow ends must call
			// canceldialog.
			showdialog();
			loginChoice = LoginChoices.FACEBOOK_LOGIN;
			getEmail();
			break;
		case R.id.connect_send_button:
			showdialog();
			loginChoice = LoginChoices.EMAIL_LOGIN;
			EditText emailInputField =
					(EditText) mTopView.findViewById(R.id.connect_email_field);
			String tempEmail = emailInputField.getText().toString();
			// Text without "@" is rejected with a toast, and the dialog is cancelled first so it
			// does not stay on screen.
			if ((tempEmail != "" && tempEmail != null)
					&& !tempEmail.contains("@")) {
				canceldialog();
				Toast.makeText(mActivity,
						mActivity.getResources().getString(R.string.invalidEmail),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The typed text is stored and sent with the source tag "input".
				mInputEmail = tempEmail;
				SendEmailRequest sendEmailRequest =
						new SendEmailRequest(mInputEmail, "input", mActivity,
								mTopView, this);
				runModel(sendEmailRequest);

			}

			break;
		case R.id.connect_start_over_button:
			mActivity.changeActivity(0, false);
			break;
		}

	}

	private void getEmail() {

		// An already open session skips the login screen and goes straight to the profile request.
		if (mSession.isOpened()) {
			sendRequests();
		} else {
			Session.StatusCallback callback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state,
						Exception exception) {
					// The callback can fire for several state changes; only an open session or one
					// with an exception is acted on.
					if (session.isOpened()) {
						sendRequests();
					} else if (exception != null) {
						AlertDialog alertDialog =
								new AlertDialog.Builder(mActivity).create();
						alertDialog.setTitle(mActivity.getString(R.string.login_fail));
						canceldialog();
						alertDialog.setMessage(exception.getMessage());

						alertDialog.show();
						// A fresh, unopened session replaces the failed one so the next tap can
						// start a new login.
						mSession = createSession();
					}
				}

			};
			Session.OpenRequest openRequest =
					new Session.OpenRequest(this).setPermissions(Arrays
							.asList("email")).setCallback(callback);
			// Opening shows the Facebook login, whose result comes back through onActivityResult.
			mSession.openForRead(openRequest);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result lets the session finish opening and run the status callback in
		// getEmail.
		mSession.onActivityResult(mActivity, requestCode, resultCode, data);

	}

	private void sendRequests() {
		// Cleared first so an email from an earlier login is not reused; with ids set to "me", the
		// loop builds one request for the logged-in user.
		mFacebookEmail = "";
		String ids = "me";
		String[] array = ids.split(",");
		List<Request> requests = new ArrayList<Request>();
		for (final String id : array) {
			requests.add(new Request(mSession, id, null, null,
					new Request.Callback() {
						public void onCompleted(Response response) {
							GraphObject object = response.getGraphObject();
							FacebookException e = response.getError();

							if (object != null) {
								if (object.getProperty("id") != null) {
									// The email property may be null if the user did not grant the
									// permission; it is passed on as it is.
									mFacebookEmail =
											(String) object
													.getProperty("email");

									try {

										mTraceGrab
												.setGraphObject(
														object,
														mSession
																.getAccessToken());
									} catch (Exception e1) {
										e1.printStackTrace();
									}

									// facebookSend reads mFacebookEmail, so it must run after the
									// assignment above.
									facebookSend();
								} else {

									Toast.makeText(mActivity,
											mActivity.getString(R.string.error),
											Toast.LENGTH_SHORT).show();
									// A profile without an id is treated as an error, and the
									// dialog is closed.
									canceldialog();
								}

							} else if (e != null) {
								Toast.makeText(mActivity,
										mActivity.getString(R.string.error),
										Toast.LENGTH_SHORT).show();
								canceldialog();
							}
						}
					}));
		}

		// Runs the batch off the UI thread; its callbacks come back on the UI thread.
		Request.executeBatchAsync(requests);

	}

	protected void facebookSend() {

		SendEmailRequest request =
				new SendEmailRequest(mFacebookEmail, "facebook", mActivity,
						mTopView, this);
		runModel(request);
	}

	/**
	 * From Honeycomb on, execute runs tasks one at a time, so the thread pool executor is named to
	 * let the send run in parallel; older versions use plain execute.
	 */
	protected void runModel(SendEmailRequest request) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new EmailSender().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, request);

		} else {
			new EmailSender().execute(request);
		}

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public GraphUser getUser() {
		return mUser;
	}

	public void setUser(GraphUser user) {
		this.mUser = user;
	}

	private Session createSession() {
		Session.Builder sessionBuilder =
				new Session.Builder(mActivity).setApplicationId(mActivity
						.getString(R.string.app_id));

		return sessionBuilder.build();
	}

	/**
	 * Codes: 0 success, 1 duplicate, 2 unknown error, 3 connection error, 4 invalid email; any
	 * other value leaves resultText null.
	 */
	public void resultRecieved(int result) {

		String resultText = null;
		switch (result) {
		case 0:
			resultText = mActivity.getString(R.string.connect_success);
			try {
				if (loginChoice == LoginChoices.FACEBOOK_LOGIN) {
					FlurryAgent.logEvent("Sent email via Facebook");
					mTraceGrab.logContestEntry("Facebook");
				} else if (loginChoice == LoginChoices.EMAIL_LOGIN) {
					FlurryAgent.logEvent("Sent email via SendEmail");
					mTraceGrab.logContestEntry("SendEmail");
				}
			} catch (JSONException e) {
			}
			// Only success resets the choice and clears the field; on an error both are kept so
			// the user can try again.
			loginChoice = LoginChoices.NO_LOGIN;
			((EditText)mTopView.findViewById(R.id.connect_email_field)).setText("");
			break;
		case 1:
			resultText = mActivity.getString(R.string.connect_error_duplicate);
			break;
		case 2:
			resultText = mActivity.getString(R.string.connect_error_unknown);
			break;
		case 3:
			resultText = mActivity.getString(R.string.connect_error_connection);
			break;
		case 4:
			resultText =
					mActivity.getString(R.string.connect_error_invalid_email);
			break;
		}
		// Every result code closes the progress dialog started in onClick.
		canceldialog();
		Toast.makeText(mActivity, resultText, Toast.LENGTH_SHORT).show();
	}

	public void showdialog() {
		// An empty title, indeterminate progress, and not cancelable, so the user cannot dismiss
		// it while a send is running.
		pd = ProgressDialog.show(mActivity, "", "Sending", true, false, null);
	}

	public void canceldialog() {
		// pd is null until showdialog has run once.
		pd.cancel();
	}

}
