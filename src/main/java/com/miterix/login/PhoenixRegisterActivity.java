/*
 * Builds the phone registration screen and wires its three buttons. Its layout and views are
 * looked up by name at run time. The code button passes the typed number to PhoenixLoginSDK to
 * request an SMS code. The register button checks the form and sends a TelAuth request, whose
 * reply handler goes on to the registration itself. Cancel returns to the login UI. The static
 * instance is the Context the listeners pass to toasts and SDK calls.
 */
package com.miterix.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class PhoenixRegisterActivity extends Activity{

	/**
	 * Set in onCreate to the most recently created screen, and nothing here clears it when the
	 * screen finishes.
	 */
	static PhoenixRegisterActivity instance =null; 
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Resource ids are resolved by name through reflection on the app's R class, and a name
		// that is not found yields 0.
		int layoutID=ResponseHandler.getResourceId(getApplication(),"layout","registeractivity"); 
		setContentView(layoutID); 
		instance = this; 
		
		//初始化UI
		EditText etPhoen = (EditText) findViewById(ResponseHandler.getResourceId(getApplication(),"id","accountEdittext"));
		EditText etPwd = (EditText) findViewById(ResponseHandler.getResourceId(getApplication(),"id","pwdEdittext"));
		EditText etAgPwd = (EditText) findViewById(ResponseHandler.getResourceId(getApplication(),"id","agPwdEdittext"));
		EditText etSmsCode = (EditText) findViewById(ResponseHandler.getResourceId(getApplication(),"id","codeEditText"));
		
		Button btnCode = (Button)findViewById(ResponseHandler.getResourceId(getApplication(),"id","btnCode"));
		btnCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				String strPhoen=etPhoen.getText().toString();
				// Only the empty string is refused, so a number made only of spaces is still
				// passed to the SDK.
				if (strPhoen.equals("")) {
					Utils.showToast(PhoenixRegisterActivity.instance, "手机号不能为空！！");
				} else if(PhoenixLoginSDK.getInstance()!= null){
					PhoenixLoginSDK.getInstance().setTel(strPhoen);
					PhoenixLoginSDK.getInstance().sendCode(PhoenixRegisterActivity.instance, PhoenixLoginSDK.enProcess_Regist);
				}
			}

		});
		
		Button btnReg = (Button)findViewById(ResponseHandler.getResourceId(getApplication(),"id","btnRegister"));
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				
				String strPhoen=etPhoen.getText().toString();
				String strPwd=etPwd.getText().toString();
				String strAgPwd=etAgPwd.getText().toString();
				String strSmsCode=etSmsCode.getText().toString();
				// All four fields must be filled before the passwords are compared, so an empty
				// form reports the missing fields rather than a mismatch.
				if (strPhoen.equals("")|| strPwd.equals("")|| strAgPwd.equals("")|| strSmsCode.equals("")) {
					Utils.showToast(PhoenixRegisterActivity.instance, "请填写完整!!!");
				}
				else if (!strPwd.equals(strAgPwd)) {
					Utils.showToast(PhoenixRegisterActivity.instance, "两次密码不一致!!");
				}
				else if(PhoenixLoginSDK.getInstance() != null){				
					
					// Registration is refused until IsRegTelCertify() reports true; the reply
					// handlers set PhoenixLoginSDK.m_isRegTelCertify once a code has been sent.
					if (!PhoenixLoginSDK.getInstance().IsRegTelCertify()) {
						Utils.showToast(PhoenixRegisterActivity.instance, "请获取验证码");
					}					
					else {
						
						 Map<String, String> msgMap = new HashMap<String, String>();
      					 // The signature input is the SMS code, the stored auth code, the phone
      					 // number and the API key joined with no separator, then hashed by
      					 // Utils.md5.
      					 String strMd5 = strSmsCode + PhoenixLoginSDK.m_sAuthCode + strPhoen + PhoenixLoginSDK.m_sApiKey;
      							 											
      					 msgMap.put("smsCode", strSmsCode);
      					 msgMap.put("code", PhoenixLoginSDK.m_sAuthCode);
      					 msgMap.put("tel", strPhoen);
      					 msgMap.put("md5", Utils.md5(strMd5));
      					 
      					 // Tel and password are stored on the SDK before the request goes out; the
      					 // TelAuth reply handler builds its registration request from
      					 // PhoenixLoginSDK.m_sTel and m_sPwd.
      					 PhoenixLoginSDK.getInstance().setTel(strPhoen);
      					 PhoenixLoginSDK.getInstance().setPwd(strPwd);
						 PhoenixLoginSDK.getInstance().sendMsgForWait(PhoenixRegisterActivity.instance, PhoenixLoginSDK.enNetMsg_TelAuth, msgMap);
						
					}					
				}				
			}
				
		});
		
		final PhoenixRegisterActivity activity = this;
		Button btnCanel = (Button)findViewById(ResponseHandler.getResourceId(getApplication(),"id","btnCanel"));
		btnCanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				// With no SDK instance the cancel button does nothing and the screen stays open.
				if(PhoenixLoginSDK.getInstance()!= null){
					PhoenixLoginSDK.getInstance().showLoginUI();
					activity.finish();
				}				
			}
		});
	}
	
	/**
	 * Back is swallowed, so the screen closes only through cancel or a successful registration
	 * reply.
	 */
	@Override
	public void onBackPressed() {
		
	}
}
