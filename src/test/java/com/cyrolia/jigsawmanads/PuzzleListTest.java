/*
 * Checks the selection screen, saving and resuming a game, and LlistaPuzzles' rules for
 * completion, best time and the list file. The screen tests drive the app by taps and read the
 * selection table by reflection. The list tests call LlistaPuzzles directly on the bundled list,
 * where the preselected category is 0 on a first start.
 */
package com.cyrolia.jigsawmanads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.model.Puzzle;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Puzzle selection, save and continue, and the puzzle list's rules. */
public class PuzzleListTest extends AppDriver {

	private List<?> rows() {
		return (List<?>) field(field(pantalla(4), "scrollingTable"), "items");
	}

	private float offset() {
		return (Float) field(field(pantalla(4), "scrollingTable"), "offset");
	}

	private PuzzleHdr selectFirst() {
		LlistaPuzzles llista = LlistaPuzzles.getInstance();
		PuzzleHdr puzzle = llista.getLlistaPuzzlesByCategoryPreActual().firstElement();
		llista.setSelectedPuzzle(puzzle);
		return puzzle;
	}

	private String savedPieces() throws Exception {
		return new String(Files.readAllBytes(activity.getFileStreamPath("puzzle01.xml").toPath()));
	}

	@Test
	public void tabsFillTheListAndATapOnARowStartsThatPuzzleWithAnAd() {
		toMenu();
		tap(W / 2f, menuButton(1));
		tap(tab(1), H / 20f);
		List<?> rows = rows();
		// Category 1 holds three puzzles. The first has a long name, which is split over two title
		// lines, each word keeping its trailing space. A shorter name leaves jigsawTitle2 null.
		assertEquals(3, rows.size());
		Object longName = rows.get(0);
		assertEquals("Purple Mountains in Spring",
				((PuzzleHdr) field(longName, "puzzlehdr")).getName());
		assertEquals("Purple Mountains in ", text(field(longName, "jigsawTitle")));
		assertEquals("Spring ", text(field(longName, "jigsawTitle2")));
		assertNull(field(rows.get(1), "jigsawTitle2"));

		tap(tab(2), H / 20f);
		// A drag scrolls the list past its top instead of choosing a row. The sixty frames let the
		// table ease the offset back to 0.
		drag(W / 2f, H * 0.4f, W / 2f, H * 0.6f);
		assertEquals("a drag is not a tap", 4, screen());
		assertTrue(offset() < 0);
		frames(60);
		assertEquals("eased back to the top", 0, offset(), 0);

		// With the list at the top, H * 0.85 hits the first row. Choosing it picks category 2's
		// first puzzle, eight pieces wide, and shows the interstitial as a dialog.
		tap(W / 2f, H * 0.85f);
		assertEquals(5, screen());
		assertEquals("puzzle07", LlistaPuzzles.getInstance().getSelectedPuzzle().getIdPuzzle());
		assertEquals(2, LlistaPuzzles.getInstance().getSelectedCategory());
		assertEquals(8, Puzzle.getInstance().getNumeroFichesX());
		Dialog ad = ShadowDialog.getLatestDialog();
		assertNotNull(ad);
		assertTrue(ad.isShowing());
	}

	@Test
	public void backReturnsToTheMenu() {
		toMenu();
		tap(W / 2f, menuButton(1));
		tap(W / 7f, H * 0.95f);
		assertEquals(1, screen());
	}

	@Test
	public void aGameLeftIsResumedAfterTheAppStartsAgainByContinueOrByChoosingIt()
			throws Exception {
		toMenu();
		newGame(0);
		later(2000);
		exitGame();
		String pieces = savedPieces();
		long time = LlistaPuzzles.getInstance().getSelectedPuzzle().getTempsActual();
		// The opening leaves the clock at 4100 ms and later adds 2000, so the saved time is at
		// least 6100.
		assertTrue(time >= 6100);

		// relaunch drops the singletons but keeps the files, so Continue reads the saved list and
		// pieces. Neither pausing nor choosing the same puzzle again may change the pieces or the
		// clock.
		relaunch();
		toMenu();
		tap(W / 2f, menuButton(0));
		assertEquals(5, screen());
		assertEquals(time, MainGame.getInstance().time);
		app.pause();
		assertEquals(pieces, savedPieces());
		app.resume();

		exitGame();
		time = LlistaPuzzles.getInstance().getSelectedPuzzle().getTempsActual();
		pickPuzzle(0);
		assertEquals(time, MainGame.getInstance().time);
		app.pause();
		assertEquals(pieces, savedPieces());
	}

