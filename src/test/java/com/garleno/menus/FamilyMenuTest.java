/*
 * Drives the app from launch to island 3's family activities menu, then checks that menu's
 * tutorial overlay, its Brave prompt, its back button and the parents' question popup. Each test
 * starts with resources installed and firstLaunch already false, so the splash is expected to lead
 * to the islands menu, not the intro.
 */
package com.garleno.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garleno.dinoadventuresbrazil.Device;
import com.garleno.dinoadventuresbrazil.MainActivity;
import com.garleno.dinoadventuresbrazil.R;
import com.garleno.isla3.brave.Fragment_Isla3_Brave;
import com.garleno.isla3.mapa.Fragment_Isla3_Mapa;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamilyMenuTest {

	private MainActivity activity;

	/** Resources present, tutorial done: splash, islands menu, island 3, its Family button. */
	@Before
	public void openIsland3FamilyMenu() throws Exception {
		Device.installResources();
		// Written before start, because MainActivity reads firstLaunch in onCreate.
		Device.utils().getSharedPreferences().edit().putBoolean("firstLaunch", false).commit();
		activity = Device.start();
		Device.waitFor(activity, Fragment_Menu_Islas.class).getView()
				.findViewById(R.id.btn_isla3).performClick();
		Device.waitFor(activity, Fragment_Isla3_Mapa.class).getView()
				.findViewById(R.id.btn_family).performClick();
		Device.waitFor(activity, Fragment_Menu_FamilyActivities.class);
	}

	/**
	 * Looks within whichever fragment shows now, so results change after every screen swap.
	 */
	private View find(int id) {
		return Device.screen(activity).getView().findViewById(id);
	}

	/** The newest popup over the menu. */
	private View popup() {
		RelativeLayout relTotal = (RelativeLayout) find(R.id.container);
		// Popups are added last to container, so the newest is the final child.
		return relTotal.getChildAt(relTotal.getChildCount() - 1);
	}

	@Test
	public void tutorialShowsByItselfOnTheFirstVisitOnly() {
		// The overlay is expected open on this first visit; OK and the help button toggle it, and
		// a tap on the overlay itself closes it.
		View relTutorial = find(R.id.relTutorial);
		assertEquals(View.VISIBLE, relTutorial.getVisibility());
		relTutorial.findViewById(R.id.btn_ok).performClick();
		assertEquals(View.GONE, relTutorial.getVisibility());
		find(R.id.btn_tutorial).performClick();
		assertEquals(View.VISIBLE, relTutorial.getVisibility());
		relTutorial.performClick();
		assertEquals(View.GONE, relTutorial.getVisibility());

		// Leaving for the map and coming back must not reopen it.
		find(R.id.btn_atras).performClick();
		Device.waitFor(activity, Fragment_Isla3_Mapa.class).getView()
				.findViewById(R.id.btn_family).performClick();
		Device.waitFor(activity, Fragment_Menu_FamilyActivities.class);
		assertEquals(View.GONE, find(R.id.relTutorial).getVisibility());
	}

	@Test
	public void signAndIslandPictureOpenTheBravePromptWhoseOkOpensTheIslandsBrave() {
		find(R.id.imageCartel1).performClick();
		// The first tap shows the prefrase prompt; the test then takes the newest popup after the
		// tap on relCartel1 and expects its OK to lead to the Brave screen.
		assertEquals(activity.getString(R.string.dinoadventures_brave_prefrase),
				((TextView) popup().findViewById(R.id.text_message)).getText().toString());
		find(R.id.relCartel1).performClick();
		popup().findViewById(R.id.btn_ok).performClick();
		assertTrue(Device.waitFor(activity, Fragment_Isla3_Brave.class) != null);
		find(R.id.btn_atras).performClick();
		// Back from Brave is expected to return to the family menu, as Fragment_Isla_Brave's back
		// button does.
		assertTrue(Device.waitFor(activity, Fragment_Menu_FamilyActivities.class) != null);
	}

	@Test
	public void backOpensTheIslandsMapAndFreesTheMenu() {
		RelativeLayout relTotal = (RelativeLayout) find(R.id.container);
		find(R.id.btn_atras).performClick();
		assertTrue(Device.waitFor(activity, Fragment_Isla3_Mapa.class) != null);
		// The map sets island 3 again as it opens.
		assertEquals(3, activity.getIslaActual());
		// unbindDrawables empties container when the menu is replaced, so it has no children left.
		assertEquals(0, relTotal.getChildCount());
	}

	@Test
	public void parentsPasswordKeepsThePopupUntilTheRightAnswer() {
		int children = ((RelativeLayout) find(R.id.container)).getChildCount();
		find(R.id.relCartel2).performClick();
		View popup = popup();
		TextView error = (TextView) popup.findViewById(R.id.text_error);
		EditText field = (EditText) popup.findViewById(R.id.edit_respuesta);
		// A question such as 7 x 8? splits into 7 and 8, giving 56.
		String[] ab = ((TextView) popup.findViewById(R.id.text_message)).getText().toString()
				.replace("?", "").split(" x ");
		int answer = Integer.parseInt(ab[0]) * Integer.parseInt(ab[1]);

		// An empty field gives the empty message; a wrong number gives the error message, clears
		// the field and keeps the same popup on top.
		popup.findViewById(R.id.btn_ok).performClick();
		assertEquals(activity.getString(R.string.dinoadventures_password_vacio), error.getText().toString());
		field.setText("" + (answer + 1));
		popup.findViewById(R.id.btn_ok).performClick();
		assertEquals(activity.getString(R.string.dinoadventures_password_error), error.getText().toString());
		assertEquals("", field.getText().toString());
		assertEquals(popup, popup());

		field.setText("" + answer);
		popup.findViewById(R.id.btn_ok).performClick();
		// The right answer removes the question popup and callAlert adds its alert to relmain
		// instead, so container's count returns to its start.
		assertEquals(children, ((RelativeLayout) find(R.id.container)).getChildCount());
		// Island 3 reads entry 2 of the specials array.
		assertEquals(activity.getResources().getStringArray(R.array.dinoadventures_specials)[2],
				((TextView) activity.findViewById(R.id.text_message)).getText().toString());

		// Close removes the popup without an answer.
		find(R.id.cartel2icono).performClick();
		popup().findViewById(R.id.btn_cerrar).performClick();
		assertEquals(children, ((RelativeLayout) find(R.id.container)).getChildCount());
	}
}
