/*
 * Builds the family-activities menu for whichever of four islands MainActivity reports as current,
 * filling images through AppUtils.loadResourceFromObb from a per-island folder or the shared
 * "general/" folder. A tap on the first sign opens a custom alert whose OK button replaces the
 * screen with that island's Brave fragment. The second sign opens the controller's password popup,
 * and the back arrow replaces the screen with the island's map fragment. A tutorial overlay shows
 * itself once, tracked by a shared-preferences flag, and the info button can bring it back.
 * onDestroyView releases the root container's drawables and calls the activity's cleanup.
 */
package com.garleno.menus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.isla1.brave.Fragment_Isla1_Brave;
import com.garleno.isla1.mapa.Fragment_Isla1_Mapa;
import com.garleno.isla2.brave.Fragment_Isla2_Brave;
import com.garleno.isla2.mapa.Fragment_Isla2_Mapa;
import com.garleno.isla3.brave.Fragment_Isla3_Brave;
import com.garleno.isla3.mapa.Fragment_Isla3_Mapa;
import com.garleno.isla4.brave.Fragment_Isla4_Brave;
import com.garleno.isla4.mapa.Fragment_Isla4_Mapa;
import com.garleno.pack.AppUtils;
import com.garleno.pack.OutlineTextViewPortada;

public class Fragment_Menu_FamilyActivities extends Fragment {

	/**
	 * Set at the start of onCreateView and used by every listener and by callAlert, so those paths
	 * rely on onCreateView having run first.
	 */
	MainActivity mainActivity;
	ImageView btn_tutorial;
	/**
	 * Tutorial overlay, toggled between VISIBLE and GONE by the info button, the OK button, a tap
	 * on the overlay itself and the first-visit check.
	 */
	RelativeLayout relTutorial;
	/**
	 * Root container of the inflated layout; callAlert adds its popup here, and onDestroyView
	 * unbinds drawables from it.
	 */
	RelativeLayout relTotal;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainActivity = ((MainActivity) getActivity());
		// Records 100 as the activity's current fragment number before any views are built.
		mainActivity.setNumFragment(100);

		// Only island values 1 through 4 inflate a layout and set this image; the code after the
		// branches uses view and cartel1Image without checks, so getIslaActual() must return one
		// of those values.
		ImageView cartel1Image = null;
		
		// The four branches differ only in the layout id and the "islaN/mapa/" folder from which
		// the background and first-sign images are loaded.
		if (mainActivity.getIslaActual() == 1) {
			view = inflater.inflate(R.layout.fragment_menufamily_illa1,
					container, false);

			ImageView fondo = (ImageView) view.findViewById(R.id.fondo);
			fondo.setImageBitmap(AppUtils.loadResourceFromObb("fondo.jpg",
					"isla1/mapa/"));

			cartel1Image = (ImageView) view.findViewById(R.id.imageCartel1);
			cartel1Image.setImageBitmap(AppUtils.loadResourceFromObb(
					"parents_juego.png", "isla1/mapa/"));

		} else if (mainActivity.getIslaActual() == 2) {
			view = inflater.inflate(R.layout.fragment_menufamily_illa2,
					container, false);

			ImageView fondo = (ImageView) view.findViewById(R.id.fondo);
			fondo.setImageBitmap(AppUtils.loadResourceFromObb("fondo.jpg",
					"isla2/mapa/"));

			cartel1Image = (ImageView) view.findViewById(R.id.imageCartel1);
			cartel1Image.setImageBitmap(AppUtils.loadResourceFromObb(
					"parents_juego.png", "isla2/mapa/"));

		} else if (mainActivity.getIslaActual() == 3) {
			view = inflater.inflate(R.layout.fragment_menufamily_illa3,
					container, false);

			ImageView fondo = (ImageView) view.findViewById(R.id.fondo);
			fondo.setImageBitmap(AppUtils.loadResourceFromObb("fondo.jpg",
					"isla3/mapa/"));

			cartel1Image = (ImageView) view.findViewById(R.id.imageCartel1);
			cartel1Image.setImageBitmap(AppUtils.loadResourceFromObb(
					"parents_juego.png", "isla3/mapa/"));

		} else if (mainActivity.getIslaActual() == 4) {
			view = inflater.inflate(R.layout.fragment_menufamily_illa4,
					container, false);

			ImageView fondo = (ImageView) view.findViewById(R.id.fondo);
			fondo.setImageBitmap(AppUtils.loadResourceFromObb("fondo.jpg",
					"isla4/mapa/"));

			cartel1Image = (ImageView) view.findViewById(R.id.imageCartel1);
			cartel1Image.setImageBitmap(AppUtils.loadResourceFromObb(
					"parents_juego.png", "isla4/mapa/"));

		}

