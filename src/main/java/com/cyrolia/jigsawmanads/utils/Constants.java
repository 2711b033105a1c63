/*
 * Shared integer codes for screens, piece sizes, durations and text alignment, plus a formatter
 * that turns a millisecond count into hh:mm:ss text.
 */
package com.cyrolia.jigsawmanads.utils;

public class Constants 
{
   public static final int PANTALLA_MENU = 1;
   public static final int PANTALLA_LLISTA_PUZZLES = 2;
   public static final int PANTALLA_START_PUZZLE = 3;
   public static final int PANTALLA_SELECCIO_PUZZLE = 4;
   public static final int PANTALLA_CONTINUAR_PUZZLE = 5;
   public static final int PANTALLA_CREDITS = 6;
   public static final int PANTALLA_OPCIONS = 7;
   public static final int PANTALLA_MENU_PUZZLE = 8;
   public static final int PANTALLA_TORNAR_PUZZLE = 9;
   public static final int PANTALLA_INSTRUCCIONS = 10;
   public static final int PANTALLA_OWN_PUZZLES = 11;
   public static final int PANTALLA_MORE_PUZZLES = 12;
   
	
   public static final int TAMANY_FICHA = 100;
   public static final int TAMANY_INTERIOR = 66;
   
   public static final int DURACIO_FINISH = 3000;
   public static final int DURACIO_MOSTRA = 2000;
   public static final int DURACIO_ANIMACIO = 2000;
   
   public static final int CENTER_ALIGN = 0;
   public static final int LEFT_ALIGN = 1;
   public static final int RIGHT_ALIGN = 2;
   

   /**
    * Pads only to two digits: 7 gives "07", while 123 stays "123".
    */
   private static String addZeros(long num) {
	    if (num<10) return "0" + num;
		return "" + num;
	}
   
    
   public static String getTimeStr(long time)
   {
	   // Whole seconds are truncated, and negatives are clamped so the output becomes "00:00:00".
	   // For 3725000: 3725 s gives ss "05", mm "02" from 125/60 and hh "01", so "01:02:05". Hours
	   // do not wrap at 24.
	   long secs = time/1000;
	   if (secs<0) secs = 0;
	   String ss = addZeros(secs % 60);
	   String mm = addZeros((secs % 3600) / 60);
	   String hh = addZeros(secs / 3600);
	   return hh + ":" + mm + ":" + ss;
   } 		
}
