/*
 * Returns to JavaScript the user id extra stored under MyHRMIS_User on the intent that started
 * this activity, which is the same extra name the app launcher sets.
 */
package my.gov.obnovik.eghrmis.userextra;

import android.os.Bundle;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class UserExtra extends CordovaPlugin {
	public static final String ACTION_GET_EXTRA = "getUserExtra";
	public static final String EXTRA_NAME = "MyHRMIS_User";
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if(action.equals(ACTION_GET_EXTRA)){
			Bundle extras = this.cordova.getActivity().getIntent().getExtras();
			// A missing extras bundle and a bundle without the key both produce the same "No
			// Extra" error.
			if (extras != null) {
				String result = extras.getString(EXTRA_NAME); 
				if (result != null) {
					callbackContext.success(result);
				}else{
					callbackContext.error("No Extra");
				}
			} else {
				callbackContext.error("No Extra");
			}
			return true;
		}
		return false;
	}

}
