/*
 * Launches one of several companion apps chosen by a short key and passes it a user id as an
 * intent extra. execute handles only the openMyHRMIS action: it stores the activity as context,
 * then openMyApp maps the key to a package and starts its launch intent, returning an empty string
 * on success or an error message. For the cuti key, the installed version code is first read
 * through getHRMISAppVersion, getPackageVersion and getPackageInfo.
 */
package my.gov.obnovik.eghrmis.openapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class OpenApp extends CordovaPlugin {
	public static final String ACTION_GET_METHOD = "openMyHRMIS";
	public static final String EXTRA_NAME = "MyHRMIS_User";

	/**
	 * Set on each execute call before any helper runs, since every helper reads the package
	 * manager from it.
	 */
	Context context;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals(ACTION_GET_METHOD)) {
			context = cordova.getActivity();
			String appKey = args.getString(0);
			String userId = args.getString(1);
			if (appKey != null && userId != null) {
				String result = openMyApp(appKey, userId);
				if (result != "") {
					callbackContext.error(result);
				} else {
					callbackContext.success("Open package success");
				}
			} else {
				callbackContext.error("No parameters");
			}
			return true;
		}
		// Returning false tells Cordova the action is not handled here.
		return false;
	}

	private String openMyApp(String appKey, String userId) {
		String packageName = "";
		String result = "";
		// An unrecognised key leaves packageName empty, which is reported the same way as an app
		// that is not installed.
		if (appKey.equals("cuti")) {
			int appVersion = getHRMISAppVersion("my.gov.obnovik.eghrmis.mobile");
			// A version code below 5, including 0 when no package matched, leaves packageName
			// empty so the launch is refused.
			if (appVersion >= 5) {
				packageName = "my.gov.obnovik.eghrmis.mobile";
			}
		} else if (appKey.equals("profil")) {
			packageName = "my.gov.obnovik.eghrmis.profile";
		} else if (appKey.equals("egl")) {
			packageName = "my.gov.obnovik.eghrmis.egl";
		} else if (appKey.equals("kpi")) {
			packageName = "my.gov.obnovik.eghrmis.kpi";
		} else if (appKey.equals("self")) {
			packageName = "my.gov.obnovik.eghrmis.kpi";
		} else if (appKey.equals("care")) {
			packageName = "my.gov.obnovik.eghrmis.care";	
		}

		if (!packageName.equals("")) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (launchIntent != null) {
				// Starts the target app in its own task instead of in this activity's task.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra(EXTRA_NAME, userId);
				context.startActivity(launchIntent);
			} else {
				result = "Package not install";
			}
		}else{
			result = "Package not install";
		}
		return result;
	}

	private int getHRMISAppVersion(String key) {
		return getPackageVersion(key);
	}

	private Map<String, String> getPackageInfo(String keyword) {
		Map<String, String> info = new HashMap<String, String>();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			// A substring match, so each matching package overwrites the previous entries and the
			// map keeps only the last match.
			if (packageInfo.packageName.contains(keyword)) {
				String appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				String packageName = packageInfo.packageName;
				String versionName = packageInfo.versionName;
				int versionCode = packageInfo.versionCode;
				info.put("appName", appName);
				info.put("packageName", packageName);
				info.put("versionName", versionName);
				info.put("versionCode", String.valueOf(versionCode));
			}
		}
		return info;
	}

	private int getPackageVersion(String key) {
		int versionCode = 0;
		Map<String, String> packageInfo = getPackageInfo(key);
		// An empty map means no package matched, so the version stays 0.
		if (packageInfo.size() > 0) {
			versionCode = Integer.parseInt(packageInfo.get("versionCode"));
		}
		return versionCode;
	}
}
