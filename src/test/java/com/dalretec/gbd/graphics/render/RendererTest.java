/*
 * Builds a sprite-sheet PNG in memory with three 16 px frames (red, blue, green), an action file
 * giving each frame id its action, rectangle and anchor, and a grey background. Only action 0 is
 * loaded into a 480x800 renderer. Tests read frame pixels to check layering, colour, scale and
 * flips, timed fades reported to the listener, and hit tests.
 */
package com.dalretec.gbd.graphics.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.MemoryAssets;
import com.dalretec.gbd.graphics.cache.ResourceCache;
import com.dalretec.gbd.graphics.g2d.SpriteBatch;
import com.dalretec.gbd.graphics.transition.TransitionListener;
import com.dalretec.gbd.graphics.transition.TransitionType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RendererTest {
	private static final int GREY = Color.rgb(90, 90, 90);
	private final Renderer renderer = new Renderer();
	private final List<String> fades = new ArrayList<String>();

	/**
	 * Builds a width x 16 bitmap where each 16 px column band takes the next colour and the last
	 * colour repeats; width 2 with one colour gives a solid tile.
	 */
	private static byte[] png (int width, int... colours) {
		Bitmap bitmap = Bitmap.createBitmap(width, 16, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < 16; y++)
				bitmap.setPixel(x, y, colours[Math.min(x / 16, colours.length - 1)]);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Before
	public void loadSheet () {
		MemoryAssets assets = new MemoryAssets();
		// frames 1 red (anchor at its centre), 2 blue (anchor top left) in action 0, 3 green in action 1
		assets.files.put("image/sprite.act", ("# id action x y w h ax ay\n1 0 0 0 16 16 8 8\n"
			+ "2 0 16 0 16 16 0 0\n3 1 32 0 16 16 0 0\n").getBytes());
		assets.files.put("image/sprite.png", png(48, Color.RED, Color.BLUE, Color.GREEN));
		assets.files.put("bg.tex", png(2, GREY));
		Engine.assets = assets;
		Engine.resources = new ResourceCache();
		Engine.renderer = renderer;
		renderer.setSize(480, 800);
		// Loading runs in order: the animation file, then action 0, then finishLoading; frame 3
		// belongs to action 1 and stays unloaded.
		renderer.loadAnimation("image/sprite.act");
		renderer.loadAction(0);
		renderer.finishLoading();
		renderer.setTransitionListener(new TransitionListener() {
			public void onFadeInFinished () {
				fades.add("in");
			}

			public void onFadeOutFinished () {
				fades.add("out");
			}
		});
	}

	private int pixel (int x, int y) {
		return renderer.getFrame().getPixel(x, y);
	}

	/**
	 * Compares each 8-bit channel within 3, which allows for rounding in blended colours.
	 */
	private void assertNear (int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(expected >>> shift & 0xff, actual >>> shift & 0xff, 3);
	}

	@Test
	public void framesAreDrawnByIdOnTheirLayersOverTheBackground () {
		renderer.loadBackground("bg.tex", 0, 0);
		// Blue (anchor top left) covers 100..116 and red (anchor at centre) covers 92..108; at 104
		// both overlap and blue wins, so layer 2 draws above layer 1 whatever the call order.
		renderer.drawSprite(2, 100, 100, 2);
		renderer.drawSprite(1, 100, 100, 1);
		renderer.drawSprite(3, 200, 200, 0); // its action is not loaded
		renderer.render();
		assertEquals(Color.BLUE, pixel(104, 104));
		assertEquals(Color.RED, pixel(94, 94));
		assertEquals(GREY, pixel(205, 205));
		// The 2 px background still fills the far corner of the frame.
		assertEquals(GREY, pixel(470, 790));
		// A second render with no new draw calls shows only the background, so queued sprites last
		// for one render.
		renderer.render();
		assertEquals(GREY, pixel(104, 104));
	}

	@Test
	public void colourScaleFlipsRegionsAndBatchSprites () {
		// Alpha 0.5 over black gives red 128; scale 2 about the centre anchor spans 84..116, so
		// (86, 114) is inside.
		renderer.drawSprite(1, 100, 100, 0, 1, 1, 1, 0.5f, 2, 2, 0, false, false);
		// Flipping in x mirrors the frame about its top-left anchor: x 290 is blue and 305 is
		// black.
		renderer.drawSprite(2, 300, 300, 0, 1, 1, 1, 1, 1, 1, 0, true, false);
		// A 4 px wide source strip drawn at x 300 covers 300..304, so 302 is blue and 306 is
		// black.
		renderer.drawImageRegion(2, 300, 500, 0, 16, 0, 0, 0, 4, 16, 1, 1, 1, 1, 1, 1, 0, false, false);
		SpriteBatch batch = new SpriteBatch();
		batch.setBounds(-30, -30, 30, 30);
		// Halving the blue tint gives (0, 0, 128) for the blue frame.
		batch.setColor(1, 1, 0.5f, 1);
		batch.draw(renderer.getTextures().get(2).texture, 10, 10, 0, 0, 16, 16, 1, 1, 0, 16, 0, 16, 16, false, false);
		batch.flush();
		renderer.render();
		assertNear(Color.rgb(128, 0, 0), pixel(86, 114));
		assertEquals(Color.BLUE, pixel(290, 305));
		assertEquals(Color.BLACK, pixel(305, 305));
		assertEquals(Color.BLUE, pixel(302, 505));
		assertEquals(Color.BLACK, pixel(306, 505));
		// the batch counts y up from the bottom
		assertNear(Color.rgb(0, 0, 128), pixel(15, 780));
		// The 16 px quad at y 10..26 from the bottom fills rows 774..790 from the top, so 780 is
		// inside and 773 is outside.
		assertEquals(Color.BLACK, pixel(15, 773));
	}

	@Test
	public void fadesRunForTheirTimeAndTellTheListener () {
		renderer.loadBackground("bg.tex", 0, 0);
		renderer.startTransition(TransitionType.FadeOutToBlack, 0, 0.3f);
		renderer.render();
		// At zero elapsed time the fade has not darkened anything yet.
		assertEquals(GREY, pixel(10, 10));
		ShadowSystemClock.advanceBy(Duration.ofMillis(300));
		renderer.render();
		assertEquals(Color.BLACK, pixel(10, 10));
		// By the following render, the listener has heard "out" once and the frame stays black.
		renderer.render();
		assertEquals("[out]", fades.toString());
		assertEquals(Color.BLACK, pixel(10, 10));

		renderer.startTransition(TransitionType.FadeInFromBlack, 0, 0.3f);
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		renderer.render();
		// Halfway through a fade-in, grey 90 shows at half strength, 45.
		assertNear(Color.rgb(45, 45, 45), pixel(10, 10));
		ShadowSystemClock.advanceBy(Duration.ofMillis(150));
		renderer.render();
		assertEquals(GREY, pixel(10, 10));
		assertEquals("[out, in]", fades.toString());
	}

	@Test
	public void hitTestUsesTheFrameRectangleAroundItsAnchor () {
		// frame 1 covers 92..108 both ways when its anchor is at (100, 100)
		assertTrue(renderer.hitTest(110, 100, 2, 2, 2, 2, 100, 100, 1));
		// 110 passes and 111 fails, and 90 passes and 89 fails, so hits are accepted two pixels
		// beyond the frame's 92..108 on those sides.
		assertFalse(renderer.hitTest(111, 100, 2, 2, 2, 2, 100, 100, 1));
		assertTrue(renderer.hitTest(100, 90, 2, 2, 2, 2, 100, 100, 1));
		assertFalse(renderer.hitTest(100, 89, 2, 2, 2, 2, 100, 100, 1));
		// Frame 3 is not loaded, so it is never hit and has no image.
		assertFalse(renderer.hitTest(100, 100, 2, 2, 2, 2, 100, 100, 3));
		assertNull(renderer.getImage(3));
	}
}
