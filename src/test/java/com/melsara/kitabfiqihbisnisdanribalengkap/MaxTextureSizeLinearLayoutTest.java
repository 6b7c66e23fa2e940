/*
 * Checks that the root layout draws only once: the first draw turns drawing off. Only a hardware
 * canvas, here a RenderNode's RecordingCanvas, has its largest bitmap size stored in
 * TextureLimits.
 */
package com.melsara.kitabfiqihbisnisdanribalengkap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest {
	/**
	 * Builds a fresh screen on each call, so each layout starts with drawing turned on.
	 */
	MaxTextureSizeLinearLayout shownLayout() {
		Html77643 activity = Robolectric.buildActivity(Html77643.class).setup().get();
		return (MaxTextureSizeLinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void firstHardwareDrawRecordsTheLimitsThenDrawingStops() {
		// -1 marks the values as not yet recorded, so the test can show that a software draw
		// leaves them alone.
		TextureLimits.maxWidth = TextureLimits.maxHeight = -1;
		MaxTextureSizeLinearLayout software = shownLayout();
		assertFalse(software.willNotDraw());
		// A canvas backed by a bitmap is not hardware accelerated.
		software.draw(new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(software.willNotDraw());
		assertEquals(-1, TextureLimits.maxWidth);

		MaxTextureSizeLinearLayout hardware = shownLayout();
		RenderNode node = new RenderNode("probe");
		RecordingCanvas canvas = node.beginRecording();
		hardware.draw(canvas);
		node.endRecording();
		assertTrue(hardware.willNotDraw());
		assertEquals(canvas.getMaximumBitmapWidth(), TextureLimits.maxWidth);
		assertEquals(canvas.getMaximumBitmapHeight(), TextureLimits.maxHeight);
	}
}
