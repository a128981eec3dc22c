/*
 * Sets up the single screen host: the helpers every fragment reaches through the getters, the pop
 * sound, and, on a fresh start, the splash fragment. Fragments then swap one another in
 * fragment_content and report back through setNumFragment, setIslaActual, playPopSound, callAlert
 * and cleanup. The two playingOnly flags are fixed in onCreate and read later, so they describe
 * how this instance was started, not the current screen.
 */
package com.garleno.dinoadventuresbrazil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garleno.menus.Fragment_Splash;
import com.garleno.pack.AppUtils;
import com.garleno.pack.Controller;
import com.garleno.pack.OutlineTextViewPortada;

/**
 * The one activity: every screen is a fragment in fragment_content, starting with the splash.
 */
public class MainActivity extends FragmentActivity {

	private AppUtils utils;
	private Controller controller;
	private MediaPlayer popSound;
	private float volume = 1.0f;
	private int numFragment;
	/**
	 * Starts at island 1 until a map or the islands menu sets another.
	 */
	private int islaActual = 1;
	private boolean playingOnlyVideo;
	private boolean playingOnlySplash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		utils = new AppUtils(this);
		controller = new Controller();
		popSound = MediaPlayer.create(this, R.raw.pop);
		// The intro plays until the tutorial is done; after that a fresh start shows the splash.
		playingOnlyVideo = savedInstanceState == null
				&& utils.getSharedPreferences().getBoolean("firstLaunch", true);
		// True only on a fresh start after the tutorial; after a recreation both flags are false.
		playingOnlySplash = savedInstanceState == null && !playingOnlyVideo;
		// After a recreation the fragment manager restores the shown fragment itself, so adding
		// the splash again would stack a second screen.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_content, new Fragment_Splash()).commit();
		}
	}

	public void setNumFragment(int numFragment) {
		this.numFragment = numFragment;
	}

	public int getIslaActual() {
		return islaActual;
	}

	public void setIslaActual(int islaActual) {
		this.islaActual = islaActual;
	}

	public AppUtils getUtils() {
		return utils;
	}

	public Controller getController() {
		return controller;
	}

	public boolean isPlayingOnlyVideo() {
		return playingOnlyVideo;
	}

	public boolean isPlayingOnlySplash() {
		return playingOnlySplash;
	}

	public void playPopSound() {
		// MediaPlayer.create gives null where the device cannot play the sound.
		if (popSound != null) {
			// Volume is applied on every play, so a downVolumeComplete call takes effect from the
			// next pop.
			popSound.setVolume(volume, volume);
			// Rewinding lets a quick second tap restart the sound from its beginning instead of
			// being lost while it still plays.
			popSound.seekTo(0);
			popSound.start();
		}
	}

	/**
	 * Silences the app's sounds while the intro plays (true) and restores them (false).
	 */
	public void downVolumeComplete(boolean down) {
		volume = down ? 0.0f : 1.0f;
	}

	public void lockOrientation() {
		// The configuration reports only portrait or landscape, so a device held in reverse
		// landscape is pinned to plain landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Shows a message over every screen; OK removes it. The popup is in the window when this
	 * returns, so a caller may look up textbtn_ok and btn_ok to change them.
	 */
	public void callAlert(String message) {
		final RelativeLayout relMain = (RelativeLayout) findViewById(R.id.relmain);
		final RelativeLayout popupCustom = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.popup_custom_dialog, relMain, false);

		TextView texto = (TextView) popupCustom.findViewById(R.id.text_message);
		texto.setTypeface(utils.getTipoCN());
		texto.setText(message);

		OutlineTextViewPortada titOk = (OutlineTextViewPortada) popupCustom
				.findViewById(R.id.textbtn_ok);
		titOk.setTypeface(utils.getTipoCN());
		titOk.setText(getString(R.string.dinoadventures_splash_ok));

		popupCustom.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relMain.removeView(popupCustom);
				playPopSound();
			}
		});
		// Added last, so it draws above relMain's other children; each call adds another popup.
		relMain.addView(popupCustom);
	}

	public void restartAplicacion() {
		Intent intent = new Intent(this, MainActivity.class);
		// The new instance starts with no saved state, so onCreate reads firstLaunch again and
		// adds the splash.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Called once a screen has released its drawables.
	 */
	public void cleanup() {
		System.gc();
	}
}
