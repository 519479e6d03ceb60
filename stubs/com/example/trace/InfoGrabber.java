// Replacement for the trace library's InfoGrabber: keeps the record of what the user entered and
// saw as JSON (the values, and a list of events) and writes each change to the Android log.
package com.example.trace;

import android.util.Log;

import com.facebook.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoGrabber {

	private final JSONObject mRecord = new JSONObject();
	private final JSONArray mEvents = new JSONArray();

	private void put(String key, Object value) throws JSONException {
		mRecord.put(key, value);
		Log.i("InfoGrabber", mRecord.toString());
	}

	private void event(String name, String detail) throws JSONException {
		mEvents.put(new JSONObject().put("event", name).put("detail", detail)
				.put("time", System.currentTimeMillis()));
		put("events", mEvents);
	}

	public void logPrePregnancyWeight(String weight) throws JSONException {
		put("prePregnancyWeight", weight);
	}

	public void logHeight(String height) throws JSONException {
		put("height", height);
	}

	public void logWeight(String weight) throws JSONException {
		put("weight", weight);
	}

	public void logTwins(String twins) throws JSONException {
		put("twins", twins);
	}

	public void logWeeksPregnant(String weeks) throws JSONException {
		put("weeksPregnant", weeks);
	}

	public void setDueDate(String dueDate) throws JSONException {
		put("dueDate", dueDate);
	}

	public void setGraphObject(GraphObject user, String accessToken) throws JSONException {
		put("facebookId", user.getProperty("id"));
		put("email", user.getProperty("email"));
		put("accessToken", accessToken);
	}

	public void logStayConnectedView() throws JSONException {
		event("view", "StayConnected");
	}

	public void logWhatsNextView() throws JSONException {
		event("view", "WhatsNext");
	}

	public void logContestEntry(String via) throws JSONException {
		event("contestEntry", via);
	}

	public void logAppReferral(String app) throws JSONException {
		event("appReferral", app);
	}
}
