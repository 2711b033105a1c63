package com.cyrolia.jigsawmanads;

import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.pantalles.Pantalla;
import com.cyrolia.jigsawmanads.pantalles.PantallaCredits;
import com.cyrolia.jigsawmanads.pantalles.PantallaFinishGame;
import com.cyrolia.jigsawmanads.pantalles.PantallaGame;
import com.cyrolia.jigsawmanads.pantalles.PantallaInstruccions;
import com.cyrolia.jigsawmanads.pantalles.PantallaMenu;
import com.cyrolia.jigsawmanads.pantalles.PantallaSelectPuzzle;
import com.cyrolia.jigsawmanads.pantalles.PantallaSplash;

import java.util.Vector;

import adstandin.AdInterstitial;

import javax.microedition.khronos.opengles.GL10;

/**
 * Crea les pantalles, canvia entre elles i els passa els frames i els events. Les pantalles es
 * numeren per la seva posició: 0 splash, 1 menu, 2 credits, 3 instruccions, 4 selecció de puzzle,
 * 5 joc, 6 final.
 */
public class ControladorPantalles {

	private static final int NUMERO_MASCARES = 18;

	private static ControladorPantalles INSTANCE = null;

	// Textures de les màscares de les peces; Ficha les tria amb getMaskForId - 1
	public Vector<Texture> idFiches = new Vector<Texture>();
	// Imatge del puzzle actual; PantallaGame.entrar l'omple o la canvia
	public Texture texturePuzzle = new Texture();
	// 0 continuar, 1 tornar al puzzle resolt, 2 reiniciar
	public int tipusPartida = 0;
	public MainActivity mainActivity;

	private Vector<Pantalla> pantalles = new Vector<Pantalla>();
	private int pantallaActual = 0;

	/**
	 * MyApplication must already know the screen size: every screen lays out from it.
	 */
	private ControladorPantalles() {
		pantalles.add(new PantallaSplash());
		pantalles.add(new PantallaMenu());
		pantalles.add(new PantallaCredits());
		pantalles.add(new PantallaInstruccions());
		pantalles.add(new PantallaSelectPuzzle());
		pantalles.add(new PantallaGame());
		pantalles.add(new PantallaFinishGame());
		pantalles.elementAt(pantallaActual).entrar();
	}

	private static synchronized void createInstance() {
		if (INSTANCE == null)
			INSTANCE = new ControladorPantalles();
	}

	public static ControladorPantalles getInstance() {
		if (INSTANCE == null)
			createInstance();
		return INSTANCE;
	}

	public static void destroy() {
		INSTANCE = null;
	}

	public int getPantallaActual() {
		return pantallaActual;
	}

	/**
	 * The screen left gets sortir, the one shown entrar. The splash is never shown again, so it is
	 * cleared when left. Leaving the game hides the ad banner, and leaving it for the menu saves it
	 * so that Continue resumes it.
	 */
	public void setPantallaActual(int novaPantalla) {
		Pantalla anterior = pantalles.elementAt(pantallaActual);
		anterior.sortir();
		if (pantallaActual == 0) {
			anterior.borrar();
		} else if (pantallaActual == 5) {
			mainActivity.hideAds();
			if (novaPantalla == 1) {
				LlistaPuzzles.getInstance().saveAll();
			}
		}
		pantallaActual = novaPantalla;
		pantalles.elementAt(pantallaActual).entrar();
	}

	public void draw(GL10 gl) {
		pantalles.elementAt(pantallaActual).draw(gl);
	}

	public void onTouchEvent(MotionEvent event) {
		pantalles.elementAt(pantallaActual).onTouchEvent(event);
	}

	public void actionDown(float x, float y) {
		pantalles.elementAt(pantallaActual).actionDown(x, y);
	}

	public void actionMove(float x, float y) {
		pantalles.elementAt(pantallaActual).actionMove(x, y);
	}

	public void actionUp(float x, float y) {
		pantalles.elementAt(pantallaActual).actionUp(x, y);
	}

	/**
	 * Queues the piece masks mask1 to mask18, in that order.
	 */
	public void loadTextures() {
		for (int i = 1; i <= NUMERO_MASCARES; i++) {
			int idResource = MyApplication.getAppContext().getResources().getIdentifier("mask" + i,
					"drawable", MyApplication.getAppContext().getPackageName());
			Texture mascara = new Texture(idResource);
			idFiches.add(mascara);
			TextureManager.getInstance().loadTexture(mascara);
		}
	}

	/**
	 * On the app's pause the game screen stops its clock and the game is saved.
	 */
	public void onPause() {
		if (pantallaActual == 5) {
			((PantallaGame) pantalles.elementAt(5)).onPause();
			LlistaPuzzles.getInstance().saveAll();
		}
	}

	/**
	 * Shows an interstitial ad when a puzzle is picked.
	 */
	public void showChartboost() {
		final MainActivity activity = mainActivity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AdInterstitial.show(activity);
			}
		});
	}
}
