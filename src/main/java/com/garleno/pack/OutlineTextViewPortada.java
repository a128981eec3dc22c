/*
 * Draws one line of text twice at the same spot: first with a stroke paint that forms the outline
 * and carries an optional gray drop shadow, then with a fill paint on top. Both paints get
 * defaults in initOutlineTextView, and the XML constructor then overrides them from styleable
 * attributes. Setters change the paints and request a new layout or a redraw. measureHeight stores
 * the font ascent in mAscent, and onDraw uses that stored value for the baseline, so drawing
 * depends on a measure pass having run first.
 */
package com.garleno.pack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garleno.dinoadventuresbrazil.R;

public class OutlineTextViewPortada extends View {

	/**
	 * Stroke-style paint drawn underneath; it holds the outline color, the stroke width and the
	 * shadow layer.
	 */
	private Paint mOutlineTextPaint;
	private Paint mTextPaint;
	/**
	 * Font ascent, a negative value, taken in measureHeight and subtracted in onDraw to place the
	 * baseline.
	 */
	private int mAscent;
	private String mText = "";
	/**
	 * Size in dp that initOutlineTextView multiplies by screen density; for example, 12 at density
	 * 2.0 gives 24px paints.
	 */
	private int textSize = 12;
	private int paddingLeft = 5;
	private boolean shadow = true;

	@SuppressLint("NewApi")
	public OutlineTextViewPortada(Context context) {
		super(context);
		initOutlineTextView();
	}

	@SuppressLint("NewApi")
	public OutlineTextViewPortada(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initOutlineTextView();

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.OutlineTextView);

		// Text color
		setTextColor(
				a.getColor(R.styleable.OutlineTextView_textColor, Color.BLACK),
				a.getColor(R.styleable.OutlineTextView_textOutlineColor,
						Color.WHITE));
		
		// Text outline width
		int borderSize=a.getDimensionPixelOffset(R.styleable.OutlineTextView_borderSize, 0);
		// Either branch replaces the default width of 10 set in initOutlineTextView, so a layout
		// without borderSize gets stroke width 0.
		if (borderSize>0){
			Log.v("OutlineText", "borderSize= "+borderSize);
			mOutlineTextPaint.setStrokeWidth(borderSize);
		}else{
			mOutlineTextPaint
					.setStrokeWidth(0);
		}
		
