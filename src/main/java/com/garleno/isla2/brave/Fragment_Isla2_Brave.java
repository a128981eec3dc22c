/*
 * Island 2's Brave screen: the shared Brave fragment with island 2.
 */
package com.garleno.isla2.brave;

import com.garleno.menus.Fragment_Isla_Brave;

public class Fragment_Isla2_Brave extends Fragment_Isla_Brave {

	public Fragment_Isla2_Brave() {
		super(2);
	}
}
