/*
 * Keeps the host activity in a static field set through setContext.
 */
package org.tools;

import android.app.Activity;

public class GameTools {
	static Activity m_Activity = null;

	public static void setContext(Activity activity)
	{
		m_Activity = activity;
	}
}
