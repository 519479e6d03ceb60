/*
 * Runs one EmailSendRequest off the main thread. It posts the request's fields through the WebIO
 * singleton, then parses the reply as a JSON object, or failing that a JSON array, into the
 * request's model. If an object reply fails the model but carries a token, it saves the token as
 * the public key and posts again. The integer result is delivered to the request's ConnectActivity
 * on the main thread.
 */
package com.welsavel.web;

import android.os.AsyncTask;

import com.welsavel.utils.Security;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailSender extends AsyncTask<EmailSendRequest, Void, EmailSendRequest>
{

	// 2 = failure, 3 = no connection; otherwise the server's "result" value
	private int mResult = 2;
	private ResponseModel mModel;

	@Override
	protected EmailSendRequest doInBackground(EmailSendRequest... params) {
		// Only the first request passed to execute is processed.
		return getRequest(params[0]);
	}

	private EmailSendRequest getRequest(EmailSendRequest modelRequest) {
		String response;
		try
		{
			response = getResponse(modelRequest);
		}
		catch (Exception e)
		{
			// Failures end here with the error recorded. An IOException has already set mResult to
			// 3; any other exception leaves mResult unchanged.
			modelRequest.setErrorMessage(e.getLocalizedMessage());
			return modelRequest;
		}
		System.out.println("Response: " + response);
		mModel = modelRequest.getResponse();

		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject(response);
		}
		catch (JSONException e)
		{
			mResult = 2;
		}
		if (jsonObject != null)
		{
			mModel.parse(jsonObject);
			try
			{
				// A missing or non-integer "result" leaves mResult at its previous value, which is
				// 2 on a first attempt.
				mResult = jsonObject.getInt("result");
				
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			if (!mModel.isValid())
			{
				UnsecureModel unsecureModel = new UnsecureModel();
				unsecureModel.parse(jsonObject);
				if (unsecureModel.isValid())
				{
					// Saving this key changes what Security.getSecretPassword hashes, so the
					// recursive call posts a different "key" field.
					Security sec = new Security(modelRequest.getActivity());
					sec.savePublicKey(unsecureModel.getSecurityToken());
					modelRequest = getRequest(modelRequest);
				}
				else if (!mModel.isValid())
				{
					modelRequest.setErrorMessage("Could not parse response: Object");
				}
			}
		}
		else
		{
			JSONArray jsonArray = null;
			try
			{
				jsonArray = new JSONArray(response);
			}
			catch (JSONException e)
			{

			}

			if (jsonArray != null)
			{
				mModel.parse(jsonArray);
				if (!mModel.isValid())
				{
					modelRequest.setErrorMessage("Could not parse response: Array");
				}
			}
			else
			{
				modelRequest.setErrorMessage("Invalid response");
			}
		}

		return modelRequest;
	}
	
	private String getResponse(EmailSendRequest request) throws Exception
	{
		try
		{
			 return WebIO.getInstance().getString("http://api.developer.example:8003/addEmail", request.getPostParams());
		}
		catch (IOException e)
		{
			mResult = 3;
			throw new Exception("Could not connect to the internet");
		}
	}

	@Override
	protected void onPostExecute(EmailSendRequest result)
	{		
		super.onPostExecute(result);
	
		// onPostExecute runs on the main thread, so resultRecieved receives 2, 3 or the server's
		// "result" value there.
		result.mConnectActivity.resultRecieved(mResult);
	
	}
	

	
	
}
