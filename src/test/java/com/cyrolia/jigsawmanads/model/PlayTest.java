/*
 * Checks play on the board through BoardDriver: grid size and piece sides for each category,
 * snapping, preview modes, double-tap turns, pinch zoom and scroll clamping. Most tests start from
 * emptyBoard(), then place pieces by hand in board units and move them with drags converted to
 * screen pixels. pinch() builds a two-finger gesture from raw MotionEvents. The opening and the
 * panel are checked to block both drags and zoom.
 */
package com.cyrolia.jigsawmanads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.utils.CGRect;

import org.junit.Test;

/** A new puzzle, move and snap, rotate, zoom and scroll. */
public class PlayTest extends BoardDriver {

	@Test
	public void eachCategoryGivesItsGridWithMatchingSidesAndTurnedPieces() {
		toMenu();
		// Grid per category index, from 4x6 to 12x18, always 2:3.
		int[][] grids = { { 4, 6 }, { 6, 9 }, { 8, 12 }, { 10, 15 }, { 12, 18 } };
		for (int c = 0; c < 5; c++) {
			if (c > 0) {
				exitGame();
			}
			newGame(c);
			int nx = grids[c][0], ny = grids[c][1];
			assertEquals(nx, Puzzle.getInstance().getNumeroFichesX());
			assertEquals(ny, Puzzle.getInstance().getNumeroFichesY());
			// Every piece starts as its own group.
			assertEquals(nx * ny, groups().size());
			for (int x = 0; x < nx; x++) {
				for (int y = 0; y < ny; y++) {
					Ficha ficha = piece(x, y);
					assertTrue(ficha.getRotacio() == 0 || ficha.getRotacio() == 90
							|| ficha.getRotacio() == 180);
					// A side of 0 is a flat border. Sides shared by two neighbours sum to 3, so
					// each tab meets its matching blank.
					assertEquals(x == 0, ficha.getCostats().oest == 0);
					assertEquals(y == 0, ficha.getCostats().nord == 0);
					assertEquals(x == nx - 1, ficha.getCostats().est == 0);
					assertEquals(y == ny - 1, ficha.getCostats().sud == 0);
					if (x > 0) {
						assertEquals(3, ficha.getCostats().oest + piece(x - 1, y).getCostats().est);
					}
					if (y > 0) {
						assertEquals(3, ficha.getCostats().nord + piece(x, y - 1).getCostats().sud);
					}
				}
			}
		}
	}

	@Test
	public void noPieceIsTakenDuringTheOpening() {
		toMenu();
		pickPuzzle(0);
		frames(1);
		// One second in, the opening is still running, so the drag must leave the piece where it
		// was.
		later(1000);
		Ficha ficha = piece(1, 1);
		float x = ficha.posicioX, y = ficha.posicioY;
		dragPiece(ficha, 40, 40);
		assertEquals(x, ficha.posicioX, 0);
		assertEquals(y, ficha.posicioY, 0);
	}

	@Test
	public void aReleasedNeighbourOfTheSameRotationSnapsOnAndTheGroupMovesAsOne() {
		emptyBoard();
		Ficha a = piece(1, 2), b = piece(2, 2);
		// b is a's east neighbour, and turned 90 that side points down. The snap target is
		// therefore (150, 200-66).
		place(a, 150, 200, 90);
		place(b, 150, 60, 90);
		// b moves to (160,86), 52 units short of the target, and nothing joins.
		dragPiece(b, 10, 26);
		assertEquals(24, groups().size());

		// b moves to (140,140), 10 and 6 units off the target, and snaps onto it.
		dragPiece(b, -20, 54);
		assertEquals(23, groups().size());
		assertSame(groupOf(a), groupOf(b));
		assertEquals("b, a's east side, sits below it when both are turned 90", 150, b.posicioX,
				0.01);
		assertEquals(200 - 66, b.posicioY, 0.01);

		// Dragging a moves the whole group by (30,20), and b keeps its offset of 66 below.
		dragPiece(a, 30, 20);
		assertEquals(180, a.posicioX, 0.5);
		assertEquals(180, b.posicioX, 0.5);
		assertEquals(a.posicioY - 66, b.posicioY, 0.01);

		app.pause();
		// Completion is computed in integers: 1 * 100 / 23 = 4.
		assertEquals((24 - 23) * 100 / 23,
				LlistaPuzzles.getInstance().getSelectedPuzzle().getCompletatActual());
	}

	@Test
	public void noSnapAcrossDifferentRotations() {
		emptyBoard();
		Ficha a = piece(1, 2), b = piece(2, 2);
		place(a, 150, 200, 0);
		place(b, 240, 200, 90);
		// b ends at 220, close to 216 (a's east side), but its 90 turn differs from a's 0, so
		// there is no join.
		dragPiece(b, -20, 0);
		assertEquals(24, groups().size());
	}

	@Test
	public void inPreviewOneAnUnrotatedPieceReleasedNearItsPlaceLandsOnIt() {
		emptyBoard();
		Ficha ficha = piece(1, 1), girada = piece(3, 4);
		place(ficha, ficha.posicioFinalX + 40, ficha.posicioFinalY + 30, 0);
		place(girada, girada.posicioFinalX + 10, girada.posicioFinalY, 180);
		toggleBar();
		tapPreview();
		toggleBar();
		// The piece ends 10 units off its place on each axis and lands exactly on it. The turned
		// piece, not dragged, stays 10 off.
		dragPiece(ficha, -30, -20);
		assertEquals(ficha.posicioFinalX, ficha.posicioX, 0);
		assertEquals(ficha.posicioFinalY, ficha.posicioY, 0);
		assertEquals(girada.posicioFinalX + 10, girada.posicioX, 0);
	}

