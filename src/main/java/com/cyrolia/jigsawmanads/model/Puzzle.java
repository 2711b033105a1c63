/*
 * Holds the single live jigsaw game: the pieces grouped into joined clusters, their draw order,
 * drag and rotate gestures, and saving to and loading from a private XML file. startPuzzle must
 * run first, because it fills grupsFiches either from the saved file or with a freshly shuffled
 * grid whose edge shapes are chosen so that neighbours interlock. The vector order is also the
 * stacking order: the last group is on top, is the only one the gesture methods move or rotate,
 * and is the one drawn with a shadow. Touch and double-tap handlers move the hit group to the end.
 * Each drop or finished rotation then tries to join it with another group and removes the group it
 * joined, so one remaining group means the puzzle is solved.
 */
package com.cyrolia.jigsawmanads.model;

import android.content.Context;
import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.Constants;
import com.cyrolia.jigsawmanads.utils.Costats;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Puzzle {

	/**
	 * Created eagerly; destroy sets it to null, and getInstance then builds a fresh one.
	 */
	private static Puzzle INSTANCE = new Puzzle();
	/**
	 * Side length of the square quad that render and renderResolt set as the vertex pointer before
	 * drawing groups.
	 */
	private final short tamany=100;
	/**
	 * Draw and hit-test order: index 0 is drawn first (bottom), and the last element is the top
	 * group that gestures act on.
	 */
	Vector<GrupFiches> grupsFiches;
	private ShortBuffer vertexBuffer;
	int numeroFichesX;
	int numeroFichesY;
	/**
	 * True from a successful doubleTap until moure sees the rotation finish; while set, taps are
	 * consumed and drags are refused.
	 */
	boolean rotant;
	/**
	 * True from touchesBegan until touchesEnded; while set, touchesBegan refuses a new grab.
	 */
	boolean moventse;

	/**
	 * Corners run bottom-left, bottom-right, top-left, top-right around the origin, the order a
	 * triangle strip uses for a quad.
	 */
	public Puzzle() {
		// Buffer
	    vertexBuffer = VertexUtils.getShortBuffer(
	    -tamany/2f,-tamany/2f,
	    tamany/2f, -tamany/2f,
	    -tamany/2f, tamany/2f,
	    tamany/2f,tamany/2f);
	}

	/**
	 * Synchronized re-check so two threads racing past the null test in getInstance still create
	 * only one instance.
	 */
	private static synchronized void createInstance() {
		if (INSTANCE == null) {
			INSTANCE = new Puzzle();
		}
	}

	public static Puzzle getInstance() {
		if (INSTANCE == null) {
			createInstance();
		}
		return INSTANCE;
	}
	
	/**
	 * Any exception during teardown, such as from a list never created by startPuzzle, is
	 * swallowed.
	 */
	public static void destroy(){
		try {
			if (INSTANCE!=null){
				INSTANCE.grupsFiches.clear();
				INSTANCE.grupsFiches=null;
				INSTANCE.vertexBuffer.clear();
				INSTANCE.vertexBuffer=null;
				INSTANCE=null;
			}
		}catch(Throwable e)	{
		}
	}

	/**
	 * newOne forces a fresh shuffle even when a save file exists; sizeX and sizeY give the screen
	 * aspect used to size the scatter area.
	 */
	public void startPuzzle(boolean newOne,float sizeX,float sizeY) {
		PuzzleHdr myPuzzleHdr=LlistaPuzzles.getInstance().getSelectedPuzzle();
		moventse=false;
		rotant=false;
		if (grupsFiches!=null){
			synchronized(grupsFiches){
				grupsFiches.removeAllElements();
			}
		} else {
			grupsFiches = new Vector<GrupFiches>();
		}
		// Categories 0 to 4 map to grids of 4x6 up to 12x18 pieces, always in a 2:3 ratio; any
		// other value keeps the previous dimensions.
		if(LlistaPuzzles.getInstance().getSelectedCategory()==0){ 
			numeroFichesX=4;
			numeroFichesY=6;
		}else if(LlistaPuzzles.getInstance().getSelectedCategory()==1){ 
			numeroFichesX=6;
			numeroFichesY=9;
		}else if(LlistaPuzzles.getInstance().getSelectedCategory()==2){
			numeroFichesX=8;
			numeroFichesY=12;
		}else if(LlistaPuzzles.getInstance().getSelectedCategory()==3){
			numeroFichesX=10;
			numeroFichesY=15;
		}else if(LlistaPuzzles.getInstance().getSelectedCategory()==4){
			numeroFichesX=12;
			numeroFichesY=18;
		}
		File file = MyApplication.getAppContext().getFileStreamPath(myPuzzleHdr.getIdPuzzle()+".xml");		
		MainGame.getInstance().puzzleResolt=false;
		// A loaded save that already has a single group is a finished puzzle, so the solved flag
		// is raised immediately.
		if (file.exists() && !newOne) { 
			load(myPuzzleHdr.getIdPuzzle()+".xml");
			if(grupsFiches.size()==1){
				MainGame.getInstance().puzzleResolt=true;
				}
		}
		// Also reached when load found no usable file and left the list empty.
		if (grupsFiches.isEmpty()) {
			float tamanyYReal=0;
			float tamanyXReal=0;
			// One side matches the puzzle's extent and the other follows the screen aspect; e.g. 6
			// rows on a 480x800 screen give height 6*TAMANY_INTERIOR and width 0.6 of that.
			if(MainGame.getInstance().proporcioIphoneOMenor){
				tamanyYReal=getInstance().getNumeroFichesY()*Constants.TAMANY_INTERIOR;
				tamanyXReal=(tamanyYReal/sizeY)*sizeX;
			}else{
				tamanyXReal=getInstance().getNumeroFichesX()*Constants.TAMANY_INTERIOR;
				tamanyYReal=(tamanyXReal/sizeX)*sizeY;
			}
			// Scatter area reaches 20% beyond the puzzle on every side; e.g. width 400 gives
			// origin -80 and size 560.
			CGRect areaVisibleMax=new CGRect(-0.2*tamanyXReal,-0.2*tamanyYReal,1.4*tamanyXReal,1.4*tamanyYReal);
			for (int i = 0; i < numeroFichesY; i++) {
				for (int j = 0; j < numeroFichesX; j++) {
					GrupFiches grup = new GrupFiches();
					Costats c = new Costats(0,0,0,0);
					if (j > 0) {
						// Groups are appended row-major and each still holds one piece, so index
						// X*i+j-1 is the western neighbour's only piece.
						Ficha fichaOest=grupsFiches.elementAt(numeroFichesX * i + j - 1).getFiches().elementAt(0);
						// A 1 on one side pairs with a 2 on the touching side, so shared edges
						// always fit; border edges stay 0.
						if (fichaOest.getCostats().est == 1)
							c.oest = 2;
						else
							c.oest = 1;
					}
					if (i > 0) {
						Ficha fichaNord=grupsFiches.elementAt(numeroFichesX * (i - 1) + j).getFiches().elementAt(0);
						if (fichaNord.getCostats().sud == 1)
							c.nord = 2;
						else
							c.nord = 1;
					}
					if (j < numeroFichesX - 1)
						c.est = (int) ((Math.random() * 1000) % 2) + 1;
					if (i < numeroFichesY - 1)
						c.sud = (int) ((Math.random() * 1000) % 2) + 1;
	
					// x falls in [originX+50, originX+sizeX-50); with origin -80 and size 560 that
					// is [-30, 430).
					float posicioX=areaVisibleMax.originX+50+(int)(Math.random()*10000)%(int)(areaVisibleMax.sizeX-100);
					float posicioY=areaVisibleMax.originY+50+(int)(Math.random()*10000)%(int)(areaVisibleMax.sizeY-100);
					// Re-rolls positions that land in the corner below one seventh of the width
					// and above 85% of the height.
					while (posicioX<areaVisibleMax.sizeX/7+areaVisibleMax.originX && posicioY>areaVisibleMax.sizeY*0.85+areaVisibleMax.originY){
						posicioX=areaVisibleMax.originX+50+(int)(Math.random()*10000)%(int)(areaVisibleMax.sizeX-100);
						posicioY=areaVisibleMax.originY+50+(int)(Math.random()*10000)%(int)(areaVisibleMax.sizeY-100);
					}
					grup.addFicha(new Ficha( posicioX, 
							posicioY,
							c, j, i, (int)(Math.random()*1000)%3*90));
					grupsFiches.addElement(grup);
				}
			}
		}
	}
	
	public boolean render() {
		boolean trobat=false;

		GLES10.glLoadIdentity();
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0,vertexBuffer);
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		TextureManager.getInstance().bindTexture(ControladorPantalles.getInstance().texturePuzzle.getIdTexture());
		// Every group except the top one; the flag is true for the first group and for each later
		// one until some render call returns true.
		for (int i = 0; i < grupsFiches.size() - 1; i++) {
			GrupFiches grup = grupsFiches.elementAt(i);
			trobat|=grup.render(i==0 || !trobat);
		}
		// Shadow of the top group, drawn as a translucent black silhouette
		if(!MyApplication.isLowRes()){
			TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);
			TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE1);
			TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE1);
			GLES10.glColor4f(0, 0, 0, 0.5f);        
			// The shadow is refreshed and drawn with texturing off on unit 0 and a
			// half-transparent black colour, then the colour is reset so later draws are not
			// tinted.
			grupsFiches.lastElement().updateSombras();
			grupsFiches.lastElement().renderSombras();
			GLES10.glColor4f(1f, 1f, 1f,1f);        
			
			TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			
		}
		// Drawn last so the top group covers every other group and its own shadow.
		grupsFiches.lastElement().render(true);
		
		// Leaves texturing enabled only on unit 1 on return.
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE1);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		TextureManager.getInstance().setClientActiveTexture(GLES10.GL_TEXTURE1);
		TextureManager.getInstance().mapingTipic=false;
		
		
		return trobat;
	}

	public void renderResolt() {
		GLES10.glLoadIdentity();
		GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0,vertexBuffer);
		TextureManager.getInstance().bindTexture(ControladorPantalles.getInstance().texturePuzzle.getIdTexture());
		// Unlike render, the top group has no shadow or special pass here, and only the first
		// group gets true.
		for (int i = 0; i < grupsFiches.size(); i++) {
			GrupFiches grup = grupsFiches.elementAt(i);
			grup.renderResolt(i==0);
		}
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE1);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);
		TextureManager.getInstance().setActiveTexture(GLES10.GL_TEXTURE0);
	}

	/**
	 * Advances the top group's rotation one step per call; returns true whenever a rotation was in
	 * progress when called.
	 */
	public boolean moure() {
		boolean ret = false;
		if (rotant) {
			GrupFiches gr = grupsFiches.elementAt(grupsFiches.size() - 1);
			rotant = gr.rotar();
			if (!rotant) {
				int trobat = -1;
				// After the rotation ends, only the first group that fits is removed; a second fit
				// waits for a later drop or rotation.
				for (int i = 0; trobat == -1 && i < grupsFiches.size() - 1; i++) {
					if (grupsFiches.elementAt(grupsFiches.size() - 1)
							.encaixar(grupsFiches.elementAt(i))) {
						trobat = i;
					}
				}
				if (trobat != -1) {
					grupsFiches.removeElementAt(trobat);
					if (grupsFiches.size() == 1){
						MainGame.getInstance().finishPuzzle();
					}
				}
			}
			ret = true;
		} 
		return ret;
	}
	
	public void moureAnimacioInicial(){
		for (int i = 0; i < grupsFiches.size(); i++) {
			GrupFiches grup = grupsFiches.elementAt(i);
			grup.moureAnimacioInicial();
		}
	}

	/**
	 * Returns true when a tap lands on a group or arrives mid-rotation; taps during a rotation
	 * change nothing.
	 */
	public boolean doubleTap(float pointX, float pointY) {
		boolean ret = false;
		if (rotant) {
			ret = true;
		} else {
			int seleccionat = -1;
			// Searches from the top so the visible group under the point wins.
			for (int i = grupsFiches.size() - 1; seleccionat == -1 && i >= 0; i--) {
				GrupFiches gr = grupsFiches.elementAt(i);
				if (gr.over(pointX, pointY)) {
					seleccionat = i;
				}
			}
			if (seleccionat != -1) {
				// Appending before removing keeps the index valid; if the hit group was already
				// last, the extra copy is removed and it stays last.
				grupsFiches.addElement(grupsFiches
						.elementAt(seleccionat));
				grupsFiches.removeElementAt(seleccionat);
				GrupFiches gr = grupsFiches.elementAt(grupsFiches
						.size() - 1);
				gr.iniciarRotacio();
				ret = true;
				rotant = true;
			}
		}
		return ret;
	}

	/**
	 * Returns false while rotating or already dragging, so a second finger cannot grab another
	 * group.
	 */
	public boolean touchesBegan(float posX, float posY) {
		boolean ret = false;
		if (rotant || moventse) {
			ret = false;
		} else {
			int seleccionat = -1;
			for (int i = grupsFiches.size() - 1; seleccionat == -1 && i >= 0; i--) {
				GrupFiches gr = grupsFiches.elementAt(i);
				if (gr.over(posX, posY)) {
					seleccionat = i;
				}
			}
			if (seleccionat != -1) {
				grupsFiches.addElement(grupsFiches
						.elementAt(seleccionat));
				grupsFiches.removeElementAt(seleccionat);
				moventse = true;
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * A failed move of the top group returns false but keeps the drag active.
	 */
	public boolean touchesMoved(float pointX, float pointY) {
		boolean ret = true;
		if (rotant || !moventse) {
			ret = false;
		} else {
			GrupFiches gr = grupsFiches
					.elementAt(grupsFiches.size() - 1);
			if (gr.moure(pointX, pointY)) {
				moventse = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns true only when this call joined the top group with another one.
	 */
	public boolean touchesEnded(float pointX, float pointY, boolean snap) {
		boolean ret = false;
		boolean acabat = false;
		if (moventse) {
			ret = false;
			int trobat = -1;
			GrupFiches grup = grupsFiches
					.elementAt(grupsFiches.size() - 1);
			grup.deseleccionar();
			for (int i = 0; trobat == -1 && i < grupsFiches.size() - 1; i++) {
				grup = grupsFiches.elementAt(grupsFiches.size() - 1);
				if (grup.encaixar(grupsFiches.elementAt(i))) {
					trobat = i;
				}
			}
			if (trobat != -1) {
				ret = true;
				grupsFiches.removeElementAt(trobat);

				if (grupsFiches.size() == 1){
					MainGame.getInstance().finishPuzzle();
				} else touchesEnded(pointX,pointY,snap);
			}
			acabat = true;
			// The recursive call has already snapped once, and this loop snaps every group again.
			if (snap) {
				for (int i = 0; i < grupsFiches.size(); i++) {
					grup = grupsFiches.elementAt(i);
					grup.encaixarPosicio();
				}
			}
		}
		if (acabat)
			moventse = false;
		return ret;
	}

	public void resoldre() {
		for (int i = 0; i < grupsFiches.size(); i++) {
			GrupFiches grup = grupsFiches.elementAt(i);
			grup.resoldre();
		}
	}

	/**
	 * Skipped when numeroFichesX is still 0, i.e. before any startPuzzle.
	 */
	public void save() {
		if(numeroFichesX!=0){
			PuzzleHdr puzzleHdr=LlistaPuzzles.getInstance().getSelectedPuzzle();
			String appFile=puzzleHdr.getIdPuzzle()+".xml";
			
			StringBuffer str = new StringBuffer();
			str.append("<puzzle>\n");
	
			Iterator<GrupFiches> it = grupsFiches.iterator();
			while (it.hasNext()) {
				GrupFiches gr = it.next();
				gr.save(str);
			}
			str.append("</puzzle>\n");
			try {
				FileOutputStream fos = MyApplication.getAppContext().openFileOutput(appFile, Context.MODE_PRIVATE);
				fos.write(str.toString().getBytes());
				fos.close();
			} catch (Exception ex) {
				// Nothing was saved, so no completion is recorded for it either.
				return;
			}		
			if(!MainGame.getInstance().puzzleResolt){
				// Progress is the share of possible joins made: 24 pieces in 13 groups gives
				// (24-13)*100/23 = 47, and one group gives 100.
				LlistaPuzzles.getInstance().setSolved((numeroFichesX*numeroFichesY-grupsFiches.size())*100/(numeroFichesX*numeroFichesY-1));
			}
			if(str!=null){
				str.delete(0, str.length());
			}
		}
	}

	/**
	 * Pieces are built in a reused scratch Ficha from the child tags and added to the newest group
	 * when each ficha tag closes.
	 */
	public void load(String filePath) {
		InputStream in = null; 
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			in =  MyApplication.getAppContext().openFileInput(filePath);
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			boolean done = false;
			Ficha fichaAux=new Ficha();
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_TAG:
					name = parser.getName();

					if (name.equalsIgnoreCase("puzzle")) {
					} else if (name.equalsIgnoreCase("grup")) {
						grupsFiches.addElement(new GrupFiches());
					} else if (name.equalsIgnoreCase("ficha")) {
					} else if (name.equalsIgnoreCase("costats")) {
						String costats[] = parser.nextText().split(" ");
						// The saved side values are passed to the constructor in the order 0, 3,
						// 2, 1.
						Costats c = new Costats(Integer.parseInt(costats[0]),
								Integer.parseInt(costats[3]),
								Integer.parseInt(costats[2]),
								Integer.parseInt(costats[1]));
						fichaAux.setCostats(c);
					} else if (name.equalsIgnoreCase("coordenades")) {
						String coordenades[] = parser.nextText().split(" ");
						fichaAux.coordenadaX = Integer.parseInt(coordenades[0]);
						fichaAux.coordenadaY = Integer.parseInt(coordenades[1]);
					} else if (name.equalsIgnoreCase("rotacio")) {
						fichaAux.setRotacio(Float.parseFloat(parser.nextText()));
					
					} else if (name.equalsIgnoreCase("posicio")) {
						String posicions[] = parser.nextText().split(" ");
						fichaAux.posicioX=Float.parseFloat(posicions[0]);
						fichaAux.posicioY=Float.parseFloat(posicions[1]);
					}
					
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("ficha")) {
						grupsFiches.lastElement().addFicha(new Ficha(fichaAux.posicioX,fichaAux.posicioY,
								fichaAux.getCostats(),
								fichaAux.coordenadaX, fichaAux.coordenadaY,fichaAux.getRotacio()));
					}
					break;
				}
				eventType = parser.next();
			}
			// A cut-off file ends without an error but with its elements still open.
			if (parser.getDepth() != 0) {
				grupsFiches.removeAllElements();
			}
		} catch (Exception e) {
			// A file that can't be read whole gives no groups, and startPuzzle shuffles anew.
			grupsFiches.removeAllElements();
		} finally {
			try {
				// in is still null if opening the file failed; the resulting exception is ignored
				// here.
				in.close();
			} catch (Exception e) {

			}
		}
			
	}


	/**
	 * @return the numeroFichesX
	 */
	public int getNumeroFichesX() {
		return numeroFichesX;
	}

	/**
	 * @param numeroFichesX the numeroFichesX to set
	 */
	public void setNumeroFichesX(int numeroFichesX) {
		this.numeroFichesX = numeroFichesX;
	}

	/**
	 * @return the numeroFichesY
	 */
	public int getNumeroFichesY() {
		return numeroFichesY;
	}

	/**
	 * @param numeroFichesY the numeroFichesY to set
	 */
	public void setNumeroFichesY(int numeroFichesY) {
		this.numeroFichesY = numeroFichesY;
	}

	/**
	 * True once every piece has been joined into a single group.
	 */
	public boolean isResolt() {
		return grupsFiches.size() == 1;
	}
}
