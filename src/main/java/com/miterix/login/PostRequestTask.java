/*
 * Sends login-service requests as URL-encoded form POSTs and always returns a JSON string. That
 * string is either the server's body or a made-up {"result":N} error code. postForm does the
 * blocking HTTP work. An instance holds one request (server slot, form fields and activity). When
 * send() runs, it passes that request to PhoenixLoginSDK.sendMsg with a ResponseHandler bound to
 * the task, so the reply can reach the SDK through it.
 */
package com.miterix.login;

import android.app.Activity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostRequestTask implements Utils.SendAction{
	
	/**
	 * Package-private so that ResponseHandler can reach the SDK as task.sdk.
	 */
	PhoenixLoginSDK sdk;
	private int serverIndex;
	private Map<String, String> params;
	private Activity activity;
	
	public PostRequestTask(){

	}
	
	public static String postForm(String urlAddress, Map<String, String> params)
	{
		HttpPost httpRequest = new HttpPost(urlAddress);
		// The default reply is kept when no request is made, the status is not 200, the body
		// cannot be read or a read times out.
		String strRes = "{\"result\":" + PhoenixLoginSDK.enError_TimeOut + "}";
		
	    // Null or empty params skip the request entirely, so the timeout result is returned
	    // without any network call.
	    if (params != null && !params.isEmpty()) {
	      List<NameValuePair> data = new ArrayList<NameValuePair>();
	      Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();

	      while (iter.hasNext()) {
	        Map.Entry<String, String> entry = iter.next();
	        data.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
	      }
	      
	      HttpParams httpParams = new BasicHttpParams();	      
	      // Connecting and waiting for data are each capped at 5000 ms.
	      HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
	      HttpConnectionParams.setSoTimeout(httpParams, 5000);
	      HttpClient client = new DefaultHttpClient(httpParams);
	      HttpResponse httpResponse = null;
	      try { 
	    	  httpRequest.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));	    	  
	    	  httpResponse = client.execute(httpRequest);	    	  	    	
	          // Only status 200 takes the body; any other status, such as 404 or 500, keeps the
	          // timeout result.
	          if (httpResponse.getStatusLine().getStatusCode() == 200) {
	        	  try {
	        		  strRes = EntityUtils.toString(httpResponse.getEntity());
	        	  } catch (Exception readException) {
	        		  // an unreadable body keeps the default result
	        	  }
	          }
	      } catch (UnsupportedEncodingException encodingException) {
	    	  encodingException.printStackTrace();
	      } catch (ClientProtocolException protocolException) {
	    	  strRes = "{\"result\":" + PhoenixLoginSDK.enError_ConnectError + "}";
	    	  protocolException.printStackTrace();
	      } catch (Exception exception) { 
	    	  // SocketTimeoutException is an IOException, so its check must stay above the
	    	  // IOException branch or read timeouts would report a connect error.
	    	  if (exception instanceof HttpException) {
	    		  strRes = "{\"result\":" + PhoenixLoginSDK.enError_ConnectError + "}";
	    	  }
	    	  else if (exception instanceof SocketTimeoutException) {
	    		  // a read timeout keeps the default result
	    	  }
	    	  else if (exception instanceof ConnectTimeoutException) {
	    		  strRes = "{\"result\":" + PhoenixLoginSDK.enError_ConnectError + "}";
	    	  }
	    	  else if (exception instanceof UnknownHostException) {
	    		  strRes = "{\"result\":" + PhoenixLoginSDK.enError_ConnectError + "}";
	    	  }
	    	  else if (exception instanceof IOException) {
	    		  strRes = "{\"result\":" + PhoenixLoginSDK.enError_ConnectError + "}";
	    	  }
	    	  exception.printStackTrace();
	      }
	      
		}
		return strRes;
	}

	PostRequestTask(PhoenixLoginSDK sdk, int serverIndex, Map<String, String> params, Activity activity) {		
	      this.sdk = sdk;
	      this.serverIndex = serverIndex;	      
	      this.params = params;
	      this.activity = activity;
	   
	    }

	@Override
	public void send() {
		// serverIndex selects the URL from PhoenixLoginSDK.m_sSDKServerUrl, and each send gets a
		// new ResponseHandler tied to this task and activity.
		sdk.sendMsg(PhoenixLoginSDK.m_sSDKServerUrl[this.serverIndex], serverIndex, params,new ResponseHandler(this, activity) );	
	}

}
