/*
 * Static helpers for the push client: a client id built from the device id and the package name's
 * hash, a connectivity check, and a blocking ping that reports whether a host is reachable.
 */
package com.ixdelor.pushclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;

public class SDKUtils {

	public static String getCID(Context mContext){
		final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// The hash is appended as decimal text, possibly with a minus sign, directly after the
		// device id.
		return tm.getDeviceId()+mContext.getPackageName().hashCode();
	}
	
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// A null context or no active network both count as disconnected.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 同步方法
	 */
	public static final boolean pingSync() {
	    final byte[] lock = new byte[1];
	    synchronized (lock) {
	        String result = null;
	        Process p = null;
	        try {
	            String ip = System.getProperty("ismart.pingHost", "www.baidu.com");// ping 的地址，可以换成任何一种可靠的主机（设置 ismart.pingHost）
	            // Sends three echo requests and gives ping up to 30 seconds overall; the host
	            // comes from the ismart.pingHost system property when it is set.
	            p = Runtime.getRuntime().exec("ping -c 3 -w 30 " + ip);// ping网址3次
	
	            // ping的状态
	            int status = p.waitFor();
	            System.out.println("status = " + status);
	            // waitFor blocks the caller until ping exits. Only exit status 0 returns true; any
	            // other status, an IOException or an interruption ends in false.
	            if (status == 0) {
	                result = "success";
	                return true;
	            } else {
	                result = "failed";
	            }
	        } catch (IOException e) {
	            result = "IOException";
	        } catch (InterruptedException e) {
	            result = "InterruptedException";
	        } finally {
	            System.out.println("result = " + result);
	            if (p != null) {
	                // ping has ended; this closes its pipes so each send leaves no descriptors open.
	                p.destroy();
	            }
	        }
	        return false;
	    }
	 
	}

}
