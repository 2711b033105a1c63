/*
 * Drives a started game through its options bar and checks the bar, the ad banner, the preview
 * states, and the exit and restart confirmations. Each test goes from the splash to the menu,
 * picks the first puzzle of category 0 and plays its opening before touching the bar. toggleBar
 * taps the bar's button and then draws ten frames, so the bar is open before the next tap.
 */
package com.cyrolia.jigsawmanads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

/** The options bar, with the ad banner stand-in. */
public class OptionsBarTest extends AppDriver {

	@Test
	public void menuButtonShowsTheBarWithTheBannerAndPreviewCycles() {
		toMenu();
		newGame(0);
		MainGame game = MainGame.getInstance();
		// The banner stays GONE until the bar opens. onGl idles the main looper after each GL
		// task, so any visibility change posted to the UI thread has already run when this is
		// checked.
		assertEquals(View.GONE, activity.banner.getVisibility());

		toggleBar();
		assertTrue(game.barraOpcions.isVisible());
		assertEquals(View.VISIBLE, activity.banner.getVisibility());
		tapPreview();
		assertEquals(1, game.estatPreview);
		tapPreview();
		assertEquals(2, game.estatPreview);
		tapPreview();
		assertEquals(0, game.estatPreview);

		toggleBar();
		assertFalse(game.barraOpcions.isVisible());
		assertEquals(View.GONE, activity.banner.getVisibility());
	}

	@Test
	public void exitAsksFirstAndYesReturnsToTheMenuWithTheGameSaved() {
		toMenu();
		newGame(0);
		toggleBar();
		tapExit();
		assertTrue(MainGame.getInstance().barraOpcions.isModal());
		answer(false);
		assertFalse(MainGame.getInstance().barraOpcions.isModal());
		assertEquals(5, screen());

		tapExit();
		answer(true);
		assertEquals(1, screen());
		assertEquals(View.GONE, activity.banner.getVisibility());
		// Yes takes the controller from screen 5 to screen 1, so it hides the banner and calls
		// saveAll. saveAll copies the game's time into the selected puzzle and writes the pieces
		// file.
		assertTrue(activity.getFileStreamPath("puzzle01.xml").exists());
		assertEquals(MainGame.getInstance().time,
				LlistaPuzzles.getInstance().getSelectedPuzzle().getTempsActual());
	}

	@Test
	public void restartAsksFirstAndYesShufflesAnewWithTheClockAtZero() {
		toMenu();
		newGame(0);
		later(5000);
		toggleBar();
		tapRestart();
		assertTrue(MainGame.getInstance().barraOpcions.isModal());
		answer(true);
		assertEquals(5, screen());
		assertEquals(0, MainGame.getInstance().time);
		assertFalse(MainGame.getInstance().barraOpcions.isVisible());
		assertEquals(View.GONE, activity.banner.getVisibility());
	}
}