	@Test
	public void aSavedGameThatCannotBeReadWholeIsShuffledAnew() throws Exception {
		toMenu();
		newGame(0);
		exitGame();
		String pieces = savedPieces();
		// The pieces file is cut in half so it cannot be read whole. The game must still open,
		// with 24 groups, as a fresh shuffle gives.
		Files.write(activity.getFileStreamPath("puzzle01.xml").toPath(),
				pieces.substring(0, pieces.length() / 2).getBytes());
		tap(W / 2f, menuButton(0));
		assertEquals(5, screen());
		assertEquals(24, ((List<?>) field(Puzzle.getInstance(), "grupsFiches")).size());
	}

	@Test
	public void theBundledListHasFiveCategoriesAndNothingIsSelectedAtFirstStart() {
		LlistaPuzzles llista = LlistaPuzzles.getInstance();
		assertNull(llista.getSelectedPuzzle());
		assertEquals(0, llista.getSelectedCategory());
		Set<String> ids = new HashSet<String>();
		for (int c = 0; c < 5; c++) {
			llista.setPreSelectedCategory(c);
			for (PuzzleHdr puzzle : llista.getLlistaPuzzlesByCategoryPreActual()) {
				// Each id must be unique across the five categories, and each image must exist as
				// a drawable both as named and with "little" added.
				assertTrue(ids.add(puzzle.getIdPuzzle()));
				String img = puzzle.getImgFile().toLowerCase();
				for (String drawable : new String[] { img, img + "little" }) {
					assertNotEquals(drawable, 0, activity.getResources()
							.getIdentifier(drawable, "drawable", activity.getPackageName()));
				}
			}
		}
		assertEquals(15, ids.size());
	}

	@Test
	public void bestTimeIsKeptOnASlowerSolveAndReplacedOnAFasterOne() {
		LlistaPuzzles llista = LlistaPuzzles.getInstance();
		PuzzleHdr puzzle = selectFirst();
		// The best time starts at -1, so the first full solve sets it to 5000. A slower 8000 keeps
		// 5000, and a faster 3000 replaces it.
		puzzle.setTempsActual(5000);
		llista.setSolved(100);
		assertEquals(5000, puzzle.getMillorTemps());
		assertTrue(MainGame.getInstance().puzzleResolt);
		puzzle.setTempsActual(8000);
		llista.setSolved(100);
		assertEquals(5000, puzzle.getMillorTemps());
		puzzle.setTempsActual(3000);
		llista.setSolved(100);
		assertEquals(3000, puzzle.getMillorTemps());
	}

	@Test
	public void completionKeepsItsBestAndDoesNotSolve() {
		LlistaPuzzles llista = LlistaPuzzles.getInstance();
		PuzzleHdr puzzle = selectFirst();
		llista.setSolved(47);
		llista.setSolved(30);
		assertEquals(30, puzzle.getCompletatActual());
		assertEquals(47, puzzle.getMillorCompletat());
		assertEquals(-1, puzzle.getMillorTemps());
		assertFalse(MainGame.getInstance().puzzleResolt);
	}

	@Test
	public void theSavedListIsReadBackInPlaceOfTheBundledOne() {
		LlistaPuzzles llista = LlistaPuzzles.getInstance();
		llista.setPreSelectedCategory(3);
		PuzzleHdr puzzle = llista.getLlistaPuzzlesByCategoryPreActual().elementAt(1);
		llista.setSelectedPuzzle(puzzle);
		llista.setCategory();
		// The ampersand checks that the name survives writing and parsing. saveAll copies the
		// game's 1234 ms into tempsActual before writing, and the new instance reads puzzles.xml
		// instead of the bundled list.
		puzzle.setName("Fields & Barns");
		MainGame.getInstance().time = 1234;
		llista.setSolved(100);
		llista.saveAll();

		LlistaPuzzles.destroy();
		llista = LlistaPuzzles.getInstance();
		assertEquals(3, llista.getSelectedCategory());
		PuzzleHdr read = llista.getSelectedPuzzle();
		assertEquals(puzzle.getIdPuzzle(), read.getIdPuzzle());
		assertEquals(puzzle.getName(), read.getName());
		assertEquals(1234, read.getTempsActual());
		assertEquals(100, read.getCompletatActual());
		assertTrue(new File(activity.getFilesDir(), "puzzles.xml").exists());
	}
}
