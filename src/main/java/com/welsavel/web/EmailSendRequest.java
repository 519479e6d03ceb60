/*
 * Base for a POST request paired with the ResponseModel that will hold its parsed reply;
 * subclasses supply the target URI and the form fields. The error message and the flag are set
 * together, so isError turns true on the first setErrorMessage and nothing resets it.
 */
package com.welsavel.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.welsavel.ConnectActivity;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class EmailSendRequest {
	private ResponseModel mResponseModelHolder;
	private Uri mUrl;
	private boolean mHasError = false;
	private String mErrorMessage;
    protected View mTopView;
    protected Activity mActivity;
    protected ConnectActivity mConnectActivity;
	public EmailSendRequest (ResponseModel responseModel)
	{
		mResponseModelHolder = responseModel;
		// getUri is a subclass override called from this constructor, so it runs before the
		// subclass's own fields are assigned and must not depend on them.
		mUrl = getUri();
	}

	

	public String getErrorMessage() {
		return mErrorMessage;
	}

	

	public void setErrorMessage(String errorMessage) {
		this.mErrorMessage = errorMessage;
		mHasError = true;
	}

	public boolean isError() {
		return mHasError;
	}



	protected abstract Uri getUri();
	
	
	public abstract List<NameValuePair> getPostParams();
	
	public ResponseModel getResponse() {
		return mResponseModelHolder;
	}

	

	public String getUrl() {
		return mUrl.toString();
	}
	public Context getActivity() {
		return mActivity;
	}


}