		relTotal = (RelativeLayout) view.findViewById(R.id.container);
		relTutorial = (RelativeLayout) view.findViewById(R.id.relTutorial);
		btn_tutorial = (ImageView) view.findViewById(R.id.btn_tutorial);
		btn_tutorial.setImageBitmap(AppUtils.loadResourceFromObb(
				"general_btn_i.png", "general/"));

		// The info button only shows the overlay; hiding it is left to the OK button and the
		// overlay's own tap listener.
		btn_tutorial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				relTutorial.setVisibility(View.VISIBLE);

			}
		});

		ImageView fondo_popup = (ImageView) view.findViewById(R.id.popup);
		fondo_popup.setImageBitmap(AppUtils.loadResourceFromObb(
				"general_popup_contrasena.png", "general/"));

		ImageView fondo_cartel1 = (ImageView) view.findViewById(R.id.cartel1);
		fondo_cartel1.setImageBitmap(AppUtils.loadResourceFromObb(
				"parents_cartel_nopalo.png", "general/"));
		ImageView palocartel1 = (ImageView) view.findViewById(R.id.cartel1palo);
		palocartel1.setImageBitmap(AppUtils.loadResourceFromObb(
				"parents_cartel_palo.png", "general/"));
		ImageView fondo_cartel2 = (ImageView) view.findViewById(R.id.cartel2);
		fondo_cartel2.setImageBitmap(AppUtils.loadResourceFromObb(
				"parents_cartel.png", "general/"));
		ImageView parents_icono = (ImageView) view
				.findViewById(R.id.cartel2icono);
		parents_icono.setImageBitmap(AppUtils.loadResourceFromObb(
				"parents_icono.png", "general/"));

		TextView textoBtn1 = (TextView) view.findViewById(R.id.btncartel1);
		textoBtn1.setTypeface(mainActivity.getUtils().getTipoCN());

		TextView textoBtn2 = (TextView) view.findViewById(R.id.btncartel2);
        textoBtn2.setTypeface(mainActivity.getUtils().getTipoCN());

		OutlineTextViewPortada titulo = (OutlineTextViewPortada) view
				.findViewById(R.id.titulo_popup);
		titulo.setTypeface(mainActivity.getUtils().getTipoCN());
		titulo.setText(mainActivity.getString(R.string.dinoadventures_menufamily_tutorial_titulo));

		TextView textotutorial = (TextView) view
				.findViewById(R.id.textoTutorial);
		textotutorial.setTypeface(mainActivity.getUtils().getTipoCN());

		OutlineTextViewPortada titOk = (OutlineTextViewPortada) view
				.findViewById(R.id.textbtn_ok);
		titOk.setTypeface(mainActivity.getUtils().getTipoCN());
		titOk.setText(mainActivity.getString(R.string.dinoadventures_dashboard_btnok));

		RelativeLayout btn_ok = (RelativeLayout) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relTutorial.setVisibility(View.GONE);
			}
		});

		// A tap anywhere on the overlay also hides it, so the user does not have to hit the OK
		// button.
		relTutorial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relTutorial.setVisibility(View.GONE);

			}
		});

		RelativeLayout btnCartel1 = (RelativeLayout) view
				.findViewById(R.id.relCartel1);
		// The sign's layout and its image (below) share the same action, so a tap on either plays
		// the pop sound and opens the alert with the same prompt text.
		btnCartel1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mainActivity.playPopSound();
				callAlert(mainActivity.getString(R.string.dinoadventures_brave_prefrase));

			}
		});

		
		cartel1Image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mainActivity.playPopSound();
				callAlert(mainActivity.getString(R.string.dinoadventures_brave_prefrase));

			}
		});

		ImageView btn_atras = (ImageView) view.findViewById(R.id.btn_atras);
		btn_atras.setImageBitmap(AppUtils.loadResourceFromObb("btn_atras.png",
				"general/"));
		// The back arrow chooses the map fragment by the current island; for a value outside 1 to
		// 4 it only plays the sound and stays on this screen.
		btn_atras.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mainActivity.playPopSound();
				if (mainActivity.getIslaActual() == 1) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla1_Mapa()).commit();

				} else if (mainActivity.getIslaActual() == 2) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla2_Mapa()).commit();

				} else if (mainActivity.getIslaActual() == 3) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla3_Mapa()).commit();

				} else if (mainActivity.getIslaActual() == 4) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla4_Mapa()).commit();

				}
			}
		});

		RelativeLayout btn_cartel2 = (RelativeLayout) view
				.findViewById(R.id.relCartel2);
		// The second sign's layout and its icon (below) make the same controller call, passing the
		// activity, relTotal as the parent, the current island and the same fixed trailing
		// arguments.
		btn_cartel2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mainActivity.getController().showPopUpPasswordSpecials(
						mainActivity, relTotal, mainActivity.getIslaActual(),
						0, false, true);

			}
		});

		parents_icono.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mainActivity.getController().showPopUpPasswordSpecials(
						mainActivity, relTotal, mainActivity.getIslaActual(),
						0, false, true);

			}
		});

		// Show the tutorial automatically only on the first visit
		if (mainActivity.getUtils().getSharedPreferences()
				.getBoolean("TutorialFamily", true)) {

			// The flag reads true when the key is absent, so the first visit enters this branch;
			// it is written back as false with a synchronous commit() before the overlay is shown,
			// so later visits skip it.
			mainActivity
					.getUtils()
					.getSharedPreferences()
					.edit()
					.putBoolean("TutorialFamily",
							false).commit();

			relTutorial.setVisibility(View.VISIBLE);
		}

		return view;

	}

	/**
	 * Shows a custom popup over relTotal with the given message and an OK label. Each image is set
	 * only when the loader returns non-null, otherwise the layout's own drawable stays; the loader
	 * is called once to test and again to set. The OK handler is the only dismissal this method
	 * wires, and it always moves on to the island's Brave fragment.
	 */
	public void callAlert(String message) {

		Log.v("Popup", "showPopupEndGame");

		LayoutInflater layoutInflater = (LayoutInflater) mainActivity
				.getSystemService(mainActivity.LAYOUT_INFLATER_SERVICE);
		// relTotal is passed as the parent so the inflated view gets that parent's layout
		// parameters, but attachToRoot is false; the popup is added only at the end, after all its
		// children are set up.
		final RelativeLayout popupCustom = (RelativeLayout) layoutInflater
				.inflate(R.layout.popup_custom_dialog, relTotal, false);

        ImageView fondoPopup = (ImageView) popupCustom.findViewById(R.id.popup);
        if (AppUtils.loadResourceFromObb("popup_neutro.png", "general/")!=null) {
               	    fondoPopup.setImageBitmap(AppUtils.loadResourceFromObb("popup_neutro.png", "general/"));
           	}

		TextView texto = (TextView) popupCustom
				.findViewById(R.id.text_message);
		texto.setTypeface(mainActivity.getUtils().getTipoCN());
		texto.setText(message);

		OutlineTextViewPortada titOk = (OutlineTextViewPortada) popupCustom
				.findViewById(R.id.textbtn_ok);
		titOk.setTypeface(mainActivity.getUtils().getTipoCN());
		titOk.setText(mainActivity.getString(R.string.dinoadventures_animalescategories_btnaceptar));

		ImageView fondobtn1 = (ImageView) popupCustom
				.findViewById(R.id.imagefondo1);
		if (AppUtils.loadResourceFromObb("login_btn.png", "general/") != null) {
			fondobtn1.setImageBitmap(AppUtils.loadResourceFromObb(
					"login_btn.png", "general/"));
		}

		RelativeLayout btn_ok = (RelativeLayout) popupCustom
				.findViewById(R.id.btn_ok);
		// The popup is removed and its drawables unbound before the fragment replacement, so its
		// images are released even though this whole view is about to be torn down. An island
		// value outside 1 to 4 closes the popup without changing the screen.
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relTotal.removeView(popupCustom);
				AppUtils.unbindDrawables(popupCustom);
				mainActivity.playPopSound();

				if (mainActivity.getIslaActual() == 1) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla1_Brave()).commit();

				} else if (mainActivity.getIslaActual() == 2) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla2_Brave()).commit();

				} else if (mainActivity.getIslaActual() == 3) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla3_Brave()).commit();

				} else if (mainActivity.getIslaActual() == 4) {

					mainActivity
							.getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_content,
									new Fragment_Isla4_Brave()).commit();

				}

			}
		});

		// Added after the layout's other children, so it is drawn above the menu and the tutorial
		// overlay.
		relTotal.addView(popupCustom);

	}

	/**
	 * The super call comes first; the null check covers a view that was destroyed before relTotal
	 * was assigned, while mainActivity.cleanup() runs either way.
	 */
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		if (relTotal != null) {
			AppUtils.unbindDrawables(relTotal);
		}
		mainActivity.cleanup();
	}

}
