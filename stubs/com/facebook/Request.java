// Stand-in for the Facebook SDK's Graph Request: Session answers it, as no Graph service is here.
package com.facebook;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Request {

	private final Session mSession;
	private final String mGraphPath;
	private final Callback mCallback;

	/**
	 * Parameters and httpMethod are ignored here, unlike the SDK, which sends both with the
	 * request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, String httpMethod, Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mCallback = callback;
	}

	/** Answers the requests on a background thread, then runs their callbacks on the UI thread. */
	public static void executeBatchAsync(final List<Request> requests) {
		new AsyncTask<Void, Void, List<Response>>() {
			@Override
			protected List<Response> doInBackground(Void... params) {
				List<Response> responses = new ArrayList<Response>();
				for (Request request : requests)
					responses.add(request.mSession.answer(request.mGraphPath));
				return responses;
			}

			@Override
			protected void onPostExecute(List<Response> responses) {
				for (int i = 0; i < requests.size(); i++)
					if (requests.get(i).mCallback != null)
						requests.get(i).mCallback.onCompleted(responses.get(i));
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
