/*
 * Drives phone-based login, registration and password recovery against a platform server. Each
 * flow first asks for an auth code and then sends a second request built from static fields,
 * always under a wait dialog. The API key, game id, auth code, phone, password and current process
 * ID are static and shared, so the screens and the request task read and write the same values.
 * initPhoenixLoginSDK must run first: it stores the key and callback, opens the preferences and
 * shows the login screen. Every request carries an MD5 of its fields joined in a fixed order.
 */
package com.miterix.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoenixLoginSDK {
	public static  String version="1.0.0";
	// 平台服务器地址，系统属性 phoenix.server 可改
	static final String m_sSDKServer=System.getProperty("phoenix.server", "http://203.0.113.10");
	/**
	 * The entries follow the same order as the enNetMsg_ codes 0 to 7; keep the two lists in step.
	 */
	static final String[] m_sSDKServerUrl=
    {
        m_sSDKServer+"/Platform/API/AuthCode",                  //用于向服务器端获取授权码
        m_sSDKServer+"/Platform/API/Regist/TelCertify",   //注册手机认证
        m_sSDKServer+"/Platform/API/Regist/TelAuth",      //注册手机验证
        m_sSDKServer+"/Platform/API/Regist/TelRegist",    //注册手机获取用户验证码
        m_sSDKServer+"/Platform/API/Login/TelLogin",      //手机游戏登录(登录游戏)
        m_sSDKServer+"/Platform/API/Login/TokenLogin",    //用户信息登录(登录SDK)
        m_sSDKServer+"/Platform/API/FindPwd/TelCertify",  //找回密码加入手机号码短信验证码认证
        m_sSDKServer+"/Platform/API/FindPwd/Tel",          //找回密码
    };
	/**
	 * This activity launches every SDK screen and opens the preferences; the constructor sets it.
	 */
	static Activity m_GameActivity=null;
	
	// 单件模式
	private static PhoenixLoginSDK sPhoenixLogin=null;
	/**
	 * Each construction overwrites the static activity, even when a singleton already exists.
	 */
	public PhoenixLoginSDK(Activity activity)
	{
		m_GameActivity=activity;
	}
	/**
	 * Lazy singleton: only the first call's activity is used, and later calls return the existing
	 * object and ignore the argument.
	 */
	public static PhoenixLoginSDK getInstance(Activity activity)
	{
		if (sPhoenixLogin == null)
		{
			sPhoenixLogin=new PhoenixLoginSDK(activity);
		}
		return sPhoenixLogin;
	}
	/**
	 * Returns null until getInstance(Activity) has run, which is why every screen checks for null.
	 */
	public static PhoenixLoginSDK getInstance() {
		return sPhoenixLogin;
	}

	
	static PhoenixEventCall m_Event=null;
	
	private static SharedPreferences m_spSave=null;
	public static final String enKey_Phoen="PhoenKey";
	/**
	 * 登陆结果事件
	 */
	public static final int Event_LonginOk   = 10001;

	/**
	 * 登录开始发送信息
	 */
	public static final int Event_LonginSend = 10002;
	
	
	/**
	 * 客户静态信息
	 */
	public static String m_sApiKey="";
	public static int    m_nGameID = 0;
	public static String m_sAuthCode="";
	public static String m_sToken="";
	public static String m_sPlatform = "Android";
	
	public static String m_sTel="";
	static String m_sPwd="";
	
    /**
     * 错误信息
     */
    public static final int  enError_SmsCodeError        =270;
    public static final int  enError_PhoenAttestError    =271;
    public static final int  enError_PhoenError          =301;
    public static final int  enError_NoPhoenError        =305;
    public static final int  enError_AccountError        =308;
    public static final int  enError_PasswordError       =300;
    public static final int  enError_CodeExpiredError    =211;
    public static final int  enError_PhoenOkError        =307;

    /**
     * 超时错误
     */
    public static final int  enError_ConnectError        =3000;
    public static final int  enError_TimeOut             =2999;
	
	
	/**
	 * 网络协议字
	 */
    public static final int enNetMsg_AuthCode = 0;       //用于向服务器端获取授权码
    public static final int enNetMsg_TelCertify = 1;     //注册手机认证
    public static final int enNetMsg_TelAuth = 2;        //注册手机验证
    public static final int enNetMsg_TelRegist = 3;      //注册手机获取用户验证码
    public static final int enNetMsg_TelLogin = 4;       //手机游戏登录(登录游戏)
    public static final int enNetMsg_TokenLogin = 5;     //用户信息登录(登录SDK)
    public static final int enNetMsg_PwdTelCertify = 6;  //找回密码手机号码短信验证码认证
    public static final int enNetMsg_PwdTel = 7;         //找回密码

	
	
	//流程ID
	public static final int enProcess_No=-1;
	public static final int enProcess_Login = 0;
	public static final int enProcess_Regist = 1;
	public static final int enProcess_GtPwd = 2;
	/**
	 * sendCode sets this, and setDealNet and showToastTip read it to pick the second step or the
	 * retry; enProcess_No means no flow has started.
	 */
	private static int      m_nProcessID=enProcess_No;

	static boolean m_isGameServerCheck = false;
	static boolean m_isRegTelCertify=false;
	static boolean m_isModPwdNoCode = false;

	/**
	 * 初始化并显示登录界面
	 */
	public void initPhoenixLoginSDK(String apikey, int gameid, boolean isGameServerCheck, PhoenixEventCall event)
	{
		m_sApiKey=apikey;
		m_nGameID=gameid;
		m_isGameServerCheck=isGameServerCheck;
		m_Event=event;
		// Preferences are opened before showLoginUI because the login screen reads the saved phone
		// from them as it opens. getSavePhoen and setSave need this field, so neither may run
		// before init.
		m_spSave=m_GameActivity.getSharedPreferences("SP", Activity.MODE_PRIVATE);
		showLoginUI();
	}

	/**
	 * 网络处理
	 */
	final void sendMsg(final String strURL, final int nResMsgID, 
					   final Map<String, String> paramMap, final ResponseListener listen) {
		// With no network, the listener gets a made-up enError_ConnectError result at once on the
		// calling thread. Otherwise the post runs on a new thread and the listener is called from
		// that thread.
		if (Utils.isNetworkAvailable(m_GameActivity)) {
			Thread th = new Thread() {
				@Override
				public final void run() {
					String result = PostRequestTask.postForm(strURL, paramMap);
					if(listen != null)
					{
						listen.onResult(nResMsgID, result);
					}
				}
			};
			th.start();
		}
		else if (listen != null) {
			listen.onResult(nResMsgID, "{\"result\":" + enError_ConnectError + "}");
		}
	}
	
	public void sendMsgForWait(Activity curActivity,int msgID,Map<String, String> msgMap)
	{
		// Runs a PostRequestTask for msgID under a "Loading..." wait dialog on the current screen.
		Utils.runWithWaitDialog(curActivity, "Loading...", 
				new PostRequestTask(this, msgID, msgMap,curActivity));
	}
	
	
	/*
	 * 基本UI 显示接口
	 */
	public void showLoginUI()
	{
		Intent intent = new Intent();
		intent.setClass(m_GameActivity, PhoenixLoginActivity.class);
		m_GameActivity.startActivity(intent);
		
		// Going back to login clears the register-certified and modify-without-code flags, so the
		// next flow starts clean.
		m_isRegTelCertify=false;
		m_isModPwdNoCode=false;
	}
	
	public void showRegtsterUI()
	{
		Intent intent = new Intent();
		intent.setClass(m_GameActivity, PhoenixRegisterActivity.class);
		// Started for a result with request code 0, always from the game activity rather than from
		// the current screen.
		m_GameActivity.startActivityForResult(intent,  0);
	}
	
	public void showFgPasswordUI()
	{
		Intent intent = new Intent();
		intent.setClass(m_GameActivity, PhoenixFgPasswordActivity.class);
		m_GameActivity.startActivityForResult(intent,  0);
	}
	public void showModifyPwdUI()
	{
		Intent intent = new Intent();
		intent.setClass(m_GameActivity, PhoenixModifyPwdActivity.class);
		m_GameActivity.startActivityForResult(intent,  0);
	}
	
	public void setTel(String s)
	{
		m_sTel= s;
	}
	public void setPwd(String s)
	{
		m_sPwd=s;
	}
	
	final void setSave()
	{
		SharedPreferences.Editor edit = m_spSave.edit();
		edit.putString(enKey_Phoen, m_sTel);
		// commit writes synchronously before it returns.
		edit.commit();
	}
	public String getSavePhoen()
	{
		// "none" marks a missing value and is turned into an empty string, so a stored phone that
		// is literally "none" also reads back empty.
		String stPhoen=m_spSave.getString(enKey_Phoen, "none");
		if(stPhoen.equals("none"))
		{
			stPhoen="";
		}
		return stPhoen;

	}
	
	/**
	 * 错误提示接口
	 * @param nAct
	 */
	final void showToastTip(Activity curActivity,int nAct)
	{
		
		switch(nAct)
		{
		case enError_ConnectError:
			Utils.showToast(curActivity, "enError_ConnectError");
			break;
		case enError_TimeOut:
			Utils.showToast(curActivity, "enError_TimeOut");
			break;
			
		case enError_AccountError:
			Utils.showToast(curActivity, "账号或密码错误");
			break;
		case enError_PasswordError:
			Utils.showToast(curActivity, "密码错误");
			break;
		case enError_PhoenError:
			Utils.showToast(curActivity, "手机号错误");
			break;
		case enError_NoPhoenError:
			Utils.showToast(curActivity, "手机号未认证，请注册");
			break;
		case enError_PhoenOkError:
		case enError_PhoenAttestError:
			Utils.showToast(curActivity, "手机号已注册，请登录");
			break;
		case enError_CodeExpiredError:
			// An expired code always sends a new auth-code request for the current flow. The toast
			// shows only for register and get password, so a login retry happens silently, and the
			// get-password flow also sets m_isModPwdNoCode.
			if((m_nProcessID == enProcess_Regist)
             ||(m_nProcessID == enProcess_GtPwd)) 
			{
                Utils.showToast(curActivity, "验证码过期，请重输！");
                if(m_nProcessID == enProcess_GtPwd)
                {
                	m_isModPwdNoCode = true;
                }
			}
			sendCode(curActivity,m_nProcessID);
			break;
		case enError_SmsCodeError:
			Utils.showToast(curActivity, "短信验证码错误");
			break;
		default:
			{
				// Codes without a case are shown raw; for example, 404 becomes "error:404".
				String stre="error:"+String.valueOf(nAct);
				Utils.showToast(curActivity, stre);
			}
				
			break;
		}
	}
	
	final String getJsonStr(String resMsg)
	{
		String strJson=resMsg;
		try {
			// On result 0 the reply is rebuilt with token, nickname and uid plus the stored auth
			// code and API key. Any other result, a missing field or bad JSON returns the input
			// unchanged.
			JSONObject person = new JSONObject(resMsg);
			int result = person.getInt("result");
			if (result == 0) {
				String token =person.getString("token");
				String nickname =person.getString("nickname");
				int uid=person.getInt("uid");
				strJson = "{\"result\":" + result 
						+ ",\"token\":\"" + token + "\","
						+ "\"nickname\":" + JSONObject.quote(nickname) + ","
						+ "\"uid\":" + uid
						+ ",\"code\":\"" + m_sAuthCode + "\","
						+ "\"key\":\"" + m_sApiKey + "\""
						+ "}";
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return strJson;
	}
	
	public void sendCode(Activity curActivity,int nProId)
	{
		// First step of every flow: it records which flow is running, then asks for an auth code
		// with the API key and its MD5.
		m_nProcessID = nProId;
		Map<String, String> msgMap=new HashMap<String, String>();
		msgMap.put("APIKEY", m_sApiKey);
		String strMd5=Utils.md5(m_sApiKey);
		msgMap.put("md5", strMd5);
		sendMsgForWait(curActivity, enNetMsg_AuthCode, msgMap);
	}
	public void setDealNet(Activity curActivity)
	{
		// Second step: it signs and sends the flow's request with m_sAuthCode as it stands, so it
		// belongs after the auth code has been stored. enProcess_No matches no case and sends
		// nothing.
		Map<String, String> msgMap=new HashMap<String, String>();
		String strGameId = String.valueOf(m_nGameID);
		String strMd5="";
		switch(m_nProcessID)
		{
		case enProcess_GtPwd:
				// Get password and register sign the same three fields, code+tel+key, and differ
				// only in the message they send.
				strMd5=m_sAuthCode+m_sTel+m_sApiKey;
				msgMap.put("code", m_sAuthCode);
				msgMap.put("tel", m_sTel);
				msgMap.put("md5", Utils.md5(strMd5));
				sendMsgForWait(curActivity, enNetMsg_PwdTelCertify, msgMap);
			break;
		case enProcess_Regist:
			strMd5=m_sAuthCode+m_sTel+m_sApiKey;
            msgMap.put("code", m_sAuthCode);
            msgMap.put("tel", m_sTel);
            msgMap.put("md5", Utils.md5(strMd5));
			sendMsgForWait(curActivity, enNetMsg_TelCertify, msgMap);
			break;
		case enProcess_Login:
			// Login signs code+tel+pwd+gameId+platform+key; for example, game id 7 puts "7Android"
			// in the middle of the string.
			strMd5=m_sAuthCode+m_sTel+m_sPwd+strGameId+m_sPlatform+m_sApiKey;
            msgMap.put("code", m_sAuthCode);
            msgMap.put("tel", m_sTel);
            msgMap.put("pwd", m_sPwd);
            msgMap.put("gameId", strGameId);
            msgMap.put("platform", m_sPlatform);
            msgMap.put("md5", Utils.md5(strMd5));
			sendMsgForWait(curActivity, enNetMsg_TelLogin, msgMap);
			break;
		}
	}
	
	public boolean IsRegTelCertify()
	{
		return m_isRegTelCertify;
	}
	
	//定义一个接口接受响应结果
	public interface ResponseListener
	{
		/**
		 * Receives the message ID that was sent and the raw reply text.
		 */
		void onResult(int msgID, String result);
	}
}
