/*
 * Island 4's map: the shared map fragment fixed to island 4.
 */
package com.garleno.isla4.mapa;

import com.garleno.menus.Fragment_Isla_Mapa;

public class Fragment_Isla4_Mapa extends Fragment_Isla_Mapa {

	public Fragment_Isla4_Mapa() {
		super(4);
	}
}
