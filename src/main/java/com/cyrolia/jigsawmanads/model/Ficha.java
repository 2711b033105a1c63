/*
 * Models one jigsaw piece: its grid cell, its solved position, its current position and rotation,
 * and how it is drawn with OpenGL ES 1.x multitexturing, with the puzzle image on texture unit 0
 * and a piece-shape mask on unit 1. The constructor derives the solved placement and both
 * texture-coordinate sets, and render draws either the intro-animation pose or the live pose
 * depending on MainGame time. Dragging relies on over recording a grab offset that moure then
 * applies, and rotation relies on iniciarRotacio setting the centre that rotar and moureAlCentre
 * use. encaixa checks whether a grid neighbour lies within snapping range and reports the result
 * through the shared Encaixador.
 */
package com.cyrolia.jigsawmanads.model;

import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.util.FloatMath;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.Constants;
import com.cyrolia.jigsawmanads.utils.Costats;
import com.cyrolia.jigsawmanads.utils.Encaixador;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Ficha {

	private Costats costats;
	public int textureId;
	public float posicioX, posicioY;
	/**
	 * Solved-layout position, computed once in the constructor from the grid cell; the intro
	 * animation starts here and resoldre and encaixarPosicio move the piece back to it.
	 */
	float posicioFinalX, posicioFinalY;
	float posicioAnimacioX, posicioAnimacioY;
	float rotacioAnimacio;
	float rotacio;
	private FloatBuffer textureBuffer;
	private ShortBuffer textureMaskBuffer;
	final float tamany = 100.0f;
	int distanciaIman;
	float centreRotacioX;
	float centreRotacioY;
	/**
	 * Frames of highlight still to show; encaixar sets it to 20 and render counts it down by one
	 * per frame.
	 */
	int tempsClic = 0;
	/**
	 * Grab offset between the touch point and the piece centre, stored by over so that moure keeps
	 * the piece under the finger.
	 */
	float offsetX, offsetY;
	int coordenadaX, coordenadaY;
	
	Encaixador encaixador;
	CGRect aux;
	
	public Ficha(){
	}

	/**
	 * Rebuilds the mask key from the current sides and resolves it to a GL texture, so it must be
	 * called after setCostats; the mask coordinates that the constructor chose by rotation are not
	 * recomputed.
	 */
	public void updateTextureIds(){
		textureId = costats.nord*27 + costats.est*9 + costats.sud*3 + costats.oest;
		textureId = ControladorPantalles.getInstance().idFiches.elementAt(MainGame.getInstance().getMaskForId(textureId)-1).getIdTexture();
	}
	
	boolean propRenderSombra = false;

    /**
     * Row 0 is placed at the top because Y is measured as the total grid height minus (row + 0.5)
     * cells. The grid is centred horizontally on narrow screens and vertically otherwise, using
     * the screen's difference from a 2:3 aspect ratio.
     */
    public Ficha(float _posicioX,float _posicioY,Costats costats, int _coordenadaX, int _coordenadaY, float rotacio){
    	float tamanyBorde = 17.0f;
    	coordenadaX = _coordenadaX;
    	coordenadaY = _coordenadaY;
    	posicioX = _posicioX;
    	posicioY = _posicioY;
    	if(MainGame.getInstance().proporcioIphoneOMenor){
    		float midaTotal = (Puzzle.getInstance().getNumeroFichesX() * Constants.TAMANY_INTERIOR);
			float mida2 = (midaTotal * (MyApplication.getWidth()/ ((MyApplication.getHeight()*2)/3f)));
			float offsetX = (mida2 - midaTotal) / 2;
    		
    		posicioFinalX = (((coordenadaX + 0.5f) * Constants.TAMANY_INTERIOR) + offsetX );
    		posicioFinalY = Puzzle.getInstance().getNumeroFichesY() * Constants.TAMANY_INTERIOR - ((coordenadaY + 0.5f) * Constants.TAMANY_INTERIOR);
    		
    		posicioAnimacioX = (((coordenadaX + 0.5f) * Constants.TAMANY_INTERIOR) + offsetX );
    		posicioAnimacioY = Puzzle.getInstance().getNumeroFichesY() * Constants.TAMANY_INTERIOR - ((coordenadaY + 0.5f) * Constants.TAMANY_INTERIOR);
    	} else {
    		float midaTotal = (Puzzle.getInstance().getNumeroFichesY() * Constants.TAMANY_INTERIOR);
			float mida2 = (midaTotal * (MyApplication.getHeight()/ ((MyApplication.getWidth()*3)/2f)));
			float offsetY = (mida2 - midaTotal) / 2;
    		
			posicioFinalX = ((coordenadaX + 0.5f) * Constants.TAMANY_INTERIOR);
    		posicioFinalY = Puzzle.getInstance().getNumeroFichesY() * Constants.TAMANY_INTERIOR + offsetY - ((coordenadaY + 0.5f) * Constants.TAMANY_INTERIOR);
    		
    		posicioAnimacioX = ((coordenadaX + 0.5f) * Constants.TAMANY_INTERIOR);
    		posicioAnimacioY = Puzzle.getInstance().getNumeroFichesY() * Constants.TAMANY_INTERIOR + offsetY - ((coordenadaY + 0.5f) * Constants.TAMANY_INTERIOR);
    	}
		this.costats = costats;
		// Side codes weighted 27/9/3/1: with nord=1, est=2, sud=0, oest=1 the key is 27+18+0+1=46,
		// and it is distinct for side values 0 to 2.
		textureId = costats.nord * 27 + costats.est * 9 + costats.sud * 3 + costats.oest;
		this.rotacio = rotacio;

		float dx = 1f / Puzzle.getInstance().getNumeroFichesX(), dy = 1f / Puzzle.getInstance().getNumeroFichesY();

		// UVs cover this cell's share of the full image, widened on every side by a 17-unit border
		// converted to texture fraction, so tabs that stick out of the cell sample the
		// neighbouring image; with 4 columns, dx=0.25 and px=17·0.25/TAMANY_INTERIOR.
		float px = (tamanyBorde * dx / Constants.TAMANY_INTERIOR), py = (tamanyBorde * dy / Constants.TAMANY_INTERIOR);
		textureBuffer = VertexUtils.getFloatBuffer(	dx * coordenadaX             - px, dy * (coordenadaY+1)         + py, 
													dx * (coordenadaX + 1) + px, dy * (coordenadaY+1) 		 + py,
													dx * coordenadaX             - px, dy * coordenadaY             - py, 
													dx * (coordenadaX + 1) + px, dy * coordenadaY             - py
												);

		//Buffer per la textura de mascara
		if (MainGame.getInstance().getRotationForId(textureId) == 0)
			textureMaskBuffer = VertexUtils.getShortBuffer(0, 0,
										 				   1, 0,
										 				   0, 1,
										 				   1, 1);
		else if (MainGame.getInstance().getRotationForId(textureId) == 3)
			textureMaskBuffer = VertexUtils.getShortBuffer(1, 0,
						 				 				   1, 1,
						 				 				   0, 0,
						 				 				   0, 1);
		else if (MainGame.getInstance().getRotationForId(textureId) == 2)
			textureMaskBuffer= VertexUtils.getShortBuffer(1, 1,
						 				 				  0, 1,
						 				 				  1, 0,
						 				 				  0, 0);
		else if (MainGame.getInstance().getRotationForId(textureId) == 1)
			textureMaskBuffer= VertexUtils.getShortBuffer(0, 1,
						 				 				  0, 0,
						 				 				  1, 1,
						 				 				  1, 0);

		// The key is replaced by the GL id of the mask texture; getMaskForId is 1-based, hence the
		// -1 when indexing idFiches.
		textureId = ControladorPantalles.getInstance().idFiches.elementAt(MainGame.getInstance().getMaskForId(textureId)-1).getIdTexture();
		
		encaixador = Encaixador.getInstance();
		aux = new CGRect();
	}


	/**
	 * Returns whether the piece was drawn. During the first 4000 ms of game time every piece is
	 * drawn; after that, only pieces within 50 units of the visible area are drawn, unless primer
	 * is set.
	 */
	public boolean render(boolean primer) {

		boolean dibuixar = false;
		if(tempsClic != 0)tempsClic--;
		if (MainGame.getInstance().time <= 4000
				|| MainGame.getInstance().getAreaVisible().containsPoint(posicioX, posicioY,50)
				|| primer) {
			TextureManager.getInstance().setClientActiveTexture(
					GL10.GL_TEXTURE0);
			GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
			TextureManager.getInstance().setClientActiveTexture(
					GL10.GL_TEXTURE1);
			GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0,
					textureMaskBuffer);
			
			// Highlight: unit 0 adds a grey of tempsClic/32 to the image, so the piece starts at
			// about 19/32 extra brightness and fades frame by frame.
			if(tempsClic!=0){
				
				TextureManager.getInstance().setActiveTexture(GL10.GL_TEXTURE0);
				GLES11.glColor4f(tempsClic/32f, tempsClic/32f, tempsClic/32f, 1f);
				GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_ADD);
			}
		
			TextureManager.getInstance().setActiveTexture(
				GL10.GL_TEXTURE1);
			TextureManager.getInstance().bindTexture(textureId);
			GLES10.glLoadIdentity();
			
			if (MainGame.getInstance().time < 4000) {
				GLES10.glLoadIdentity();

				GLES10.glTranslatef(posicioAnimacioX, posicioAnimacioY, 0);
				GLES10.glRotatef(-rotacioAnimacio, 0, 0, 1);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			} else {

				GLES10.glTranslatef(posicioX, posicioY, 0);
				if (rotacio != 0)
					GLES10.glRotatef(-rotacio, 0, 0, 1);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
			if(tempsClic == 20)tempsClic =0;
			// Restores white colour and REPLACE mode so the highlight does not leak into the next
			// piece drawn.
			if(tempsClic!=0){
				TextureManager.getInstance().setActiveTexture(
						GL10.GL_TEXTURE0);
				GLES11.glColor4f(1f,1f,1f, 1f);
				GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB, GL10.GL_REPLACE);
				
				TextureManager.getInstance().setActiveTexture(
					GL10.GL_TEXTURE1);				
				
			}
			dibuixar = true;
		}
		return dibuixar;
	}

	public boolean renderResolt(boolean primer) {
		GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		// This overwrites the texture-coordinate pointer, so the shared mapingTipic flag is
		// cleared to make GLButtonEstats.draw resend its own coordinates.
		TextureManager.getInstance().mapingTipic = false;
		TextureManager.getInstance().setClientActiveTexture(
				GL10.GL_TEXTURE1);
		GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0, textureMaskBuffer);

		TextureManager.getInstance().setActiveTexture(
				GL10.GL_TEXTURE1);
		TextureManager.getInstance().bindTexture(textureId);

		if (primer)
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
		GLES10.glLoadIdentity();
		GLES10.glTranslatef(posicioFinalX, posicioFinalY, 0);
		GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// Leaves unit 0 as both the active and the client-active texture for whichever draw comes
		// next.
		TextureManager.getInstance().setActiveTexture(
				GL10.GL_TEXTURE0);
		TextureManager.getInstance().setClientActiveTexture(
				GL10.GL_TEXTURE0);

		return true;
	}

	/**
	 * Draws the mask offset by (+5,-5) in SUBTRACT combine mode to darken the area behind the
	 * piece; the combine mode is left as SUBTRACT afterwards.
	 */
	public void renderSombra() {
		if (propRenderSombra) {
			if (MainGame.getInstance().getAreaVisible().containsPoint(posicioX, posicioY,50)) {
				GLES10.glLoadIdentity();
				GLES10.glTranslatef(posicioX + 5, posicioY - 5, 0);
				if (rotacio != 0)
					GLES10.glRotatef(-rotacio, 0, 0, 1);
				GLES10.glTexCoordPointer(2, GL10.GL_SHORT, 0,
						textureMaskBuffer);
				GLES11.glTexEnvi(GL10.GL_TEXTURE_ENV, GL11.GL_COMBINE_RGB,
						GL11.GL_SUBTRACT);
				TextureManager.getInstance().bindTexture(textureId);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			}
		}
	}

	/**
	 * Stores the grab offset even when the point misses; the hit area is a 66×66 square around the
	 * centre with exclusive edges.
	 */
	public boolean over(float posX, float posY) {
		offsetX = posX - posicioX;
		offsetY = posY - posicioY;
		return (posX > posicioX - 33
				&& posX < posicioX + 33
				&& posY > posicioY - 33 && posY < posicioY
				+ 33);
	}

	public void moure(float posX, float posY) {
		posicioX = posX - offsetX;
		posicioY = posY - offsetY;
	}

	public void iniciarRotacio(float centreX, float centreY) {
		centreRotacioX = centreX;
		centreRotacioY = centreY;
	}

	/**
	 * Turns the piece by 10° and orbits its centre by the same 10° around the rotation centre.
	 * Because render draws with -rotacio, the turn and the orbit go the same way. Returns true
	 * until rotacio reaches a multiple of 90, so callers repeat it: from 0 it takes 9 calls to
	 * reach 90.
	 */
	public boolean rotar() {
		boolean propRotacio = true;
		rotacio += 10;
		rotacio %= 360;

		float diferencia = 10f;

		float vecX = posicioX - centreRotacioX;
		float vecY = posicioY - centreRotacioY;
		if(vecX == 0 && vecY == 0 &&  (rotacio %90) == 0){
			propRotacio = false;
		} else {
			//Magnitud
			float radi = FloatMath.sqrt((vecX * vecX) + (vecY * vecY));
			if(radi != 0){
				float dX = vecX / radi,dY =  vecY / radi;

				// acos gives 0–180°; a negative asin marks the lower half-plane. For the vector
				// (0,-r), acos gives 90 and asin gives -90, so the angle becomes 270 and then 260
				// after the step.
				float angle = (float) ((Math.acos(dX) * (180/Math.PI)));
				float anglearcsin = (float) ((Math.asin(dY) * (180/Math.PI)));
				if(anglearcsin < 0)
					angle = 360 - angle;

				angle -= diferencia;
				if(angle > 360)
					angle -= 360;

				posicioX = (float) (centreRotacioX + radi * Math.cos(2*angle*Math.PI/360));
				posicioY = (float) (centreRotacioY + radi  *Math.sin(2*angle*Math.PI/360));
			}
			if((rotacio % 90) != 0)
				propRotacio = true;
			else propRotacio = false;
		}
		return propRotacio;
	}

	/**
	 * True when the 100×100 box is entirely within the maximum visible area, grown by
	 * TAMANY_INTERIOR at the origin and by 132 in size; the reused aux rectangle avoids allocating
	 * one per call.
	 */
	public boolean dins() {
		CGRect area = aux;
		area.originX = MainGame.getInstance().getAreaVisibleMax().originX;
		area.originY = MainGame.getInstance().getAreaVisibleMax().originY;
		area.sizeX = MainGame.getInstance().getAreaVisibleMax().sizeX;
		area.sizeY = MainGame.getInstance().getAreaVisibleMax().sizeY;
		area.originX -= Constants.TAMANY_INTERIOR;
		area.originY -= Constants.TAMANY_INTERIOR;
		area.sizeX += 132;
		area.sizeY += 132;

		return area.containsRect(posicioX - tamany / 2, posicioY - tamany / 2, tamany, tamany);
	}

	/**
	 * Moves by a tenth of the vector from the rotation centre to the screen centre, not from the
	 * piece itself, so every piece sharing that centre shifts by the same amount and the group
	 * keeps its shape.
	 */
	public void moureAlCentre() {
		RectF esc = MainGame.getInstance().getAreaVisible().getRectF();
		float incCentreX = (esc.centerX() - centreRotacioX) / 10;
		float incCentreY = (esc.centerY() - centreRotacioY) / 10;
		posicioX += incCentreX;
		posicioY += incCentreY;		
	}

	public void moureAlCentreSenseRotacio() {
		float incCentreX =0, incCentreY = 5;
		posicioX += incCentreX;
		posicioY += incCentreY;		
	}

	/**
	 * Between 2000 and 4000 ms, with t=(time-2000)/2000, progress=(1-cos(πt))/2 eases from the
	 * solved spot to the scattered position and from 0° to rotacio; at 3000 ms t=0.5 and progress
	 * is 0.5.
	 */
	public void moureAnimacioInicial() {
		float tempsJoc = MainGame.getInstance().time;
		if (tempsJoc >= 2000 && tempsJoc < 4000) {
			float vecX = posicioX - posicioFinalX;
			float vecY = posicioY - posicioFinalY;
			float progres = ((1 - (float) (Math.sin(Math.PI / 2
					+ ((tempsJoc - 2000) / 2000) * Math.PI))) / 2);
			posicioAnimacioX = posicioFinalX + progres * vecX;
			posicioAnimacioY = posicioFinalY + progres * vecY;
			rotacioAnimacio = progres * rotacio;
		}
	}

	public Encaixador encaixa(Ficha fitxa) {

		// The snap radius is 25 units. encaixador is a shared instance reset on every call, so
		// read the result before calling encaixa again.
		distanciaIman = 25;
		encaixador.encaixa = false;
		encaixador.offsetX = 0;
		encaixador.offsetY = 0;
		//Només podem encaixar si estan les dos mirant el mateix costat
		if (fitxa.rotacio != rotacio) {
			return encaixador;
		} else {
			// Unit directions for rotation steps 0–3: left, up, right, down. Each neighbour case
			// adds its own shift to the index, so rotating the piece rotates where its neighbour
			// is expected.
			float vecRotacioX[] = { -1, 0, 1, 0 };
			float vecRotacioY[] = { 0, 1, 0, -1 };

			// Neighbour one column to the left: at rotation 0 it is expected TAMANY_INTERIOR to
			// the left; at 90 the index becomes 1, so it is expected the same distance above.
			if (coordenadaX == fitxa.coordenadaX + 1
					&& coordenadaY == fitxa.coordenadaY) {
				int vecRot = (int) (rotacio / 90.0f);
				float posX, posY;
				posX = posicioX + vecRotacioX[vecRot] * Constants.TAMANY_INTERIOR;
				posY = posicioY + vecRotacioY[vecRot] * Constants.TAMANY_INTERIOR;

				float desplX, desplY;
				desplX = fitxa.posicioX - posX;
				desplY = fitxa.posicioY - posY; 
				// The returned offset is the neighbour's position minus its expected position,
				// which tells the caller how far apart they are.
				if (FloatMath.sqrt(desplX*desplX+desplY*desplY) < distanciaIman) {
					encaixador.offsetX = desplX;
					encaixador.offsetY = desplY;
					encaixador.encaixa = true;
					return encaixador;
				}
			}

			if (coordenadaX == fitxa.coordenadaX
					&& coordenadaY == fitxa.coordenadaY+1) {
				int vecRot = (int) ((rotacio / 90.0f)+1) % 4;
				float posX, posY;
				posX = posicioX + vecRotacioX[vecRot] * Constants.TAMANY_INTERIOR;
				posY = posicioY + vecRotacioY[vecRot] * Constants.TAMANY_INTERIOR;

				float desplX, desplY;
				desplX = fitxa.posicioX - posX;
				desplY = fitxa.posicioY - posY;
				
				if (FloatMath.sqrt(desplX*desplX+desplY*desplY) < distanciaIman) {
					encaixador.offsetX = desplX;
					encaixador.offsetY = desplY;
					encaixador.encaixa = true;
					return encaixador;
				}
			}
			
			if (coordenadaX == fitxa.coordenadaX - 1
					&& coordenadaY == fitxa.coordenadaY) {
				int vecRot = (int) ((rotacio / 90.0f)+2) % 4;
				float posX, posY;
				posX = posicioX + vecRotacioX[vecRot] * Constants.TAMANY_INTERIOR;
				posY = posicioY + vecRotacioY[vecRot] * Constants.TAMANY_INTERIOR;

				float desplX, desplY;
				desplX = fitxa.posicioX - posX;
				desplY = fitxa.posicioY - posY;
				
				if (FloatMath.sqrt(desplX*desplX+desplY*desplY) < distanciaIman) {
					encaixador.offsetX = desplX;
					encaixador.offsetY = desplY;
					encaixador.encaixa = true;
					return encaixador;
				}
			}
			
			if (coordenadaX == fitxa.coordenadaX
					&& coordenadaY == fitxa.coordenadaY-1) {
				int vecRot = (int) ((rotacio / 90.0f)+3) % 4;
				float posX, posY;
				posX = posicioX + vecRotacioX[vecRot] * Constants.TAMANY_INTERIOR;
				posY = posicioY + vecRotacioY[vecRot] * Constants.TAMANY_INTERIOR;

				float desplX, desplY;
				desplX = fitxa.posicioX - posX;
				desplY = fitxa.posicioY - posY;

				if (FloatMath.sqrt(desplX*desplX+desplY*desplY) < distanciaIman) {
					encaixador.offsetX = desplX;
					encaixador.offsetY = desplY;
					encaixador.encaixa = true;
					return encaixador;
				}
			}
			

			return encaixador;
		}
	}

	public void encaixar() {
		tempsClic = 20;
	}

	public void encaixarPosicio() {

		float difX = posicioFinalX - posicioX;
		float difY = posicioFinalY - posicioY;

		// Snaps onto the solved spot only when the piece is unrotated and within 25 units of it.
		if (Math.sqrt(difX * difX + difY * difY) < 25) {

			if (rotacio == 0) {
				posicioX = posicioFinalX;
				posicioY = posicioFinalY;
			}
		}
	}

	/**
	 * Writes sides, grid cell, rotation and live position; the solved position is not written
	 * because the constructor recomputes it.
	 */
	public void save(StringBuffer str){
		str.append("\t\t<ficha>\n");
		str.append("\t\t\t<costats>"+costats.nord+" "+costats.est+" "+costats.sud+" "+costats.oest+"</costats>\n");
		str.append("\t\t\t<coordenades>"+coordenadaX+" "+coordenadaY+"</coordenades>\n");
		str.append("\t\t\t<rotacio>"+rotacio+"</rotacio>\n");
		str.append("\t\t\t<posicio>"+posicioX+" "+posicioY+"</posicio>\n");
		str.append("\t\t</ficha>\n");
	}

	public void resoldre(){
		posicioX = posicioFinalX;
		posicioY = posicioFinalY;
		setRotacio(0);
	}

	
	public float getRotacio() {
		return rotacio;
	}


	public void setRotacio(float rotacio) {
		this.rotacio = rotacio;
	}


	public boolean isPropRenderSombra() {
		return propRenderSombra;
	}

	public void setPropRenderSombra(boolean propRenderSombra) {
		this.propRenderSombra = propRenderSombra;
	}

	public void setCostats(Costats c){
		this.costats = c;
	}
	
	public Costats getCostats(){
		return this.costats;
	}
}
