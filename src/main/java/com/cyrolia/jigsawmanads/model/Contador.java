/*
 * Draws the game's elapsed time as left-aligned text in the top options bar, with its size and
 * position scaled from a 320-unit-wide layout to the current screen.
 */
package com.cyrolia.jigsawmanads.model;

import android.graphics.PointF;

import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.utils.Constants;

/**
 * Classe que conté el contador de temps
 *
 */
public class Contador {

	float alpha=1;
	PointF posicio;
	int tamany;
	/**
	 * Initialitza el contador
	 */
	public Contador() {
		float relacio=4.266667f;
		
		// Font size scales with screen width; a 640-pixel-wide screen gives 2 × 19 = 38.
		tamany=(int)((MyApplication.getWidth()/320f) *19);
		// The vertical position uses the same bar height as BarraOpcions (width / 4.266667), so
		// the time lines up with the bar's buttons.
		posicio=new PointF(MyApplication.getWidth()/320f *250,(MyApplication.getHeight()-(MyApplication.getWidth()/relacio*0.59f))+(MyApplication.getWidth()/relacio*0.25f));
	}
	
	/**
	 * Dibuixa el temps
	 */
	public void draw(){
		String stringTime= Constants.getTimeStr(MainGame.getInstance().time);
		GLTextPantalla.getInstance().draw(stringTime, tamany,  posicio.x, posicio.y,GLTextPantalla.LEFT);
		alpha-=0.1;
	}

}
