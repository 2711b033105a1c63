package com.cyrolia.jigsawmanads.pantalles;

import android.opengl.GLES10;
import android.util.FloatMath;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_image;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;
import com.cyrolia.jigsawmanads.utils.CGRect;

import javax.microedition.khronos.opengles.GL10;

/**
 * Splash que es mostra al principi fent temps a que es carreguin els elements.
 */
public class PantallaSplash extends Pantalla {

	public int contador = 0;
	UI_text loadingText;

	/**
	 * Afegim el drawable de la pantalla de presentació 
	 */
	public PantallaSplash() {
		imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(),
				MyApplication.getHeight()), R.drawable.splash));

		textos.add(new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.app_name), MyApplication.getWidth()/10,
				(float) MyApplication.getWidth() / 2, MyApplication.getHeight()
						/ 2.0f + MyApplication.getHeight() / 10.0f,
				GLTextPantalla.CENTER));
		textos.add(new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.app_name), MyApplication.getWidth()/10,
				(float) MyApplication.getWidth() / 2 + 1, MyApplication.getHeight()
				/ 2.0f + MyApplication.getHeight() / 10.0f,
		GLTextPantalla.CENTER));
		loadingText = new UI_text(MyApplication.getAppContext().getResources()
				.getString(R.string.loading),
				MyApplication.getWidth() / 12,
				(float) MyApplication.getWidth() / 2, MyApplication.getHeight()
						* 0.4f, GLTextPantalla.CENTER);
		
	}

	/**
	 * Pinta el splash amb el text de càrrega parpellejant i, en frames concrets,
	 * inicia la càrrega de les textures
	 */
	public void draw(GL10 gl) {
		super.draw(gl);
		// intensitat swings between 0 and 1 with a period of 180 frames. At contador 45 it is 0.5,
		// and at 90 it is 0.
		float intensitat = 0.5f + FloatMath.cos(contador * 4 * (float) Math.PI / 360) / 2;
		// Red and alpha follow intensitat, so the loading text pulses.
		GLES10.glColor4f(intensitat, 1, 1, intensitat);
		loadingText.draw();
		// Screen textures load on frame 5, after the splash has already been drawn for a few
		// frames.
		if (contador == 5) {
			ControladorPantalles.getInstance().loadTextures();
		}
		if (contador == 19) {

			// carregem els resources del joc
			loadingText.setText(MyApplication
					.getAppContext().getResources()
					.getString(R.string.loading) + "....");
			// Game textures load on frame 19, and frame 20 then invites a touch.
			MainGame.getInstance().loadTextures();
		}else if(contador == 20){
			loadingText.setText(MyApplication
					.getAppContext().getResources()
					.getString(R.string.touch_to_continue));
		}
		contador++;
	}

	@Override
	public void entrar() {

	}

	@Override
	public void sortir() {

	}

	@Override
	public void borrar() {
		// Drops the splash image and loading text so they can be collected.
		imatges.clear();
		imatges = null;
		loadingText = null;
	}

	@Override
	public boolean actionDown(float x, float y) {
		// Touches are ignored until frame 20, after the game textures were loaded on frame 19.
		if (contador >= 20) {
			// passem al menu principal
			ControladorPantalles.getInstance().setPantallaActual(1);
		}
		return false;
	}

	@Override
	public void actionMove(float x, float y) {

	}

	@Override
	public boolean actionUp(float x, float y) {
		return false;
	}
}
