/*
 * Builds the instructions screen the first time it is entered and reuses it afterwards, filling
 * the inherited image and text lists that the parent draw renders. The layout is a full-screen
 * background, a title drawn twice, and a column of left-aligned lines stepped down from three
 * quarters of the screen height. A touch down anywhere switches to screen 1, the main menu.
 */
package com.cyrolia.jigsawmanads.pantalles;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_image;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;
import com.cyrolia.jigsawmanads.utils.CGRect;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pantalla d'instruccions
 */
public class PantallaInstruccions extends Pantalla {

	/**
	 * Set once the elements exist, so later calls to entrar do not append duplicates to the
	 * inherited lists.
	 */
	private boolean created = false;

	/**
	 * mètode que es crida cada cop que es pinta la pantalla
	 */
	public void draw(GL10 gl) {
		//pintem els elements de la pantalla (text, imatges, botons..)
		super.draw(gl);
	}

	@Override
	public void entrar() {

		if (!created) {
			// Creem la imatge de fons
			imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(),
					MyApplication.getHeight()), R.drawable.blankalpha));

			//Calculem la distancia vertical entre les linies
			float interLineat = MyApplication.getHeight() / 25.0f;
			// Each line sits at textHeight minus a multiple of interLineat; with a height of 800,
			// interLineat is 32 and textHeight is 600, so the rows land at 536, 472, 408, 344,
			// 280, 216 and 184.
			float textHeight = MyApplication.getHeight() * 0.75f;
			float text_marginLeft = MyApplication.getWidth() / 15.0f;
			int text_size = MyApplication.getWidth()/20;

			//Creem els textos
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.instructions), text_size * 1.5f,
					(float) MyApplication.getWidth() / 2, textHeight,
					GLTextPantalla.CENTER));
			// Same title shifted one unit to the right; the two overlapping copies make it read
			// heavier.
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.instructions), text_size * 1.5f,
					(float) MyApplication.getWidth() / 2 + 1, textHeight,
					GLTextPantalla.CENTER));

			textos
					.add(new UI_text(
							MyApplication
									.getAppContext()
									.getResources()
									.getString(
											R.string.double_tap_pieces),
							text_size, text_marginLeft, textHeight
									- interLineat * 2,
							GLTextPantalla.LEFT));
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.touch_and_drag), text_size,
					text_marginLeft, textHeight - interLineat * 4,
					GLTextPantalla.LEFT));
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.zoom_in_out), text_size,
					text_marginLeft, textHeight - interLineat * 6,
					GLTextPantalla.LEFT));
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.saving_the_game), text_size,
					text_marginLeft, textHeight - interLineat * 8,
					GLTextPantalla.LEFT));
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.have_fun), text_size, text_marginLeft,
					textHeight - interLineat * 10, GLTextPantalla.LEFT));
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.for_any_questions), text_size,
					text_marginLeft, textHeight - interLineat * 12,
					GLTextPantalla.LEFT));
			// Only one step below the previous line instead of two, so the two lines read as one
			// group.
			textos.add(new UI_text(MyApplication.getAppContext().getResources()
					.getString(R.string.contact_me), text_size, text_marginLeft,
					textHeight - interLineat * 13,
					GLTextPantalla.LEFT));

			//control per evitar crear la pantalla cada cop que s'entra
			created = true;
		}

	}

	@Override
	public void sortir() {
		//quan sortim de la pantalla no fem res
	}

	@Override
	public boolean actionDown(float x, float y) {
		// tornem al menu principal
		ControladorPantalles.getInstance().setPantallaActual(1);
		// Any touch down leaves the screen, wherever it lands; true reports the press as handled.
		return true;
	}

	@Override
	public void actionMove(float x, float y) {

	}

	@Override
	public boolean actionUp(float x, float y) {
		// Each button gets the release, but the results are ignored, and entrar adds no buttons
		// here.
		for (int i = 0; i < botons.size(); i++) {
			botons.elementAt(i).actionUp(x, y);
		}
		return false;

	}
}
