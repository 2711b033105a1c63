/*
 * Textured rectangular button with a centred label, driven by touch down and up events. It holds a
 * normal texture and a pressed texture, chosen by the pressed state that actionDown sets and
 * actionUp clears. A release counts as a click only if the press also started inside. drawImg and
 * drawText split what draw does.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;

public class UI_button {
	/**
	 * Si es true el botó esta habilitat.
	 */
	boolean enabled = true;
	/**
	 * Textura principal.
	 */
	private Texture texture1;
	/**
	 * Textura que apareixerà quan es prem.
	 */
	private Texture texture2;
	
	protected ShortBuffer vertexBuffer;
	protected ShortBuffer textureBuffer;
	
	/**
	 * text del botó
	 */
	private String text;
	
	/**
	 * Rectangle que ocupa el botó
	 */
	private CGRect rectangle;
	
	/**
	 * Defineix si el botó està premut.
	 */
	private boolean seleccionat;
	
	/**
	 * Botó amb una sola textura per als dos estats.
	 */
	public UI_button (CGRect rect, int _resourceId1, String _text)
	{
		// The same resource serves both states, so pressing does not change the image.
		this(rect, _resourceId1, _resourceId1, _text);
	}
	
	public UI_button (CGRect rect, int _resourceId1, int _resourceId2, String _text)
	{
		texture1 = new Texture(_resourceId1);
		texture2 = new Texture(_resourceId2);
		// draw checks this flag before using textureBuffer as the coordinate pointer.
		texture1.setMappingTipic(true);
		texture2.setMappingTipic(true);
		
		TextureManager.getInstance().loadTexture(texture1);
		TextureManager.getInstance().loadTexture(texture2);
		
		text = _text;
		rectangle = rect;
		vertexBuffer = VertexUtils.getShortBuffer(rect);
		textureBuffer = VertexUtils.getShortBuffer(0,1,1,1,0,0,1,0);
		
		seleccionat = false;
	}
	

	public void draw()
	{
		// A disabled button is drawn faded at half alpha; at the end the colour goes back to
		// opaque white.
		if (!enabled)
			GLES10.glColor4f(0.9f, 0.9f, 0.9f, 0.5f);
				
		// Uses the state's own texture and falls back to the other when its id is -1. If neither
		// texture is loaded, nothing is drawn, and that includes the label.
		if(seleccionat)
		{
			if (texture2.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture2.getIdTexture());
			else if (texture1.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture1.getIdTexture());
			else return;
		}
		else
		{
			if (texture1.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture1.getIdTexture());
			else if (texture2.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture2.getIdTexture());
			else return;
		}
		
		// GLTextPantalla clears this shared flag after pointing texture coordinates at its own
		// buffer. The pointer is set again here only when needed.
		if (texture1.isMappingTipic() && TextureManager.getInstance().mapingTipic == false)
		{
			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
			TextureManager.getInstance().mapingTipic = true;
		}
		
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		
		// The label height is sizeY/2.3 and it is centred in the rectangle, so a button 46 units
		// tall gets text 20 units tall.
		GLTextPantalla.getInstance().draw(text, rectangle.sizeY/2.3f, rectangle.originX + rectangle.sizeX/2.0f, rectangle.originY + rectangle.sizeY/2.0f, GLTextPantalla.CENTER);
		
		if (!enabled)
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	public void drawText()
	{
		GLTextPantalla.getInstance().draw(text, rectangle.sizeY/2.3f, rectangle.originX + rectangle.sizeX/2.0f, rectangle.originY + rectangle.sizeY/2.0f, GLTextPantalla.CENTER);
	}
	
	public void drawImg()
	{
		if (!enabled)
			GLES10.glColor4f(0.9f, 0.9f, 0.9f, 0.5f);
				
		if(seleccionat)
		{
			if (texture2.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture2.getIdTexture());
			else if (texture1.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture1.getIdTexture());
			else return;
		}
		else
		{
			if (texture1.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture1.getIdTexture());
			else if (texture2.getIdTexture() != -1)
				TextureManager.getInstance().bindTexture(texture2.getIdTexture());
			else return;
		}
		
		if (texture1.isMappingTipic() && TextureManager.getInstance().mapingTipic == false)
		{
			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
			TextureManager.getInstance().mapingTipic = true;
		}
		
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		
		if (!enabled)
			GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
	

	
	/**
	 * A press inside selects the button and a press outside clears it. A disabled button ignores
	 * input and keeps its state.
	 */
	public boolean actionDown (float x, float y)
	{
		if (!enabled) return false;
		
		if (rectangle.containsPoint(x, y))
			{
				seleccionat = true;
				return true;
			}
			seleccionat = false;
			return false;
	}
	
	public boolean actionUp(float x, float y)
	{
		if (!enabled) return false;
		
		// The pressed state is always cleared; the method returns true only when a press that
		// started inside is also released inside.
		if (rectangle.containsPoint(x, y) && seleccionat)
		{
			seleccionat = false;
			return true;
		}
		seleccionat = false;
		return false;
	}

	public void enable(){ enabled = true; }
	public void disable(){ enabled = false; }
}
