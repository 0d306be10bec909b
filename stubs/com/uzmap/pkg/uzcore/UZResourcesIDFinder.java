// Stand-in for the app engine's SDK class of this name, which no registry serves.
package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Resource ids by name, in the package of the UZWebView's Context.
 */
public class UZResourcesIDFinder {
	static Context context;

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	public static int getResAnimID(String name) {
		return getResID(name, "anim");
	}

	private static int getResID(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
