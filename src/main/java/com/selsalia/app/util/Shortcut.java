/*
 * Manages the app's home-screen shortcut through the stock launcher. One method broadcasts a
 * request to remove the shortcut that launches the calling activity. The other asks the launcher's
 * favorites provider whether any stored shortcut intent contains a given class name.
 */
package com.selsalia.app.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.selsalia.app.custom.R;

public class Shortcut {

	
	
    /**
     * 删除快捷方式
     */
    public static void delShortcut(Activity context)
    {
        //删除快捷方式
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        //快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
        		context.getString(R.string.app_name));
        
        // getLocalClassName is relative to the package, so prefixing the package name rebuilds the
        // activity's full class name for the shortcut's launch intent.
        String appClass = context.getPackageName() + "." + context.getLocalClassName(); 
        ComponentName comp = new ComponentName(context.getPackageName(), appClass); 
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT 
                            ,new Intent(Intent.ACTION_MAIN).setComponent(comp)); 

        context.sendBroadcast(shortcut);
    }
    
//  Verify Shortcut is Exists
    public static boolean shortcutExists(Context context,String CLASSNAME){

		boolean isInstallShortcut = false;
		String AUTHORITY = "com.android.launcher.settings";
		
		// SDK levels above 7 switch to the launcher2 provider; e.g. "10" parses to 10, which is
		// above 7.
		if(NumberUtils.toInt(DeviceUtil.getSDKVersion()) > 7)
			AUTHORITY = "com.android.launcher2.settings";
		
		
		
		Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		ContentResolver cr = context.getContentResolver();
		Cursor c = null;
		try {
			c = cr.query(CONTENT_URI, new String[] {"intent"}, "intent like ?", new String[] {"%" + CLASSNAME + "%"}, null);
			isInstallShortcut = (c != null && c.moveToFirst());
		}catch(Exception ex){
				// A failed query reports true, so callers act as if the shortcut were already
				// present.
				isInstallShortcut = true;
		} finally {
			try {
				if(c != null){
					c.close();
					c = null;
				}
			}catch (Exception ex) {}
		}
		return isInstallShortcut;
	}
}
