package com.cyrolia.jigsawmanads;

import android.content.Context;
import android.text.TextUtils;

import com.cyrolia.jigsawmanads.model.Puzzle;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Llista de puzzles per categoria, amb el puzzle i la categoria seleccionats. Es llegeix de la
 * llista desada a l'aplicació si n'hi ha, i si no de la que porta l'aplicació (res/raw/puzzles).
 */
public class LlistaPuzzles {

	private static final String FITXER = "puzzles.xml";

	private static LlistaPuzzles INSTANCE = null;

	private Vector<Vector<PuzzleHdr>> categories = new Vector<Vector<PuzzleHdr>>();
	private int preSelectedCategory = 0;
	private int selectedCategory = 0;
	private PuzzleHdr selectedPuzzle = null;

	private LlistaPuzzles() {
		load();
	}

	private static synchronized void createInstance() {
		if (INSTANCE == null)
			INSTANCE = new LlistaPuzzles();
	}

	public static LlistaPuzzles getInstance() {
		if (INSTANCE == null)
			createInstance();
		return INSTANCE;
	}

	public static void destroy() {
		INSTANCE = null;
	}

	/**
	 * One reader for both lists: a categoria element per category holding the puzzles as
	 * PuzzleHdr.toXML writes them, then the selected category and puzzle id when there are.
	 */
	private void load() {
		InputStream in = null;
		String idSelected = null;
		try {
			Context context = MyApplication.getAppContext();
			if (context.getFileStreamPath(FITXER).exists()) {
				in = context.openFileInput(FITXER);
			} else {
				in = context.getResources().openRawResource(R.raw.puzzles);
			}
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			PuzzleHdr puzzle = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if (name.equals("categoria")) {
						categories.add(new Vector<PuzzleHdr>());
					} else if (name.equals("puzzle")) {
						puzzle = new PuzzleHdr();
						categories.lastElement().add(puzzle);
					} else if (name.equals("idPuzzle")) {
						puzzle.setIdPuzzle(parser.nextText());
					} else if (name.equals("imgFile")) {
						puzzle.setImgFile(parser.nextText());
					} else if (name.equals("name")) {
						puzzle.setName(parser.nextText());
					} else if (name.equals("author")) {
						puzzle.setAuthor(parser.nextText());
					} else if (name.equals("free")) {
						puzzle.setFree(parser.nextText());
					} else if (name.equals("tempsActual")) {
						puzzle.setTempsActual(Long.parseLong(parser.nextText()));
					} else if (name.equals("completatActual")) {
						puzzle.setCompletatActual(Long.parseLong(parser.nextText()));
					} else if (name.equals("millorTemps")) {
						puzzle.setMillorTemps(Integer.parseInt(parser.nextText()));
					} else if (name.equals("millorCompletat")) {
						puzzle.setMillorCompletat(Integer.parseInt(parser.nextText()));
					} else if (name.equals("selectedCategory")) {
						selectedCategory = Integer.parseInt(parser.nextText());
					} else if (name.equals("selectedPuzzle")) {
						idSelected = parser.nextText();
					}
				}
				eventType = parser.next();
			}
			in.close();
		} catch (Exception e) {
		}
		preSelectedCategory = selectedCategory;
		for (Vector<PuzzleHdr> categoria : categories) {
			for (PuzzleHdr puzzle : categoria) {
				if (puzzle.getIdPuzzle().equals(idSelected)) {
					selectedPuzzle = puzzle;
				}
			}
		}
	}

	/**
	 * The selected puzzle takes the game's time, the puzzle saves its pieces (and its completion
	 * through setSolved), then the list is written with the selection.
	 */
	public void saveAll() {
		selectedPuzzle.setTempsActual(MainGame.getInstance().time);
		Puzzle.getInstance().save();
		StringBuffer str = new StringBuffer();
		str.append("<llista>\n");
		for (Vector<PuzzleHdr> categoria : categories) {
			str.append("\t<categoria>\n");
			for (PuzzleHdr puzzle : categoria) {
				str.append(puzzle.toXML());
			}
			str.append("\t</categoria>\n");
		}
		str.append("\t<selectedCategory>" + selectedCategory + "</selectedCategory>\n");
		str.append("\t<selectedPuzzle>" + TextUtils.htmlEncode(selectedPuzzle.getIdPuzzle())
				+ "</selectedPuzzle>\n");
		str.append("</llista>\n");
		try {
			FileOutputStream fos = MyApplication.getAppContext().openFileOutput(FITXER,
					Context.MODE_PRIVATE);
			fos.write(str.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Completion of the selected puzzle; at 100 the best time is kept unless this one is shorter,
	 * and the game is marked solved.
	 */
	public void setSolved(int percent) {
		selectedPuzzle.setCompletatActual(percent);
		if (percent > selectedPuzzle.getMillorCompletat()) {
			selectedPuzzle.setMillorCompletat(percent);
		}
		if (percent == 100) {
			if (selectedPuzzle.getMillorTemps() == -1
					|| selectedPuzzle.getTempsActual() < selectedPuzzle.getMillorTemps()) {
				selectedPuzzle.setMillorTemps((int) selectedPuzzle.getTempsActual());
			}
			MainGame.getInstance().puzzleResolt = true;
		}
	}

	public void setPreSelectedCategory(int category) {
		preSelectedCategory = category;
	}

	public Vector<PuzzleHdr> getLlistaPuzzlesByCategoryPreActual() {
		return categories.elementAt(preSelectedCategory);
	}

	/**
	 * The category shown on the selection screen becomes the one played.
	 */
	public void setCategory() {
		selectedCategory = preSelectedCategory;
	}

	public int getSelectedCategory() {
		return selectedCategory;
	}

	public PuzzleHdr getSelectedPuzzle() {
		return selectedPuzzle;
	}

	public void setSelectedPuzzle(PuzzleHdr puzzle) {
		selectedPuzzle = puzzle;
	}
}
