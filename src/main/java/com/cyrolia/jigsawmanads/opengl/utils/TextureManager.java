package com.cyrolia.jigsawmanads.opengl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.utils.ImageTransform;

import java.util.ArrayList;

public class TextureManager {

	private static TextureManager INSTANCE = null;

	private int idTexturaChanel1 = -1;
	private int idTexturaChanel2 = -1;
	private int activeTexture = -1;
	private int clientActiveTexture = -1;

	public boolean mapingTipic = false;

	private ArrayList<Texture> textures;
	private ArrayList<Texture> texturesToLoad;
	private ArrayList<Texture> texturesToUnLoad;

	private static synchronized void createInstance() {

		if (INSTANCE == null) { 
			INSTANCE = new TextureManager();
		}
	}

	public static TextureManager getInstance() {

		if (INSTANCE == null) { 
			createInstance();
		}
		return INSTANCE;
	}

	public static void reload() {
		if (INSTANCE != null) { 
			INSTANCE.reloadAllTextures();
		}
	}

	private static int newTextureID(){
		int[] temp = new int[1];
		GLES10.glGenTextures(1, temp, 0);
		return temp[0];
	}

	private TextureManager() {
		textures 		= new ArrayList<Texture>();
		texturesToLoad 		= new ArrayList<Texture>();
		texturesToUnLoad	= new ArrayList<Texture>();
	}

	/**
	 * Run after the GL context is recreated. Old ids are dropped and every texture is queued
	 * again. The active unit is recorded as GL_TEXTURE1 without a GL call, so a later
	 * setActiveTexture(GL_TEXTURE1) issues nothing.
	 */
	public synchronized void reloadAllTextures() {
		Texture texturaActual;

		mapingTipic = false;

		// Walking backwards keeps remove(i) from shifting entries not yet visited.
		for(int i = textures.size() - 1; i >= 0 ; i-- ) {
			texturaActual = textures.get(i);
			texturaActual.setIdTexture(-1);
			texturesToLoad.add(texturaActual);
			textures.remove(i);
		}
		textures.clear();

		idTexturaChanel1 = -1;
		idTexturaChanel2 = -1;
		activeTexture = GLES10.GL_TEXTURE1;
		clientActiveTexture = GLES10.GL_TEXTURE1;
	}

	public void setClientActiveTexture(int client){

		if (client != clientActiveTexture){
			clientActiveTexture = client;
			GLES10.glClientActiveTexture(client);
		}
	}

	public void setActiveTexture(int tex){

		if (tex != activeTexture){
			activeTexture = tex;
			GLES10.glActiveTexture(tex);
		}
	}

