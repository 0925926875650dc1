// Stand-in for the Baidu location SDK 2.x client (com.baidu.location.LocationClient), the device's location.
// start() hands its registered listeners a fix taken from this machine's setting (LocationSetting), then one
// every scan span (when 1000 ms or more) until stop(); requestLocation() hands one more while started.
// Listeners are called on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable once = this::deliver;
	private final Runnable repeating = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			main.post(repeating);
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(repeating);
		main.removeCallbacks(once);
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		main.post(once);
		return 0;
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation fix = new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(),
				LocationSetting.city(), LocationSetting.address());
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(fix);
		}
	}
}
