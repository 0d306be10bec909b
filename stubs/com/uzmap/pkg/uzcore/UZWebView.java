// Stand-in for the app engine's SDK class of this name, which no registry serves: the page's window.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The page's window: a plain view on an Activity. Resources are looked up on its Context.
 */
public class UZWebView extends FrameLayout {

	public UZWebView(Activity activity) {
		super(activity);
		UZResourcesIDFinder.context = activity;
	}
}
