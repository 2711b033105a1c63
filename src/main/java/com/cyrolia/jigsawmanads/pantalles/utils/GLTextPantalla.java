/*
 * Draws text with OpenGL ES 1.0 from one font texture split into a 10 by 10 grid of glyph cells,
 * using a table of per-glyph advance widths. For each character, draw calls getTextCoords, which
 * refills the shared textureBuffer with that cell's coordinates and sets siz. It then scales the
 * unit-square quad to the text height, draws it and moves right. Every move is summed in
 * translated, so the last call puts the modelview matrix back where it started.
 */
package com.cyrolia.jigsawmanads.pantalles.utils;

import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLTextPantalla {

	/**
	 * Created lazily by getInstance, though the constructor is public too and every new instance
	 * creates and loads another font texture.
	 */
	private static GLTextPantalla INSTANCE = null;
	
	public GLTextPantalla()
	{
	    // Four vertices of two shorts each is 16 bytes: a unit square in triangle-strip order.
	    ByteBuffer byteBuffer = 
	        ByteBuffer.allocateDirect(4*4);
	    byteBuffer.order(ByteOrder.nativeOrder());
	    vertexBuffer = byteBuffer.asShortBuffer();

	    short[] data = {
	           0,0, 
	           1,0,
	           0,1,
	           1,1,
	    };
	    vertexBuffer.put(data);
	    vertexBuffer.flip();

	    // texCoords is initialised before this constructor body runs, even though it is declared
	    // below, so its length of 8 is already known.
	    textureBuffer = ByteBuffer
	                // A float has four bytes
	                .allocateDirect(texCoords.length * 4)        
	                // Use native byte order
	                .order(ByteOrder.nativeOrder())      
	                // Create a floating point buffer
	                .asFloatBuffer();     
	    textureBuffer.put(texCoords);              
	    textureBuffer.flip();
	        
	    //Textura de l'aplicaci 
		texture = new Texture(R.drawable.cochin_font);
		TextureManager.getInstance().loadTexture(texture);
	}
	
	private static synchronized void createInstance() {
		if (INSTANCE == null)
			INSTANCE = new GLTextPantalla();
	}
	
	public static synchronized GLTextPantalla getInstance() {
		if (INSTANCE == null)
			createInstance();

		return INSTANCE;
	}

	private final ShortBuffer vertexBuffer;
	private final Texture texture;
	private final FloatBuffer textureBuffer;
	public void loadTexture (TextureManager textureManager)
	{
		textureManager.loadTexture(texture);
	}
	
	public static int CENTER = 0;
	public static int LEFT = 1;
	public static int RIGHT = 2;
	
	private int px;
	private int py;
	
	private float translated = 0;
	private char caracter;
	
	private float sizReal = 0;
	private float sizSencer = 0;
	private short siz;
	private final float[] texCoords = {
		0,0, 
		0,0,
		0,0,
		0,0,
	};
	
	private int s;
	/**
	 * Advance widths, one for each of the 100 grid cells, indexed by character code minus 32, with
	 * slots 95 to 99 used for á é í ó ú; draw treats 40 units as the text height.
	 */
	private final short[] sizes = {9 , 14, 14,18,18,30, 26, 8,14,14,10,18, 9,12, 9,10,
								   18,18,18,18,18,18, 18,18,18,18, 9, 9,18,18,18,18,
								   29,25,24,25,30,24, 23,28,30,14,23,26,23,35,30,30,
								   23,30,26,21,24,29, 25,36,26,26,25,14,10,14,18,18,
								   9 ,16,19,16,19,16, 11,18,20, 9, 9,19, 9,28,19,18,
								   19,19,14,14,11,19, 19,27,19,18,16,14, 8,14,18,17,
								   16,9,18,19};
	
	
	//Calcula les coordenades de textura i la llargada d'una lletra.
	void getTextCoords(char caracter)
	{
		//valors per defecte
		siz = 0;
		px = 0;
		py = 0;
		
		// char is unsigned, so a code below 32 wraps to a large value that falls back to sizes[0]
		// and cell (0,0). Example: 'A' (65) becomes 33, so its width is 25 and it uses column 3,
		// row 3.
		if (caracter == '\u00e1') caracter = 95;
		else if (caracter == '\u00e9') caracter = 96;
		else if (caracter == '\u00ed') caracter = 97;
		else if (caracter == '\u00f3') caracter = 98;
		else if (caracter == '\u00fa') caracter = 99;
		else caracter -= 32;
		
		if (caracter != 0 && caracter < sizes.length) 
			siz = sizes[caracter];
		else siz = sizes[0];
		
		px = caracter%10;
		py = caracter / 10;
		
		if (px < 0 || px > 9 || py < 0 || py > 9){
			px = 0;
			py = 0;
		}
		
		// The cell spans px/10 to (px+1)/10 in u and py/10 to (py+1)/10 in v. The vertices at y =
		// 0 take the larger v, so for 'A' v runs from 0.4 down to 0.3.
		texCoords[0] = px * 0.1f;
		texCoords[1] = (py+1) * 0.1f; 
		texCoords[2] = (px+1) * 0.1f;
		texCoords[3] = (py+1) * 0.1f;
		texCoords[4] = px * 0.1f;
		texCoords[5] = py * 0.1f; 
		texCoords[6] = (px+1) * 0.1f;
		texCoords[7] = py * 0.1f; 
		
		// Rewinds the shared buffer so the next glTexCoordPointer reads these eight values from
		// position 0.
		textureBuffer.clear();
		textureBuffer.put(texCoords);              
		textureBuffer.flip();
	}
	
	//Retornar la llargada d'una frase.
	int getStringSize (String text)
	{
		// Uses the same slot mapping as getTextCoords; draw scales the sum by pixels/40. An empty
		// string gives 0.
		s = 0;
				
		for (int i = 0; i < text.length(); i++)
 		{
			px = 0;
			py = 0;
	        		
    		caracter = text.charAt(i);
    		
    		if (caracter == '\u00e1') caracter = 95;
    		else if (caracter == '\u00e9') caracter = 96;
    		else if (caracter == '\u00ed') caracter = 97;
    		else if (caracter == '\u00f3') caracter = 98;
    		else if (caracter == '\u00fa') caracter = 99;
    		else caracter -= 32;
    		
    		if (caracter < sizes.length)
    			s += sizes[caracter];
    		else s += sizes[0];
 		}
				
		return s;
	}
	
	public void draw (String text, float pixels, float fromX, float fromY, int alineacio)
	{ 
		if (texture.getIdTexture() == -1)
			return;
		
		TextureManager.getInstance().bindTexture(texture.getIdTexture());
		// Texture coordinates now point at this float buffer, so the shared flag is cleared to
		// make UI_button set its own pointer again.
		TextureManager.getInstance().mapingTipic = false;
		
		// Quads are pixels tall and start pixels/2 below fromY, so the text is centred on fromY.
		// CENTER moves left by half of the total advance and RIGHT by all of it; with pixels 20
		// and a width sum of 50, the advance is 25 and CENTER starts at fromX - 12.5.
		if (alineacio == LEFT) //Alineaci a l'esquerre
		{
			GLES10.glTranslatef(fromX, fromY-(pixels/2.0f), 0f);
			translated = fromX;
		}
		else if(alineacio == CENTER)//Alineaci al centre
		{
			GLES10.glTranslatef(fromX-((getStringSize(text) * pixels)/80.0f), fromY-(pixels/2.0f), 0f);
			translated = fromX-((getStringSize(text) * pixels)/80.0f);
		}
		else if(alineacio == RIGHT) //Alineaci a la dreta.
		{
			GLES10.glTranslatef(fromX-((getStringSize(text) * pixels)/40.0f), fromY-(pixels/2.0f), 0f);
			translated = fromX-((getStringSize(text) * pixels)/40.0f);
		}
		
		GLES10.glVertexPointer (2, GLES10.GL_SHORT, 0, vertexBuffer );
		
        for(int i = 0; i < text.length(); i++)
		{
	        getTextCoords(text.charAt(i));
	        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, textureBuffer);
	        
	        // Shifting left by half of (cell minus glyph) before drawing, then right by the glyph
	        // width plus that half, nets exactly sizReal. For 'A' at pixels 20 this is -6.25 and
	        // then +18.75, a net move of 12.5.
	        sizReal = (siz * pixels)/40.0f;
	        sizSencer = (50 * pixels)/40.0f;
	        
	        //Normalitzar caracter
	        GLES10.glTranslatef(-((sizSencer-sizReal)/2.0f),0,0);
	        translated += -((sizSencer-sizReal)/2.0f);
	        
	        //Imprimir caracter
			GLES10.glScalef(pixels, pixels, 1.0f);     
	        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	        GLES10.glScalef(1.0f/pixels, 1.0f/pixels, 1.0f);
	        
	        //Mourem posici
	        GLES10.glTranslatef(sizReal+((sizSencer-sizReal)/2.0f), 0 , 0f);
	        translated += sizReal+((sizSencer-sizReal)/2.0f);
		}

		// Undoes the summed x moves and the pixels/2 y offset.
		GLES10.glTranslatef(-translated, -fromY+(pixels/2.0f), 0.0f);
	}
}
