/*
 * Draws a rectangle textured from a resource id or a file path. Position and texture coordinates
 * sit interleaved in one short buffer built from the rectangle, and draw points both GL arrays
 * into it at different offsets. Loading can be put off and done later through loadTexture.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.CGRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class UI_image {
	private Texture texture = null; 
	private final ShortBuffer vertices;

	public UI_image (CGRect rect)
	{
        // 4 vertices × 4 shorts × 2 bytes is 32 bytes; coordinates are cut down to shorts.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(8*4);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertices = byteBuffer.asShortBuffer();
        
        // Vèrtexs entrellaçats: posició (x, y) i coordenada de textura (u, v)
        short[] data = {
        		(short)(rect.originX),   		(short)(rect.originY), 0, 1, 
        		(short)(rect.originX+rect.sizeX),(short)(rect.originY), 1, 1,
        		(short)(rect.originX),   		(short)(rect.originY+rect.sizeY), 0, 0,
        		(short)(rect.originX+rect.sizeX),(short)(rect.originY+rect.sizeY), 1, 0,
        };
        vertices.put(data);
        vertices.position(0);
	}
	
	/**
	 * Carrega una textura del recurs (ResourceId)
	 * @param _resourceId
	 */
	public UI_image(CGRect rect, int _resourceId)
	{
		this(rect);
		
		texture =  new Texture(_resourceId);
		TextureManager.getInstance().loadTexture(texture);
	}
	
	/**
	 * When noLoading is true, the texture is created but loading is left to loadTexture.
	 */
	public UI_image(CGRect rect, int _resourceId, boolean noLoading)
	{
		this(rect);
		
		texture =  new Texture(_resourceId);
		
		if (!noLoading)
			TextureManager.getInstance().loadTexture(texture);
	}
	
	public void loadTexture()
	{
		// Loads only while the id is -1, so calling it again does nothing.
		if (texture.getIdTexture() == -1)
			TextureManager.getInstance().loadTexture(texture);
	}
	
	/**
	 * Carrega una textura (path)
	 * @param _resourcePath
	 */
	public UI_image(CGRect rect, String _resourcePath)
	{
		this(rect);
		// An empty path leaves texture null, and draw then draws nothing.
		if (!"".equals(_resourcePath))
		{
			texture = new Texture(_resourcePath);
			TextureManager.getInstance().loadTexture(texture);
		}
	}
	
	/**
	 * Carrega una textura (path)
	 * @param _resourcePath
	 */
	public UI_image(CGRect rect, String _resourcePath, boolean notLoading)
	{	
		this(rect);
		if (!"".equals(_resourcePath))
		{
			texture = new Texture(_resourcePath);
			if (!notLoading)
			{
				TextureManager.getInstance().loadTexture(texture);
			}
		}
	}
	
	/**
	 * Retorna la textura assignada.
	 */
	public Texture getTexture()
	{
		return texture;
	}
	
	/**
	 * Defineix una nova textura.
	 * Si ja existeia unra la esborra.
	 * @param _resourceId
	 */
	public void setResourceId (int _resourceId)
	{
		if (texture == null)
		{
			texture = new Texture(_resourceId);
			TextureManager.getInstance().loadTexture(texture);
		}
		else
		{
			// The texture is replaced when the resource changes or when the last load gave -1; the
			// old one is unloaded first.
			if (texture.getResourceId() != _resourceId || texture.getIdTexture() == -1)
			{			
				TextureManager.getInstance().unLoadTexture(texture);
				texture = new Texture(_resourceId);
				TextureManager.getInstance().loadTexture(texture);
			}
		}
	}
	
	/**
	 * Stores the given texture without loading or unloading anything.
	 */
	public void setTexture(Texture tex)
	{
		texture = tex;
	}
	
	public void draw()
	{		
		vertices.position(0);

		// The 8-byte stride skips the interleaved pair. The pointer starts at the buffer's current
		// position, so position 0 gives x,y and position 2 gives u,v.
		GLES10.glVertexPointer( 2, GLES10.GL_SHORT, 8, vertices );
		
		if (texture != null && texture.getIdTexture() != -1)
		{
			TextureManager.getInstance().bindTexture(texture.getIdTexture());

			vertices.position(2);
			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 8, vertices);
			
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		}
	}
	
	public void removeTexture()
	{
		TextureManager.getInstance().unLoadTexture(texture);
	}

	public int getIdTexture()
	{
		// Returns -1 when there is no texture, the same value as for an unloaded one.
		return texture != null?texture.getIdTexture():-1;
	}
}
