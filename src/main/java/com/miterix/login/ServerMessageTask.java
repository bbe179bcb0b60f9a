/*
 * Holds one pending request (server slot, form fields and activity). When send() runs, it passes
 * the request to PhoenixLoginSDK.sendMsg with the URL chosen by serverIndex and a new
 * TaskResponseHandler bound to this task.
 */
package com.miterix.login;

import android.app.Activity;

import java.util.Map;

final class ServerMessageTask implements Utils.SendAction {
	final PhoenixLoginSDK sdk;
	private final int serverIndex;
	private final Map<String, String> params;
	private final Activity activity;

	ServerMessageTask(PhoenixLoginSDK sdk, int serverIndex, Map<String, String> params, Activity activity) {
      this.sdk = sdk;
      this.serverIndex = serverIndex;
      this.params = params;
      this.activity = activity;
   }

   @Override
   public final void send() {
      this.sdk.sendMsg(PhoenixLoginSDK.m_sSDKServerUrl[serverIndex], this.serverIndex, this.params, new TaskResponseHandler(this, this.activity) );	
   }
}
