/*
 * Measures OutlineTextViewPortada with unspecified size constraints, so the measured width is its
 * text's width plus its paddings. Each case is compared with a Paint.measureText result taken at
 * the same text size. The three cases are a view whose attributes give text and left padding, a
 * view with no text attribute, and a view built in code whose text is not set yet.
 */
package com.garleno.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;

import com.garleno.dinoadventuresbrazil.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class OutlineTextViewPortadaTest {

	/**
	 * An UNSPECIFIED spec with size 0 places no limit, so the view reports its own preferred
	 * width.
	 */
	private static int measuredWidth(AttributeSet attrs) {
		OutlineTextViewPortada view = new OutlineTextViewPortada(RuntimeEnvironment.getApplication(), attrs);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredWidth();
	}

	/**
	 * The cast drops the fraction, for example 87.6 becomes 87, so the assertions hold only if the
	 * view rounds its text width the same way.
	 */
	private static int textWidth(String text, int size) {
		Paint paint = new Paint();
		paint.setTextSize(size);
		return (int) paint.measureText(text);
	}

	@Test
	public void widthComesFromTheLayoutsTextAndPadding() {
		// The text is "Family", the text size is 30px and the left padding is 12px. The expected
		// width is the text's width plus 12 plus 25 for the right padding.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.text, "Family")
				.addAttribute(R.attr.textSize, "30px")
				.addAttribute(R.attr.paddingLeft, "12px").build();
		// Right padding is always 25
		assertEquals(textWidth("Family", 30) + 12 + 25, measuredWidth(attrs));
	}

	@Test
	public void withoutTextTheLayoutShowsACountdown() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.textSize, "30px").build();
		// Without a text attribute the view is measured as if it showed "00:00", and its left
		// padding is 5. So the expected width is the width of "00:00" at 30px plus 5 plus 25.
		assertEquals(textWidth("00:00", 30) + 5 + 25, measuredWidth(attrs));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aViewBuiltInCodeMeasuresBeforeItsTextIsSet() {
		OutlineTextViewPortada view = new OutlineTextViewPortada(RuntimeEnvironment.getApplication());
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		// Top and bottom padding are 20 and 5; the rest is the text's own height
		assertTrue(view.getMeasuredHeight() > 25);
	}
}
