/*
 * Runs the game as a Cocos2d-x activity. On creation it hands itself to the analytics, payment and
 * tool helpers and keeps the screen awake. It then forwards resume, pause and destroy to the
 * payment and analytics helpers.
 */
package com.elneto.ch;

import android.os.Bundle;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.pay.SDKPay;
import org.tools.GameTools;
import org.tools.UMengTools;

public class AppActivity extends Cocos2dxActivity{
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        
        UMengTools.setContext(this);
        SDKPay.setContext(this);
        GameTools.setContext(this);
        
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);     
        
    }
	
	
	protected void onResume()
    {
		super.onResume();
		UMengTools.onResume();
		SDKPay.sdkResume();
    }
	@Override
    public void onPause() {
		// Helpers are paused and destroyed before the base class runs, the reverse of onResume,
		// where the base class runs first.
		SDKPay.sdkPause();
		UMengTools.onPause();
		super.onPause();
    }
	protected void onDestroy()
    {
		SDKPay.sdkDestroy();
		UMengTools.onDestroy();
		super.onDestroy();
    }
	protected void onStop()
    {
        super.onStop();
    }
    protected void onRestart()
    {
        super.onRestart();
    }
}
