/*
 * Builds a sign-up request for one email address. The constructor fixes the device, app and list
 * values and stores the activity, view and callback that EmailSender and Security use. Each
 * getPostParams call returns a new mutable list of five form fields, to which WebIO then adds the
 * key field.
 */
package com.welsavel.web;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.welsavel.ConnectActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendEmailRequest extends EmailSendRequest {

	private String mEmailAddress;
	private String mSource;
	private String mDevice;
	private String mApp;
	private String mList;

	public SendEmailRequest(String emailAddress, String from,
			Activity activity, View topView, ConnectActivity connectActivity) {
		// GenericModel accepts any reply, so EmailSender never takes its token-refresh path for
		// this request.
		super(new GenericModel());
		mEmailAddress = emailAddress;
		mSource = from;
		mDevice = "android";
		mApp = "weightgain";
		mList = "YOUR_MAILING_LIST_ID";
		this.mActivity = activity;
		this.mTopView = topView;
		mConnectActivity = connectActivity;
	}

	@Override
	protected Uri getUri() {
		// Runs from the superclass constructor before this class's fields are set; it returns only
		// a constant, so that order does not matter here.
		return Uri.parse("http://api.developer.example:8003/addEmail");
	}

	@Override
	public List<NameValuePair> getPostParams() {
		// A fresh list on each call matters, because WebIO.getString appends a key pair to
		// whatever list it receives. A resend after a token refresh therefore gets exactly one
		// key.
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("emailAddress", mEmailAddress));
		postParams.add(new BasicNameValuePair("source", mSource));
		postParams.add(new BasicNameValuePair("device", mDevice));
		postParams.add(new BasicNameValuePair("app", mApp));
		postParams.add(new BasicNameValuePair("listID", mList));
		return postParams;
	}

	public String getEmail() {
		return mEmailAddress;
	}

	public String getSource() {
		return mSource;
	}

	public String getDevice() {
		return mDevice;
	}

}
