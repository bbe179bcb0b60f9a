/*
 * Handles login-service replies for requests sent through ServerMessageTask, with the same steps
 * per message as ResponseHandler. onResult switches on the message id, parses the JSON body and
 * treats result 0 as success. A success stores values in PhoenixLoginSDK's static fields, chains a
 * further request through task.sdk or changes screens. A nonzero result goes to showToastTip. The
 * waiting indicator stays up only while a chained request is pending.
 */
package com.miterix.login;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class TaskResponseHandler implements PhoenixLoginSDK.ResponseListener {
	/**
	 * Most branches reach the SDK as task.sdk, which is why ServerMessageTask keeps that field
	 * package-visible.
	 */
	private ServerMessageTask task;
	private final Activity activity;

	TaskResponseHandler(ServerMessageTask task, Activity activity) {
      this.task = task;
      this.activity = activity;
   }

	@Override
	public final void onResult(int nResMsgID, String strMsg) {

		// Every case expects an integer "result"; a missing field or malformed body throws
		// JSONException, which is logged.
		switch (nResMsgID) {
		
		case PhoenixLoginSDK.enNetMsg_AuthCode:
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");

	            if (result == 0) {
	            	// The stored code is reused in the TelAuth, TelRegist and TokenLogin
	            	// signatures.
	            	PhoenixLoginSDK.m_sAuthCode = person.getString("code");
	            	task.sdk.setDealNet(activity);	            	
	            }	            
	            else {	              
	              task.sdk.showToastTip(activity, result);				  
	              // Failure paths hide the indicator here because the final check skips AuthCode.
	              Utils.hideWaiting();
	            }
	          }
	          catch (JSONException e) {
	            e.printStackTrace();	            
	            Utils.hideWaiting();
	          }
			break;
		case PhoenixLoginSDK.enNetMsg_TelCertify:
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");
	            if (result == 0) {
		            
	            	Utils.showToast(activity, "验证码发送，请注意接收");
	            	// The register screen will not submit until IsRegTelCertify() reports true; a
	            	// failed reply leaves this flag unchanged.
	            	PhoenixLoginSDK.m_isRegTelCertify = true;
	            }	            
	            else {	              
	              task.sdk.showToastTip(activity, result);					
	            }
	          }
	          catch (JSONException e) {
	            e.printStackTrace();	            
	          }
			break;
		case PhoenixLoginSDK.enNetMsg_TelAuth:
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");
	            if (result == 0) {			              	            	
	            	
	            	String sGameId=String.valueOf(PhoenixLoginSDK.m_nGameID);
	            	// The hash input is six values joined with no separator, in the order code,
	            	// tel, pwd, game id, platform and API key; tel and pwd were set on the SDK by
	            	// the register screen before TelAuth was sent.
	            	String strMd5 = PhoenixLoginSDK.m_sAuthCode + PhoenixLoginSDK.m_sTel 
   		    			 + PhoenixLoginSDK.m_sPwd  + sGameId + PhoenixLoginSDK.m_sPlatform+ PhoenixLoginSDK.m_sApiKey;
   					
 				 	Map<String, String> msgMap = new HashMap<String, String>();
 				 	msgMap.put("code", PhoenixLoginSDK.m_sAuthCode);
 				 	msgMap.put("tel", PhoenixLoginSDK.m_sTel);
 				 	msgMap.put("pwd", PhoenixLoginSDK.m_sPwd);
 				 	msgMap.put("gameId", sGameId);
 				 	msgMap.put("platform", PhoenixLoginSDK.m_sPlatform);			
 				 	msgMap.put("md5", Utils.md5(strMd5));			
 					
 					// Waiting stays up through this chained request, and the TelRegist reply hides
 					// it.
 					task.sdk.sendMsgForWait(activity, PhoenixLoginSDK.enNetMsg_TelRegist, msgMap);
 					
 				}
	            else {	              
	              task.sdk.showToastTip(activity, result);					
	              Utils.hideWaiting();
	            }
	          }
	          catch (JSONException e) {
	            e.printStackTrace();	            
	            Utils.hideWaiting();
	          }
			break;
		case PhoenixLoginSDK.enNetMsg_TelRegist:
			
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");				
				
	            if (result == 0) {
	            	// The credentials are saved, the login UI reopens and this screen finishes, so
	            	// the user logs in next.
	            	task.sdk.setSave();
	            	task.sdk.showLoginUI();
	            	Utils.showToast(activity, "注册成功，请登录！");
	            	activity.finish();
	            	
	            }
	            else{
	            	task.sdk.showToastTip(activity, result);				
					
				}
	          }
	          catch (JSONException e) {
	            e.printStackTrace(); 
	          }
			
			break;
		case PhoenixLoginSDK.enNetMsg_TelLogin:
			
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");

	            if (result == 0) {
					
	            	// A missing "token" throws before any screen change, so the screen stays open.
	            	PhoenixLoginSDK.m_sToken = person.getString("token");
					
	            	String sGameId=String.valueOf(PhoenixLoginSDK.m_nGameID);
	            	
	            	// In game-server mode the screen closes and the reply, reshaped by getJsonStr,
	            	// goes to the game as Event_LonginSend instead of a TokenLogin request.
	            	if(PhoenixLoginSDK.m_isGameServerCheck){
	            		activity.finish();
	            		String jsonStr = task.sdk.getJsonStr(strMsg);
	            		PhoenixLoginSDK.m_Event.onResult(PhoenixLoginSDK.Event_LonginSend, jsonStr);
	            	}
	            	else{
	            		// The signature covers the auth code, token, game id, platform and API
	            		// key, joined with no separators.
	            		String strMd5 = PhoenixLoginSDK.m_sAuthCode + PhoenixLoginSDK.m_sToken + sGameId 
	        			 + PhoenixLoginSDK.m_sPlatform + PhoenixLoginSDK.m_sApiKey;	            	
	         		
	    				Map<String, String> msgMap = new HashMap<String, String>();	           	 	
	           	 			msgMap.put("code", PhoenixLoginSDK.m_sAuthCode);
	           	 			msgMap.put("token", PhoenixLoginSDK.m_sToken);
	           	 			msgMap.put("gameId", sGameId);
	           	 			msgMap.put("platform", PhoenixLoginSDK.m_sPlatform);			
	           	 			msgMap.put("md5", Utils.md5(strMd5));	//获取token string Md5 			
	    				
	    				task.sdk.sendMsgForWait(activity, PhoenixLoginSDK.enNetMsg_TokenLogin, msgMap);
	    				// Returning skips the final hideWaiting while TokenLogin is in flight.
	    				return;
	            	}	            	
					
				}
	            else{
	            	task.sdk.showToastTip(activity, result);
				}
	          }
	          catch (JSONException e) {
	            e.printStackTrace(); 
	          }
			
			
			break;
		case PhoenixLoginSDK.enNetMsg_TokenLogin:
			
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");					
				
	            
	            if (result == 0) {		       	 			
	            	task.sdk.setSave();		            
	            	// The toast targets m_GameActivity, not this handler's activity.
	            	Utils.showToast(PhoenixLoginSDK.m_GameActivity, "登录成功");	
					
					PhoenixLoginSDK.m_Event.onResult(PhoenixLoginSDK.Event_LonginOk, ""); //暂时无数据
					
					// The screen is finished only when game-server checking is off.
					if(!PhoenixLoginSDK.m_isGameServerCheck)
						activity.finish();
				}
	            else{
					task.sdk.showToastTip(activity, result);	
				}
	          }
	          catch (JSONException e) {
	            e.printStackTrace();	            
	          }
			break;
			
		case PhoenixLoginSDK.enNetMsg_PwdTelCertify:
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");
	            if (result == 0) {			              	            	
	            	
	            	Utils.showToast(activity, "手机号确认，验证码已发送!!");
	            	// The modify-password UI opens only when m_isModPwdNoCode is false; the flag
	            	// is then reset, so it applies to this one reply.
	            	if(!PhoenixLoginSDK.m_isModPwdNoCode){
	            		task.sdk.showModifyPwdUI();
	            		activity.finish();
	            	}            	
	            	PhoenixLoginSDK.m_isModPwdNoCode = false;
	            	
 				}
	            else {	              
	              task.sdk.showToastTip(activity, result);					
	            }
	          }
	          catch (JSONException e) {
	            e.printStackTrace();	            
	          }
			break;
		case PhoenixLoginSDK.enNetMsg_PwdTel:
			
			try {
	            JSONObject person = new JSONObject(strMsg);
	            int result = person.getInt("result");					
	            if (result == 0) {		       	 				            
	            	// After a password change the login UI returns and this screen closes.
	            	task.sdk.showLoginUI();	
	            	Utils.showToast(activity, "密码修改成功！！");
	            	activity.finish();				
				}
	            else{
	            	task.sdk.showToastTip(activity, result);				
				}
	          }
	          catch (JSONException e) {
	            e.printStackTrace();	            
	          }
			break;
		default:
			// Unknown ids change nothing but still hide the waiting indicator below.
			break;
		}
		
		// AuthCode and TelAuth replies lead on to a further request, as does TelLogin where it returns above; all others end the exchange here
		if(nResMsgID != PhoenixLoginSDK.enNetMsg_AuthCode && nResMsgID != PhoenixLoginSDK.enNetMsg_TelAuth){
			Utils.hideWaiting();
		}
	}
	
}
