/*
 * Checks the plist data the app ships: PListExtractor reads the level table, the questions keyed
 * by number and the animal list from the application's resources. It then checks how
 * Plist.objectFromXml maps each plist element to a Java object, and that malformed documents throw
 * XmlParseException.
 */
package com.garleno.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garleno.isla2.game3.Animal;
import com.garleno.isla3.game3.LevelCount;
import com.garleno.plist.Plist;
import com.garleno.plist.XmlParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PListExtractorTest {

	@Test
	public void readsTheShippedLevelsQuestionsAndAnimals() {
		PListExtractor extractor = new PListExtractor();
		List<LevelCount> levels = extractor.loadIsla3Game3LevelCount(RuntimeEnvironment.getApplication());
		assertEquals(3, levels.size());
		// Index 2 is the third and last level. Its row count, column count, start items, max items
		// and repeat count must be 3, 4, 4, 12 and 3, in that order.
		LevelCount last = levels.get(2);
		assertEquals(Arrays.asList(3, 4, 4, 12, 3), Arrays.asList(last.getNumFilas(), last.getNumColumnas(),
				last.getStartLevelItems(), last.getMaxLevelItems(), last.getRepeatLevel()));

		// The keys are the question numbers and not list positions, so keys 1, 14 and 22 can be
		// looked up directly.
		HashMap<Integer, String> preguntas = extractor.getListPreguntas(RuntimeEnvironment.getApplication());
		assertEquals("Which animal can fly?", preguntas.get(1));
		assertEquals("Which animal sleeps at night?", preguntas.get(14));
		assertEquals("Which animal lays eggs?", preguntas.get(22));

		List<Animal> animals = extractor.getListAnimals(RuntimeEnvironment.getApplication());
		assertEquals(3, animals.size());
		assertEquals("jaguar.png", animals.get(1).getImagePath());
		assertEquals("jaguar.mp3", animals.get(1).getSound());
		assertEquals("jaguar_fx.mp3", animals.get(1).getFx());
		// getListcategories returns a plain int array, so it is compared with assertArrayEquals
		// rather than assertEquals.
		assertArrayEquals(new int[] { 3, 6, 22 }, animals.get(2).getListcategories());
	}

	@Test
	public void plistTypesAndMalformedDocuments() throws Exception {
		// The document covers every type the parser must map: a negative integer, a real, true and
		// false, a string containing an entity, and an array holding an empty string and an empty
		// dict.
		HashMap<?, ?> dict = (HashMap<?, ?>) Plist.objectFromXml("<?xml version=\"1.0\"?><plist version=\"1.0\">"
				+ "<dict><key>i</key><integer>-7</integer><key>r</key><real>2.5</real>"
				+ "<key>t</key><true/><key>f</key><false/><key>s</key><string>a &amp; b</string>"
				+ "<key>a</key><array><string></string><dict></dict></array></dict></plist>");
		// The literals are boxed and compared with equals, so the integer must come back as an
		// Integer and the real as a Double; a Long or a Float would fail.
		assertEquals(-7, dict.get("i"));
		assertEquals(2.5, dict.get("r"));
		assertEquals(true, dict.get("t"));
		assertEquals(false, dict.get("f"));
		assertEquals("a & b", dict.get("s"));
		// List equality compares the elements, so any List implementation passes, provided it
		// holds "" and an empty HashMap.
		assertEquals(Arrays.asList("", new HashMap<Object, Object>()), dict.get("a"));

		// The four inputs are an unclosed dict, a date element, an integer that isn't a number,
		// and a document without a plist root. Each must throw XmlParseException; fail(bad) names
		// any input that parsed, and any other exception fails the test.
		for (String bad : new String[] { "<plist><dict><key>a</key>", "<plist><date>2013</date></plist>",
				"<plist><integer>x</integer></plist>", "<dict></dict>" }) {
			try {
				Plist.objectFromXml(bad);
				fail(bad);
			} catch (XmlParseException expected) {
			}
		}
	}
}
