/*
 * Reads the device's screen class, density and navigation setup into static flags and records the
 * expansion folder path when constructed; loadResourceFromObb then reads images from that folder
 * and unbindDrawables releases them when a screen goes. The fonts are created on first request and
 * kept for this instance, and preferences always open the same private file.
 */
package com.garleno.pack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;

/**
 * Screen class and density flags, the folder the downloaded resources are unzipped into, and the
 * app's fonts and preferences.
 */
public class AppUtils {

	/**
	 * These statics are rewritten by every constructor call, so they hold what the latest AppUtils
	 * found.
	 */
	public static boolean isLargeScreen;
	public static boolean isXLargeScreen;
	public static boolean isTablet;
	public static boolean isSldpi;
	public static boolean isMdpi;
	public static boolean isTvdpi;
	public static boolean isHdpi;
	public static boolean isXhdpi;
	public static boolean isXxhdpi;
	public static boolean isXxxhdpi;
	// A navigation bar on screen, as on devices with no menu key.
	public static boolean isBarraBottom;
	/**
	 * Set only by the constructor, so one AppUtils must exist before loadResourceFromObb is
	 * called.
	 */
	public static String expansionFilePath;

	private final Context context;
	private Typeface tipoCN;
	private Typeface tipoToasted;

	public AppUtils(Context context) {
		this.context = context;
		int size = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		isLargeScreen = size == Configuration.SCREENLAYOUT_SIZE_LARGE;
		isXLargeScreen = size == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		isTablet = isLargeScreen || isXLargeScreen;
		// Exact matches only: a density with no listed constant leaves all seven density flags
		// false.
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		isSldpi = dpi == DisplayMetrics.DENSITY_LOW;
		isMdpi = dpi == DisplayMetrics.DENSITY_MEDIUM;
		isTvdpi = dpi == DisplayMetrics.DENSITY_TV;
		isHdpi = dpi == DisplayMetrics.DENSITY_HIGH;
		isXhdpi = dpi == DisplayMetrics.DENSITY_XHIGH;
		isXxhdpi = dpi == DisplayMetrics.DENSITY_XXHIGH;
		isXxxhdpi = dpi == DisplayMetrics.DENSITY_XXXHIGH;
		isBarraBottom = !ViewConfiguration.get(context).hasPermanentMenuKey();
		expansionFilePath = context.getObbDir().getAbsolutePath();
	}

	/**
	 * The image folder + file under the unzipped resources, or null when it is not there.
	 */
	public static Bitmap loadResourceFromObb(String file, String folder) {
		// The folder must end in a slash: fondo.jpg in isla2/brave/ gives the path obb
		// folder/Drawables/isla2/brave/fondo.jpg.
		File f = new File(expansionFilePath + "/Drawables/" + folder + file);
		if (!f.exists()) {
			return null;
		}
		// decodeFile also returns null when the file exists but cannot be decoded.
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}

	/**
	 * Drops the drawables of a view tree so that its bitmaps can be freed.
	 */
	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			// Unhooking the callback stops the drawable from holding a reference back to the view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		// AdapterView is skipped because it throws on removeAllViews; its children are left in
		// place.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbindDrawables(group.getChildAt(i));
			}
			// Children are emptied after the recursion, so each one is unbound first.
			group.removeAllViews();
		}
	}

	public Typeface getTipoCN() {
		if (tipoCN == null) {
			// Loaded once per AppUtils; later calls return the cached typeface.
			tipoCN = Typeface.createFromAsset(context.getAssets(), "fonts/CN.ttf");
		}
		return tipoCN;
	}

	public Typeface getTipoToasted() {
		if (tipoToasted == null) {
			tipoToasted = Typeface.createFromAsset(context.getAssets(), "fonts/Toasted.ttf");
		}
		return tipoToasted;
	}

	public SharedPreferences getSharedPreferences() {
		return context.getSharedPreferences("dinoadventures", Context.MODE_PRIVATE);
	}

	public boolean getConnexio(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives false rather than an exception.
		return info != null && info.isConnected();
	}
}
