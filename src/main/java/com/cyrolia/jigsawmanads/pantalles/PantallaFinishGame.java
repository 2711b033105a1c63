/*
 * Shown when a puzzle is finished. The first entrar builds the background, three buttons and a
 * headline. Every entrar rebuilds the solved-time and best-time texts from the selected puzzle.
 * draw clears the screen, draws the base layers, then those three texts. Releasing on a button
 * sets the controller's tipusPartida and screen.
 */
package com.cyrolia.jigsawmanads.pantalles;

import android.opengl.GLES10;
import android.opengl.GLES11;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_button;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_image;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.Constants;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

import javax.microedition.khronos.opengles.GL10;

public class PantallaFinishGame extends Pantalla{

	/**
	 * message is built once; solved and bestTime are rebuilt on each entrar, so draw needs entrar
	 * to have run first or these are null.
	 */
	UI_text message;
	UI_text bestTime;
	UI_text solved;
	
	int idResource				= -1;
	boolean created				= false;

	
	@Override
	public void draw(GL10 gl) {
		
        // This resets the modelview matrix the renderer left active, then clears to the renderer's
        // clear color, black.
        GLES10.glLoadIdentity();
    	GLES10.glColor4f(1, 1 , 1 , 1);
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);

        // RGB REPLACE is set on the active unit before drawing, so textures are not tinted by the
        // current color.
        GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_COMBINE_RGB, GLES11.GL_REPLACE);
		
		super.draw(gl);
		message.draw();
		solved.draw();
		bestTime.draw();
	}

	@Override
	public boolean actionDown(float x, float y) {
		boolean res = false;
		
		// once a button has taken the touch, the rest are not notified
		for (int i=0;i<botons.size();i++) {
			if(!res){
				res = botons.elementAt(i).actionDown(x, y);
			}
		}
		
		return res;
	}

	@Override
	public void actionMove(float x, float y) {
	}

	@Override
	public boolean actionUp(float x, float y) {
		
		// Every button gets actionUp, and its index picks the action, following the add order in
		// entrar: 0 return, 1 exit, 2 restart. If several returned true, each action would run in
		// turn. The method always returns false.
		for (int i=0;i<botons.size();i++) {
			boolean botoActual = botons.elementAt(i).actionUp(x, y);
			if ( botoActual ) {
				if ( i == 0 ) {
					// tipusPartida is set before switching to screen 5, so that screen can read it
					// when entered.
					ControladorPantalles.getInstance().tipusPartida = 1;
					ControladorPantalles.getInstance().setPantallaActual(5);
				}else if ( i == 1 ) {
					// Sortir del joc
					ControladorPantalles.getInstance().setPantallaActual(1);
				}else if ( i == 2 ) {
					// Reiniciar el puzzle
					ControladorPantalles.getInstance().tipusPartida = 2;
					ControladorPantalles.getInstance().setPantallaActual(5);
				}
			}
		}

		return false;
	}

	@Override
	public void entrar() {
		
		if(!created){
			imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(), MyApplication.getHeight()),R.drawable.blankalpha));
			
			// With an 800x480 screen: buttons are 80 apart and 320 wide, starting at 560. Button 0
			// sits at y=320, then 240, then 160. Each is 64 high at x=80, leaving 16-unit gaps.
			float alsadaBoto = MyApplication.getHeight() * 0.6f / 6.0f;
			float ampladaBoto = MyApplication.getWidth() / 1.5f;
			
			float startYDraw = MyApplication.getHeight()*0.7f;
			
			
			botons.add(new UI_button(new CGRect((MyApplication.getWidth() / 2.0) - ampladaBoto/2.0f ,startYDraw - alsadaBoto * 3 ,ampladaBoto,alsadaBoto*0.8f),
					R.drawable.botonormal,
					R.drawable.botoselected,
					MyApplication.getAppContext().getResources().getString(R.string.rturn)));
			
			
			botons.add(new UI_button(new CGRect((MyApplication.getWidth() / 2.0) - ampladaBoto/2.0f ,startYDraw - alsadaBoto * 4 ,ampladaBoto,alsadaBoto*0.8f),
					R.drawable.botonormal,
					R.drawable.botoselected,
					MyApplication.getAppContext().getResources().getString(R.string.exit)));
			
			
			botons.add(new UI_button(new CGRect((MyApplication.getWidth() / 2.0) - ampladaBoto/2.0f ,startYDraw - alsadaBoto * 5 ,ampladaBoto,alsadaBoto*0.8f),
					R.drawable.botonormal,
					R.drawable.botoselected,
					MyApplication.getAppContext().getResources().getString(R.string.restart)));
			
			
			message = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.well_done),
					MyApplication.getWidth() / 12,
					MyApplication.getWidth() / 2.0f ,
					MyApplication.getHeight() * 0.8f ,
					GLTextPantalla.CENTER);
			
			created = true;
		}
		
		// A puzzle must be selected; its times feed both texts below.
		PuzzleHdr puzzleHdr = LlistaPuzzles.getInstance().getSelectedPuzzle();
		
		solved = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.solved_in) + " " + Constants.getTimeStr(puzzleHdr.getTempsActual()),
							 MyApplication.getWidth() / 18,
							 MyApplication.getWidth() / 2.0f ,
							 MyApplication.getHeight() * 0.7f ,
							 GLTextPantalla.CENTER);
		
		// With <=, a time equal to the stored best also counts as the best.
		if ( puzzleHdr.getTempsActual() <=  puzzleHdr.getMillorTemps() ) {
			bestTime = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.this_is_your_best),
								   MyApplication.getWidth() / 18,
								   MyApplication.getWidth() / 2.0f ,
								   MyApplication.getHeight() * 0.6f ,
								   GLTextPantalla.CENTER);
		}else{
			bestTime = new UI_text(MyApplication.getAppContext().getResources().getString(R.string.best_time_is) + " " + Constants.getTimeStr(puzzleHdr.getMillorTemps()),
								   MyApplication.getWidth() / 18,
								   MyApplication.getWidth() / 2.0f ,
								   MyApplication.getHeight() * 0.6f ,
								   GLTextPantalla.CENTER);
		}
	}

	@Override
	public void sortir() {
		
	}
}
