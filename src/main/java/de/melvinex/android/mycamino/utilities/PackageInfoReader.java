package de.melvinex.android.mycamino.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageInfoReader {

	private static final String TAG = "PackageInfoReader";

	/**
	 * The installed package's info. Callers print versionName straight away, so if the package
	 * cannot be read an empty PackageInfo with versionName "" comes back instead of null.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "package info not found", e);
			PackageInfo empty = new PackageInfo();
			empty.packageName = context.getPackageName();
			empty.versionName = "";
			return empty;
		}
	}
}
