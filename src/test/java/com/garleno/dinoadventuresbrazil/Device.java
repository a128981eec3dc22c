/*
 * Gives the Robolectric tests a prepared device: a mounted expansion folder, resources copied into
 * it, a media player that knows every sound, and loops that advance the main thread while
 * background work runs. start builds MainActivity through create, start and resume; waitFor, idle
 * and playVideo then drive it.
 */
package com.garleno.dinoadventuresbrazil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.VideoView;

import com.garleno.pack.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The device's part for the tests and the start: shared storage, the resources already
 * downloaded, the passing of time and the video player's callbacks.
 */
public class Device {

	/** Mounts shared storage, where the expansion folder lives, once for each test. */
	private static void mount() {
		// getObbDir is null while no external storage is mounted; the nanoTime suffix gives each
		// test its own folder name.
		if (RuntimeEnvironment.getApplication().getObbDir() == null) {
			ShadowEnvironment.addExternalDir("sdcard" + System.nanoTime());
		}
	}

	public static MainActivity start() {
		mount();
		// The player knows every sound: a tenth of a second long.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Zero preparation delay lets prepare finish without advancing the clock.
				return new ShadowMediaPlayer.MediaInfo(100, 0);
			}
		});
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static AppUtils utils() {
		mount();
		return new AppUtils(RuntimeEnvironment.getApplication());
	}

	/** Puts stubs/recursos where the splash unzips the download. */
	public static void installResources() throws IOException {
		// Called for its side effect: the constructor sets expansionFilePath.
		utils();
		Path from = new File("stubs/recursos").toPath();
		Path to = new File(AppUtils.expansionFilePath).toPath();
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				// The relative path is rebuilt on the target, so
				// stubs/recursos/Drawables/general/btn_atras.png lands at expansion
				// folder/Drawables/general/btn_atras.png.
				Path target = to.resolve(from.relativize(f).toString());
				// walk lists a directory before its contents, so folders exist before files are
				// copied into them.
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public static Fragment screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/** Runs the main thread, with the background download going on, until the screen shows. */
	public static <T extends Fragment> T waitFor(MainActivity activity, Class<T> screen) {
		// After 20 seconds it stops waiting; cast then returns null if no fragment shows and
		// throws if another one does.
		long end = System.currentTimeMillis() + 20000;
		while (!screen.isInstance(screen(activity)) && System.currentTimeMillis() < end) {
			// Each pass moves the main clock 100 ms and sleeps 20 ms in real time so background
			// threads can post their results.
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return screen.cast(screen(activity));
	}

	/** Runs the main thread until the background work settles, for the given time. */
	public static void idle(long millis) {
		// Rounds up to whole steps: idle(250) runs three, or 300 ms of main-thread time.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The player opens the clip; then, when finished is true, plays it to its end. */
	public static void playVideo(MainActivity activity, boolean finished) {
		VideoView video = (VideoView) activity.findViewById(R.id.video);
		// Fires the listeners the activity set on the video view directly, with no real player
		// behind them.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		if (finished) {
			shadowOf(video).getOnCompletionListener().onCompletion(null);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
