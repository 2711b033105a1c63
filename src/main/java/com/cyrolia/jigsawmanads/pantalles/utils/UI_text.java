/*
 * Holds a string with its size, position and alignment, and hands them to the shared
 * GLTextPantalla instance on every draw call; setText changes the string used by later draws.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

public class UI_text {
	private String text;
	private float size;
	private float locationX;
	private float locationY;
	private int alineacio;
	
	public UI_text(String _text, float _size, float _locationX, float _locationY, int _alineacio){
		text=_text;
		size=_size;
		locationX=_locationX;
		locationY=_locationY;
		alineacio=_alineacio;
	}
	
	public void draw(){
		GLTextPantalla.getInstance().draw(text, size, locationX, locationY, alineacio);
	}
	
	public void setText(String newText){
		text=newText; 
	}
	
}
