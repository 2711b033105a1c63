/*
 * Walks from the menu to each screen and back, and checks the texts shown, the rule for pressing
 * buttons, and how the controller handles the splash. Screens are opened by tapping at the rows
 * given by menuButton. Instructions and credits go back to the menu on any touch once they have
 * drawn.
 */
package com.cyrolia.jigsawmanads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;

import java.util.Vector;

import org.junit.Test;

/** The menu, the instructions and the credits, and the controller's switching rules. */
public class ScreensTest extends AppDriver {

	@Test
	public void menuOpensEachScreenAndContinueIsInertWithNothingChosen() {
		toMenu();
		// No puzzle was ever selected, so Continue leaves the menu shown.
		tap(W / 2f, menuButton(0));
		assertEquals("no puzzle was ever chosen", 1, screen());
		tap(W / 2f, menuButton(2));
		assertEquals(3, screen());
		tap(W / 2f, H / 2f);
		tap(W / 2f, menuButton(3));
		assertEquals(2, screen());
		tap(W / 2f, H / 2f);
		tap(W / 2f, menuButton(1));
		assertEquals(4, screen());
	}

	@Test
	public void instructionsShowTheirLinesAndATouchReturnsToTheMenu() {
		toMenu();
		tap(W / 2f, menuButton(2));
		Vector<UI_text> textos = pantalla(3).textos;
		assertEquals("Instructions", text(textos.elementAt(0)));
		assertEquals(activity.getString(R.string.double_tap_pieces), text(textos.elementAt(2)));
		assertEquals(activity.getString(R.string.contact_me), text(textos.lastElement()));
		frames(2);
		tap(10, 10);
		assertEquals(1, screen());
	}

	@Test
	public void creditsShowTheDeveloperAndATouchReturnsToTheMenu() {
		toMenu();
		tap(W / 2f, menuButton(3));
		Vector<UI_text> textos = pantalla(2).textos;
		assertEquals("Developer", text(textos.elementAt(0)));
		assertEquals("Jordi Puig", text(textos.elementAt(2)));
		frames(2);
		tap(W - 10, H - 10);
		assertEquals(1, screen());
	}

	@Test
	public void aPressCountsOnlyWhenItGoesDownAndUpOnTheSameButton() {
		toMenu();
		touch(MotionEvent.ACTION_DOWN, W / 2f, menuButton(2));
		// A press that goes down on Instructions and comes up on Credits selects neither.
		touch(MotionEvent.ACTION_UP, W / 2f, menuButton(3));
		assertEquals(1, screen());
		tap(W / 2f, menuButton(3));
		assertEquals(2, screen());
	}

	@Test
	public void theSplashIsClearedWhenLeftAndEachEntryBuildsAScreenOnce() {
		toMenu();
		// The controller clears the splash when it is left, so its images are null. Coming back to
		// the menu from the credits must not add its four buttons a second time.
		assertNull(pantalla(0).imatges);
		int buttons = pantalla(1).botons.size();
		tap(W / 2f, menuButton(3));
		tap(W / 2f, H / 2f);
		assertEquals(4, buttons);
		assertEquals(buttons, pantalla(1).botons.size());
	}
}
