/*
 * Login screen: it fills the account box with the phone number saved in preferences. Login copies
 * the typed phone and password into the SDK and starts the login flow with an auth-code request.
 * The other buttons switch to the register or forgot-password screen and close this one. All work
 * goes through the PhoenixLoginSDK singleton, so every button does nothing while it has not been
 * created.
 */
package com.miterix.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PhoenixLoginActivity extends Activity{

	static PhoenixLoginActivity instance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResponseHandler.getResourceId(getApplication(), "layout", "loginactivity"));
	
		instance=this;
		final PhoenixLoginActivity activity=this;

		final EditText etCount=(EditText)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "accountEdittext"));
		final EditText etPwd=(EditText)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "pwdEdittext"));

		// Starts empty so the account box stays blank when the SDK singleton does not exist yet.
		String stSaveCount="" ;
		if(PhoenixLoginSDK.getInstance() != null)
		{
			stSaveCount=PhoenixLoginSDK.getInstance().getSavePhoen();
		}
		etCount.setText(stSaveCount);
		
		Button btnLogin=(Button)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnLogin"));
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				String strCount=etCount.getText().toString();
				String strPwd=etPwd.getText().toString();
				// Both fields must be non-empty. For example, a phone with an empty password shows
				// the fill-in toast and sends nothing.
				if(strCount.equals("") || strPwd.equals(""))
				{
					Utils.showToast(instance, "请填写完整!!!");
				}
				else
				{
					if(PhoenixLoginSDK.getInstance() != null)
					{
						// Phone and password go into static SDK fields, where setDealNet later
						// reads them to build and sign the login request.
						PhoenixLoginSDK.getInstance().setTel(strCount);
						PhoenixLoginSDK.getInstance().setPwd(strPwd);
						PhoenixLoginSDK.getInstance().sendCode(instance,PhoenixLoginSDK.enProcess_Login);
					}
				}
				
			}
		});
		Button btnRegister=(Button)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnRegister"));
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				if(PhoenixLoginSDK.getInstance() != null)
				{
					PhoenixLoginSDK.getInstance().showRegtsterUI();
                    // The new screen is launched from the game activity, so this one can finish
                    // right away without ending the flow.
                    activity.finish();
				}
			}
		});
		Button btnFGPwd=(Button)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnForgetpwd"));
		btnFGPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				if(PhoenixLoginSDK.getInstance() != null)
				{
					PhoenixLoginSDK.getInstance().showFgPasswordUI();
                    activity.finish();
				}
			}
		});
	}
	
	/**
	 * The empty body swallows the back key, so the user leaves only through login, register or
	 * forgot password.
	 */
	@Override
	public void onBackPressed() {
	  
	}
}
