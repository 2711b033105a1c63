/*
 * Drives the app through its start, a pause and a GL surface loss, one frame or timed step at a
 * time via AppDriver's helpers, and reads the resulting screen, texture ids and clock. The splash
 * test counts frames until the piece textures get GL ids and a tap opens screen 1. The pause test
 * checks the running time is stored and both XML files are written. The two reload tests check
 * that surfaceCreated resets ids to -1 and the next frame restores them.
 */
package com.cyrolia.jigsawmanads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** The start and splash, and pause and resume. */
public class StartTest extends AppDriver {

	@Test
	public void splashLoadsThenATouchOpensTheMenu() {
		// Screen 0 is the splash before any frame is drawn.
		assertEquals(0, screen());
		frames(5);
		// The splash loads in stages: after 5 frames no piece textures exist, and 2 frames later
		// all 18 have a real GL id.
		assertTrue(ControladorPantalles.getInstance().idFiches.isEmpty());
		frames(2);
		assertEquals(18, ControladorPantalles.getInstance().idFiches.size());
		for (Texture mascara : ControladorPantalles.getInstance().idFiches) {
			assertNotEquals(-1, mascara.getIdTexture());
		}
		// Twelve more frames are still too early; one extra frame makes the same tap go through to
		// screen 1.
		frames(12);
		tap(W / 2f, H / 2f);
		assertEquals("a touch before the game's textures are queued is ignored", 0, screen());
		frames(1);
		tap(W / 2f, H / 2f);
		assertEquals(1, screen());
	}

	@Test
	public void pauseStopsTheClockAndSavesAndANewSurfaceReloadsTheTextures() {
		toMenu();
		newGame(0);
		long time = MainGame.getInstance().time;

		app.pause();
		// Pausing copies the game's running time into the selected puzzle's header before saving.
		assertEquals(time, LlistaPuzzles.getInstance().getSelectedPuzzle().getTempsActual());
		assertTrue(activity.getFileStreamPath("puzzle01.xml").exists());
		assertTrue(activity.getFileStreamPath("puzzles.xml").exists());
		// The clock moves a minute while paused, and after resume the game time must be unchanged.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
		app.resume();

		surfaceCreated();
		Texture picture = ControladorPantalles.getInstance().texturePuzzle;
		// A new surface leaves the texture id at -1 until the next frame reloads it.
		assertEquals(-1, picture.getIdTexture());
		frames(1);
		assertNotEquals(-1, picture.getIdTexture());
		assertEquals("time away isn't counted", time, MainGame.getInstance().time);
		later(1000);
		assertEquals(time + 1000, MainGame.getInstance().time);
	}

	@Test
	public void aTextureSharingItsDrawableWithOneUnloadedIsStillReloaded() {
		// Both textures share one drawable, and only the second is unloaded after loading.
		Texture kept = new Texture(R.drawable.puzzle01little);
		Texture dropped = new Texture(R.drawable.puzzle01little);
		TextureManager.getInstance().loadTexture(dropped);
		TextureManager.getInstance().loadTexture(kept);
		frames(1);
		TextureManager.getInstance().unLoadTexture(dropped);
		frames(1);
		surfaceCreated();
		assertEquals(-1, kept.getIdTexture());
		frames(1);
		assertNotEquals(-1, kept.getIdTexture());
	}
}
