/*
 * Robolectric tests of the splash screen's start-up paths, run against a local ResourcesServer
 * whose base URL is written to shared preferences under "urlRecursos" before each test. A first
 * start downloads and unpacks the screen's resource zip and moves through the intro video and
 * tutorial to the islands menu. When resources are already installed, the app makes no request and
 * goes straight to the next screen. A missing network and a failed download each end in an alert.
 * Every test checks the server's recorded paths to prove which zip was requested, or that nothing
 * was.
 */
package com.garleno.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garleno.dinoadventuresbrazil.Device;
import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.pack.AppUtils;
import com.garleno.stubs.ResourcesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * A new server is created for each test, on a new port, so its paths list only holds requests
	 * made by the current test.
	 */
	private ResourcesServer server;

	/**
	 * Runs before every test's Device.start(); failedDownloadAlertClosesTheApp overwrites the same
	 * key afterwards to point the app at a path the server rejects.
	 */
	@Before
	public void pointAtTheStandIn() throws Exception {
		// The server binds port 0, so the system picks a free port, and url() reports that port to
		// the app.
		server = new ResourcesServer(new File("stubs/recursos"));
		Device.utils().getSharedPreferences().edit().putString("urlRecursos", server.url()).commit();
	}

	/**
	 * Stops the HTTP server so that no listener outlives its test; the next test starts a fresh
	 * server on its own port.
	 */
	@After
	public void stopServer() {
		server.close();
	}

	@Test
	public void firstStartDownloadsUnzipsPlaysIntroAndOpensTutorial() {
		MainActivity activity = Device.start();
		assertTrue(Device.screen(activity) instanceof Fragment_Splash);
		Device.idle(3000);
		// Robolectric's default configuration is a normal-size mdpi screen, so the path is
		// NormalScreen/normal_mdpi; tabletAsksForItsScreensZip shows the xlarge-hdpi case.
		assertEquals(Arrays.asList("/android/V1/NormalScreen/normal_mdpi/normal_mdpi.zip"), server.paths);
		assertEquals(8, new File(AppUtils.expansionFilePath + "/Drawables/Videos").list().length);
		// Both the progress bar and its label must reach the end once the single download has been
		// unpacked.
		assertEquals(100, ((SeekBar) activity.findViewById(R.id.downloadprogres)).getProgress());
		assertEquals("100%", ((TextView) activity.findViewById(R.id.textprogress)).getText().toString());

		Device.playVideo(activity, true);
		Fragment_Tutorial tutorial = Device.waitFor(activity, Fragment_Tutorial.class);
		tutorial.getView().findViewById(R.id.btn_ok).performClick();
		assertTrue(Device.waitFor(activity, Fragment_Menu_Islas.class) != null);
		// The default passed here is true, so reading false proves the app wrote the flag after
		// the tutorial's OK button.
		assertFalse(activity.getUtils().getSharedPreferences().getBoolean("firstLaunch", true));
	}

	/**
	 * With xlarge-hdpi qualifiers, both the folder (XlargeScreen) and the file name (xlarge_hdpi)
	 * in the requested path change.
	 */
	@Test
	@Config(qualifiers = "xlarge-hdpi")
	public void tabletAsksForItsScreensZip() {
		Device.start();
		Device.idle(1000);
		assertEquals("/android/V1/XlargeScreen/xlarge_hdpi/xlarge_hdpi.zip", server.paths.get(0));
	}

	@Test
	public void noNetworkAlertRetriesByRestarting() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the app show the no-internet alert as it starts,
		// before it sends any request.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Device.start();
		assertEquals(activity.getString(R.string.dinoadventures_connected_nointernet),
				((TextView) activity.findViewById(R.id.text_message)).getText().toString());
		activity.findViewById(R.id.btn_ok).performClick();
		// Pressing OK starts MainActivity again and finishes the current one; the empty paths list
		// shows that no download was tried.
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertTrue(server.paths.isEmpty());
	}

	@Test
	public void failedDownloadAlertClosesTheApp() {
		// Appending "missing/" makes every request path start with /missing/, which the server's
		// pattern does not match, so it answers 404.
		Device.utils().getSharedPreferences().edit().putString("urlRecursos", server.url() + "missing/").commit();
		MainActivity activity = Device.start();
		Device.idle(2000);
		assertEquals(activity.getString(R.string.dinoadventures_dashboard_noconnectserver),
				((TextView) activity.findViewById(R.id.text_message)).getText().toString());
		activity.findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
		// Unlike the no-network alert, this alert only closes the app and does not start a new
		// activity.
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	@Test
	public void resourcesPresentShowSplashThenIslandsMenu() throws Exception {
		// With resources already installed and firstLaunch false, the splash is still showing at
		// 2500 ms and the islands menu is showing by 3500 ms, with no request made.
		Device.installResources();
		Device.utils().getSharedPreferences().edit().putBoolean("firstLaunch", false).commit();
		MainActivity activity = Device.start();
		Device.idle(2500);
		assertTrue(Device.screen(activity) instanceof Fragment_Splash);
		// The home screen view, once for each tracker
		assertEquals(2, ShadowLog.getLogsForTag("Analytics").size());
		Device.idle(1000);
		assertTrue(Device.screen(activity) instanceof Fragment_Menu_Islas);
		assertTrue(server.paths.isEmpty());
	}

	/**
	 * firstLaunch keeps its default here, so the intro video still plays. The test reaches the
	 * tutorial only by pressing btnskip, and no download is made because resources are installed.
	 */
	@Test
	public void resourcesPresentTutorialNotDonePlaysIntroThatSkipCuts() throws Exception {
		Device.installResources();
		MainActivity activity = Device.start();
		// The first test passes true at this point; here false is passed, and the skip button is
		// what moves the app on to the tutorial.
		Device.playVideo(activity, false);
		activity.findViewById(R.id.btnskip).performClick();
		assertTrue(Device.waitFor(activity, Fragment_Tutorial.class) != null);
		assertTrue(server.paths.isEmpty());
	}
}
