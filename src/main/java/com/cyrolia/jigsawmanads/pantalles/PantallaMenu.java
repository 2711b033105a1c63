/*
 * Builds the main menu once: a full-screen background, four stacked buttons and a doubled title.
 * Every entry enables or disables the first button depending on whether a puzzle is selected. A
 * press stops at the first button that claims it. A release maps the index of the released button
 * to a screen number, and the first button also sets tipusPartida to 0.
 */
package com.cyrolia.jigsawmanads.pantalles;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_button;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_image;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;
import com.cyrolia.jigsawmanads.utils.CGRect;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pantalla Menu Principal
 */
public class PantallaMenu extends Pantalla {

	/**
	 * Guards the one-time construction, so re-entering the menu does not append more buttons or
	 * texts.
	 */
	private boolean created = false;

	/**
	 * mètode per cridar a la families superior i renderitzar botons i textos
	 * @param gl
	 */
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	@Override
	public void entrar() {
		//creem el menu principal
		if (!created) {

			// Creem la imatge de fons
			imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(),
					MyApplication.getHeight()), R.drawable.splash));
			
			// Parametres pels botons
			float alsada = MyApplication.getHeight() * 0.6f / 6;
			// With a height of 800, alsada is 80 and vpos is 560, so the buttons start at y 400,
			// 320, 240 and 160. Each is 64 tall, which leaves a gap of 16, and each is two thirds
			// of the width, centred horizontally.
			float amplada = MyApplication.getWidth() / 1.5f;
			float vpos = MyApplication.getHeight() * 0.7f;

			// Creem els botons
			botons
					.add(new UI_button(new CGRect(MyApplication.getWidth()
							/ 2.0 - amplada / 2.0, vpos - 2.0f * alsada,
							amplada, 0.8f * alsada), R.drawable.botonormal,
							R.drawable.botoselected, MyApplication
									.getAppContext().getResources()
									.getString(R.string.continueLast)));
			botons.add(new UI_button(new CGRect(MyApplication.getWidth() / 2.0
					- amplada / 2.0, vpos - 3.0f * alsada, amplada,
					0.8f * alsada), R.drawable.botonormal,
					R.drawable.botoselected, MyApplication.getAppContext()
							.getResources().getString(R.string.newGame)));
			botons.add(new UI_button(new CGRect(MyApplication.getWidth() / 2.0
					- amplada / 2.0, vpos - 4.0f * alsada, amplada,
					0.8f * alsada), R.drawable.botonormal,
					R.drawable.botoselected,
					MyApplication.getAppContext().getResources().getString(
							R.string.instructions)));
			botons.add(new UI_button(new CGRect(MyApplication.getWidth() / 2.0
					- amplada / 2.0, vpos - 5.0f * alsada, amplada,
					0.8f * alsada), R.drawable.botonormal,
					R.drawable.botoselected, MyApplication.getAppContext()
							.getResources().getString(R.string.credits)));
			
			// afegim el text superior
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.app_name), MyApplication.getWidth()/12,
					(float) MyApplication.getWidth() / 2, vpos - alsada / 2.0f,
					GLTextPantalla.CENTER));
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.app_name), MyApplication.getWidth()/12,
					(float) MyApplication.getWidth() / 2 + 1, vpos - alsada / 2.0f,
					GLTextPantalla.CENTER));

			created = true;
		}
		// Runs on every entry, not only the first, so the continue button always matches the
		// current selection.
		if (LlistaPuzzles.getInstance().getSelectedPuzzle() == null) {
			botons.firstElement().disable();
		}else{
			botons.firstElement().enable();
		}
	}

	@Override
	public void sortir() {
		//quan sortim no fem res
	}

	@Override
	public boolean actionDown(float x, float y) {
		// Stops at the first button that reports the press, so at most one button reacts.
		for (int i = 0; i < botons.size(); i++) {
			if (botons.elementAt(i).actionDown(x, y)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void actionMove(float x, float y) {

	}

	@Override
	public synchronized boolean actionUp(float x, float y) {
		for (int i = 0; i < botons.size(); i++) {
			if (botons.elementAt(i).actionUp(x, y)) {
				// Indices follow insertion order: 0 continue, 1 new game, 2 instructions, 3
				// credits.
				if (i == 0) {
					// continuem l'última partida
					ControladorPantalles.getInstance().tipusPartida = 0;
					ControladorPantalles.getInstance().setPantallaActual(5);
					// Returns on the first matched button; the method reports false in every case.
					return false;
				} else if (i == 1) {
					ControladorPantalles.getInstance().setPantallaActual(4);
					return false;
				} else if (i == 2) {
					ControladorPantalles.getInstance().setPantallaActual(3);
					return false;
				} else if (i == 3) {
					ControladorPantalles.getInstance().setPantallaActual(2);
					return false;
				}
			}
		}
		return false;
	}
}
