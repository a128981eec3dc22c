// The start: runs the app in Robolectric as a user would, against the resources server stand-in,
// and writes a PNG of each screen it reaches to target/screens/. Run: mvn -q test -Dtest=RunApp
package com.garleno.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garleno.dinoadventuresbrazil.Device;
import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.isla3.brave.Fragment_Isla3_Brave;
import com.garleno.isla3.mapa.Fragment_Isla3_Mapa;
import com.garleno.menus.Fragment_Menu_FamilyActivities;
import com.garleno.menus.Fragment_Menu_Islas;
import com.garleno.menus.Fragment_Tutorial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Walks one fixed route through the app after writing the server's address to the urlRecursos
 * preference ahead of Device.start. Each tap clicks the last touchable view with the id, waits for
 * the expected fragment and saves a numbered PNG; the parents' "a x b?" question is answered with
 * the product.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class RunApp {

	private MainActivity activity;
	private int shots;

	@Test
	public void run() throws Exception {
		try (ResourcesServer server = new ResourcesServer(new File("stubs/recursos"))) {
			Device.utils().getSharedPreferences().edit().putString("urlRecursos", server.url()).commit();
			activity = Device.start();
			shot("splash_download");
			Device.idle(3000);
			System.out.println("RunApp: asked the server for " + server.paths);
			Device.playVideo(activity, false);
			shot("intro_video");
			Device.playVideo(activity, true);
			Device.waitFor(activity, Fragment_Tutorial.class);
			shot("tutorial");
			tap(R.id.btn_ok, Fragment_Menu_Islas.class, "islands_menu");
			tap(R.id.btn_isla3, Fragment_Isla3_Mapa.class, "isla3_map");
			tap(R.id.btn_family, Fragment_Menu_FamilyActivities.class, "family_menu_tutorial");
			tap(R.id.btn_ok, Fragment_Menu_FamilyActivities.class, "family_menu");
			tap(R.id.relCartel1, Fragment_Menu_FamilyActivities.class, "brave_prompt");
			tap(R.id.btn_ok, Fragment_Isla3_Brave.class, "isla3_brave");
			tap(R.id.btn_atras, Fragment_Menu_FamilyActivities.class, "family_menu_again");
			tap(R.id.relCartel2, Fragment_Menu_FamilyActivities.class, "parents_password");
			String[] question = ((TextView) activity.findViewById(R.id.text_message)).getText()
					.toString().replace("?", "").split(" x ");
			((EditText) activity.findViewById(R.id.edit_respuesta)).setText(""
					+ Integer.parseInt(question[0]) * Integer.parseInt(question[1]));
			tap(R.id.btn_ok, Fragment_Menu_FamilyActivities.class, "parents_text");
			tap(R.id.btn_ok, Fragment_Menu_FamilyActivities.class, "family_menu_closed_alert");
			tap(R.id.btn_atras, Fragment_Isla3_Mapa.class, "isla3_map_again");
		}
	}

	private void tap(int id, Class<? extends android.support.v4.app.Fragment> next, String name) throws Exception {
		// The last view with the id: a popup over the screen comes after the screen's own views.
		View target = null;
		for (View v : activity.getWindow().getDecorView().getTouchables()) {
			if (v.getId() == id) {
				target = v;
			}
		}
		target.performClick();
		Device.waitFor(activity, next);
		shot(name);
	}

	private void shot(String name) throws Exception {
		Device.idle(200);
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d_%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("RunApp: " + file + " (" + Device.screen(activity).getClass().getSimpleName() + ")");
	}
}
