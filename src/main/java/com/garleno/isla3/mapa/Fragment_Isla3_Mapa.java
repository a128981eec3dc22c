/*
 * Island 3's map: the shared map fragment fixed to island 3.
 */
package com.garleno.isla3.mapa;

import com.garleno.menus.Fragment_Isla_Mapa;

public class Fragment_Isla3_Mapa extends Fragment_Isla_Mapa {

	public Fragment_Isla3_Mapa() {
		super(3);
	}
}
