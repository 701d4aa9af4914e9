/*
 * Checks OpenApp and UserExtra through Example's helpers on a faked package manager. OpenApp's
 * launch intent is handed to a second activity, so UserExtra reads back the user given to OpenApp.
 * The refusal tests check the error text and that an unknown action makes execute return false.
 */
package my.gov.obnovik.eghrmis;

import static my.gov.obnovik.eghrmis.Example.activity;
import static my.gov.obnovik.eghrmis.Example.call;
import static my.gov.obnovik.eghrmis.Example.install;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import my.gov.obnovik.eghrmis.openapp.OpenApp;
import my.gov.obnovik.eghrmis.userextra.UserExtra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	@Test
	public void opensAppThatGetsUser() throws Exception {
		// Version 5 is accepted here, while openAppRefuses shows 4 is not.
		install("my.gov.obnovik.eghrmis.mobile", 5);
		AppCompatActivity host = activity(null);
		assertEquals("OK Open package success", call(new OpenApp(), host, "openMyHRMIS", "cuti", "U1"));
		Intent started = shadowOf(host).getNextStartedActivity();
		// The launch intent carries NEW_TASK and no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		// The started intent becomes the new activity's intent, so "U1" passed to OpenApp comes
		// back here.
		assertEquals("OK U1", call(new UserExtra(), activity(started), "getUserExtra"));
	}

	@Test
	public void openAppRefuses() throws Exception {
		install("my.gov.obnovik.eghrmis.mobile", 4);
		AppCompatActivity host = activity(null);
		// At version 4, every key gets the same error, even "cuti", which succeeds at version 5.
		for (String appKey : new String[] {"cuti", "x", "egl"}) {
			assertEquals("Error Package not install", call(new OpenApp(), host, "openMyHRMIS", appKey, "U1"));
		}
		// A refusal starts no activity.
		assertEquals(null, shadowOf(host).getNextStartedActivity());
		assertEquals("false", call(new OpenApp(), host, "x", "profil", "U1"));
	}

	@Test
	public void userExtraRefuses() throws Exception {
		assertEquals("Error No Extra", call(new UserExtra(), activity(null), "getUserExtra"));
		// A hand-set "user" extra is still refused; only the intent OpenApp builds is accepted.
		AppCompatActivity other = activity(new Intent().putExtra("user", "U1"));
		assertEquals("Error No Extra", call(new UserExtra(), other, "getUserExtra"));
		assertEquals("false", call(new UserExtra(), other, "x"));
	}
}
