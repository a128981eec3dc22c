/*
 * Checks that AppUtils sets its static screen flags from the configuration once Device.utils() has
 * run, and that loadResourceFromObb returns null for a file that isn't installed.
 */
package com.garleno.pack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garleno.dinoadventuresbrazil.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	@Config(qualifiers = "large-tvdpi")
	public void screenFlagsFollowTheConfiguration() {
		// The flags are static fields, so this call is made only for its side effect and its
		// result is discarded.
		Device.utils();
		// A large tvdpi configuration must count as a tablet while xlarge, mdpi and hdpi all stay
		// false.
		assertTrue(AppUtils.isLargeScreen && AppUtils.isTablet && AppUtils.isTvdpi);
		assertFalse(AppUtils.isXLargeScreen || AppUtils.isMdpi || AppUtils.isHdpi);
	}

	@Test
	public void loadResourceFromObbIsNullForAMissingFile() throws Exception {
		Device.installResources();
		assertNotNull(AppUtils.loadResourceFromObb("btn_atras.png", "general/"));
		assertNull(AppUtils.loadResourceFromObb("missing.png", "general/"));
	}
}
