/*
 * Island 4's Brave screen: the shared Brave fragment with island 4.
 */
package com.garleno.isla4.brave;

import com.garleno.menus.Fragment_Isla_Brave;

public class Fragment_Isla4_Brave extends Fragment_Isla_Brave {

	public Fragment_Isla4_Brave() {
		super(4);
	}
}
