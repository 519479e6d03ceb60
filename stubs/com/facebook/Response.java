// Stand-in for the Facebook SDK's Graph Response.
package com.facebook;

public class Response {

	private final GraphObject mGraphObject;
	private final FacebookException mError;

	Response(GraphObject graphObject, FacebookException error) {
		mGraphObject = graphObject;
		mError = error;
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	/**
	 * getError gives a FacebookException here, where the SDK's gives a FacebookRequestError.
	 */
	public FacebookException getError() {
		return mError;
	}
}
