// Stand-in for the app engine's SDK class of this name, which no registry serves.
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

	public static int parseCssColor(String color) {
		return Color.parseColor(color);
	}

	public static int dipToPix(int dip) {
		return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
	}

	public static InputStream guessInputStream(String path) throws IOException {
		return new FileInputStream(path);
	}

	public static String getExternaStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
