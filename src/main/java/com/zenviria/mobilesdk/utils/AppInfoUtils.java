/*
 * Looks up resource ids by name and reads the app's display label.
 */
package com.zenviria.mobilesdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenviria.mobilesdk.net.status.TwBaseInfo;

public class AppInfoUtils {

	public static int getStaticId(Context context, String name,  String resType) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, resType, context.getPackageName());
	}

	/**
	 * Takes resType before name, the reverse of the Context overload, and resolves through the
	 * global TwBaseInfo.gContext, which must be set first.
	 */
	public static int getStaticId(String resType,String name) {
		return TwBaseInfo.gContext.getResources().getIdentifier(name, resType, TwBaseInfo.gContext.getPackageName());
	}
	
	public static String getAppName(Context context) {
		String name = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			name = packageInfo.applicationInfo.loadLabel(packageManager).toString();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
}
