/*
 * Draws the whole puzzle image as a textured quad in the given rectangle using texture unit 0. It
 * then makes unit 1 active, with texturing enabled, for the draws that follow.
 */
package com.cyrolia.jigsawmanads.model;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;

public class Preview {

	CGRect rect;
	private ShortBuffer vertexBuffer;
	private ShortBuffer textureBuffer;
	
	public Preview(CGRect rect) {
		
		this.rect = rect;
		
		vertexBuffer = VertexUtils.getShortBuffer(this.rect);
		textureBuffer = VertexUtils.getShortBuffer(0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f);
	}
	
	public void draw() {
		
        // The current matrix is reset, so earlier transforms do not move the preview.
        GLES10.glLoadIdentity();
        
		// Draw the puzzle image on texture unit 0
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);
        TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE0);
    	GLES10.glEnable(GLES10.GL_TEXTURE_2D);
    	
        TextureManager.getInstance().bindTexture(ControladorPantalles.getInstance().texturePuzzle.getIdTexture());
        
    	GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
    	// Its own coordinates now replace the shared mapping, so the flag is cleared. The next
    	// texture with the shared mapping, such as GLPanel's, will then reload its coordinates.
    	TextureManager.getInstance().mapingTipic = false;
    	
        GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
        
        
		// Unit 1 becomes the active and client-active unit again, with texturing enabled, before
		// returning.
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE1);
        TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE1);
    	GLES10.glEnable(GLES10.GL_TEXTURE_2D);
	}
}
