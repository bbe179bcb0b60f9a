/*
 * Forgot-password screen: it takes a phone number, stores it in the SDK and starts the
 * get-password flow by asking for an auth code. Cancel goes back to the login screen instead. The
 * static instance gives the click handlers the activity they use for toasts and for the request.
 */
package com.miterix.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class PhoenixFgPasswordActivity extends Activity {

    static PhoenixFgPasswordActivity instance=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view IDs are looked up by their string names, so a renamed resource is not
        // caught at compile time.
        setContentView(ResponseHandler.getResourceId(getApplication(), "layout", "fgpasswordactivity"));

        instance = this;
        final PhoenixFgPasswordActivity activity = this;

        final EditText etPhoen = (EditText) findViewById(ResponseHandler.getResourceId(getApplication(), "id", "accountEdittext"));

        Button btnOk = (Button) findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnOk"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String strPhoen = etPhoen.getText().toString();
                // Only an empty field is rejected; any other text, spaces included, is passed on
                // as the phone number.
                if (strPhoen.equals("")) {
                    Utils.showToast(instance, "手机号不能为空！！");
                } else {
                    if (PhoenixLoginSDK.getInstance() != null) {
                        PhoenixLoginSDK.getInstance().setTel(strPhoen);
                        // sendCode records enProcess_GtPwd, so the later steps and the
                        // expired-code retry know which flow this auth code belongs to.
                        PhoenixLoginSDK.getInstance().sendCode(instance,PhoenixLoginSDK.enProcess_GtPwd);
                    }
                }
            }
        });

        Button btnCanel = (Button) findViewById(ResponseHandler.getResourceId(getApplication(), "id", "btnCanel"));
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PhoenixLoginSDK.getInstance() != null) {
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
