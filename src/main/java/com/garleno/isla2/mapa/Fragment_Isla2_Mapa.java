/*
 * Island 2's map: the shared map fragment fixed to island 2.
 */
package com.garleno.isla2.mapa;

import com.garleno.menus.Fragment_Isla_Mapa;

public class Fragment_Isla2_Mapa extends Fragment_Isla_Mapa {

	public Fragment_Isla2_Mapa() {
		super(2);
	}
}
