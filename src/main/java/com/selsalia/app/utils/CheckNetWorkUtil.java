/*
 * Reports network and GPS availability; checkNetWork also shows a no-network dialog when it fails,
 * so callers only need to branch on its result.
 */
package com.selsalia.app.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selsalia.app.widget.dialog.CustomNoNetWorkDialog;

/**
 * 仅用来检测网络状态
 */
public class CheckNetWorkUtil {

	public static boolean checkNetWork(Context context){
		if(netWorkIsAvailable(context) == false){
			openDialog(context);//查找网络
			return false;
		}
		return true;
	}
	
	/**
	 * 判断网络是否有效
	 * @param context
	 * @return
	 */
	public static boolean netWorkIsAvailable(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as unavailable; reading it needs
		// the network-state permission.
		return networkInfo != null && networkInfo.isAvailable();
	}
	
	/**
	 * 判断GPS信号
	 * @param context
	 * @return
	 */
	public static boolean gpsWorkIsAvailable(Context context){
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// True when the GPS provider is enabled in settings, not when a position fix exists.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	private static void openDialog(Context context){
		CustomNoNetWorkDialog noNetworkDialog = new CustomNoNetWorkDialog(context);
		noNetworkDialog.show();
	}
	
}
