/*
 * Island 3's Brave screen: the shared Brave fragment with island 3.
 */
package com.garleno.isla3.brave;

import com.garleno.menus.Fragment_Isla_Brave;

public class Fragment_Isla3_Brave extends Fragment_Isla_Brave {

	public Fragment_Isla3_Brave() {
		super(3);
	}
}
