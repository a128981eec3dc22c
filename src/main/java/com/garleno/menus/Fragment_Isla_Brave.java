/*
 * Builds one island's Brave screen from images in the unzipped download: that island's background
 * and the shared back button. The subclass passes the island number, which picks the image folder,
 * as isla2/brave/ for island 2, and the screen number reported to the activity.
 */
package com.garleno.menus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.pack.AppUtils;

/**
 * The Brave screen of one island, shared by Fragment_Isla1_Brave to Fragment_Isla4_Brave. Back
 * returns to the family menu.
 */
public abstract class Fragment_Isla_Brave extends Fragment {

	private final int isla;
	MainActivity mainActivity;
	View view;

	protected Fragment_Isla_Brave(int isla) {
		this.isla = isla;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainActivity = ((MainActivity) getActivity());
		// Brave screens report 21 to 24, one past 20 per island.
		mainActivity.setNumFragment(20 + isla);
		view = inflater.inflate(R.layout.fragment_brave, container, false);

		ImageView fondo = (ImageView) view.findViewById(R.id.fondo);
		fondo.setImageBitmap(AppUtils.loadResourceFromObb("fondo.jpg", "isla" + isla
				+ "/brave/"));

		ImageView btn_atras = (ImageView) view.findViewById(R.id.btn_atras);
		btn_atras.setImageBitmap(AppUtils.loadResourceFromObb("btn_atras.png",
				"general/"));
		btn_atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.playPopSound();
				// replace destroys this fragment's view, which runs onDestroyView below.
				mainActivity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_content,
								new Fragment_Menu_FamilyActivities()).commit();
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Bitmaps are dropped before the collection hint in cleanup, so the background can be
		// freed.
		AppUtils.unbindDrawables(view);
		mainActivity.cleanup();
	}
}
