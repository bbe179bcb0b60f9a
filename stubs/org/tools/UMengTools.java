package org.tools;

import android.app.Activity;

/**
 * Stand-in for the analytics SDK glue: keeps the activity and follows its life cycle; it reports nothing.
 */
public class UMengTools {
	static Activity m_Activity = null;

	public static void setContext(Activity activity) { m_Activity = activity; }

	public static void onResume() { }

	public static void onPause() { }

	public static void onDestroy() { m_Activity = null; }
}
