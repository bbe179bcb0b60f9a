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
	
	PhoenixLoginSDK sdk;
	private int serverIndex;
	private Map params;
	private Activity activity;
	
	public PostRequestTask(){

	}
	
	public static String postForm(String urlAddress, Map<String, String> params)
	{
		HttpPost httpRequest = new HttpPost(urlAddress);
		String strRes = "{\"result\":" + 2999+ "}";
		
	    if (params != null && !params.isEmpty()) {
	      List<NameValuePair> data = new ArrayList<NameValuePair>();
	      Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();

	      while (iter.hasNext()) {
	        Map.Entry entry = (Map.Entry)iter.next();
	        data.add(new BasicNameValuePair((String)entry.getKey(), (String)entry.getValue()));
	      }
	      
	      HttpParams my_httpParams = new BasicHttpParams();	      
	      HttpConnectionParams.setConnectionTimeout(my_httpParams, 5000);
	      HttpConnectionParams.setSoTimeout(my_httpParams, 5000);
	      HttpClient client = new DefaultHttpClient(my_httpParams);
	      HttpResponse httpResponse = null;
	      try { 
	    	  httpRequest.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));	    	  
	    	  httpResponse = client.execute(httpRequest);	    	  	    	
	          if (httpResponse.getStatusLine().getStatusCode() == 200) {
	        	  try {
	        		  strRes = EntityUtils.toString(httpResponse.getEntity());
	        	  } catch (Exception readException) {
	        		  // an unreadable body keeps the default result
	        	  }
	          }
	          else {	          
	        	  httpResponse.getStatusLine();	        	  
	          }	          
	      } catch (UnsupportedEncodingException encodingException) {
	    	  encodingException.printStackTrace();
	      } catch (ClientProtocolException protocolException) {
	    	  strRes = "{\"result\":" + 3000+ "}";
	    	  protocolException.printStackTrace();
	      } catch (Exception localException) { 
	    	  if (localException instanceof HttpException) {
	    		  strRes = "{\"result\":" + 3000+ "}";
	    	  }
	    	  else if (localException instanceof SocketTimeoutException) {
	    		  // a read timeout keeps the default result
	    	  }
	    	  else if (localException instanceof ConnectTimeoutException) {
	    		  strRes = "{\"result\":" + 3000+ "}";
	    	  }
	    	  else if (localException instanceof UnknownHostException) {
	    		  strRes = "{\"result\":" + 3000+ "}";
	    	  }
	    	  else if (localException instanceof IOException) {
	    		  strRes = "{\"result\":" + 3000+ "}";
	    	  }
	    	  localException.printStackTrace();
	      }
	      
		}
		return strRes;
	}

	PostRequestTask(PhoenixLoginSDK sdk, int serverIndex, Map params, Activity activity) {		
	      this.sdk = sdk;
	      this.serverIndex = serverIndex;	      
	      this.params = params;
	      this.activity = activity;
	   
	    }

	@Override
	public void send() {
		sdk.sendMsg(PhoenixLoginSDK.m_sSDKServerUrl[this.serverIndex], serverIndex, params,new ResponseHandler(this, activity) );	
	}

}
