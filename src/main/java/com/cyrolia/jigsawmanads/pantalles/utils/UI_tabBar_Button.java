/*
 * One tab of UI_tabBar: an untextured rectangle with a centred label, tinted by two flags. over
 * marks a press in progress and seleccionat marks the current tab. A release inside after a press
 * inside turns over into seleccionat.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class UI_tabBar_Button {

	/**
	 * text del botó
	 */
	private String text;
	
	private boolean over;
	/**
	 * Rectangle que ocupa el botó
	 */
	private CGRect rectangle;
		
	private boolean seleccionat;
	
	protected ShortBuffer vertexBuffer;
	
	public UI_tabBar_Button (CGRect rect, String _text)
	{
		text = _text;
		rectangle = rect;
		vertexBuffer = VertexUtils.getShortBuffer(rect);
		seleccionat = false;
	}
	
	
	
	public void draw()
	{
		// Resets the modelview matrix, then turns texturing off for the rectangle and back on for
		// the label.
		GLES10.glLoadIdentity();
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		// Grey while pressed wins over blue when selected; with no tint the current colour is
		// used, and white is restored only when a tint was set.
		if (over)
			GLES10.glColor4f(0.8f, 0.8f, 0.8f, 1f);
		else
			if (seleccionat)
				GLES10.glColor4f(0.4f, 0.7f, 1f, 1f);
        GLES10.glVertexPointer( 2, GLES10.GL_SHORT, 0, vertexBuffer );
        GLES10.glDrawArrays( GLES10.GL_TRIANGLE_STRIP, 0, 4);
		if (seleccionat || over)
			GLES10.glColor4f(1f, 1f, 1f, 1f);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        
		GLTextPantalla.getInstance().draw(text, rectangle.sizeY/2.0f, rectangle.originX + rectangle.sizeX/2, rectangle.originY + rectangle.sizeY/2, GLTextPantalla.CENTER);
	}
	
	/**
	 * Same as the rectangle part of draw, without the matrix reset or the texture toggles.
	 */
	public void drawRect()
	{
		if (over)
			GLES10.glColor4f(0.8f, 0.8f, 0.8f, 1f);
		else
			if (seleccionat)
				GLES10.glColor4f(0.4f, 0.7f, 1f, 1f);

        GLES10.glVertexPointer( 2, GLES10.GL_SHORT, 0, vertexBuffer );
        GLES10.glDrawArrays( GLES10.GL_TRIANGLE_STRIP, 0, 4);
		if (seleccionat || over)
			GLES10.glColor4f(1f, 1f, 1f, 1f);
	}
	
	public void drawText()
	{
		GLTextPantalla.getInstance().draw(text, rectangle.sizeY/2.0f, rectangle.originX + rectangle.sizeX/2, rectangle.originY + rectangle.sizeY/2, GLTextPantalla.CENTER);
	}
	
	public boolean actionDown (float x, float y)
	{
		// A touch outside leaves over unchanged.
		if (rectangle.containsPoint(x, y))
		{
			over = true;
			return true;
		}
		return false;
	}
	
	public void select()
	{
		seleccionat = true;
	}
	
	public void unSelect()
	{
		seleccionat = false;
	}
	
	public boolean actionUp(float x, float y)
	{
		// over is always cleared. Other tabs keep their selection; UI_tabBar.selectButton is what
		// clears them.
		if (rectangle.containsPoint(x, y) && over)
		{
			seleccionat = true;
			over = false;
			return true;
		}
		
		over = false;
		return false;
	}

	public void loadTexture(GL10 gl){};
	public void unloadTexture(){};
}
