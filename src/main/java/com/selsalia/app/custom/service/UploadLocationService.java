/*
 * Runs as a started, unbound service that keeps the chat connection alive and watches the device's
 * city. onCreate starts the chat service and registers a connection listener that logs the stored
 * user back in on disconnect. It also starts a location client whose listener compares the located
 * city with the saved one. When they differ and the located city is in the cached city list,
 * onDialog shows a system-window dialog; confirming writes the new city to preferences, updates
 * the shared coordinates in Constants and broadcasts the change. login rebuilds and saves the
 * contact list, using setUserHearder for each entry's index letter.
 */
package com.selsalia.app.custom.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.bean.Master;
import com.selsalia.app.bean.cityInfo;
import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.huanxin.chatuidemo.db.UserDao;
import com.selsalia.app.custom.huanxin.chatuidemo.domain.User;
import com.selsalia.app.util.LogWriterUtil;
import com.selsalia.app.utils.Md5Util;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatService;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadLocationService extends Service {
	
	/**
	 * Created with the "config" name in onCreate; the location listener builds a fallback if it is
	 * still null when a fix arrives.
	 */
	private PreferencesUtils preferencesUtils;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Holds the last dialog shown by onDialog; onReceiveLocation checks it so a second prompt is
	 * not stacked on one still showing.
	 */
	private AlertDialog dialog;
	private SimpleDateFormat mSimpleDateFormat;
	/**日志记录工具类*/
	private LogWriterUtil mLogUtil;
	private Master mUser;
	private MyConnectionListener connectionListener;
	
	@Override
	public void onCreate() {
		Log.d("uploadLocation", "onCreate");
		super.onCreate();
		Intent  intent = new Intent(this, EMChatService.class);
		startService(intent);
		// The listener is kept in a field so onDestroy can remove the same instance.
		EMChatManager.getInstance().addConnectionListener(connectionListener = new MyConnectionListener());
		
		//定位初始化
		myListener = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型,返回数据为百度坐标
		option.setPriority(2); // 设置定位优先级
		// 100*60*1000 ms is 6,000,000 ms, so periodic fixes come every 100 minutes;
		// requestLocation below asks for an immediate fix.
		option.setScanSpan(100*60*1000);// 设置定位间隔
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.disableCache(true);// 禁止启用缓存定位
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
		// Assigned after start(), so a callback that lands earlier sees null and takes the
		// fallback in MyLocationListenner.
		preferencesUtils = new PreferencesUtils(this, "config");
	}

	@Override
	public void onDestroy() {
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		if (mLocClient != null) {
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener); // 注销掉监听
	    }
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null because the service is only started, never bound.
		return null;
	}
	/**
	 * Treats the app as backgrounded when the top task's top activity belongs to another package;
	 * an empty task list gives false. The location listener uses it to avoid popping the city
	 * dialog over other apps.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
	/**
	 * 弹出提示框
	 */
	
	public void onDialog(final cityInfo item,String locatedCity,String savedCity){
 		//加载自定义对话框布局
				View view = View.inflate(this, R.layout.custom_no_title_dialog, null);
		//定义AlertDialog.Builder
		dialogBuilder = new AlertDialog.Builder(this);
		
		dialogBuilder.setView(view);
		
		dialog = dialogBuilder.create();
		dialog.setView(view,0,0,0,0);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
		// The later setType wins, so the window is a system alert, which lets a service with no
		// activity show the dialog.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		//获取每一个控件
		//对话框上的确定按钮
		Button mConfirm = (Button)view.findViewById(R.id.custom_dialog_confirm);
		//对话框上的取消按钮
		Button mCancel = (Button)view.findViewById(R.id.custom_dialog_cancel);
		TextView msg=(TextView) view.findViewById(R.id.dialog_message);
		mConfirm.setText("修改");
		mCancel.setText("取消");
		msg.setText("检测到您的位置在    "+locatedCity+"  而设置的位置在   "+savedCity+"  ,是否要修改？");
		//对按钮添加监听事件
		mConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saving the chosen item under "selcter_city" makes the next location check
				// compare against it, so the prompt stops once the user accepts.
				preferencesUtils.putObject("selcter_city", item);
				Constants.longitude=item.getLng();
				Constants.latitude=item.getLat();
				Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_LONG).show();
				//发送
				Intent mIntent = new Intent("com.selsalia.app.custom1");
				//发送广播
				sendBroadcast(mIntent);
				dialog.dismiss();
				
			}
		});
		
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
	}
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}
		@Override
		public void onDisconnected(final int error) {
			
			// The relogin runs on a new thread instead of the callback thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// -1014: 连接冲突时不重新登录
					if(error != -1014 && preferencesUtils!=null){
						// The stored user is read on each disconnect; if none is stored, the
						// thread ends without logging in.
						mUser = (Master) preferencesUtils.getObject("user_info1");     
						if(mUser!=null){
						// Both signature fields are rewritten from MD5 hashes before login; the
						// second one mixes in the user's id.
						mUser.setSign(Md5Util.getMD5String("md5('diandianle')+20141013"));
						mUser.setPrivatesign(Md5Util.getMD5String("md5('"+mUser.getId()+"')+ 20141013"));
						}
						if(mUser!=null){
							//环信登录
							login(mUser);
							Log.i("appdebug", "public void onDisconnected(final int error)");
						}
					}
					
				}
			}).start(); 
		
		}
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Coordinates go into the shared Constants on every fix, whether or not the
				// isLocation flag is set.
				Constants.latitude = String.valueOf(location.getLatitude());
				Constants.longitude = String.valueOf(location.getLongitude());
				
				if(preferencesUtils==null){
					preferencesUtils = new PreferencesUtils(UploadLocationService.this);
				}
				boolean isLocation=preferencesUtils.getBoolean("isLocation", false);
				// The city comparison runs only when isLocation is true.
				if(isLocation){
					List<cityInfo> cityresults=(List<cityInfo>) preferencesUtils.getObject("last_city");
					cityInfo city=(cityInfo) preferencesUtils.getObject("selcter_city"); 
					// Example: saved city A, fix in B, and last_city holds an entry named B of
					// type c. The loop finds it and, if the app is in front and no dialog is
					// showing, offers to switch to B.
					if(city!=null&&location.getCity()!=null&&!location.getCity().equals(city.getName()) && cityresults!=null ){
						for(cityInfo item:cityresults){
							if(item.getType().equals("c")){
								if(item.getName().equals(location.getCity())){
									if(UploadLocationService.this.isApplicationBroughtToBackground(UploadLocationService.this)) return;
									//判断dialog是否显示
									if((dialog!=null&&!dialog.isShowing())||dialog==null){
										onDialog(item,location.getCity(),city.getName());
									}
									// Stops at the first matching city entry, even when the dialog
									// was skipped because one is already showing.
									break;
								}
							}
						}
					}
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	protected void login(final Master user) {
		
		// Logs in with the chat credentials stored on the Master object; the result arrives
		// through the callback below.
		EMChatManager.getInstance().login(user.getEasemob(), user.getEasemob_pwd(), new EMCallBack() {//回调
			@Override
			public void onSuccess() {
				
				LeDianDianApplication.currentUserNick="edittext";
				LeDianDianApplication.getInstance().setUserName(user.getEasemob());
				LeDianDianApplication.getInstance().setPassword(user.getEasemob_pwd());
				// Any failure while loading or saving contacts is only printed; the login itself
				// still counts as succeeded.
				try {
					// 加载所有本地群和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					// 处理好友和群组
					List<String> usernames = EMContactManager.getInstance().getContactUserNames();
					EMLog.d("roster", "contacts size: " + usernames.size());
					Map<String, User> userlist = new HashMap<String, User>();
					for (String username : usernames) {
						User reddotUser = new User();
						reddotUser.setUsername(username);
						setUserHearder(username, reddotUser);
						userlist.put(username, reddotUser);
					}
				    // 添加user"申请与通知" 
				    User newFriends = new User();
					newFriends.setUsername("item_new_friends");
					String strChat = "申请与通知";
					newFriends.setNick(strChat);
					newFriends.setHeader("");
					// Two fixed entries use the reserved keys item_new_friends and item_groups;
					// setUserHearder maps item_new_friends to an empty header.
					userlist.put("item_new_friends", newFriends);
					// 添加"群聊" 
					User groupUser = new User();
					String strGroup = "群聊";
					groupUser.setUsername("item_groups");
					groupUser.setNick(strGroup);
					groupUser.setHeader("");
					userlist.put("item_groups", groupUser);

					// 存入内存
					LeDianDianApplication.getInstance().setContactList(userlist);
					// 存入db
					
					UserDao dao = new UserDao(UploadLocationService.this);
					List<User> users = new ArrayList<User>(userlist.values());
					// The same map goes into memory and, as a list, into the local database.
					dao.saveContactList(users);

					// 获取群聊列表
					EMGroupManager.getInstance().getGroupsFromServer();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("appdebug", "launchActivity(MainActivity.class);");
			}
			
			@Override
			public void onProgress(int progress, String status) {

			}
			
			@Override
			public void onError(int code, String message) {
				// Failure is only logged; nothing retries until the next disconnect callback.
				Log.i("appdebug", "登录失败:" + message);
				
			}
		});
	}

	/**
	 * Sets the index header: item_new_friends gets "", a name starting with a digit such as 9abc
	 * gets #, and any other name gets the uppercased first pinyin letter, or # if that letter is
	 * not a to z. The nick is used when set, else the username, and it must be non-empty for
	 * charAt(0).
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
}
