/*
 * Runs particle emitters on a 480x800 Renderer with one 8x8 red texture region. The Recorder batch
 * captures each quad instead of drawing it, so tests can trace positions, scale and alpha. Others
 * render through a real SpriteBatch and read the red channel of frame pixels. emitter() gives
 * shared defaults, and each test overrides only what it checks: spawn timing and fading, motion
 * types, attach modes, capacity, restart, pausing and scale.
 */
package com.dalretec.gbd.graphics.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.dalretec.gbd.Engine;
import com.dalretec.gbd.graphics.g2d.SpriteBatch;
import com.dalretec.gbd.graphics.g2d.TextureRegion;
import com.dalretec.gbd.graphics.render.Renderer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleEmitterTest {
	/** Keeps each quad's drawn point (play area, y down), scale and alpha instead of drawing it. */
	static class Recorder extends SpriteBatch {
		/**
		 * Each entry is {x, y, scaleX, alpha} for one drawn quad, in draw order.
		 */
		final List<float[]> quads = new ArrayList<float[]>();
		/**
		 * Holds the alpha from the last setColor, so each recorded quad carries the colour set
		 * before it.
		 */
		float alpha;

		@Override
		public void setColor(float r, float g, float b, float a) {
			alpha = a;
		}

		@Override
		public void draw(Bitmap texture, float x, float y, float originX, float originY, float width, float height,
				float scaleX, float scaleY, float rotation, int srcX, int srcY, int srcWidth, int srcHeight,
				boolean flipX, boolean flipY) {
			// Adding the origin gives the quad's pivot point, and 800 minus it turns the batch's
			// y-up coordinate into play-area y-down; for example, y 396 with origin 4 becomes 400.
			quads.add(new float[] { x + originX, 800 - y - originY, scaleX, alpha });
		}

		/**
		 * Nothing reaches the renderer, so Recorder tests read quads only.
		 */
		@Override
		public void flush() {
		}
	}

	Renderer renderer;

	@Before
	public void setUp() {
		renderer = new Renderer();
		renderer.setSize(480, 800);
		Engine.renderer = Engine.graphics = renderer;
		Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		Engine.textures = Arrays.asList(new TextureRegion(red, 0, 0, 8, 8, 4, 4));
	}

	/** White particles of 8 px living 0.25 s, fading to alpha 0, at offset (100, 400); still by default. */
	static ParticleEmitter emitter(int capacity) {
		ParticleEmitter e = new ParticleEmitter(capacity);
		e.lifeMin = 0.25f;
		e.startColorMin.red = e.startColorMin.green = e.startColorMin.blue = e.startColorMin.alpha = 1;
		e.endColorMin.red = e.endColorMin.green = e.endColorMin.blue = 1;
		e.sizeMin = 8;
		e.endSizeMin = -1;
		e.frameWidth = e.frameHeight = 8;
		e.offset.set(100, 400);
		e.maxParticles = capacity;
		e.duration = -1;
		return e;
	}

	static List<float[]> draw(ParticleEmitter e) {
		Recorder batch = new Recorder();
		// The recorded quads come only from this one render call on a fresh Recorder.
		e.render(batch, 0);
		return batch.quads;
	}

	int redAt(int x, int y) {
		return Color.red(renderer.getFrame().getPixel(x, y));
	}

	@Test
	public void groupSpawnsMovesFadesDrawsAndStopsAfterItsDuration() {
		ParticleEmitter e = emitter(8);
		e.params.speedMin = 200; // angle 0: along +x
		e.spawnRate = 20;
		e.duration = 0.1f;
		EmitterController effects = new EmitterController(
				new EmitterGroup[] { new EmitterGroup(new ParticleEmitter[] { e }) });
		SpriteBatch batch = new SpriteBatch();

		effects.restart();
		effects.updateGroup(0, 0.06f);
		effects.updateGroup(0, 0.06f);
		// At 20 per second one particle spawns each 0.05 s, so 0.12 s gives two.
		assertEquals(2, e.activeCount); // one each 0.05 s
		// The 0.25 s life fades alpha by 4 per second: alpha 0.52 gives red 0.52 * 255 ≈ 133 and
		// alpha 0.76 gives ≈ 194, while the spawn point (100, 400) is empty because both particles
		// have moved away.
		effects.renderGroup(0, batch, 0);
		renderer.render();
		// The first is 24 px on at alpha 1 - 4 * 0.12, the second 12 px on at 1 - 4 * 0.06.
		assertEquals(133, redAt(124, 400), 8);
		assertEquals(194, redAt(112, 400), 8);
		assertEquals(0, redAt(100, 400));

		for (int i = 0; i < 3; i++) {
			effects.updateGroup(0, 0.06f);
		}
		assertEquals(1, e.activeCount); // duration over: no new ones, the second still lives
		assertTrue(e.isActive());
		effects.updateGroup(0, 0.06f);
		// One more 0.06 s takes the last particle past its 0.25 s life; with the duration over and
		// nothing alive, the emitter reports inactive.
		assertFalse(e.isActive());
		effects.renderGroup(0, batch, 0);
		renderer.render();
		// The re-rendered frame no longer shows the particle.
		assertEquals(0, redAt(124, 400));
	}

	@Test
	public void motionTypeZeroAddsRadialTangentialAndGravityToTheVelocity() {
		ParticleEmitter e = emitter(1);
		e.lifeMin = 10;
		e.position.set(10, 0);
		e.params.speedMin = 50; // along +x
		e.params.radialAccelMin = 100; // away from (0, 0)
		e.params.tangentialAccelMin = 100; // turned 90 degrees from that
		e.params.gravity.set(0, 200);
		e.spawnOne();
		e.update(0.1f);
		// velocity (50, 0) + (100, 100 + 200) * 0.1 = (60, 30), moved for 0.1 s from (10, 0)
		float[] q = draw(e).get(0);
		// Position (10 + 6, 0 + 3) plus offset (100, 400) gives (116, 403).
		assertEquals(116, q[0], 0.01f);
		assertEquals(403, q[1], 0.01f);
	}

	@Test
	public void orbitTurnsAboutTheOffsetWhileTheRadiusGoesToItsEnd() {
		ParticleEmitter e = emitter(1);
		e.lifeMin = 2;
		e.motionType = 1;
		e.orbitParams.startRadiusMin = 20;
		e.orbitParams.endRadiusMin = 40;
		e.orbitParams.rotationSpeedMin = 90; // degrees per second
		e.spawnOne();
		// Half the 2 s life passes, so the radius is midway at 30 and the angle is 90 degrees; the
		// test expects (100, 370), straight up on screen from the offset.
		e.update(1);
		float[] q = draw(e).get(0);
		assertEquals(100, q[0], 0.01f);
		assertEquals(400 - 30, q[1], 0.01f);
	}

	@Test
	public void attachModeZeroFollowsTheOffsetModeOneKeepsTheSpawnOffset() {
		for (int mode = 0; mode < 2; mode++) {
			ParticleEmitter e = emitter(1);
			e.attachMode = mode;
			e.spawnOne();
			// The offset moves after the spawn, and update(0) adds no motion, so only the attach
			// mode decides where the particle is drawn.
			e.offset.set(300, 500);
			e.update(0);
			float[] q = draw(e).get(0);
			assertEquals(mode == 0 ? 300 : 100, q[0], 0);
			assertEquals(mode == 0 ? 500 : 400, q[1], 0);
		}
	}

	@Test
	public void spawningStopsAtTheCapacityOrMaxParticlesWhicheverIsSmaller() {
		ParticleEmitter e = emitter(3);
		e.maxParticles = 10;
		e.spawnRate = 100;
		e.start();
		// Rate 100 over 0.2 s would spawn 20, so the cap alone sets the count.
		e.update(0.2f);
		assertEquals(3, e.activeCount);
		assertEquals(3, draw(e).size());

		e = emitter(3);
		e.maxParticles = 2;
		e.spawnRate = 100;
		e.start();
		e.update(0.2f);
		assertEquals(2, e.activeCount);
	}

	@Test
	public void startKillsEveryLiveParticleWhicheverSlotItHolds() {
		ParticleEmitter e = emitter(2);
		e.spawnOne();
		e.update(0.2f);
		e.spawnOne();
		// The first particle has lived 0.3 s, past its 0.25 s life.
		e.update(0.1f); // the first, in slot 0, has died; the second lives in slot 1
		e.start();
		// update(0) advances no time, so any particle missing afterwards was removed by start.
		e.update(0);
		assertEquals(0, e.activeCount);
		assertEquals(0, draw(e).size());
	}

	@Test
	public void pausedControllerFreezesParticlesButStillDrawsThem() throws Exception {
		ParticleEmitter e = emitter(4);
		e.params.speedMin = 100;
		e.spawnRate = 20;
		EmitterController effects = new EmitterController(
				new EmitterGroup[] { new EmitterGroup(new ParticleEmitter[] { e }) });
		effects.restart();
		effects.updateGroup(0, 0.06f);
		// After 0.06 s at rate 20, exactly one particle is alive.
		float[] before = draw(e).get(0);

		// Nothing in the code sets paused yet.
		Field paused = EmitterController.class.getDeclaredField("paused");
		paused.setAccessible(true);
		paused.set(effects, true);
		for (int i = 0; i < 3; i++) {
			// Three seconds would end a 0.25 s life; paused, the particle must keep its count and
			// its exact recorded quad.
			effects.updateGroup(0, 1);
		}
		assertEquals(1, e.activeCount);
		List<float[]> after = draw(e);
		assertEquals(1, after.size());
		assertTrue(Arrays.equals(before, after.get(0)));
	}

	@Test
	public void scaleMultipliesPositionsOffsetSpeedAndSizeOfNewParticles() {
		ParticleEmitter e = emitter(2);
		e.lifeMin = 10;
		e.position.set(10, 0);
		e.params.speedMin = 100;
		EmitterGroup group = new EmitterGroup(new ParticleEmitter[] { e });
		e.start();
		// Scale 2 applies to particles spawned after this call.
		group.updateWithScale(0, true, 2);
		e.spawnOne();
		e.update(0.1f);
		// (10 + 100 * 0.1) * 2 + offset 100 * 2, at 16 px: twice the 8 px frame
		float[] q = draw(e).get(0);
		assertEquals(240, q[0], 0.01f);
		assertEquals(800, q[1], 0.01f);
		// scaleX 2 shows the doubled size; y 800 is the offset 400 doubled.
		assertEquals(2, q[2], 0);
	}
}
