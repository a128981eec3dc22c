/*
 * Island 1's Brave screen: the shared Brave fragment with island 1.
 */
package com.garleno.isla1.brave;

import com.garleno.menus.Fragment_Isla_Brave;

public class Fragment_Isla1_Brave extends Fragment_Isla_Brave {

	public Fragment_Isla1_Brave() {
		super(1);
	}
}
