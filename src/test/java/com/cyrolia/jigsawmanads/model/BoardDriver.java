package com.cyrolia.jigsawmanads.model;

import com.cyrolia.jigsawmanads.AppDriver;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.utils.CGRect;

import java.util.Vector;

/** AppDriver with the board at hand: pieces found by their place in the grid. */
public abstract class BoardDriver extends AppDriver {

	protected Vector<GrupFiches> groups() {
		return Puzzle.getInstance().grupsFiches;
	}

	protected Ficha piece(int x, int y) {
		for (GrupFiches grup : groups()) {
			for (Ficha ficha : grup.getFiches()) {
				if (ficha.coordenadaX == x && ficha.coordenadaY == y) {
					return ficha;
				}
			}
		}
		throw new AssertionError("no piece " + x + "," + y);
	}

	protected GrupFiches groupOf(Ficha ficha) {
		for (GrupFiches grup : groups()) {
			if (grup.getFiches().contains(ficha)) {
				return grup;
			}
		}
		throw new AssertionError();
	}

	/** Every piece out of the way, so that no other piece is touched or fits. */
	protected void clearBoard() {
		for (GrupFiches grup : groups()) {
			for (Ficha ficha : grup.getFiches()) {
				ficha.posicioX = -10000;
				ficha.posicioY = -10000;
			}
		}
	}

	protected void place(Ficha ficha, float x, float y, float rotacio) {
		ficha.posicioX = x;
		ficha.posicioY = y;
		ficha.setRotacio(rotacio);
	}

	/** Board units to screen pixels (GL y). */
	protected float sx(float x) {
		CGRect area = MainGame.getInstance().getAreaVisible();
		return (x - area.originX) * W / area.sizeX;
	}

	protected float sy(float y) {
		CGRect area = MainGame.getInstance().getAreaVisible();
		return (y - area.originY) * H / area.sizeY;
	}

	/** Drags the piece's group by (dx, dy) board units. */
	protected void dragPiece(Ficha ficha, float dx, float dy) {
		float x = ficha.posicioX, y = ficha.posicioY;
		drag(sx(x), sy(y), sx(x + dx), sy(y + dy));
	}
}
