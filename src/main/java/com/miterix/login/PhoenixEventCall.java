/*
 * Receives each login outcome as an integer event ID plus a message string.
 */
package com.miterix.login;

/**
 * 登录事件回调，由游戏实现
 */
public interface PhoenixEventCall {
	void onResult(int eventID, String msg);
}
