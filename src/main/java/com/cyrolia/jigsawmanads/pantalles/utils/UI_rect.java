/*
 * Draws a rectangle in a solid colour from a four-vertex short buffer built from the rectangle;
 * setColor changes the colour used by later draws.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.utils.CGRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class UI_rect {
	private float r;
	private float g;
	private float b;
	private float a;
	
	protected ShortBuffer  vertices;
 
	public UI_rect (CGRect rect,float _r, float _g, float _b, float _a)
	{
		r = _r;
		g = _g;
		b = _b;
		a = _a;
		
        // 4 vertices × 2 shorts × 2 bytes is 16 bytes, in triangle-strip order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4*4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertices = byteBuffer.asShortBuffer();
        vertices.put( new short[] {
	        			(short)(rect.originX), (short)(rect.originY),
	        			(short)(rect.originX+rect.sizeX),(short)(rect.originY),
	        			(short)(rect.originX),(short)(rect.originY+rect.sizeY),
	        			(short)(rect.originX+rect.sizeX),(short)(rect.originY+rect.sizeY)});
        vertices.position(0);
	}
	
	public void setColor (float _r, float _g, float _b, float _a)
	{
		r = _r;
		g = _g;
		b = _b;
		a = _a;
	}
	
	public void draw ()
	{
		// Texturing is off only for this draw. Afterwards it is turned back on and the colour is
		// reset to opaque white, the state other widgets draw with.
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		
		GLES10.glColor4f(r, g, b, a);
        GLES10.glVertexPointer( 2, GLES10.GL_SHORT, 0, vertices );
        GLES10.glDrawArrays( GLES10.GL_TRIANGLE_STRIP, 0, 4);
        
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}
}