	/**
	 * This skips glBindTexture when the cached id for the unit already matches. GL_TEXTURE0 uses
	 * one cache and every other unit the second. Binds made outside this method, as in
	 * loadTexture(int), are not recorded.
	 */
	public synchronized void bindTexture(int idTexture){


		if (activeTexture == GLES10.GL_TEXTURE0){
			if (idTexturaChanel1 != idTexture) {
				idTexturaChanel1 = idTexture;
				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, idTexturaChanel1);
			}
		}else{
			if (idTexturaChanel2 != idTexture) {
				idTexturaChanel2 = idTexture;
				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, idTexturaChanel2);
			}
		}

	}

	/**
	 * Add the texture to the list to be unloaded next cycle of the loader.
	 * @param texture The texture to be unloaded.
	 */	
	public synchronized void unLoadTexture(Texture texture) {

		removeSame(texturesToLoad, texture);

		if(indexOfSame(texturesToUnLoad, texture) == -1)
		{
			texturesToUnLoad.add(texture);
		}

	}

	/**
	 * Must run on the GL thread. The GL name is deleted only if one was assigned and no other
	 * loaded texture of the same resource still shares it.
	 */
	public synchronized void removalLoop(){

		Texture actualTexture;
		for(int i = texturesToUnLoad.size() - 1; i >= 0 ; i-- ) {
			actualTexture = texturesToUnLoad.get(i);

			texturesToUnLoad.remove(i);
			removeSame(textures, actualTexture);

			if (actualTexture.getIdTexture() != -1 && !textures.contains(actualTexture)){
				int[] temp = {actualTexture.getIdTexture()};
				GLES10.glDeleteTextures(1, temp, 0);
			}

			actualTexture.setIdTexture(-1);
		}

	}

	/**
	 * Add the texture to the list to be loaded next cycle of the loader. This will ensure that
	 * the loader will load bitmaps
	 * @param texture The texture to be loaded
	 */
	public synchronized void loadTexture(Texture texture) {

		removeSame(texturesToUnLoad, texture);
		// No duplicate check here; loadLoop resolves repeats by resourceId.
		texturesToLoad.add(texture);
	}


	/**
	 * Must run on the GL thread. A queued texture with the same resourceId as a loaded one reuses
	 * that GL id instead of uploading again.
	 */
	public synchronized void loadLoop(){

		int newIdTex;
		Texture actualTexture;

		for(int i = texturesToLoad.size() - 1; i >= 0 ; i-- ) {

			actualTexture = texturesToLoad.get(i);

			if (textures.contains(actualTexture)){
				actualTexture.setIdTexture(textures.get( textures.indexOf(actualTexture) ).getIdTexture() );
				// Kept in the list too, so the shared GL name outlives it and a reload reaches it.
				if (indexOfSame(textures, actualTexture) == -1){
					textures.add(actualTexture);
				}
			}else{

				// A texture that already has an id is adopted without upload. A failed decode
				// leaves -1 and is still added.
				if (actualTexture.getIdTexture() == -1){
					newIdTex = loadTexture(actualTexture.getResourceId());
					actualTexture.setIdTexture(newIdTex);
				}
				textures.add(actualTexture);		
			}
			texturesToLoad.remove(i);
		}
	}

	/**
	 * Decodes the bitmap resource and uploads it into a new GL texture.
	 * @return the new texture id, or -1 if the bitmap could not be decoded
	 */
	private synchronized int loadTexture(int imageID) {

		int id = -1;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Skips density scaling, so the bitmap keeps the file's pixel size.
		options.inScaled 		= false;
		Bitmap bmp 				= BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), imageID, options);
		Bitmap resizedBmp 		= resizeBitmapIfNecessary(bmp);

		if (resizedBmp != null){
			id = newTextureID(); //Generate texture id
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, id);
			GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, resizedBmp, 0); //Create texture
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE );				// Set The Texture's Stretching Properties
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE );				// Set The Texture's Stretching Properties
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR); //Bilinear filtering

			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);

			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, android.opengl.GLES11.GL_GENERATE_MIPMAP, GLES10.GL_FALSE);	

			// GL holds its own copy after texImage2D, so the bitmap can be freed.
			resizedBmp.recycle();				
		}
		return id;
	}

	/**
	 * Returns x if it is already one of the supported powers of two, otherwise the
	 * next power of two above x.
	 * @param x
	 * @return
	 */
	public static int getNextPowerOfTwoValue (int x)
	{
		if (x == 16 || x == 32 || x == 64 || x == 128 || x == 256 || x == 512 || x == 1024 || x == 2048){
			return x;
		}else{	
			final double a = Math.log( x ) / Math.log(2);
			final double b = Math.floor( a ) + 1;
			final double next = Math.pow(2, b);

			if (next != x){
				return (int)Math.pow(2,(float)Math.floor(Math.log(x)/Math.log(2))+1);
			}else{
				return x;
			}

		}
	}	

	/**
	 * Each side is rounded up and capped at 1024 separately, so 2000x300 becomes 1024x512.
	 */
	private Bitmap resizeBitmapIfNecessary (Bitmap b){

		if (b == null) {
			return null;
		}

		int sourceH 			= b.getHeight();
		int sourceW 			= b.getWidth();
		int newH 				= getNextPowerOfTwoValue(sourceH);
		int newW 				= getNextPowerOfTwoValue(sourceW);
		int maxTextureSize		= 1024;

		// limit texture size to 1024
		if(newH > maxTextureSize){

			newH = 1024;
		}

		if(newW > maxTextureSize){

			newW = 1024;
		}

		if(sourceH != newH ||
				sourceW != newW) {

			Bitmap returnBmp = ImageTransform.resizeBitmap(b, newH, newW);
			// The source is recycled after resizing; if no resize is needed, the same bitmap is
			// returned.
			b.recycle();
			b = returnBmp;
		} //end if

		return b;
	}

	/**
	 * Position of this very object in the list, or -1. Textures of one resource are equal, so
	 * indexOf could give another holder of the same GL name.
	 */
	private static int indexOfSame(ArrayList<Texture> list, Texture texture) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) == texture) {
				return i;
			}
		}
		return -1;
	}

	private static void removeSame(ArrayList<Texture> list, Texture texture) {
		int index = indexOfSame(list, texture);
		if (index != -1) {
			list.remove(index);
		}
	}

	/**
	 * The lists are emptied but no GL names are deleted. The next getInstance builds a new
	 * manager.
	 */
	public static void destroy() {
		try{
			if (INSTANCE != null) {
				INSTANCE.textures.clear();
				INSTANCE.textures = null;
				INSTANCE.texturesToLoad.clear();
				INSTANCE.texturesToLoad = null;
				INSTANCE.texturesToUnLoad.clear();
				INSTANCE.texturesToUnLoad = null;
				INSTANCE = null;
			}
		}catch(Throwable t) {}
	}
}
