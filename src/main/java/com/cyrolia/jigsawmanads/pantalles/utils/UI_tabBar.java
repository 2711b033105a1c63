/*
 * Tab bar with five labelled buttons on a coloured background, laid out from the screen width.
 * Touches go to every button, and actionUp reports which tab the release landed on.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.utils.CGRect;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class UI_tabBar {

	private Vector<UI_tabBar_Button> buttons;
	private CGRect bounds;
	
	private UI_rect fondo;
	
	public UI_tabBar (CGRect _bounds, float _r, float _g, float _b, float _a)
	{
		bounds = _bounds;
		
		// The width is split into 51 units: buttons are 9 units wide with a 1-unit gap, starting
		// at units 1, 11, 21, 31 and 41. A width of 510 gives buttons 90 wide at x = 10, 110 and
		// so on up to 410.
		float unitat = MyApplication.getWidth()/51.0f;
		
		buttons = new Vector<UI_tabBar_Button>();
		buttons.add(new UI_tabBar_Button (new CGRect (unitat, _bounds.sizeY*0.1, 9*unitat, _bounds.sizeY*0.8), "I"));
		buttons.add(new UI_tabBar_Button (new CGRect (unitat*11.0, _bounds.sizeY*0.1, 9*unitat, _bounds.sizeY*0.8), "II"));
		buttons.add(new UI_tabBar_Button (new CGRect (unitat*21.0, _bounds.sizeY*0.1, 9*unitat, _bounds.sizeY*0.8), "III"));
		buttons.add(new UI_tabBar_Button (new CGRect (unitat*31.0, _bounds.sizeY*0.1, 9*unitat, _bounds.sizeY*0.8), "IV"));
		buttons.add(new UI_tabBar_Button (new CGRect (unitat*41.0, _bounds.sizeY*0.1, 9*unitat, _bounds.sizeY*0.8), "V"));
		
		fondo = new UI_rect(_bounds, _r, _g, _b, _a);
	}
	
	public void selectButton (int idCategory)
	{
		for (int i = 0; i < buttons.size(); i++)
			buttons.elementAt(i).unSelect();
		// idCategory must be 0 to 4; any other value makes elementAt throw.
		buttons.elementAt(idCategory).select();
	}
	
	public void draw()
	{
		fondo.draw();
		for (int i = 0; i < buttons.size(); i++)
			buttons.elementAt(i).draw();
	}
	
	public void drawRect()
	{
		fondo.draw();
		// Texturing is turned off once for all button rectangles.
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		for (UI_tabBar_Button btn : buttons)
			btn.drawRect();
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
	}
	
	public void drawText()
	{
		for (UI_tabBar_Button btn : buttons)
			btn.drawText();
	}
	
	public void loadTextures(GL10 gl)
	{
	}
	
	public boolean actionDown (float x, float y)
	{
		boolean res = false;
		
		// Does not stop at the first hit, so each button updates its own pressed state.
		for (int i = 0; i < buttons.size(); i++)
			if (buttons.elementAt(i).actionDown(x, y))
				res = true;

		
		return res;
	}
	
	public int actionUp (float x, float y)
	{
		for (int i = 0; i < buttons.size(); i++)
		{
			if (buttons.elementAt(i).actionUp(x, y))
				return i;
		}
		
		// -2 means the release was outside the bar; -1 means it was inside the bar but on no
		// button.
		if (!bounds.containsPoint(x, y)) return -2;
		else return -1;
	}
}
