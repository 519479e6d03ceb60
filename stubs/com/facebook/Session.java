// Stand-in for the Facebook SDK's Session. No Facebook sign-in service is here: opening a session
// fails with an exception unless a test has signed an account in with signIn.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.List;

public class Session {

	private static String sAccountId;
	private static String sAccountEmail;

	private boolean mOpened;

	/** Signs an account in to this stand-in, or out with nulls; only a test calls it. */
	public static void signIn(String id, String email) {
		sAccountId = id;
		sAccountEmail = email;
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openForRead(OpenRequest request) {
		if (sAccountId == null) {
			request.mCallback.call(this, SessionState.CLOSED_LOGIN_FAILED,
					new FacebookException("Facebook sign-in is not available"));
			return;
		}
		mOpened = true;
		request.mCallback.call(this, SessionState.OPENED, null);
	}

	/**
	 * Always false here; the SDK returns true when it handles its login result.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public String getAccessToken() {
		return mOpened ? "stand-in-token-" + sAccountId : null;
	}

	/** Answers a Graph request: "me" gives the signed-in account's id and email. */
	Response answer(String graphPath) {
		if (!mOpened || !"me".equals(graphPath))
			return new Response(null, new FacebookException("No answer for " + graphPath));
		final String id = sAccountId, email = sAccountEmail;
		return new Response(new GraphObject() {
			public Object getProperty(String name) {
				return "id".equals(name) ? id : "email".equals(name) ? email : null;
			}
		}, null);
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		public Builder(Context context) {
		}

		/**
		 * Ignored here, unlike the SDK, which uses the id.
		 */
		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static class OpenRequest {
		private StatusCallback mCallback;

		public OpenRequest(Fragment fragment) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			mCallback = callback;
			return this;
		}
	}
}
