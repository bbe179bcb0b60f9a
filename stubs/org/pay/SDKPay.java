package org.pay;

import android.app.Activity;

/**
 * Stand-in for the billing SDK glue: keeps the activity and follows its life cycle; it charges nothing.
 */
public class SDKPay {
	static Activity m_Activity = null;

	public static void setContext(Activity activity) { m_Activity = activity; }

	public static void sdkResume() { }

	public static void sdkPause() { }

	public static void sdkDestroy() { m_Activity = null; }
}
