package com.cyrolia.jigsawmanads;

import org.junit.Test;

/**
 * Starts the app under Robolectric as the README shows: the launcher activity is created as
 * Android does, the GL thread's frames and the touch screen's touches are played by AppDriver,
 * and the screen shown is printed as it goes from the splash to the menu.
 */
public class StartExample extends AppDriver {

	private static final String[] SCREENS = { "splash", "menu", "credits", "instructions",
			"puzzle selection", "game", "finish" };

	@Test
	public void start() {
		show("started");
		frames(21);
		show("after 21 frames");
		tap(W / 2f, H / 2f);
		show("after a touch");
	}

	private void show(String when) {
		System.out.println(when + ": screen " + screen() + " (" + SCREENS[screen()] + ")");
	}
}
