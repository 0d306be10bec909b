// Stand-in for the app engine's SDK class of this name, which no registry serves: one page call.
package com.uzmap.pkg.uzcore.uzmodule;

import java.io.File;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds a call's JSON arguments and hands results to the callback that the caller gave.
 */
public class UZModuleContext {
	private final JSONObject args;
	private final Consumer<JSONObject> callback;

	public UZModuleContext(JSONObject args, Consumer<JSONObject> callback) {
		this.args = args;
		this.callback = callback;
	}

	public JSONObject optJSONObject(String name) {
		return args.optJSONObject(name);
	}

	public JSONArray optJSONArray(String name) {
		return args.optJSONArray(name);
	}

	public String optString(String name) {
		return args.optString(name);
	}

	public double optDouble(String name, double fallback) {
		return args.optDouble(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return args.optBoolean(name, fallback);
	}

	/**
	 * A "widget://" path resolves against the current folder; a plain file path stays as it is.
	 */
	public String makeRealPath(String path) {
		String widget = "widget://";
		return path.startsWith(widget) ? new File(path.substring(widget.length())).getAbsolutePath() : path;
	}

	public void success(JSONObject ret, boolean delete) {
		callback.accept(ret);
	}
}
