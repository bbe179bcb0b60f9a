/*
 * Small Android helpers for the login screens: a toast posted to the UI thread, a lowercase hex
 * MD5 of UTF-8 text, a network check, and one shared wait dialog. The dialog lives in a static
 * field that is only touched inside runnables on the main thread. runWithWaitDialog shows the
 * dialog and then runs the request. hideWaiting can be called from any thread and closes the
 * dialog later.
 */
package com.miterix.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	//一个网络请求
	public interface SendAction
	{
		void send();
	}

	/**
	 * At most one dialog exists at a time. A new wait dialog always dismisses the previous one
	 * first, and dismissing nulls this field, so a second dismiss does nothing.
	 */
	private static Dialog m_WaitDialog = null;

	/**
	 * 提示信息，在UI线程显示
	 */
	public static void showToast(final Activity activity, final String msg)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static String md5(String str)
	{
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask turns a signed byte into 0–255, so -1 prints as "ff" and not as a
				// sign-extended value. The %02x format pads 10 to "0a", which gives 32 characters
				// for the 16-byte digest.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 显示等待框，然后发送请求
	 */
	public static void runWithWaitDialog(final Activity activity, final String msg, final SendAction action)
	{
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissWaiting();
				m_WaitDialog = new Dialog(activity, ResponseHandler.getResourceId(activity, "style", "Transparent"));
				m_WaitDialog.setContentView(ResponseHandler.getResourceId(activity, "layout", "loginprogressbar"));
				m_WaitDialog.setTitle(msg);
				m_WaitDialog.setCancelable(false);
				m_WaitDialog.show();
				// The request starts on the UI thread only after the dialog is showing, so a reply
				// that calls hideWaiting always finds this dialog to close.
				action.send();
			}
		});
	}

	public static void hideWaiting()
	{
		// This is always posted, even from the main thread, so the dismiss runs after any
		// runWithWaitDialog work already queued on the main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismissWaiting();
			}
		});
	}

	private static void dismissWaiting()
	{
		if (m_WaitDialog != null) {
			m_WaitDialog.dismiss();
			m_WaitDialog = null;
		}
	}

	public static boolean isNetworkAvailable(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and a missing active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
