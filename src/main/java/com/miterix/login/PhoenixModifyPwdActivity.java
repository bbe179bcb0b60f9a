/*
 * Last step of the get-password flow: it reads a new password twice and the SMS code. On valid
 * input it posts them under a wait dialog, together with the auth code and phone already held in
 * the SDK's static fields. This screen builds the request itself instead of going through
 * setDealNet. It therefore relies on sendCode having filled the auth code and on the
 * forgot-password screen having stored the phone. Cancel returns to the login screen.
 */
package com.miterix.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class PhoenixModifyPwdActivity extends Activity {

    static PhoenixModifyPwdActivity instance=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResponseHandler.getResourceId(getApplication(), "layout", "modifypwdactivity"));

        instance=this;
        final PhoenixModifyPwdActivity activity=this;

        final EditText etPwd=(EditText)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "pwdEdittext"));
        final EditText etAgPwd=(EditText)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "agPwdEdittext"));
        final EditText etSmsCode=(EditText)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "SmsCodeEditText"));

        Button btnOk=(Button)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnOk"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String strPwd=etPwd.getText().toString();
                String strAgPwd=etAgPwd.getText().toString();
                String strSmsCode=etSmsCode.getText().toString();
                // All three fields must be non-empty before the two passwords are compared.
                if(strPwd.equals("") || strAgPwd.equals("") || strSmsCode.equals(""))
                {
                    Utils.showToast(instance, "请填写完整！！");
                }
                else
                {
                    // Exact comparison: "abc" and "abc " differ, so the mismatch toast shows and
                    // nothing is sent.
                    if(!strPwd.equals(strAgPwd))
                    {
                        Utils.showToast(instance, "两次密码不一致！！");
                    }
                    else
                    {
                        if(PhoenixLoginSDK.getInstance() != null)
                        {

                            Map<String, String> msgMap=new HashMap<String, String>();
                            // If init never set a game id, it goes out as "0".
                            String strGameId = String.valueOf(PhoenixLoginSDK.m_nGameID);
                            // The signature joins code+tel+smsCode+pwd+gameId+key in this order;
                            // the map below carries the same values, so a change to one must be
                            // made in both.
                            String strMd5=PhoenixLoginSDK.m_sAuthCode+PhoenixLoginSDK.m_sTel+strSmsCode+strPwd+strGameId+PhoenixLoginSDK.m_sApiKey;
                            msgMap.put("code", PhoenixLoginSDK.m_sAuthCode);
                            msgMap.put("tel", PhoenixLoginSDK.m_sTel);
                            msgMap.put("smsCode", strSmsCode);
                            msgMap.put("pwd", strPwd);
                            msgMap.put("gameId", strGameId);
                            msgMap.put("md5", Utils.md5(strMd5));
                            // The static instance is the activity that shows the wait dialog for
                            // this request.
                            PhoenixLoginSDK.getInstance().sendMsgForWait(instance, PhoenixLoginSDK.enNetMsg_PwdTel, msgMap);
                        }
                    }
                }
            }
        });

        Button btnCanel=(Button)findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnCanel"));
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if(PhoenixLoginSDK.getInstance() != null)
                {
                    PhoenixLoginSDK.getInstance().showLoginUI();
                    // The screen closes only when the SDK singleton exists; otherwise cancel does
                    // nothing.
                    activity.finish();
                }
            }
        });

    }

    /**
     * The empty body swallows the back key, so the screen can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {

    }
}
