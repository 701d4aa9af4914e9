/*
 * Drives the two plugins under Robolectric the way the host app would, using system properties for
 * input. It registers a fake installed package and calls OpenApp's openMyHRMIS from a blank host
 * activity. If that starts an activity, it opens one with the started intent and calls UserExtra's
 * getUserExtra. Results print as status name plus message, and PluginsTest reuses the helpers.
 */
package my.gov.obnovik.eghrmis;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import androidx.appcompat.app.AppCompatActivity;

import my.gov.obnovik.eghrmis.openapp.OpenApp;
import my.gov.obnovik.eghrmis.userextra.UserExtra;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

// The host app's part.
@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * Text of the last result the callback sent; shared by every call, so call clears it first and
	 * a call that sends nothing returns null.
	 */
	static String printed;

	static AppCompatActivity activity(Intent intent) {
		return Robolectric.buildActivity(AppCompatActivity.class, intent).create().get();
	}

	static void install(String packageName, int version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = version;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(info);
		// A main activity with a MAIN/LAUNCHER filter lets a launcher lookup for the package
		// resolve to it.
		ComponentName main = new ComponentName(packageName, "Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	static String call(CordovaPlugin plugin, AppCompatActivity activity, String action, String... args) throws Exception {
		// Hands the plugin the activity before execute; the service name is the action, and the
		// web view and preferences are null.
		plugin.privateInitialize(action, new CordovaInterfaceImpl(activity), null, null);
		printed = null;
		// If execute returns false, as for an unknown action, the string "false" comes back
		// instead of the captured text.
		return plugin.execute(action, new JSONArray(args), new CallbackContext(action, null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				// The status ordinal indexes StatusMessages, so a success reads, for example, "OK
				// U1".
				printed = PluginResult.StatusMessages[result.getStatus()] + " " + result.getStrMessage();
			}
		}) ? printed : "false";
	}

	@Test
	public void run() throws Exception {
		// Needs the installed and version properties; Integer.getInteger gives null without
		// version, which throws on unboxing.
		install(System.getProperty("installed"), Integer.getInteger("version"));
		AppCompatActivity host = activity(null);
		System.out.println(call(new OpenApp(), host, "openMyHRMIS", System.getProperty("app"), System.getProperty("user")));
		Intent started = shadowOf(host).getNextStartedActivity();
		// Null when OpenApp started nothing, as on a refusal.
		if (started != null) {
			System.out.println(call(new UserExtra(), activity(started), "getUserExtra"));
		}
	}
}
