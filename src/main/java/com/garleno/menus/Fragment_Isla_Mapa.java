/*
 * Builds one island's map from the unzipped download and links it to the menus: the family button
 * opens the family activities menu and back the islands menu. The island number from the subclass
 * picks the image folder, as isla3/mapa/ for island 3, the screen number 10 + isla, so 13, and the
 * activity's current island.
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
 * The map of one island, shared by Fragment_Isla1_Mapa to Fragment_Isla4_Mapa. It makes its island
 * the current one; the family button opens the family menu and back the islands menu.
 */
public abstract class Fragment_Isla_Mapa extends Fragment {

	private final int isla;
	MainActivity mainActivity;
	View view;

	protected Fragment_Isla_Mapa(int isla) {
		this.isla = isla;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainActivity = ((MainActivity) getActivity());
		mainActivity.setNumFragment(10 + isla);
		// Set here and not only by the islands menu, so returning from the family menu also leaves
		// this island current.
		mainActivity.setIslaActual(isla);
		view = inflater.inflate(R.layout.fragment_mapa, container, false);

		ImageView fondo = (ImageView) view.findViewById(R.id.fondo);
		// A missing image makes loadResourceFromObb return null, which leaves the view without a
		// picture.
		fondo.setImageBitmap(AppUtils.loadResourceFromObb("fondo.jpg", "isla" + isla
				+ "/mapa/"));

		ImageView btn_family = (ImageView) view.findViewById(R.id.btn_family);
		btn_family.setImageBitmap(AppUtils.loadResourceFromObb("btn_family.png",
				"general/"));
		btn_family.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.playPopSound();
				mainActivity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_content,
								new Fragment_Menu_FamilyActivities()).commit();
			}
		});

		ImageView btn_atras = (ImageView) view.findViewById(R.id.btn_atras);
		btn_atras.setImageBitmap(AppUtils.loadResourceFromObb("btn_atras.png",
				"general/"));
		btn_atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mainActivity.playPopSound();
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
		// Each image view is cleared and the tree emptied before the collection hint.
		AppUtils.unbindDrawables(view);
		mainActivity.cleanup();
	}
}
