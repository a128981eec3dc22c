/*
 * Island 1's map: the shared map fragment fixed to island 1.
 */
package com.garleno.isla1.mapa;

import com.garleno.menus.Fragment_Isla_Mapa;

public class Fragment_Isla1_Mapa extends Fragment_Isla_Mapa {

	public Fragment_Isla1_Mapa() {
		super(1);
	}
}
