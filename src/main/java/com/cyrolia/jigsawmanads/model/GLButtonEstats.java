/*
 * Draws an on-screen button as a textured quad with up to three images and cycles through them on
 * each touch inside its rectangle. The image index estat selects the texture to draw. Texture
 * coordinates are sent only when the shared TextureManager.mapingTipic flag is clear.
 */
package com.cyrolia.jigsawmanads.model;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class GLButtonEstats {

	Vector<Texture> textures;
	CGRect rect;
	int estat;
	private ShortBuffer textureBuffer;
	private ShortBuffer vertexBuffer;
	
	
	public GLButtonEstats(CGRect frame) {
		rect = frame;
		textures =  new Vector<Texture>();
		vertexBuffer= VertexUtils.getShortBuffer(rect);
		textureBuffer= VertexUtils.getShortBuffer(0, 1, 
												  1, 1, 
												  0, 0, 
												  1, 0);
	}

	
	/**
	 * Resolves a drawable name to a resource id and loads it only if no image is loaded yet, so
	 * repeated calls do not add duplicates; the two- and three-image overloads chain through this
	 * one and check the count the same way.
	 */
	public void loadTextures(String img1){
		int idResource = MyApplication.getAppContext().getResources().
        getIdentifier(img1,
                       "drawable", MyApplication.getAppContext().getPackageName());
        
        if(textures.size()<1){
        	Texture myTexture = new Texture(idResource);
        	myTexture.setMappingTipic(true);
        	textures.add(myTexture);
        	TextureManager.getInstance().loadTexture(textures.elementAt(0));
        }
	}

	
	public void loadTextures(String img1,String img2){
		
		loadTextures(img1);
		
		int idResource2 = MyApplication.getAppContext().getResources().
        getIdentifier(img2,
                       "drawable", MyApplication.getAppContext().getPackageName());

        if(textures.size()<2){
        	Texture myTexture = new Texture(idResource2);
        	myTexture.setMappingTipic(true);
            textures.add(myTexture);
            TextureManager.getInstance().loadTexture(textures.elementAt(1));
        }
	}

	public void loadTextures(String img1,String img2,String img3){
	
		loadTextures(img1, img2);
		
		int idResource3 = MyApplication.getAppContext().getResources().
        getIdentifier(img3,
                       "drawable", MyApplication.getAppContext().getPackageName());

        if(textures.size()<3){
        	Texture myTexture = new Texture(idResource3);
        	myTexture.setMappingTipic(true);
            textures.add(myTexture);
            TextureManager.getInstance().loadTexture(textures.elementAt(2));
        }
	}

	public void draw(){
		GLES10.glPushMatrix();
		Texture texture = textures.get(estat);
		TextureManager.getInstance().bindTexture(texture.getIdTexture());
		
		// Texture-coordinate upload is cached through the shared flag: consecutive buttons skip
		// it, and other code that changes the pointer, such as Ficha.renderResolt, clears the
		// flag.
		if(texture.isMappingTipic() && !TextureManager.getInstance().mapingTipic){
			GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0, textureBuffer);
			TextureManager.getInstance().mapingTipic = true;
			
		}
		GLES10.glVertexPointer(2, GL10.GL_SHORT, 0, vertexBuffer);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
		GLES10.glPopMatrix();
	}
	
	public int getEstat(){
		return estat;
	}
	
	public void setEstat(int _estat){
		estat = _estat;
	}


	/**
	 * Edges count as inside. At least one image must be loaded first, because the modulo uses the
	 * image count; with three images the state goes 0, 1, 2, 0.
	 */
	public boolean touchesBegan(float pointX, float pointY) {
		if(pointX<rect.originX || pointY<rect.originY || pointX>rect.originX+rect.sizeX || pointY>rect.originY+rect.sizeY) {
			return false;
		}
		//Estat actual cicular
		estat = (estat+1) % textures.size();
		return true;
		
	}
}
