package com.cyrolia.jigsawmanads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.pantalles.OpenGLRenderer;
import com.cyrolia.jigsawmanads.pantalles.Pantalla;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Plays the host's part: launches MainActivity, runs the renderer's callbacks and the touches on
 * the GL thread, one after the other, as a device does. Coordinates are the GL's (origin at the
 * bottom left); touches are sent as the screen gives them (y from the top).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	protected ActivityController<MainActivity> app;
	protected MainActivity activity;
	protected OpenGLRenderer renderer;
	protected int W, H;
	protected long eventTime = 10000;

	@Before
	public void launch() {
		app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		renderer = (OpenGLRenderer) field(activity.surfaceView, "openGLRenderer");
		W = MyApplication.getWidth();
		H = MyApplication.getHeight();
		surfaceCreated();
	}

	@After
	public void close() {
		if (app != null) {
			app.pause().stop().destroy();
			app = null;
		}
	}

	/** The app is closed and launched again in the same process, its files kept. */
	protected void relaunch() {
		close();
		launch();
	}

	protected void surfaceCreated() {
		onGl(new Runnable() {
			public void run() {
				renderer.onSurfaceCreated(null, null);
				renderer.onSurfaceChanged(null, W, H);
			}
		});
	}

	/** Runs r on the GL thread and waits for it, then lets the UI thread run what it was sent. */
	protected void onGl(final Runnable r) {
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] error = new Throwable[1];
		activity.surfaceView.queueEvent(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (Throwable t) {
					error[0] = t;
				} finally {
					done.countDown();
				}
			}
		});
		try {
			assertTrue("GL thread stalled", done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (error[0] != null) {
			throw new AssertionError(error[0]);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void frames(final int n) {
		onGl(new Runnable() {
			public void run() {
				for (int i = 0; i < n; i++) {
					renderer.onDrawFrame(null);
				}
			}
		});
	}

	/** One frame after the clock moved on by ms. */
	protected void later(long ms) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		frames(1);
	}

	/** Screen i of the controller (0 splash ... 6 finish). */
	protected Pantalla pantalla(int i) {
		return ((Vector<Pantalla>) field(ControladorPantalles.getInstance(), "pantalles"))
				.elementAt(i);
	}

	protected int screen() {
		return ControladorPantalles.getInstance().getPantallaActual();
	}

	protected void touch(int action, float x, float yGl) {
		touchAt(eventTime, action, x, yGl);
	}

	protected void touchAt(long time, int action, float x, float yGl) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, H - yGl, 0);
		activity.surfaceView.onTouchEvent(event);
		event.recycle();
		frames(0);
	}

	/** Two fingers; action is ACTION_MOVE or a pointer action of the second finger. */
	protected void touch2(int action, float x0, float y0Gl, float x1, float y1Gl) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[][] xy = { { x0, H - y0Gl }, { x1, H - y1Gl } };
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
		}
		if (action != MotionEvent.ACTION_MOVE) {
			action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		}
		MotionEvent event = MotionEvent.obtain(eventTime, eventTime, action, 2, props, coords, 0,
				0, 1, 1, 0, 0, 0, 0);
		activity.surfaceView.onTouchEvent(event);
		event.recycle();
		frames(0);
	}

	protected void tap(float x, float yGl) {
		touch(MotionEvent.ACTION_DOWN, x, yGl);
		touch(MotionEvent.ACTION_UP, x, yGl);
		eventTime += 1000;
	}

	protected void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		touch(MotionEvent.ACTION_MOVE, x1, y1);
		frames(1);
		touch(MotionEvent.ACTION_UP, x1, y1);
		eventTime += 1000;
	}

	/** Two downs 100 ms apart. */
	protected void doubleTap(float x, float yGl) {
		tap(x, yGl);
		touchAt(eventTime - 900, MotionEvent.ACTION_DOWN, x, yGl);
		touch(MotionEvent.ACTION_UP, x, yGl);
	}

	/** Splash to menu: the screens' and the game's textures are queued on frames 5 and 19. */
	protected void toMenu() {
		frames(21);
		tap(W / 2f, H / 2f);
		assertEquals(1, screen());
	}

	/** Centre y of menu button i (0 continue, 1 new game, 2 instructions, 3 credits). */
	protected float menuButton(int i) {
		float alsada = H * 0.6f / 6;
		return H * 0.7f - (2 + i) * alsada + 0.4f * alsada;
	}

	/** Centre x of tab i on the selection screen. */
	protected float tab(int i) {
		return W / 51f * (5 + 10 * i);
	}

	/**
	 * Menu, New game, tab, then the row of the category's first puzzle (drawn at the top of the
	 * list).
	 */
	protected void pickPuzzle(int category) {
		tap(W / 2f, menuButton(1));
		assertEquals(4, screen());
		tap(tab(category), H / 20f);
		tap(W / 2f, H * 0.85f);
		assertEquals(5, screen());
	}

	/** The 4 s opening, in frames as a device draws its last ones; the clock ends at 4100. */
	protected void opening() {
		frames(1);
		for (int ms : new int[] { 1000, 1000, 1000, 990, 110 }) {
			later(ms);
		}
	}

	protected void newGame(int category) {
		pickPuzzle(category);
		opening();
	}

	/** Options bar, Exit, Yes: back to the menu. */
	protected void exitGame() {
		toggleBar();
		tapExit();
		answer(true);
		assertEquals(1, screen());
	}

	/** The options bar's menu button, then the frames of its opening. */
	protected void toggleBar() {
		float t = W / 320f * 45;
		tap(0.58f * t, H - 0.58f * t);
		frames(10);
	}

	/** Centre y of the preview and exit buttons on the shown bar. */
	protected float barY() {
		float bar = W / 4.266667f;
		return H - bar * 0.34f;
	}

	protected void tapPreview() {
		tap(W / 320f * 85, barY());
	}

	protected void tapExit() {
		tap(W / 320f * 200, barY());
	}

	protected void tapRestart() {
		tap(W / 320f * 141, H - 32 * H / 480f * 1.2f + 16 * W / 320f);
	}

	/** Yes or No on the "are you sure" panel. */
	protected void answer(boolean yes) {
		float f = W / 320f;
		tap(W / 2f + (yes ? -40 : 40) * f, H / 2f - 15 * f);
	}

	/** The text a UI_text shows. */
	protected static String text(Object uiText) {
		return (String) field(uiText, "text");
	}

	protected static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
