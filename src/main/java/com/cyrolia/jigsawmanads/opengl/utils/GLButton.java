/*
 * A textured quad that works as a two-state button: a touch that begins inside its rectangle
 * selects it, and a touch that ends inside while it is selected counts as a press. While it is
 * selected, draw shows the second texture if one was loaded, else the first. Here the textures are
 * only queued with TextureManager; their GL ids are set later by its loadLoop.
 */
package com.cyrolia.jigsawmanads.opengl.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.utils.CGRect;

public class GLButton extends GLRectangle{

	private boolean seleccionat;
	/**
	 * Hit area checked by both touch methods.
	 */
	private CGRect rectangle;
	
	private Texture texture2;
	
	public GLButton(CGRect rect) {
		super(rect);
		rectangle = new CGRect(rect);
		seleccionat = false;
	}
	
	public void loadTextures(String resource){
		int textureResource = MyApplication.getAppContext().getResources().getIdentifier(resource, "drawable",
				MyApplication.getAppContext().getPackageName());
		texture1 = new Texture(textureResource);
		TextureManager.getInstance().loadTexture(texture1);
		texture2 = null;
	}
	
	/**
	 * Calls the one-resource version first, which also clears texture2, then queues the second
	 * texture.
	 */
	public void loadTextures(String resource1,String resource2){
		loadTextures(resource1);
		int textureResource = MyApplication.getAppContext().getResources().getIdentifier(resource2, "drawable",
				MyApplication.getAppContext().getPackageName());
		texture2 = new Texture(textureResource);
		TextureManager.getInstance().loadTexture(texture2);
	}

	@Override
	public void draw() {
		
		if (seleccionat && texture2 != null){
			TextureManager.getInstance().bindTexture(texture2.getIdTexture());
		}else{
			TextureManager.getInstance().bindTexture(texture1.getIdTexture());
		}
		

		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
		
		if(texture1.isMappingTipic() && !TextureManager.getInstance().mapingTipic){

			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
			TextureManager.getInstance().mapingTipic = true;
		}
		
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP  , 0, 4);
	}
	
	/**
	 * Clears the selection on every call and returns true only when the touch began inside and
	 * also ends inside, so dragging off the button cancels the press.
	 */
	public boolean touchesEnded(float x,float y){
		boolean tocat = false;

		if(seleccionat){	
			tocat = rectangle.containsPoint(x, y);
			seleccionat = false;
		}


		return tocat;
	}

	public boolean touchesBegan(float x,float y){

		boolean tocat = rectangle.containsPoint(x, y);

		seleccionat = tocat;

		return seleccionat;
	}	
	
	public boolean isSeleccionat() {
		return seleccionat;
	}

	public void reset() {
		this.seleccionat = false;
	}
}
