/*
 * Holds a quad as a four-vertex triangle strip with texture coordinates, and draws it with one
 * texture once setRectangle has placed the vertices on a frame.
 */
package com.cyrolia.jigsawmanads.opengl.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLRectangle {

	protected FloatBuffer vertexBuffer;
	protected ShortBuffer textureBuffer;
	
	protected Texture texture1;
	
	/**
	 * setRectangle overwrites the starting vertex values at once. The texture coordinates give the
	 * vertices (x,y), (x+w,y), (x,y+h), (x+w,y+h) the v values 1, 1, 0, 0, so v runs opposite to
	 * y.
	 */
	public GLRectangle(CGRect rect) {
		vertexBuffer = VertexUtils.getFloatBuffer(
				0f,1f,
				1f,1f,
				0f,0f,
				1f,0f);
		
		textureBuffer = VertexUtils.getShortBuffer(
				0f,1f,
				1f,1f,
				0f,0f,
				1f,0f);
		
		setRectangle(rect);
	}
	
	public void loadTextures(){
		texture1 = new Texture(R.drawable.fondo0);
		texture1.setMappingTipic(true);
		TextureManager.getInstance().loadTexture(texture1);
	}

	public void draw(){
		TextureManager.getInstance().bindTexture(texture1.getIdTexture());
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
		
		
		// The texture coordinate pointer is global GL state, so it is set only once.
		// TextureManager.mapingTipic records that it is set until reloadAllTextures clears it.
		if(texture1.isMappingTipic() && !TextureManager.getInstance().mapingTipic){

			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
			TextureManager.getInstance().mapingTipic = true;
		}
		
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP  , 0, 4);
	}
	
	public void setRectangle(CGRect frame){
		vertexBuffer.put(0,frame.originX);
		vertexBuffer.put(1,frame.originY);
		vertexBuffer.put(2,frame.originX+frame.sizeX);
		vertexBuffer.put(3,frame.originY);
		vertexBuffer.put(4,frame.originX);
		vertexBuffer.put(5,frame.originY+frame.sizeY);
		vertexBuffer.put(6,frame.originX+frame.sizeX);
		vertexBuffer.put(7,frame.originY+frame.sizeY);
	}
}
