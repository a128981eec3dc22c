/*
 * Shows the first-launch tutorial message in the shared popup layout, filling its background,
 * text, fonts and button image from the unzipped download. Its button writes firstLaunch as false,
 * which MainActivity's onCreate reads on the next fresh start to choose the splash over the intro.
 */
package com.garleno.menus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.pack.AppUtils;
import com.garleno.pack.OutlineTextViewPortada;

/**
 * First launch tutorial. Its button marks the tutorial as done and opens the islands menu.
 */
public class Fragment_Tutorial extends Fragment {

	MainActivity mainActivity;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainActivity = ((MainActivity) getActivity());
		mainActivity.setNumFragment(1);
		// Reuses the alert popup layout, so its ids are the same ones callAlert fills.
		view = inflater.inflate(R.layout.popup_custom_dialog, container, false);

		ImageView fondoPopup = (ImageView) view.findViewById(R.id.popup);
		// Unlike callAlert, this sets the popup background from popup_neutro.png.
		fondoPopup.setImageBitmap(AppUtils.loadResourceFromObb("popup_neutro.png", "general/"));

		TextView texto = (TextView) view.findViewById(R.id.text_message);
		texto.setTypeface(mainActivity.getUtils().getTipoCN());
		texto.setText(mainActivity.getString(R.string.dinoadventures_tutorial_texto));

		OutlineTextViewPortada titOk = (OutlineTextViewPortada) view
				.findViewById(R.id.textbtn_ok);
		titOk.setTypeface(mainActivity.getUtils().getTipoCN());
		titOk.setText(mainActivity.getString(R.string.dinoadventures_dashboard_btnok));

		ImageView fondobtn1 = (ImageView) view.findViewById(R.id.imagefondo1);
		fondobtn1.setImageBitmap(AppUtils.loadResourceFromObb("login_btn.png", "general/"));

		view.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.playPopSound();
				// commit writes to storage before returning, so the flag is stored even if the app
				// stops right after the menu swap.
				mainActivity.getUtils().getSharedPreferences().edit()
						.putBoolean("firstLaunch", false).commit();
				// Replacing this fragment runs onDestroyView, which frees the popup's bitmaps.
				mainActivity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_content, new Fragment_Menu_Islas())
						.commit();
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppUtils.unbindDrawables(view);
		mainActivity.cleanup();
	}
}