	@Test
	public void inPreviewTwoNoPieceIsTaken() {
		emptyBoard();
		Ficha ficha = piece(1, 1);
		place(ficha, 150, 200, 0);
		toggleBar();
		tapPreview();
		// Two preview taps give the second preview mode, in which drags are ignored.
		tapPreview();
		toggleBar();
		dragPiece(ficha, 30, 30);
		assertEquals(150, ficha.posicioX, 0);
	}

	@Test
	public void aDoubleTapTurnsTheGroupAQuarterInNineStepsThenItMaySnap() {
		emptyBoard();
		Ficha a = piece(1, 2), b = piece(2, 2);
		place(a, 150, 200, 0);
		// b sits 66 to the right of a, at 270 degrees.
		place(b, 216, 200, 270);
		doubleTap(sx(216), sy(200));
		assertEquals(24, groups().size());
		// The turn advances 10 degrees per frame: 270 + 80 = 350 after 8 frames. The ninth frame
		// reaches 0 and the join follows.
		frames(8);
		assertEquals(350, b.getRotacio(), 0);
		assertEquals(216, b.posicioX, 0.01);
		frames(1);
		assertEquals(0, b.getRotacio(), 0);
		assertEquals(23, groups().size());
		assertSame(groupOf(a), groupOf(b));
	}

	@Test
	public void aTurnPullsAPieceThatLeftTheBoardBackInside() {
		emptyBoard();
		Ficha ficha = piece(0, 0);
		CGRect max = MainGame.getInstance().getAreaVisibleMax();
		place(ficha, max.originX - 20, 200, 0);
		assertFalse(ficha.dins());
		// The tap lands 5 units inside the visible area, on the part of the piece still showing.
		doubleTap(sx(max.originX + 5), sy(200));
		frames(9);
		assertEquals(90, ficha.getRotacio(), 0);
		assertTrue(ficha.dins());
		// After the turn the piece is pulled back right, inside the board.
		assertTrue(ficha.posicioX > max.originX - 20);
	}

	@Test
	public void aPinchZoomsWithinTheMarginsAndEasesBackAndADragScrollsClamped() {
		emptyBoard();
		CGRect max = MainGame.getInstance().getAreaVisibleMax();
		CGRect area = MainGame.getInstance().getAreaVisible();
		pinch(60, 80);
		assertTrue(area.sizeX < max.sizeX);
		// A tenfold spread is clamped to the minimum width of 200 units.
		pinch(40, 400);
		assertEquals("no closer than 200 units", 200, area.sizeX, 0);
		pinch(80, 60);

		// A drag of 5000 pixels overshoots, and scrolling stops at the area's origin.
		drag(W / 2f, H / 2f, W / 2f + 5000, H / 2f + 5000);
		assertEquals("scrolled to the left edge", max.originX, area.originX, 0.01);
		assertEquals(max.originY, area.originY, 0.01);

		// A strong pinch-in zooms past the margins, and 25 frames ease size and origin back to the
		// maximum area.
		pinch(300, 10);
		assertTrue("out past the board's margins", area.sizeX > max.sizeX);
		frames(25);
		assertEquals(max.sizeX, area.sizeX, 0.01);
		assertEquals(max.originX, area.originX, 0.01);
		assertEquals(max.originY, area.originY, 0.01);
	}

	@Test
	public void noZoomDuringTheOpeningNorWhileThePanelIsUp() {
		toMenu();
		pickPuzzle(0);
		frames(1);
		later(1000);
		CGRect area = MainGame.getInstance().getAreaVisible();
		float size = area.sizeX;
		pinch(40, 80);
		assertEquals(size, area.sizeX, 0);

		// These steps total 3.1 s, enough to end the opening before the panel is raised.
		for (int ms : new int[] { 1000, 1000, 990, 110 }) {
			later(ms);
		}
		size = area.sizeX;
		toggleBar();
		tapExit();
		pinch(40, 80);
		assertEquals(size, area.sizeX, 0);
	}

	/** A 4x6 game past its opening, with every piece out of the way. */
	private void emptyBoard() {
		toMenu();
		newGame(0);
		clearBoard();
	}

	/** Two fingers from d0 to d1 pixels apart about a point below the panel, then lifted. */
	private void pinch(float d0, float d1) {
		// Fingers sit symmetric about the centre, a quarter of the height up in GL coordinates.
		float cx = W / 2f, cy = H / 4f;
		touch(MotionEvent.ACTION_DOWN, cx - d0 / 2, cy);
		touch2(MotionEvent.ACTION_POINTER_DOWN, cx - d0 / 2, cy, cx + d0 / 2, cy);
		touch2(MotionEvent.ACTION_MOVE, cx - d1 / 2, cy, cx + d1 / 2, cy);
		touch2(MotionEvent.ACTION_POINTER_UP, cx - d1 / 2, cy, cx + d1 / 2, cy);
		touch(MotionEvent.ACTION_UP, cx - d1 / 2, cy);
		// Shifts the shared event time so the next gesture starts a second after this one.
		eventTime += 1000;
	}
}
