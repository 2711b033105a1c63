/*
 * Hosts the OpenGL surface, creates the renderer, and turns touch input into controller calls that
 * run on the GL thread through queueEvent. On screen 5, whole MotionEvents are copied into a
 * shared vector and a queued runnable drains them into ControladorPantalles.onTouchEvent. On any
 * other screen, only down, move and up become actionDown, actionMove or actionUp calls, with Y
 * flipped so the origin is bottom-left. Everything else goes to the default GLSurfaceView
 * handling.
 */
package com.cyrolia.jigsawmanads.pantalles;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.MyApplication;

import java.util.Vector;

public class MySurfaceView extends GLSurfaceView {

	private OpenGLRenderer openGLRenderer;

	ControladorPantalles controlador;
	
	/**
	 * Static, so it is shared by every instance. It is locked on itself because the UI thread adds
	 * to it and the GL thread drains it. One runnable is queued per event, but the first to run
	 * drains every pending event, so later runnables may find it empty.
	 */
	private static Vector<MotionEvent> motionEvents = new Vector<MotionEvent>();
	/**
	 * Each event overwrites these. Queued runnables take a copy when they are queued, so each
	 * one sees its own event's values.
	 */
	private static float lastX = 0;
	private static float lastY = 0;
	
	public MySurfaceView(Context context) {

		super(context);
		
		// The constructor casts its context to Activity, so it must be created with an Activity.
		openGLRenderer = new OpenGLRenderer( (Activity) context);   
		// Default color depth
		this.setEGLConfigChooser(5, 6, 5, 0,0,0);
		this.setRenderer(openGLRenderer);
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	
	@Override
	public void onPause(){
		
		super.onPause();
	}
	
	public void stop(){
		
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event_) {

		
	    boolean res = false;
		
		// The controller is fetched lazily on the first touch, not in the constructor.
		if (controlador == null)
			controlador = ControladorPantalles.getInstance();
		
		if (event_ != null) {
			if ( openGLRenderer != null ) {
			    if(controlador.getPantallaActual() ==  5){
			    	synchronized (motionEvents) {
						// The event is copied because the framework owns event_ after this method
						// returns, and the runnable runs later on the GL thread.
						final MotionEvent motionEvent = MotionEvent.obtain(event_);
						motionEvents.add(motionEvent);
					}

			    	queueEvent(new Runnable() {

						public void run() {
							synchronized (motionEvents) {
								for (int i=0;i<motionEvents.size();i++) {
									controlador.onTouchEvent(motionEvents.elementAt(i));
									// Each copy is recycled right after dispatch, so the
									// controller must not keep the event.
									motionEvents.elementAt(i).recycle();
								}
			    				motionEvents.clear();
		    				}
						}//fin run
					});
			    	res = true;
			    }else{
			    	
			    	lastX = event_.getX();
			    	// Flips to a bottom-left origin to match the renderer's glOrthof: with height
			    	// 800, a touch at y=100 becomes 700.
			    	lastY = MyApplication.getHeight() - event_.getY();
			    	final float x = lastX, y = lastY;
			    	
			    	
			        // getAction is compared whole, so multi-pointer actions, which carry
			        // pointer-index bits, fall through to the default handler.
			        if ( event_.getAction() == MotionEvent.ACTION_DOWN ) {
							queueEvent(new Runnable() {
								public void run() {
									controlador.actionDown(x, y);
								}
							});
			    	    	res = true;
			        } 
			        else if ( event_.getAction() == MotionEvent.ACTION_MOVE ) {	
							queueEvent(new Runnable() {
								public void run() {
									controlador.actionMove(x, y);
								}
							});
			    	    	res = true;
			        } 
			        else if ( event_.getAction() == MotionEvent.ACTION_UP ) {		        
							queueEvent(new Runnable() {
								public void run() {
									controlador.actionUp(x, y);
								}
							});
			    	    	res = true;
			    	    } 
			        else {
			        	res = super.onTouchEvent( event_ );
			        }
			    }
			} else {
			    res = super.onTouchEvent( event_ );
			}
		}else {
		    res = super.onTouchEvent( event_ );
		}
			
		return res;
	}
}
