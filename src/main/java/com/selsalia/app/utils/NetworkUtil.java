/*
 * Answers whether any network is usable, and which kind, wifi or mobile, is connected.
 */
package com.selsalia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtil {

	public static boolean isNetworkConnected(Context ctx) 
	{  
	    ConnectivityManager conManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
	    NetworkInfo networkInfo = conManager.getActiveNetworkInfo();  
	    // Null means there is no active network, which reads as not connected.
	    return (networkInfo!=null)?networkInfo.isAvailable():false;  
	}  
	
	public String getNetworkType(Context ctx){
		 ConnectivityManager connManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		 State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		 String state="none";

		 // Wi-Fi is checked first, so a device on both networks reports "wifi"; a connecting state
		 // already counts as connected.
		 if(wifi == State.CONNECTED || wifi == State.CONNECTING) {
		       state="wifi";
		 }  
		 else {
		       // a Wi-Fi-only device has no mobile network info
		       NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		       // A missing mobile entry becomes UNKNOWN, which falls through to "none".
		       State mobile = mobileInfo == null ? State.UNKNOWN : mobileInfo.getState();
		       if(mobile==State.CONNECTED || mobile==State.CONNECTING){
		    		state="mobile";
		       }else{
		    		state="none";  
		       } 
		 }   
		 return state;
	}
}