		// Shadow
		this.shadow = a.getBoolean(R.styleable.OutlineTextView_shadow,true);
		Log.v("OutlineText", "isShadow= "+shadow);
		
		
		// paddingLeft
		this.paddingLeft = a.getDimensionPixelOffset(R.styleable.OutlineTextView_paddingLeft,5);
		Log.v("OutlineText", "paddingLeft= "+paddingLeft);
		// Top, right and bottom keep the 20, 25 and 5 that initOutlineTextView set after super()
		// applied any XML padding.
		setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());

		// Text size
		int textSize=a.getDimensionPixelOffset(R.styleable.OutlineTextView_textSize, 0);
		// Zero or a missing attribute keeps the density-scaled default; a positive value is
		// already in pixels and goes straight to setTextSize.
		if (textSize>0){
			setTextSize(textSize);
		}

		// Text
		CharSequence s = a.getString(R.styleable.OutlineTextView_text);
		if (s != null) {
			setText(s.toString());
		}else{
			// With no text attribute the view shows "00:00".
			setText("00:00");
		}

		// Recycled only after the last attribute has been read.
		a.recycle();
		
	}

	@SuppressLint("NewApi")
	private final void initOutlineTextView() {
		
		
		mOutlineTextPaint=new Paint();
		mOutlineTextPaint.setAntiAlias(true);
		mOutlineTextPaint.setTextSize(textSize
				* getResources().getDisplayMetrics().density);
		mOutlineTextPaint.setColor(Color.WHITE);
		mOutlineTextPaint.setStyle(Style.STROKE);
		mOutlineTextPaint.setStrokeJoin(Join.ROUND);
		mOutlineTextPaint.setStrokeCap(Cap.ROUND);
		mOutlineTextPaint.setStrokeWidth(10);
		// Large screens with the sldpi flag, and mdpi phones that are not tablets, get a radius 5
		// shadow offset by 2px; any other device gets radius 15 offset by 5px. A radius of 0
		// clears the shadow layer.
		if (shadow){
			if (AppUtils.isLargeScreen && AppUtils.isSldpi){
				mOutlineTextPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.GRAY);
			}else{
				if (!AppUtils.isTablet && AppUtils.isMdpi){
					mOutlineTextPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.GRAY);
				}else{
					mOutlineTextPaint.setShadowLayer(15.0f, 5.0f, 5.0f, Color.GRAY);
				}
			}
		}else{
			mOutlineTextPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.GRAY);
		}
						
						

		mTextPaint=new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(textSize
				* getResources().getDisplayMetrics().density);
		// The field still holds 5 here; the attrs constructor applies the layout's paddingLeft later.
		setPadding(paddingLeft, 20, 25, 5);
	}

	/**
	 * Reapplies the shadow layer from the current shadow field, then asks for a new layout because
	 * measureWidth depends on the text width.
	 */
	public void setText(String text) {
		if (shadow){
			if (AppUtils.isLargeScreen && AppUtils.isSldpi){
				mOutlineTextPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.GRAY);
			}else{
				if (!AppUtils.isTablet && AppUtils.isMdpi){
					mOutlineTextPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.GRAY);
				}else{
					mOutlineTextPaint.setShadowLayer(15.0f, 5.0f, 5.0f, Color.GRAY);
				}
			}
		}else{
			mOutlineTextPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.GRAY);
		}
		mText = text;
		requestLayout();
		invalidate();
	}
	
	/**
	 * Changes only the paint, with no invalidate, so the new shadow shows at the next redraw.
	 */
	public void setShadow(boolean shadow) {
		this.shadow=shadow;	
		if (shadow){
			if (AppUtils.isLargeScreen && AppUtils.isSldpi){
				mOutlineTextPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.GRAY);
			}else{
				if (!AppUtils.isTablet && AppUtils.isMdpi){
					mOutlineTextPaint.setShadowLayer(5.0f, 2.0f, 2.0f, Color.GRAY);
				}else{
					mOutlineTextPaint.setShadowLayer(15.0f, 5.0f, 5.0f, Color.GRAY);
				}
			}
		}else{
			mOutlineTextPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.GRAY);
		}
	}

	/**
	 * Takes raw pixels and applies no density scaling, unlike the defaults in initOutlineTextView.
	 */
	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);
		mOutlineTextPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setTextColor(int colorText, int colorOutline) {
		mTextPaint.setColor(colorText);
		// The shadow layer stays gray.
		mOutlineTextPaint.setColor(colorOutline);
		invalidate();
	}

	public void setTextOutlineColor(int color) {
		mOutlineTextPaint.setColor(color);
		invalidate();
	}
	
	public void setTypeface(Typeface tipo) {
		mTextPaint.setTypeface(tipo);
		mOutlineTextPaint.setTypeface(tipo);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.v("OutlineText", "onMeasure");
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * EXACTLY returns the spec size; any other mode returns text width plus left and right
	 * padding. For example, 80px of text with padding 5 and 25 gives 110, and an AT_MOST spec of
	 * 100 caps it at 100.
	 */
	private int measureWidth(int measureSpec) {
		Log.v("OutlineText", "measureWidth");
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text
			result = (int) mTextPaint.measureText(mText) + getPaddingLeft()
					+ getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private int measureHeight(int measureSpec) {
		Log.v("OutlineText", "measureHeight");
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		// Stored on every measure, even under EXACTLY, because onDraw needs it. For example, with
		// ascent -22, descent 6 and padding 20 and 5, the height is 22 + 6 + 25 = 53.
		mAscent = (int) mTextPaint.ascent();
		if (specMode == MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			// Measure the text (beware: ascent is a negative number)
			result = (int) (-mAscent + mTextPaint.descent()) + getPaddingTop()
					+ getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		// Draw the text with a border
		Log.v("OutlineText", "onDraw= ");
		// Baseline y is paddingTop minus ascent, for example 20 + 22 = 42, which puts the tops of
		// the glyphs at the top padding. The fill pass that follows covers the inner half of the
		// stroke.
		canvas.drawText(mText, getPaddingLeft(), getPaddingTop() - mAscent,
				mOutlineTextPaint);
		// Draw the text with no border
		canvas.drawText(mText, getPaddingLeft(), getPaddingTop() - mAscent,
				mTextPaint);
	}
}
