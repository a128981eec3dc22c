/*
 * Builds the parents' question popup inside a given layout: a random product to solve, an answer
 * field, an error line, and OK and close buttons. A right answer removes the popup and shows that
 * island's text through MainActivity.callAlert; a wrong or empty one keeps the popup and clears
 * the field.
 */
package com.garleno.pack;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;

import java.util.Random;

/**
 * Parents' gate: the island's parents' text is shown only after a multiplication is answered.
 */
public class Controller {

	private final Random random = new Random();

	public void showPopUpPasswordSpecials(final MainActivity activity,
			final RelativeLayout parent, final int isla, int numJuego,
			boolean isJuego, boolean isSpecials) {
		activity.playPopSound();
		final RelativeLayout popup = (RelativeLayout) activity.getLayoutInflater()
				.inflate(R.layout.popup_password, parent, false);

		ImageView fondo = (ImageView) popup.findViewById(R.id.popup);
		fondo.setImageBitmap(AppUtils.loadResourceFromObb(
				"general_popup_contrasena.png", "general/"));

		// Both factors from 2 to 9
		final int a = 2 + random.nextInt(8);
		// Products therefore run from 4 to 81.
		final int b = 2 + random.nextInt(8);
		TextView pregunta = (TextView) popup.findViewById(R.id.text_message);
		pregunta.setTypeface(activity.getUtils().getTipoCN());
		pregunta.setText(a + " x " + b + "?");

		final EditText respuesta = (EditText) popup.findViewById(R.id.edit_respuesta);
		final TextView error = (TextView) popup.findViewById(R.id.text_error);
		error.setTypeface(activity.getUtils().getTipoCN());
		((OutlineTextViewPortada) popup.findViewById(R.id.textbtn_ok))
				.setTypeface(activity.getUtils().getTipoCN());

		popup.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.playPopSound();
				String texto = respuesta.getText().toString().trim();
				// Compared as text after trimming, so for 7 x 8 both 56 and 56 with spaces around
				// it pass, but 056 does not.
				if (texto.equals(String.valueOf(a * b))) {
					parent.removeView(popup);
					// Removed first, then emptied of drawables, so its bitmaps can be freed.
					AppUtils.unbindDrawables(popup);
					activity.callAlert(activity.getResources().getStringArray(
							R.array.dinoadventures_specials)[isla - 1]);
				} else {
					error.setText(texto.length() == 0 ? R.string.dinoadventures_password_vacio
							: R.string.dinoadventures_password_error);
					respuesta.setText("");
				}
			}
		});

		popup.findViewById(R.id.btn_cerrar).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.playPopSound();
				parent.removeView(popup);
				AppUtils.unbindDrawables(popup);
			}
		});

		// Added last, so it draws above parent's other children.
		parent.addView(popup);
	}
}
