/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, and maps
 * numeric server error codes to string resource ids for display. The two network checks are
 * independent static queries that fetch the system service on each call, so they reflect the state
 * at that moment. The error-code lookup needs no Context at all.
 */
package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evsabex.ismartandroid2.R;

public class NetworkUtils {
	/**
	 * 未知网络
	 */
	public final static int TYPE_UNKNOWN = 0;
	/**
	 * WIFI
	 */
	public final static int TYPE_WIFI = 1;
	/**
	 * 3G
	 */
	public final static int TYPE_3G = 2;
	/**
	 * EDGE
	 */
	public final static int TYPE_EDGE = 3;

	/**
	 * 2G
	 */
	public final static int TYPE_GPRS = 4;

	/**
	 * 检查可用网络
	 */
	public static boolean checkNetWorkEnable(Context context) {
		// Returns true only when there is an active network and it reports itself available; a
		// null active network counts as not enabled.
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			GLog.d("NetworkUtils", "checkNetWorkEnable:true");
			return true;
		} else {
			GLog.d("NetworkUtils", "checkNetWorkEnable:false");
			return false;
		}

	}

	/**
	 * 检查网络类型
	 */
	public static int checkNetType(Context context) {
		TelephonyManager mTelephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// Result values are this class's own TYPE_ constants, not ConnectivityManager's. Anything
		// unmatched below stays TYPE_UNKNOWN, including no active network, a roaming mobile
		// connection, or a type that is neither Wi-Fi nor mobile.
		int netType = TYPE_UNKNOWN;
		if (info != null) {
			int nType = info.getType();
			int nSubType = info.getSubtype();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = TYPE_WIFI;
			} else if (nType == ConnectivityManager.TYPE_MOBILE
					&& nSubType == TelephonyManager.NETWORK_TYPE_EDGE
					&& !mTelephony.isNetworkRoaming()) {
				netType = TYPE_EDGE;
			} else if (nType == ConnectivityManager.TYPE_MOBILE
					&& nSubType == TelephonyManager.NETWORK_TYPE_GPRS
					&& !mTelephony.isNetworkRoaming()) {
				netType = TYPE_GPRS;
			} else if (nType == ConnectivityManager.TYPE_MOBILE
					&& !mTelephony.isNetworkRoaming()) {
				// Any other non-roaming mobile subtype, NETWORK_TYPE_LTE for example, is reported
				// as TYPE_3G.
				netType = TYPE_3G;
			}  
		}
		return netType;
	}

	
	public static int getMessageByErrCode(int errNo) {
		// Returns an R.string id. Codes not listed, and 100010 explicitly, resolve to
		// server_internel_error, so callers always get a displayable message.
		int messageId = R.string.server_internel_error;
		switch (errNo) {
		// 用户管理
		case 100001:
			messageId = R.string.user_is_exist;
			break;
		case 100002:
			messageId = R.string.email_is_exist;
			break;
		case 100005:
			messageId = R.string.mobile_number_exists;
			break;
		case 100006:
			messageId = R.string.login_err;
			break;
		case 100007:
			messageId = R.string.verification_code_overtime;
			break;
		case 100009:
			messageId = R.string.verification_code_error;
			break;
		case 100010:
			messageId = R.string.server_internel_error;
			break;
		case 100011:
			messageId = R.string.send_verification_failed;
			break;
		case 100012:
			messageId = R.string.user_not_exist;
			break;
		case 100013:
			messageId = R.string.email_not_exist;
			break;
		case 100014:
			messageId = R.string.mobile_number_not_exists;
			break;
		default:
			messageId = R.string.server_internel_error;
		}
		return messageId;
	}
	
}
