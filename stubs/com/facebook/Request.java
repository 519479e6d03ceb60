// Stand-in for the Facebook SDK's Graph Request: Session answers it, as no Graph service is here.
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Request {

	private final Session mSession;
	private final String mGraphPath;
	private final Callback mCallback;

	public Request(Session session, String graphPath, Bundle parameters, String httpMethod, Callback callback) {
		mSession = session;
		mGraphPath = graphPath;
		mCallback = callback;
	}

	public static List<Response> executeBatchAndWait(List<Request> requests) {
		List<Response> responses = new ArrayList<Response>();
		for (Request request : requests) {
			Response response = request.mSession.answer(request.mGraphPath);
			responses.add(response);
			if (request.mCallback != null)
				request.mCallback.onCompleted(response);
		}
		return responses;
	}

	public interface Callback {
		void onCompleted(Response response);
	}
}
