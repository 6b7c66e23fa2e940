/*
 * LinearLayout that records the canvas's maximum bitmap size in TextureLimits during its first
 * draw, then turns its own drawing off. If the first canvas is not hardware-accelerated, nothing
 * is recorded, and because drawing is disabled afterwards the values are never recorded by this
 * view.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false); // make sure onDraw() gets called
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false); // make sure onDraw() gets called
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// isHardwareAccelerated and the maximum bitmap size getters exist only from Ice Cream
		// Sandwich on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
				TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		
		this.setWillNotDraw(true); // onDraw() not needed anymore
	}
}
