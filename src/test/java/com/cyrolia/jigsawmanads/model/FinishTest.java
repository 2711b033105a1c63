/*
 * Tests the end of a 4x6 game and the finish screen's three buttons. solve() merges every group
 * except the last piece's into the group of piece (0,0), then drags that last piece onto its place
 * so the final join happens through a real touch. Screen 5 is the game and screen 6 the finish
 * screen. The test solves three times, checking that the first time becomes the best, that a
 * slower second solve keeps it, and that Return, Restart and Exit each lead on.
 */
package com.cyrolia.jigsawmanads.model;

import static org.junit.Assert.assertEquals;

import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.utils.Constants;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

import java.util.Vector;

import org.junit.Test;

/** The last join solves the puzzle, and the finish screen. */
public class FinishTest extends BoardDriver {

	/**
	 * Every piece but the last joined in place, then the last one dragged on: the finish screen
	 * shows 3 s later.
	 */
	private void solve() {
		// (3,5) is the far corner of the 4x6 grid.
		Ficha last = piece(3, 5);
		GrupFiches rest = groupOf(piece(0, 0));
		// A copy is iterated because groups() loses entries inside the loop.
		for (GrupFiches grup : new Vector<GrupFiches>(groups())) {
			if (grup != rest && grup != groupOf(last)) {
				rest.getFiches().addAll(grup.getFiches());
				groups().remove(grup);
			}
		}
		rest.resoldre();
		// The piece starts at (+40, -30) from its place, and the drag of (-30, +25) leaves it at
		// (+10, -5). That is near enough to snap exactly onto the place.
		place(last, last.posicioFinalX + 40, last.posicioFinalY - 30, 0);
		dragPiece(last, -30, 25);
		assertEquals(1, groups().size());
		assertEquals(last.posicioFinalX, last.posicioX, 0.01);
		// The finish screen appears between 2.9 s and 3.1 s after the join.
		later(2900);
		assertEquals(5, screen());
		later(200);
		assertEquals(6, screen());
	}

	private String shown(String name) {
		return text(field(pantalla(6), name));
	}

	private float finishButton(int i) {
		// Button y in GL pixels: for i = 0, 1 and 2 this gives 0.44H, 0.34H and 0.24H.
		return H * 0.7f - H * 0.1f * (3 + i) + H * 0.04f;
	}

	@Test
	public void theLastJoinSolvesItAndTheFinishScreenShowsTheTimesAndLeadsOn() {
		toMenu();
		newGame(0);
		solve();
		PuzzleHdr puzzle = LlistaPuzzles.getInstance().getSelectedPuzzle();
		long first = puzzle.getTempsActual();
		assertEquals(first, puzzle.getMillorTemps());
		assertEquals(100, puzzle.getCompletatActual());
		assertEquals("Solved in " + Constants.getTimeStr(first), shown("solved"));
		assertEquals("This is your best time!", shown("bestTime"));

		tap(W / 2f, finishButton(0));
		assertEquals("Return", 5, screen());
		// After Return, the finish screen doesn't reappear even though the puzzle stays solved.
		later(5000);
		assertEquals("the finish screen doesn't come back", 5, screen());

		toggleBar();
		tapRestart();
		answer(true);
		opening();
		// Ten extra seconds make the second solve slower, so the best time must stay the first
		// one.
		later(10000);
		solve();
		assertEquals(first, puzzle.getMillorTemps());
		assertEquals("Best time is " + Constants.getTimeStr(first), shown("bestTime"));

		tap(W / 2f, finishButton(2));
		assertEquals("Restart", 5, screen());
		assertEquals(0, MainGame.getInstance().time);
		// Restart resets the clock and splits the board back into 24 single-piece groups.
		assertEquals(24, groups().size());
		opening();
		solve();
		tap(W / 2f, finishButton(1));
		assertEquals("Exit", 1, screen());
	}
}
