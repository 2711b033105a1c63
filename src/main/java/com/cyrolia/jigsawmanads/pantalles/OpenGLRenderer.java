/*
 * Renders with OpenGL ES 1.x. On surface creation it sets fixed-function state: blending, two
 * texture units in REPLACE combine mode and client arrays. Each frame runs the texture manager's
 * load loop, draws the current screen through ControladorPantalles, then runs the removal loop.
 * Screen 5 draws under whatever matrices it sets itself. Every other screen gets a pixel-unit
 * orthographic projection with its origin at bottom-left.
 */
package com.cyrolia.jigsawmanads.pantalles;

import android.app.Activity;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderer implements GLSurfaceView.Renderer {

	/**
	 * The Activity argument is not used.
	 */
	public OpenGLRenderer(Activity mainActivity) {

		super();

	}
	
	public void onSurfaceCreated(GL10 unusedGL, EGLConfig unusedConfig) {

		// This runs on every surface creation, when the GL context may be new, before any other
		// state is set.
		TextureManager.reload();
		
		GLES10.glMatrixMode( GL10.GL_PROJECTION );
		GLES10.glLoadIdentity();
		// The viewport is set only here, from the application's stored size; onSurfaceChanged does
		// not change it.
		GLES10.glViewport(0, 0, MyApplication.getWidth(), MyApplication.getHeight());

		GLES10.glMatrixMode( GL10.GL_MODELVIEW );
		
		GLES10.glShadeModel( GL10.GL_FLAT );
		GLES10.glDisable( GL10.GL_DEPTH_TEST ); //ZBUFFER
		GLES10.glDisable( GL10.GL_FOG );
		GLES10.glDisable( GL10.GL_DITHER ); //Dithering
		GLES10.glDisable(GLES10.GL_STENCIL_TEST);
		GLES10.glEnable(GLES10.GL_CULL_FACE);
		GLES10.glDisable(GLES10.GL_NORMALIZE);
		
		// Standard alpha blending: result = src*alpha + dst*(1-alpha).
		GLES10.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		GLES10.glEnable( GL10.GL_BLEND ); // ALPHA
		
		

		TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE0);
		// COMBINE with RGB REPLACE takes color from the texture alone, not from glColor.
		GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_TEXTURE_ENV_MODE, GLES11.GL_COMBINE);
		GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_COMBINE_RGB, GLES11.GL_REPLACE);
		
		GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Texture-coordinate arrays are enabled per client texture unit, so unit 1 gets the same
		// setup as unit 0.
		TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE1);
		GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_TEXTURE_ENV_MODE, GLES11.GL_COMBINE);
		GLES11.glTexEnvi(GLES11.GL_TEXTURE_ENV, GLES11.GL_COMBINE_RGB, GLES11.GL_REPLACE);
		
		GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Both client and server units go back to unit 0, so later texture calls default to it and
		// GL_TEXTURE_2D below is enabled only on unit 0.
		TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE0);
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);

		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		
        GLES10.glClearColor(0.0f,0.0f,0.0f, 1);
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        GLES10.glFlush();
                
        // The returned instance is not kept; the call is made only for its effect on first use.
        LlistaPuzzles.getInstance();
	}
	

	public void onDrawFrame(GL10 gl) {
		
		// Loading runs before drawing and removal runs after, every frame.
		TextureManager.getInstance().loadLoop();
			
	    if(ControladorPantalles.getInstance().getPantallaActual() == 5){
	    	ControladorPantalles.getInstance().draw(gl);
			
	    }else{
	    	GLES10.glMatrixMode(GLES10.GL_PROJECTION);
			GLES10.glLoadIdentity();

			// Width by height in screen units with y up, matching the Y flip in MySurfaceView.
			GLES10.glOrthof(0, MyApplication.getWidth(), 0, MyApplication.getHeight(), -1, 1);

			GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
			GLES10.glLoadIdentity();
	    	
	    	GLES10.glColor4f(1.0f, 1.0f , 1.0f , 1.0f);
	    	ControladorPantalles.getInstance().draw(gl);
	    }
			
	    TextureManager.getInstance().removalLoop();
	}

	/**
	 * The width and height parameters are not used; the projection is rebuilt from MyApplication's
	 * stored size.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		

		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(0, MyApplication.getWidth(), 0, MyApplication.getHeight(), -1, 1);

		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
    	GLES10.glColor4f(1.0f, 1.0f , 1.0f , 1.0f);
	}

	public void start() {
		
	}

	public void stop() {
		
	}

	public void resume() {
		
	}
}
