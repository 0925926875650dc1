/*
 * Holds state for the whole process. onCreate publishes the instance for getInstance and creates
 * the map manager. Screens register in and unregister from a list so exit can finish them
 * together. The remaining fields are plain values that screens set and read across navigation.
 */
package com.selsalia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selsalia.app.bean.Master;
import com.selsalia.app.custom.huanxin.chatuidemo.domain.User;
import com.selsalia.app.custom.service.UploadLocationService;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKRoute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The application: the current user, the last tab, the chat account and contacts, the open screens,
 * the map manager and what the map searches found.
 */
public class LeDianDianApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before that has run.
	 */
	private static LeDianDianApplication instance;
	public static String currentUserNick = "";

	public BMapManager mBMapMan;
	private Master currentUser;
	/**
	 * Starts at -1 until setLastTab is called.
	 */
	private int lastTab = -1;
	private String userName;
	private String password;
	private Map<String, User> contactList;
	private List<MKPoiInfo> poiInfo;
	private MKRoute route;
	private String locationAddress;
	/**
	 * Screens in registration order; BaseActivity adds itself in onCreate and removes itself in
	 * onDestroy.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mBMapMan = new BMapManager(this);
	}

	public static LeDianDianApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes the open screens; when the app quits, also stops the location service. */
	public void exit(boolean isExit) {
		// Loops over a copy so removeActivity calls made as screens finish cannot change the list
		// during the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Emptied here rather than waiting for each screen's own removal.
		activities.clear();
		if (isExit) {
			// Only on a full quit; with false the location upload service keeps running after the
			// screens close.
			stopService(new Intent(this, UploadLocationService.class));
		}
	}

	public void setCurrentUser(Master currentUser) {
		this.currentUser = currentUser;
	}

	public int getLastTab() {
		return lastTab;
	}

	public void setLastTab(int lastTab) {
		this.lastTab = lastTab;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public List<MKPoiInfo> getPoiInfo() {
		return poiInfo;
	}

	public void setPoiInfo(List<MKPoiInfo> poiInfo) {
		this.poiInfo = poiInfo;
	}

	public MKRoute getRoute() {
		return route;
	}

	public void setRoute(MKRoute route) {
		this.route = route;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}
}
