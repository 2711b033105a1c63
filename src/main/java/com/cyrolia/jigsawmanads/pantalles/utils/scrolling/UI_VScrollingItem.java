/*
 * Builds one row of the puzzle list: a background strip, a thumbnail looked up from the puzzle's
 * image name, and its title on one or two lines. UI_VScrollingTable creates these rows, stacks
 * them by getHeight, draws them whole or in separate passes, and returns getObject when a row is
 * tapped. All rows share one static background rectangle, so only the per-row colour differs
 * between them.
 */
package com.cyrolia.jigsawmanads.pantalles.utils.scrolling;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_image;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_rect;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_text;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

public class UI_VScrollingItem {
	/**
	 * Static and created only by the first constructor call, so every row takes the first row's
	 * height and the first row's colour object; later tamanyV values are ignored.
	 */
	protected static CGRect rect=null;
	protected static UI_rect rectFondo=null;
	protected float r, g, b;
	PuzzleHdr puzzlehdr;
	UI_image imatge;
	UI_text jigsawTitle;
	UI_text jigsawTitle2;
	
	public UI_VScrollingItem(float tamanyV, float _r, float _g, float _b, PuzzleHdr _puzzlehdr){
		
		r=_r;
		g=_g;
		b=_b;
		puzzlehdr=_puzzlehdr;
		
		if(rect==null){
			rect= new CGRect(0,0,MyApplication.getWidth(),tamanyV);
			rectFondo= new UI_rect(rect,r,g,b,1);
		}
		
		// The thumbnail is a drawable resource whose name is the lower-cased image file name
		// followed by "little".
		int idRes = MyApplication.getAppContext().getResources().getIdentifier(puzzlehdr.getImgFile().toLowerCase()+"little", "drawable",MyApplication.getAppContext().getPackageName());
		// Thumbnail has an 8% margin and 84% of the row height, with width scaled 320/480; for
		// tamanyV 300 it is 168 wide by 252 high at (24, 24), and titles start at (24+168)*1.1 =
		// 211.2.
		imatge = new UI_image(new CGRect(tamanyV*0.08f,tamanyV*0.08f,tamanyV*0.84f*320/480,tamanyV*0.84f), idRes);
		
		// Long names are split into two lines of fewer than 21 characters each
		if(puzzlehdr.getName().length()>=21){
			String[] arr=puzzlehdr.getName().split(" ");
			String substr="";
			String substr2="";
			boolean trobat=false;
			// Words fill the first line while the line so far plus the next word stays under 21
			// characters; after the first word that fails, all remaining words go to the second
			// line. "The quick brown fox jumps" gives "The quick brown fox " and "jumps ".
			for(int i=0; i<arr.length; i++){
				if(!trobat&&(substr+arr[i]).length()<21){
					substr+=arr[i]+" ";
				}
				else{
					substr2+=arr[i]+" ";
					trobat=true;
				}
			}
			jigsawTitle= new UI_text(substr, MyApplication.getWidth()/18f, (tamanyV*0.08f+(tamanyV*0.84f*320/480))*1.1f, tamanyV/2*1.1f, GLTextPantalla.LEFT);
			jigsawTitle2= new UI_text(substr2, MyApplication.getWidth()/18f, (tamanyV*0.08f+(tamanyV*0.84f*320/480))*1.1f, tamanyV/2*0.85f, GLTextPantalla.LEFT);
		}else{
			jigsawTitle= new UI_text(puzzlehdr.getName(), MyApplication.getWidth()/18f, (tamanyV*0.08f+(tamanyV*0.84f*320/480))*1.1f, tamanyV/2, GLTextPantalla.LEFT);
		}
		
		
	}
	
	public void draw(){
		
		// The colour is reset on each draw because the shared rectangle would otherwise keep the
		// colour of whichever row set it last.
		rectFondo.setColor(r, g, b, 1);
		rectFondo.draw();
		
		imatge.draw();
		
		jigsawTitle.draw();
		if(jigsawTitle2!=null)
			jigsawTitle2.draw();	
	}
	
	public void drawRect(){
		rectFondo.setColor(r, g, b, 1);
		rectFondo.draw();
	}
	
	public void drawImg(){
		imatge.draw();
	}
	
	public void drawText(){
		jigsawTitle.draw();
		if(jigsawTitle2!=null)
			jigsawTitle2.draw();	
	}
	
	/**
	 * Reads the shared rectangle, so every row reports the same height.
	 */
	public float getHeight(){
		return rect.sizeY;
	}
	
	public PuzzleHdr getObject(){
		return puzzlehdr;
	}

	public void removeTextures(){
		imatge.removeTexture();
	}
	
}
