/*
 * Runs the startup screen. If the unpacked resource videos are present, it either plays an intro
 * video or shows a still splash for three seconds, then moves on to the tutorial or the island
 * menu. Otherwise it downloads a zip of resources chosen by screen size and density, then unpacks
 * it. InitTaskDescarrega drives that work from a background thread: it downloads the zip, waits on
 * the shared flags isDownloadComplete and downloadCorrect, and unzips; its onPostExecute then
 * plays the video or shows an alert. Download progress fills 0–50 and unzipping fills 50–100, both
 * fed through onProgressUpdate to the seek bar and percentage text. onDestroyView clears the flags
 * and disconnects the network so the background work stops.
 */
package com.garleno.menus;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garleno.dinoadventuresbrazil.DinoAplicattion;
import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.pack.AppUtils;
import com.garleno.pack.OutlineTextViewPortada;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Fragment_Splash extends Fragment {
	View view;
	MainActivity activity;
	RelativeLayout relVideo;
	VideoView videoView;
	ImageView splash;
	TextView skipIntro;
	SeekBar downloadProgressBar;
	TextView textProgress;
	/**
	 * Last percentage parsed by onProgressUpdate; the Runnable it posts reads this field rather
	 * than a captured value.
	 */
	int progressDownload = 0;
	/**
	 * Set from AppUtils.expansionFilePath in onCreateView before any resource check. It is the
	 * root for both the downloaded zip and the unpacked Drawables/Videos tree.
	 */
	private String FILE_PATH;
	private String FILE_NAME = "dinoadventures.zip";
	/**
	 * Cleared by any download or unzip failure and by onDestroyView. Together with
	 * isDownloadComplete it ends the wait loop in doInBackground and selects the video or the
	 * alert in onPostExecute.
	 */
	private boolean downloadCorrect = true;
	private boolean isDownloading = false;
	/**
	 * Set in the finally of the direct download, so it is true after that download returns,
	 * whether it succeeded or failed.
	 */
	private boolean isDownloadComplete = false;
	/**
	 * True between onResume and onDestroyView; onPostExecute touches the UI only while it is true.
	 */
	private boolean isVisible = false;
	private boolean isDownloadingToIntern = false;
	/**
	 * Set by onDestroyView; the direct download reads it once, before its copy loop.
	 */
	private boolean cancelDescarga = false;
	protected InitTaskDescarrega downloadTask;
	/**
	 * Kept as a field so onDestroyView can disconnect it, which makes a blocked read in the
	 * download thread fail.
	 */
	HttpURLConnection urlConnection;
	DownloadManager manager;
	/**
	 * -1 means no DownloadManager job has been enqueued or restored.
	 */
	long downloadId = -1;
	BroadcastReceiver onComplete;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The bottom-bar variant of the layout is used only on extra-large mdpi screens with a
		// bottom bar.
		if (AppUtils.isBarraBottom && AppUtils.isXLargeScreen && AppUtils.isMdpi) {
			view = inflater.inflate(R.layout.fragment_splash_barra, container,
					false);
		} else {
			view = inflater
					.inflate(R.layout.fragment_splash, container, false);
		}
		activity = (MainActivity) getActivity();
		activity.setNumFragment(0);
		// Keeps this instance, and the running task and its flags, across configuration changes;
		// onDestroyView turns this off again.
		setRetainInstance(true);
		FILE_PATH = AppUtils.expansionFilePath;
		splash = (ImageView) view.findViewById(R.id.splash);
		relVideo = (RelativeLayout)view.findViewById(R.id.relvideo);
		relVideo.setVisibility(View.INVISIBLE);
		skipIntro = (TextView) view.findViewById(R.id.btnskip);
		skipIntro.setTypeface(activity.getUtils().getTipoCN());
		// Stays unclickable until the video's onPrepared handler enables it, so a tap during
		// loading does nothing.
		skipIntro.setClickable(false);
		skipIntro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.downVolumeComplete(false);
				activity.playPopSound();
				// firstLaunch defaults to true, so the tutorial is shown when the preference has
				// never been written.
				if (activity.getUtils().getSharedPreferences()
						.getBoolean("firstLaunch", true)) {
					activity.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Tutorial()).commit();
				} else {
					activity.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Menu_Islas()).commit();
				}
			}
		});
		activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);

		// Missing resources start the download; otherwise the activity decides between the video,
		// the still splash or a plain timed move to the menu.
		boolean recursos = this.checkAllResources();
		if (!recursos) {
			downloadRecursos();
		} else {
			if (activity.isPlayingOnlyVideo()) {
				splash.setVisibility(View.GONE);
				playVideo();
			} else if (activity.isPlayingOnlySplash()) {
				
				// Each tracker call sits in its own try block so an analytics failure never stops
				// the splash flow.
				try {
					Tracker t = ((DinoAplicattion) getActivity().getApplication()).getTracker();
					t.setScreenName("/homepage/home");
					t.send(new HitBuilders.AppViewBuilder().build());
				}
				catch (Exception e) {
				}
				//GUARDAREMOS EN NOSTRE LA INICIALITZACIO
				try {
					Tracker t = ((DinoAplicattion) getActivity().getApplication()).getTrackerNostre();
					t.setScreenName("/homepage/home");
					t.send(new HitBuilders.AppViewBuilder().build());
				}
				catch (Exception e) {
				}
				
				// The Handler is created on the UI thread, so the Runnable runs there after 3000
				// ms. The isFinishing check and the empty catch keep a late transaction from
				// failing when the activity is closing or its state is already saved.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						try {
							if (!activity.isFinishing())
								activity.getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.fragment_content,
												new Fragment_Menu_Islas()).commit();
						} catch (Exception e) {
						}
					}
				}, 3000);
			} else {
				// Same timed move to the island menu as the splash path, but no screen view is
				// sent.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						try {
							if (!activity.isFinishing())
								activity.getSupportFragmentManager()
										.beginTransaction()
										.replace(R.id.fragment_content,	new Fragment_Menu_Islas()).commit();
						} catch (Exception e) {
						}
					}
				}, 3000);
			}
		}
		return view;
	}
	// Resources count as installed when the videos folder holds exactly 8 entries
	private boolean checkAllResources() {
		// Returns false when the folder is missing, is not a directory, or cannot be listed
		// (list() returns null). For example, a folder with 7 entries triggers a new download.
		boolean volver = false;
		final File url = new File(FILE_PATH + "/Drawables/" + "Videos/");
		if (url.exists() && url.isDirectory()) {
			String[] children = url.list();
			if (children != null) {
				Log.v("Files", "Files size= " + children.length);
				if (children.length == 8) {
					volver = true;
				}
			}
		}
		return volver;
	}
	@SuppressLint("NewApi")
	private void downloadRecursos() {
		// Orientation stays locked during the download; the task and progress code lock it again
		// at each stage.
		activity.lockOrientation();
		
		try {
			Tracker t = ((DinoAplicattion) getActivity().getApplication()).getTracker();
			t.setScreenName("/homepage/home");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {
		}
		//GUARDAREMOS EN NOSTRE LA INICIALITZACIO
		try {
			Tracker t = ((DinoAplicattion) getActivity().getApplication()).getTrackerNostre();
			t.setScreenName("/homepage/home");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {
		}
		
		downloadProgressBar = (SeekBar) view.findViewById(R.id.downloadprogres);
		downloadProgressBar.setMax(100);
		downloadProgressBar.setProgress(0);
		downloadProgressBar.setClickable(false);
		// Consumes every touch so the user cannot drag the seek bar, which is used only as a
		// progress display.
		downloadProgressBar.setOnTouchListener(new View.OnTouchListener() {        
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	v.performClick();
		            return true;
		        }
		});
		textProgress = (TextView) view.findViewById(R.id.textprogress);
		textProgress.setTypeface(activity.getUtils().getTipoToasted());
		// A leading space pads single digits, matching the formatting in onProgressUpdate.
		textProgress.setText(" 0%");
		splash.setImageBitmap(BitmapFactory
				.decodeResource(getResources(), R.drawable.cargando));
		if (activity.getUtils().getConnexio(activity)) {
			RelativeLayout relDownload = (RelativeLayout) view
					.findViewById(R.id.reldownloadrecursos);
			relDownload.setVisibility(View.VISIBLE);
			downloadTask = new InitTaskDescarrega();
			// From HONEYCOMB on, execute() uses a serial executor; the thread pool lets this task
			// run without waiting behind other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				downloadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, activity);
			else
				downloadTask.execute(activity);
		} else {
			// Without a connection, callAlert shows a message whose button restarts the app. The
			// button views are looked up on the activity, so they must exist once callAlert
			// returns.
			activity.callAlert(activity
					.getString(R.string.dinoadventures_connected_nointernet));
			OutlineTextViewPortada titOk = (OutlineTextViewPortada) activity
					.findViewById(R.id.textbtn_ok);
			titOk.setTypeface(activity.getUtils().getTipoCN());
			titOk.setText(activity.getString(R.string.dinoadventures_splash_retry));
			RelativeLayout btn_ok = (RelativeLayout) activity
					.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.restartAplicacion();
				}
			});
		}
	}
	private void playVideo() {
		// Volume is lowered with true before playback; skipping or finishing the video passes
		// false.
		activity.downVolumeComplete(true);
		try {
			Tracker t = ((DinoAplicattion) getActivity().getApplication()).getTracker();
			t.setScreenName("/intro");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {
		}
		//GUARDAREMOS EN NOSTRE LA INICIALITZACIO
		try {
			Tracker t = ((DinoAplicattion) getActivity().getApplication()).getTrackerNostre();
			t.setScreenName("/intro");
			t.send(new HitBuilders.AppViewBuilder().build());
		}
		catch (Exception e) {
		}
		
		this.videoView = (VideoView) this.view.findViewById(R.id.video);
		videoView.setMinimumWidth(1024);
		videoView.setMinimumHeight(552);
		videoView.setMediaController(null);
		// The URI is built from a plain file path under the expansion folder; Uri.parse does not
		// return null here, so the check below only logs in theory.
		videoView.setVideoURI(Uri.parse(AppUtils.expansionFilePath + "/Drawables/" + "Videos/INTRO.mp4"));
		if (Uri.parse(AppUtils.expansionFilePath + "/Drawables/" + "Videos/INTRO.mp4") == null)
			Log.v("Video", "Video is null");
		
		videoView.requestFocus();

		// Reveals the video only once it is ready: it hides the download panel, enables skipping,
		// starts from 0, and drops the splash bitmap to free its memory.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				Log.v("Video", "onPrepared");
				RelativeLayout relDownload = (RelativeLayout) view.findViewById(R.id.reldownloadrecursos);
				relDownload.setVisibility(View.GONE);
				skipIntro.setClickable(true);
				videoView.seekTo(0);
				relVideo.setVisibility(View.VISIBLE);
				videoView.start();
				splash.setVisibility(View.GONE);
				splash.setImageBitmap(null);
			}
		});
		// Uses the same destination rule as the skip button: the tutorial on first launch,
		// otherwise the island menu.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					if (!activity.isFinishing()) {
						activity.downVolumeComplete(false);
						Log.v("Video", "onCompletion");
						if (activity.getUtils().getSharedPreferences()
								.getBoolean("firstLaunch", true)) {
							activity.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.fragment_content,
											new Fragment_Tutorial()).commit();
						} else {
							activity.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.fragment_content,
											new Fragment_Menu_Islas()).commit();
						}
					}
				} catch (Exception e) {
				}
			}
		});
		// Any playback error goes straight to the island menu. Returning true marks the error
		// handled, so MediaPlayer does not also call the completion listener.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.v("Video", "onError");
				activity.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.fragment_content, new Fragment_Menu_Islas())
						.commit();
				return true;
			}
		});
	}
	
	protected class InitTaskDescarrega extends AsyncTask<Context, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isDownloadComplete = false;
			Log.v("Download", "InitTaskDescarrega");
		}
		@Override
		protected String doInBackground(Context... contextos) {
			// The download blocks this thread until it finishes, and its finally block sets
			// isDownloadComplete, so the loop below exits at once after this call. The loop only
			// sleeps in 5-second steps while neither flag has settled.
			startDownloadingInternRecursos2V1("V1");
			activity.lockOrientation();
			Log.v("Download", "InitTaskDescarrega descarga= "
					+ downloadCorrect);
			while (!isDownloadComplete && downloadCorrect) {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Unzips only after a complete, error-free download; a failed download leaves
			// downloadCorrect false, and onPostExecute shows the alert.
			if (isDownloadComplete && downloadCorrect) {
				startUnzippingRecursos();
			}
			// The returned string is not examined; onPostExecute relies on downloadCorrect and
			// isVisible instead.
			return "correcte";
		}
		@Override
		protected void onProgressUpdate(String... values) {
			Log.v("Download", "onProgressUpdate progress= " + values[0]);
			try {
				progressDownload = Integer.parseInt(values[0]);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						int progress = progressDownload;
						try {
							// Values above 100 are ignored. Single digits get a leading space, so
							// 5 shows as " 5%" and 42 as "42%".
							if (progress <= 100) {
								activity.lockOrientation();
								downloadProgressBar.setProgress(progress);
								if (progress < 10)
									textProgress.setText(" " + progress + "%");
								else
									textProgress.setText(progress + "%");
							}
						} catch (Exception e) {
						}
					}
				});
			} catch (Exception e) {

			}
		}
		@Override
		protected void onPostExecute(String s) {
			activity.lockOrientation();
			// Both branches need the fragment to be visible; if the view was destroyed, the task
			// ends without touching the UI.
			if (downloadCorrect && isVisible) {
				playVideo();
			} else {
				if (isVisible) {
					// Unlike the offline case, this alert's button finishes the activity instead
					// of restarting it.
					activity.callAlert(activity
							.getString(R.string.dinoadventures_dashboard_noconnectserver));
					OutlineTextViewPortada titOk = (OutlineTextViewPortada) activity
							.findViewById(R.id.textbtn_ok);
					titOk.setTypeface(activity.getUtils().getTipoCN());
					titOk.setText(activity.getString(R.string.dinoadventures_splash_ok));
					RelativeLayout btn_ok = (RelativeLayout) activity
							.findViewById(R.id.btn_ok);
					btn_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.finish();
						}
					});
				}
			}
		}
	}
	private boolean checkFileDownloadExist() {
		// Compares the length of the file in the public DinoAdventures folder with the total size
		// stored in SizeDownload. A missing file, or an empty or non-numeric preference, makes
		// parseLong throw, so the result is false.
		boolean file = false;
		try {
			Log.v("Download", "checkFileDownloadExist");
			Log.v("Download", "f real space= "
					+ activity.getUtils().getSharedPreferences()
							.getString("SizeDownload", ""));
			File f = Environment.getExternalStoragePublicDirectory("DinoAdventures/" + FILE_NAME);
			if (f.exists()) {
				Log.v("Download", "f.getTotalSpace()= " + f.length());
				Log.v("Download", "f real space= "
						+ activity.getUtils().getSharedPreferences()
								.getString("SizeDownload", ""));
				long size = Long.parseLong(activity.getUtils()
						.getSharedPreferences().getString("SizeDownload", ""));
				if (f.length() == size)
					file = true;
			}
		} catch (Exception e) {

		}
		return file;
	}
	/**
	 * Deletes any earlier zip and streams the server file into FILE_PATH. The URL is the stored
	 * base plus "android/", the version and a bucket for screen size and density. For example, an
	 * hdpi phone with "V1" gets android/V1/NormalScreen/normal_hdpi/normal_hdpi.zip. Phones with
	 * unmatched densities fall back to xhdpi; tablets fall back to mdpi.
	 */
	private boolean startDownloadingInternRecursos2V1(String currentVersion) {
		Log.v("Download", "startDownloadingInternRecursos2V1");
		isDownloadingToIntern = true;
		downloadCorrect = true;
		// correcte is never changed, so the method returns true; callers read the outcome from
		// downloadCorrect.
		boolean correcte = true;
		FileOutputStream fos = null;
		BufferedOutputStream bufferedOutputStream = null;
		try {
			File oFile = new File(FILE_PATH + "/" + FILE_NAME);
			oFile.setWritable(true);
			oFile.setReadable(true);
			if (oFile.exists())
				oFile.delete();
			Log.v("Download", "FileDesti=" + oFile.getAbsolutePath());
			String path = activity.getUtils().getSharedPreferences().getString("urlRecursos", "http://203.0.113.10/assets/dinoadventures/brazil/");
			if (!AppUtils.isTablet) {//MOVIL
				if (AppUtils.isXhdpi || AppUtils.isXxhdpi
						|| AppUtils.isXxxhdpi) {//xhdpi
					path = path.concat("android/"+currentVersion+ "/NormalScreen/normal_xhdpi/normal_xhdpi.zip");
				} else if (AppUtils.isHdpi) {//hdpi
					Log.v("Download", "InitTaskDescarrega isHdpi");
					path = path.concat("android/"+currentVersion+ "/NormalScreen/normal_hdpi/normal_hdpi.zip");
				} else if (AppUtils.isMdpi) {
					path = path
							.concat("android/"+currentVersion+ "/NormalScreen/normal_mdpi/normal_mdpi.zip");
				} else {
					path = path
							.concat("android/"+currentVersion+ "/NormalScreen/normal_xhdpi/normal_xhdpi.zip");
				}
			} else {
				// Tablets that are not flagged as large screens get the XlargeScreen bundles.
				if (AppUtils.isLargeScreen) {
					if (AppUtils.isMdpi) {
						path = path
								.concat("android/"+currentVersion+ "/LargeScreen/large_mdpi/large_mdpi.zip");
					} else if (AppUtils.isTvdpi) {
						path = path
								.concat("android/"+currentVersion+ "/LargeScreen/large_tvdpi/large_tvdpi.zip");
					} else {
						path = path
								.concat("android/"+currentVersion+ "/LargeScreen/large_mdpi/large_mdpi.zip");
					}
				} else {
					if (AppUtils.isMdpi) {
						path = path
								.concat("android/"+currentVersion+ "/XlargeScreen/xlarge_mdpi/xlarge_mdpi.zip");
					} else if (AppUtils.isHdpi) {
						path = path
								.concat("android/"+currentVersion+ "/XlargeScreen/xlarge_hdpi/xlarge_hdpi.zip");
					} else {
						path = path
								.concat("android/"+currentVersion+ "/XlargeScreen/xlarge_mdpi/xlarge_mdpi.zip");
					}
				}
			}
			URL url = new URL(path);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(false);
			urlConnection.connect();
			fos = new FileOutputStream(oFile);
			bufferedOutputStream = new BufferedOutputStream(fos, 2048);
			InputStream inputStream = urlConnection.getInputStream();
			BufferedInputStream bin = new BufferedInputStream(inputStream);
			// getContentLength returns a long here only by widening; it is -1 when the server
			// sends no length.
			long totalSize = urlConnection.getContentLength();
			long downloadedSize = 0;
			long valueAnterior = 0;
			byte buffer[] = new byte[2048];
			int bufferLength = 0;
			Log.v("Download", "totalSize=" + totalSize);
			// Cancellation is only checked before the transfer starts
			if (!cancelDescarga) {
				while ((bufferLength = bin.read(buffer, 0, 2048)) > 0) {
					bufferedOutputStream.write(buffer, 0, bufferLength);
					downloadedSize = downloadedSize + bufferLength;
					// Progress is halved so the download fills 0–50 and unzipping fills 50–100.
					// Example: 30 MB of 60 MB gives 30*100/60 = 50, halved to 25.
					final long valueProgress = Math.abs((int) (((downloadedSize * 100) / totalSize)) / 2);
					Log.v("Pack", "downloadedSize=" + downloadedSize);
					// Only positive values that differ from the last one are posted, which avoids
					// flooding the UI thread with repeats for each 2048-byte chunk.
					if (valueProgress > 0) {
						if (valueProgress != valueAnterior) {
							Log.v("Pack", "valueProgress=" + valueProgress);
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									downloadTask
											.onProgressUpdate(valueProgress
													+ "");
								}
							});
						}
						valueAnterior = valueProgress;
					}
				}
			}
			// Close errors are ignored; the zip's validity is only tested later, when ZipFile
			// opens it.
			try {
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
				fos.flush();
				fos.close();
			} catch (Exception e) {
			}
		} catch (Exception e) {
			// Any failure, including the disconnect done by onDestroyView, marks the download as
			// failed.
			downloadCorrect = false;
			e.printStackTrace();
		} finally {
			isDownloadComplete = true;
		}
		return correcte;
	}
	@SuppressLint("NewApi")
	private boolean startDownloadingRecursos2V1() {
		this.downloadCorrect = true;
		try {
			File f = Environment.getExternalStoragePublicDirectory("DinoAdventures/");
			if (!f.exists())
				f.mkdirs();
			String url = activity.getUtils().getSharedPreferences().getString("urlRecursos", "http://203.0.113.10/assets/dinoadventures/brazil/");
			manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			if (!TextUtils.isEmpty(activity.getUtils()
					.getSharedPreferences().getString("downloadId", ""))) {
				this.downloadId = Long.parseLong(activity.getUtils()
						.getSharedPreferences().getString("downloadId", ""));
				DownloadManager.Query q = new DownloadManager.Query();
				q.setFilterById(this.downloadId);
				Cursor cursor = manager.query(q);
				if (cursor.moveToFirst()) {
					if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
						this.isDownloading = false;
						this.isDownloadComplete = true;
						Log.v("Progress", "downloadfinish ");
						cursor.close();
						return true;
					} else {
						// Writes back the same id so the unfinished job is resumed by the polling
						// thread below.
						activity.getUtils().getSharedPreferences().edit()
								.putString("downloadId", "" + downloadId)
								.commit();
					}
				} else {
					if (!AppUtils.isTablet) {//MOVIL
						if (AppUtils.isXhdpi || AppUtils.isXxhdpi
								|| AppUtils.isXxxhdpi) {//xhdpi
							url = url.concat("android/V1/NormalScreen/normal_xhdpi/normal_xhdpi.zip");
						} else if (AppUtils.isHdpi) {//hdpi
							url = url + "android/V1/NormalScreen/normal_hdpi/normal_hdpi.zip";
						} else if (AppUtils.isMdpi) {
							url = url
									.concat("android/V1/NormalScreen/normal_mdpi/normal_mdpi.zip");
						} else {
							url = url
									.concat("android/V1/NormalScreen/normal_xhdpi/normal_xhdpi.zip");
						}
					} else {
						if (AppUtils.isLargeScreen) {
							if (AppUtils.isMdpi) {
								url = url
										.concat("android/V1/LargeScreen/large_mdpi/large_mdpi.zip");
							} else if (AppUtils.isTvdpi) {
								url = url
										.concat("android/V1/LargeScreen/large_tvdpi/large_tvdpi.zip");
							} else {
								url = url
										.concat("android/V1/LargeScreen/large_mdpi/large_mdpi.zip");
							}
						} else {
							if (AppUtils.isMdpi) {
								url = url
										.concat("android/V1/XlargeScreen/xlarge_mdpi/xlarge_mdpi.zip");
							} else if (AppUtils.isHdpi) {
								url = url.concat("android/V1/XlargeScreen/xlarge_hdpi/xlarge_hdpi.zip");
							} else {
								url = url
										.concat("android/V1/XlargeScreen/xlarge_mdpi/xlarge_mdpi.zip");
							}
						}
					}
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.setDescription("Download");
					request.setTitle("Dino Aventuras");
					// The old file is removed first so the new download is not placed under
					// another name beside it.
					File f2 = Environment.getExternalStoragePublicDirectory("DinoAdventures/" + FILE_NAME);
					if (f2.exists())
						f2.delete();
					Log.v("Download", "Download path= " + f2.getAbsolutePath());
					Log.v("Download",
							"Download absolute file= " + f2.getAbsoluteFile());
					request.setDestinationUri(Uri.fromFile(f2));
					downloadId = manager.enqueue(request);
					activity.getUtils().getSharedPreferences().edit()
							.putString("downloadId", "" + this.downloadId)
							.commit();
				}
				Log.v("Download", "downloadId anterior= " + this.downloadId);
			} else {
				if (!AppUtils.isTablet) {//MOVIL
					if (AppUtils.isXhdpi || AppUtils.isXxhdpi
							|| AppUtils.isXxxhdpi) {//xhdpi
						url = url.concat("android/V1/NormalScreen/normal_xhdpi/normal_xhdpi.zip");
					} else if (AppUtils.isHdpi) {//hdpi
						url = url.concat("android/V1/NormalScreen/normal_hdpi/normal_hdpi.zip");
					} else if (AppUtils.isMdpi) {
						url = url
								.concat("android/V1/NormalScreen/normal_mdpi/normal_mdpi.zip");
					} else {
						url = url.concat("android/V1/NormalScreen/normal_xhdpi/normal_xhdpi.zip");
					}
				} else {
					if (AppUtils.isLargeScreen) {
						if (AppUtils.isMdpi) {
							url = url
									.concat("android/V1/LargeScreen/large_mdpi/large_mdpi.zip");
						} else if (AppUtils.isTvdpi) {
							url = url
									.concat("android/V1/LargeScreen/large_tvdpi/large_tvdpi.zip");
						} else {
							url = url
									.concat("android/V1/LargeScreen/large_mdpi/large_mdpi.zip");
						}
					} else {
						if (AppUtils.isMdpi) {
							url = url.concat("android/V1/XlargeScreen/xlarge_mdpi/xlarge_mdpi.zip");
						} else if (AppUtils.isHdpi) {
							url = url
									.concat("android/V1/XlargeScreen/xlarge_hdpi/xlarge_hdpi.zip");
						} else {
							url = url
									.concat("android/V1/XlargeScreen/xlarge_mdpi/xlarge_mdpi.zip");
						}
					}
				}
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setDescription("Download");
				request.setTitle("Dino Aventuras");
				File f2 = Environment.getExternalStoragePublicDirectory("DinoAdventures/" + FILE_NAME);
				Log.v("Download", "Download path= " + f2.getAbsolutePath());
				Log.v("Download", "Download absolute file= " + f2.getAbsoluteFile());
				if (f2.exists())
					f2.delete();
				request.setDestinationUri(Uri.fromFile(f2));
				downloadId = manager.enqueue(request);
			}
			// Stores the id only when none is saved yet; the branches above have already stored it
			// in the other cases.
			if (TextUtils.isEmpty(activity.getUtils()
					.getSharedPreferences().getString("downloadId", ""))) {
				activity.getUtils().getSharedPreferences().edit()
						.putString("downloadId", "" + this.downloadId).commit();
			}
			isDownloading = true;
			Log.v("Download", "downloadId= " + this.downloadId);
			// Polls the job once a second. It records the total size once in SizeDownload, flags
			// completion on success, skips paused rounds, and on failure clears the stored id and
			// sets downloadCorrect to false. Clearing isDownloading from onDestroyView ends the
			// loop.
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean downloading = true;
					long valueAnterior = 0;
					try {
						while (downloading && isDownloading) {
							Thread.sleep(1000);
							DownloadManager.Query q = new DownloadManager.Query();
							q.setFilterById(downloadId);
							Cursor cursor = manager.query(q);
							cursor.moveToFirst();
							long bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
							long bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
							if (TextUtils.isEmpty(activity.getUtils()
									.getSharedPreferences()
									.getString("SizeDownload", ""))) {
								if (bytes_total > 0) {
									Log.v("Progress", "set bytes total="
											+ bytes_total);
									activity.getUtils()
											.getSharedPreferences()
											.edit()
											.putString("SizeDownload",
													bytes_total + "").commit();
								}
							}

							if (cursor.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
								downloading = false;
								isDownloading = false;
								isDownloadComplete = true;
								Log.v("Progress", "downloadfinish ");
							}
							if (cursor.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PAUSED) {
								cursor.close();
								Log.v("Progress", "Download is paused");
								// The cursor is closed before continue, because the close at the
								// end of the loop is skipped.
								continue;
							} else if (cursor.getInt(cursor
									.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
								cursor.close();
								activity.getUtils().getSharedPreferences()
										.edit().putString("downloadId", "")
										.commit();
								downloadCorrect = false;
								return;
							} else {
								// Same halving as the direct download, so 10 MB of 40 MB gives
								// 25*... 1000/40 = 25, halved to 12.
								final long valueProgress = Math.abs((int) (((bytes_downloaded * 100) / bytes_total)) / 2);
								if (valueProgress > 0) {
									if (valueProgress != valueAnterior) {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Log.v("Progress",
														"runOnUiThread progress= "
																+ valueProgress);
												downloadTask
														.onProgressUpdate(valueProgress
																+ "");
											}
										});
									}
									valueAnterior = valueProgress;
								}
							}
							cursor.close();
						}
					} catch (Exception e) {
						Log.v("Progress", "exception downloaddownloadfinish ");
					}
				}

			}).start();
		} catch (Exception e) {
			Log.v("Download",
					"startDownloadingRecursos error= " + e.getMessage());
			this.downloadCorrect = false;
		}
		return this.downloadCorrect;
	}
	private void startUnzippingRecursos() {
		// Entries are written under FILE_PATH. Progress starts from 50, the end of the download
		// range, and valueAnterior starts at 50 so that value is not posted twice.
		activity.lockOrientation();
		Log.v("Download", "startUnzippingRecursos");
		final String _zipFile = FILE_PATH + "/" + FILE_NAME;
		final String _location = FILE_PATH + "/";
		BufferedOutputStream bufferoutputstream = null;
		FileOutputStream fileoutputstream = null;
		File unzippedFile;
		try {
			int valueProgress = 0;
			int valueAnterior = 50;
			ZipFile z = new ZipFile(_zipFile);
			int numFiles = z.size();
			FileInputStream fin = new FileInputStream(_zipFile);
			BufferedInputStream bin = new BufferedInputStream(fin);
			ZipInputStream zin = new ZipInputStream(bin);
			ZipEntry ze = null;
			int increment = 0;
			while ((ze = zin.getNextEntry()) != null) {
				// Each entry's destination is checked before anything is written; an entry that
				// escapes the folder throws an IOException, which ends the whole unzip and marks
				// it failed.
				_checkEntryLocation(_location, ze.getName());
				if (ze.isDirectory()) {
					_dirChecker(_location, ze.getName());
					increment++;
					// Each entry, file or directory, adds an equal share of the upper half of the
					// bar. Example: with 20 entries, the first gives 1*50/20+50 = 52 (integer
					// division) and the last gives 100.
					valueProgress = increment * 50 / numFiles + 50;
					final int progress = valueProgress;
					Log.v("Download", "Unzip valueProgress= " + valueProgress);
					if (valueProgress != valueAnterior) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.v("Progress", "runOnUiThread progress= "
										+ progress);
								downloadTask.onProgressUpdate(progress + "");
							}
						});
					}
					valueAnterior = valueProgress;
				} else {
					increment++;
					valueProgress = increment * 50 / numFiles + 50;
					final int progress = valueProgress;
					Log.v("Download", "Unzip valueProgress= " + valueProgress);
					if (valueProgress != valueAnterior) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.v("Progress", "runOnUiThread progress= "
										+ progress);
								downloadTask.onProgressUpdate(progress + "");
							}
						});
					}
					valueAnterior = valueProgress;
					byte[] buffer = new byte[2048];
					// An existing file is deleted and fully rewritten, so a repeated unzip
					// replaces stale resources.
					File fDesti = new File(_location + ze.getName());
					if (fDesti.exists()) {
						Log.v("Unzip", "file exist= " + _location + ze.getName());
						fDesti.delete();
					}
					fileoutputstream = new FileOutputStream(_location + ze.getName());
					Log.v("Download", "Unzip resource to= " + _location + ze.getName());
					bufferoutputstream = new BufferedOutputStream(fileoutputstream, 2048);
					int count = -1;
					while ((count = zin.read(buffer, 0, 2048)) != -1) {
						bufferoutputstream.write(buffer, 0, count);
					}
					bufferoutputstream.flush();
					bufferoutputstream.close();
					fileoutputstream.flush();
					fileoutputstream.close();
					unzippedFile = new File(_location + ze.getName());
					// Passing false for ownerOnly grants read, write and execute to all users, not
					// just the app.
					unzippedFile.setReadable(true, false);
					unzippedFile.setExecutable(true, false);
					unzippedFile.setWritable(true, false);
				}
			}
			z.close();
			zin.close();
		} catch (IOException e) {
			Log.v("Download", "startUnzippingRecursos exception e=" + e.getMessage());
			this.downloadCorrect = false;
		}
		// The zip is deleted whether or not unzipping succeeded, so a failure leads to a fresh
		// download on the next start.
		File f = new File(_zipFile);
		if (f.exists())
			f.delete();
		Log.v("Download", "startUnzippingRecursos finish=" + this.downloadCorrect);
	}
	private void _checkEntryLocation(String _location, String name) throws IOException {
		// Canonical paths resolve ".." and symbolic links. For example, with base /x and entry
		// "../y", the entry resolves to /y, fails the prefix test and is rejected. The trailing
		// separator keeps a sibling such as /xy from matching /x.
		String basePath = new File(_location).getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		String entryPath = new File(_location + name).getCanonicalPath();
		// The second test accepts an entry that resolves to the base folder itself.
		if (!entryPath.startsWith(basePath) && !(entryPath + File.separator).equals(basePath)) {
			throw new IOException("Zip entry outside target folder: " + name);
		}
	}
	private void _dirChecker(String _location, String dir) {
		File f = new File(_location + dir);
		// mkdirs also creates missing parent folders, so nested directory entries work in any
		// order.
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.v("Download", "onResume");
		activity.lockOrientation();
		// Marks the fragment as able to receive the task's final UI updates.
		isVisible = true;
	}
	@Override
	public void onDestroyView() {
		// Stops the instance from being retained once its view is gone, so a new fragment is
		// created next time.
		setRetainInstance(false);
		isVisible = false;
		try {
			// Disconnecting makes the blocking read in the download thread throw; downloadCorrect
			// is cleared first so the task skips unzipping and onPostExecute shows nothing.
			if (urlConnection != null) {
				cancelDescarga = true;
				downloadCorrect = false;
				urlConnection.disconnect();
			}
		} catch (Exception e) {
		}
		try {
			// Clearing isDownloading ends the DownloadManager polling loop at its next check; the
			// job itself stays queued.
			if (isDownloading && downloadId != -1) {
				isDownloading = false;
			}
		} catch (Exception e) {
		}
		splash.setVisibility(View.GONE);
		// Dropping the bitmap releases the splash image's memory.
		splash.setImageBitmap(null);
		super.onDestroyView();
	}
}
