/*
 * Base for one screen. It holds public lists of images, buttons and texts and draws them in a
 * fixed layer order. Subclasses supply the touch handlers and the entrar and sortir hooks that the
 * controller calls. Raw touch events and borrar are ignored unless a subclass overrides them.
 */
package com.cyrolia.jigsawmanads.pantalles;

import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.pantalles.utils.UI_button;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_image;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public abstract class Pantalla {

	//Imatge de fons pantalles joc
	public Vector<UI_image> imatges 		= new Vector<UI_image>();
	//Botons (imatge i text)
	public Vector<UI_button> botons 		= new Vector<UI_button>();
	//Texts pantalles Menu
	public Vector<UI_text> textos 			= new Vector<UI_text>();

	/**
	 * Later loops draw over earlier ones, since blending is on and depth testing is off. The order
	 * is background images, button images, button labels, then free texts, so labels always sit on
	 * their buttons.
	 */
	public void draw(GL10 gl){
		
		//imatges
		for(UI_image img:imatges){
			img.draw();
		}
		
		//imatges botons
		for(UI_button btn:botons){
			btn.drawImg();
		}
		
		//textos botons
		for(UI_button btn:botons){
			btn.drawText();
		}
		
		//textos varis
		for(UI_text text:textos){
			text.draw();
		}
	}//Fi draw
	
	/**
	 * The default ignores raw events; a screen that wants whole MotionEvents overrides it.
	 */
	public void onTouchEvent(MotionEvent e){
		
	}
	
	public abstract boolean actionDown(float x,float y);
	
	public abstract void actionMove(float x,float y);
	
	public abstract boolean actionUp(float x,float y);
	
	public void borrar(){
		
	}
	
	public abstract void entrar();
	
	public abstract void sortir();
	
	
	
	
}
