/*
 * Singleton HTTP helper that POSTs form fields plus a derived key field and returns the reply body
 * as a string. initializeInstance must run with a Context before getInstance, which otherwise
 * returns null. Each request builds a new client, buffers the body, then shuts the client's
 * connections down. Any non-200 status becomes an IOException.
 */
package com.welsavel.web;

import android.content.Context;

import com.welsavel.utils.Security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class WebIO
{

	private static WebIO sWebIO;
	private Context mContext;

	public WebIO(Context context)
	{
		mContext = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static WebIO initializeInstance(Context context)
	{
		if (sWebIO == null)
		{
			sWebIO = new WebIO(context);
		}
		return sWebIO;
	}
	
	public static WebIO getInstance()
	{
		return sWebIO;
	}		

	public String getString(String url, List<NameValuePair> nameValuePairs) throws IOException
	{
		// Appends to the caller's list, so that list must be modifiable. The key is the SHA-1 of
		// the stored public key and the secret.
		nameValuePairs.add(new BasicNameValuePair("key", new Security(mContext).getSecretPassword()));
		HttpEntity response = getPostResponse(new UrlEncodedFormEntity(nameValuePairs), url);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		response.writeTo(out);
		out.close();
		// Decodes the buffered bytes with the platform default charset.
		return out.toString();
	}


	private HttpEntity getPostResponse(HttpEntity requestParams, String url) throws IOException
	{
		return getResponse(requestParams, url, true);
	}

	private HttpEntity getResponse(HttpEntity requestParams, String url, boolean isPost) throws IOException
	{
		HttpClient httpclient = getHttpClient();
		HttpRequestBase request;
		// getPostResponse is the only caller and always passes true, so the GET branch, which
		// ignores requestParams, is not reached.
		if (isPost)
		{
			request = new HttpPost(url);
			if (requestParams != null)
			{
				((HttpPost)request).setEntity(requestParams);
			}
		} else
		{
			request = new HttpGet(url);
		}

		System.out.println("executing request: " + request.getRequestLine());
		HttpResponse response = httpclient.execute(request);
		System.out.println("request returned");
		// Read whole, so that the client's connection is closed before the caller reads it.
		HttpEntity entity = new BufferedHttpEntity(response.getEntity());
		httpclient.getConnectionManager().shutdown();

		// The status is checked only after the body is buffered, so on an error the body is
		// dropped and only the reason phrase reaches the caller as the exception message.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
		{
			throw new IOException(response.getStatusLine().getReasonPhrase());

		}
		return entity;
	}


	private HttpClient getHttpClient()
	{
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		return new DefaultHttpClient();
	}
}
