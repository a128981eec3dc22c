/*
 * Wires four island buttons by position: the button at index i loads btn_isla(i+1).png from
 * general/ and leads to island i+1. It reports screen number 2 and releases its bitmaps when
 * replaced.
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
import com.garleno.isla1.mapa.Fragment_Isla1_Mapa;
import com.garleno.isla2.mapa.Fragment_Isla2_Mapa;
import com.garleno.isla3.mapa.Fragment_Isla3_Mapa;
import com.garleno.isla4.mapa.Fragment_Isla4_Mapa;
import com.garleno.pack.AppUtils;

/**
 * The four islands. A tap makes that island the current one and opens its map.
 */
public class Fragment_Menu_Islas extends Fragment {

	/**
	 * Order matters: index 0 is island 1, so the button ids must stay in island order.
	 */
	private static final int[] BOTONES = { R.id.btn_isla1, R.id.btn_isla2,
			R.id.btn_isla3, R.id.btn_isla4 };

	MainActivity mainActivity;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainActivity = ((MainActivity) getActivity());
		mainActivity.setNumFragment(2);
		view = inflater.inflate(R.layout.fragment_menu_islas, container, false);

		for (int i = 0; i < BOTONES.length; i++) {
			// A fresh final copy per pass lets each listener keep its own island; the loop counter
			// itself cannot be captured.
			final int isla = i + 1;
			ImageView btnIsla = (ImageView) view.findViewById(BOTONES[i]);
			btnIsla.setImageBitmap(AppUtils.loadResourceFromObb("btn_isla" + isla
					+ ".png", "general/"));
			btnIsla.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mainActivity.playPopSound();
					// The map sets the same island again in its own onCreateView.
					mainActivity.setIslaActual(isla);
					mainActivity.getSupportFragmentManager().beginTransaction()
							.replace(R.id.fragment_content, mapa(isla)).commit();
				}
			});
		}
		return view;
	}

	/**
	 * Any number other than 1, 2 or 3 opens island 4's map.
	 */
	private static Fragment mapa(int isla) {
		switch (isla) {
		case 1:
			return new Fragment_Isla1_Mapa();
		case 2:
			return new Fragment_Isla2_Mapa();
		case 3:
			return new Fragment_Isla3_Mapa();
		default:
			return new Fragment_Isla4_Mapa();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees the four button bitmaps.
		AppUtils.unbindDrawables(view);
		mainActivity.cleanup();
	}
}
