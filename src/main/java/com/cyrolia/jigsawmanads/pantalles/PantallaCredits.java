/*
 * Credits screen. The first entrar builds a full-screen background and a column of centered text
 * lines sized from the screen dimensions. Any touch down returns to screen 1.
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

public class PantallaCredits extends Pantalla{

	/**
	 * The lists outlive each visit, so this guard stops entrar from adding the same elements again
	 * on re-entry.
	 */
	private boolean created = false;
	
	@Override
	public void draw(GL10 gl) {
		
		super.draw(gl);
	}

	@Override
	public boolean actionDown(float x, float y) {
		// A touch anywhere leaves, with no hit test.
		ControladorPantalles.getInstance().setPantallaActual(1);
		
		return true;
	}

	@Override
	public void actionMove(float x, float y) {
		
	}

	@Override
	public boolean actionUp(float x, float y){
		// entrar adds no buttons, so this loop finds none unless another caller fills botons.
		for (int i=0;i<botons.size();i++) {
			botons.elementAt(i).actionUp(x, y);
		}
		return false;
	}

	@Override
	public void entrar() {
		
		
		
		if(!created){
			imatges.add(new UI_image(new CGRect(0, 0, MyApplication.getWidth(), MyApplication.getHeight()),R.drawable.blankalpha));
			
			// Rows are spaced by a 25th of the height. With height 800 the spacing is 32 and the
			// first row sits at 680, so the last row, 17 steps down, sits at 136.
			float spaceInter = MyApplication.getHeight() / 25.0f;
			float startYDraw = MyApplication.getHeight() * 0.85f;
			
			int tamBig = MyApplication.getWidth() / 15;
			int tamSmall = MyApplication.getWidth() / 22;
			//textos
			textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.developer), tamBig,MyApplication.getWidth() / 2.0f ,startYDraw , GLTextPantalla.CENTER));
			// The same heading is drawn again one unit to the right, overlapping the first so it
			// looks bolder.
			textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.developer), tamBig,MyApplication.getWidth() / 2.0f + 1.0f,startYDraw , GLTextPantalla.CENTER));
			
			// Each credit is a large line followed one step lower by a smaller line, with a blank
			// step before the next heading.
			textos.add(new UI_text("Jordi Puig", tamBig,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 2 , GLTextPantalla.CENTER));
			textos.add(new UI_text("developer@mail.example", tamSmall,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 3 , GLTextPantalla.CENTER));
			
			textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.images), tamBig,MyApplication.getWidth() / 2.0f,startYDraw - spaceInter * 5 , GLTextPantalla.CENTER));
			// Second heading, doubled the same way as the first.
			textos.add(new UI_text(MyApplication.getAppContext().getResources().getString(R.string.images), tamBig,MyApplication.getWidth() / 2.0f + 1.0f ,startYDraw - spaceInter * 5 , GLTextPantalla.CENTER));
			
			textos.add(new UI_text("Marta Soler", tamBig,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 7 , GLTextPantalla.CENTER));
			textos.add(new UI_text("www.photos.example/people/photographer1/", tamSmall,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 8 , GLTextPantalla.CENTER));
			
			textos.add(new UI_text("Pau Vidal", tamBig,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 10 , GLTextPantalla.CENTER));
			textos.add(new UI_text("www.photos.example/people/photographer2/", tamSmall,MyApplication.getWidth() / 2.0f,startYDraw - spaceInter * 11 , GLTextPantalla.CENTER));
			
			textos.add(new UI_text("Laia Roca", tamBig,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 13 , GLTextPantalla.CENTER));
			textos.add(new UI_text("www.photos.example/people/photographer3/", tamSmall,MyApplication.getWidth() / 2.0f,startYDraw - spaceInter * 14 , GLTextPantalla.CENTER));
			
			textos.add(new UI_text("Oriol Serra", tamBig,MyApplication.getWidth() / 2.0f ,startYDraw - spaceInter * 16 , GLTextPantalla.CENTER));
			textos.add(new UI_text("www.photos.example/people/photographer4/", tamSmall,MyApplication.getWidth() / 2.0f,startYDraw - spaceInter * 17 , GLTextPantalla.CENTER));

			created = true;
		}
	}

	@Override
	public void sortir() {
		
	}
}
