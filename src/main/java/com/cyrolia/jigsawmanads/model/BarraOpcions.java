package com.cyrolia.jigsawmanads.model;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.opengl.utils.GLButton;
import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;

/**
 * Classe que conté la barra i tots els objectes relacionats amb la barra
 * d'opcions de la part superior.
 */
public class BarraOpcions {

	private ShortBuffer vertexBuffer;
	private ShortBuffer textureBuffer;
	private CGRect rectBarra;
	GLButton restartButton;
	GLButton exitButton;
	private GLButtonEstats mainButton;
	private GLButtonEstats previewButton;
	private int opcioSeleccionada;
	private Texture texture;
	private boolean visible=true;
	private int alpha;
	private float  maxAlpha ;
	private int tamanyText;
	private PointF posicioExit;
	private GLPanel panelConfirmacio;
	Contador contador;

	/**
	 * Prepara tots els objectes necesaris
	 */
	public BarraOpcions(){
		// Bar height is width divided by this ratio, so a 320-wide screen gives a 75-pixel bar.
		float relacio=4.266667f;
				
		// Layout is designed for a 320x480 screen; relX and relY scale it, e.g. 720x1280 gives
		// 2.25 and about 2.67.
		float altura=480;
		float amplada=320;
		float relX=MyApplication.getWidth()/amplada;
		float relY=MyApplication.getHeight()/altura;
		// Anchored at height minus bar height so the bar sits along the top edge.
		rectBarra = new CGRect(0,MyApplication.getHeight()- (MyApplication.getWidth()/relacio), MyApplication.getWidth(), (MyApplication.getWidth()/relacio));
		 tamanyText=(int)(MyApplication.getWidth()/320f *20);
		posicioExit=new PointF(200*relX,MyApplication.getHeight()-(20*relY)-(tamanyText/4f));
		vertexBuffer = VertexUtils.getShortBuffer(rectBarra);
		textureBuffer = VertexUtils.getShortBuffer(0,1, 1,1, 0,0, 1,0);
		 alpha=0;
		 // Alpha moves in steps of 5 and stops only on exact equality, so maxAlpha must stay a
		 // multiple of 5 reachable from 0; the full show or hide takes 10 frames.
		 maxAlpha=50;
		 contador = new Contador();
		 panelConfirmacio=new GLPanel();
		 float tamanyBot_menu=MyApplication.getWidth()/320f *45;
		 mainButton=new GLButtonEstats(new CGRect(0.08*tamanyBot_menu, MyApplication.getHeight()-tamanyBot_menu-(0.08*tamanyBot_menu), tamanyBot_menu, tamanyBot_menu));
		 previewButton=new GLButtonEstats(new CGRect(60*relX, MyApplication.getHeight()-(MyApplication.getWidth()/relacio*0.59), 50*relX, (MyApplication.getWidth()/relacio*0.5)));
		 exitButton=new GLButton(new CGRect(170*relX, MyApplication.getHeight()-(MyApplication.getWidth()/relacio*0.59), 60*relX, (MyApplication.getWidth()/relacio*0.5)));
		 restartButton=new GLButton(new CGRect(125*relX,MyApplication.getHeight() - (32*relY*1.2),32*relX, 32*relX));
	}
	
	/**
	 * Carrega les textures corresponents als respectius butons i a la barra
	 */
	public void loadTextures(){
		 texture=new Texture(R.drawable.barra_botons);
		 texture.setMappingTipic(true);
		 TextureManager.getInstance().loadTexture(texture);
		 mainButton.loadTextures("boto_menu_down","boto_menu_up");
		 previewButton.loadTextures("preview1","preview2","preview3");
		 exitButton.loadTextures("exit_button","exit_button2");
		 restartButton.loadTextures("restart_button");
		 panelConfirmacio.loadTextures();
	}
	
	/**
	 * Retorna la visibilitat de la barra
	 * @return Visibilitat de la barra
	 */
	public boolean isVisible(){
		return visible;
	}

	/**
	 * Restableix els objectes a la seva configuració i estat inicial
	 */
	public void restart(){
		visible=false;
		alpha=0;
		mainButton.setEstat(0);
		previewButton.setEstat(0);
		exitButton. reset();
		restartButton.reset();
	}
	/**
	 * Dibuixa tots els objectes necessaris de la barra
	 */
	public void draw() {
			
		
		if(visible==true){
			if(alpha!=maxAlpha)alpha+=5;
		}else{
			if(alpha!=0)alpha-=5;
		}
		// Fully hidden: only the menu button is drawn.
		if(alpha<=0){
			mainButton.draw();
		}else{
			
			// Opacity is the fraction of the animation, e.g. alpha 25 gives 0.5.
			GLES10.glColor4f(1,1,1,(alpha/ maxAlpha));
			TextureManager.getInstance().bindTexture(texture.getIdTexture());
			
			// The shared flag avoids resetting the texture coordinate pointer when the standard
			// mapping is already set.
			if(texture.isMappingTipic()&&!TextureManager.getInstance().mapingTipic){
				GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
				TextureManager.getInstance().mapingTipic=true;
			}
			GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);
			// Shifts the bar up by the hidden fraction of its height: alpha 0 moves it a full bar
			// height up, alpha 50 leaves it in place.
			GLES10.glTranslatef(0, ((maxAlpha-alpha)/maxAlpha)*rectBarra.sizeY,0);
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0,4);
			GLES10.glColor4f(1,1,1,1);
			if(alpha>0){
				previewButton.draw();
				restartButton.draw();
				exitButton.draw();
				
				contador.draw();
			}
			GLTextPantalla.getInstance().draw(MyApplication.getAppContext().getResources().getString(R.string.exit),tamanyText,  posicioExit.x,posicioExit.y, GLTextPantalla.CENTER);
			
			// Undoes the earlier shift so the confirmation panel and menu button are drawn
			// unmoved.
			GLES10.glTranslatef(0, -((maxAlpha-alpha)/maxAlpha)*rectBarra.sizeY,0);
			panelConfirmacio.draw();
			mainButton.draw();
		}
	}

	/*
	 * Per controlar el moviment del ratolí sobre la pantalla
	 */
	public void touchesMoved(float x, float y) {


	}
	/**
	 * Per controlar la interacció de l'usuari sobre la pantalla
	 * @param x Coordenada x del click
	 * @param y Coordenada y del click
	 * @return Indica si s'ha seleccionat algun element de la barra
	 */
	public boolean touchesBegan(float x, float y){
		boolean opcio;
		// While the confirmation panel is modal it takes every touch.
		if(panelConfirmacio.isModal()){
			opcio=panelConfirmacio.touchesBegan(x, y);
		}else{
			opcio = mainButton.touchesBegan(x, y);
			// The menu button toggles the bar; ads are shown with the bar and hidden with it.
			if(opcio){
				if(visible){
					visible=false;
					ControladorPantalles.getInstance().mainActivity.hideAds();
				}else{
					visible=true;
					ControladorPantalles.getInstance().mainActivity.showAds();
				}
			}
			
			// The other buttons respond only once the bar is fully shown, not while it animates.
			if(alpha==maxAlpha){
				if(!opcio){
					opcio=previewButton.touchesBegan(x, y);
					if(opcio)
						MainGame.getInstance().setEstatPreview(previewButton.getEstat());
					
					if(!opcio){
						// Restart is tested only when exit was not touched.
						opcio=exitButton.touchesBegan(x, y)||restartButton.touchesBegan(x, y);
					}
				}
				
			}
		}
		return opcio;
	}
	/**
	 * Per controlar quan l'usuari deixa de tocar la pantalla
	 * @param x Coordenada x del click
	 * @param y Coordenada y del click
	 * @return Indica quin element de la barra s'ha seleccionat (1 sortir, 2 reiniciar, 0 cap)
	 */
	public int touchesEnded(float x, float y) {
		// Returns 0 until the user accepts the confirmation; then it returns the stored choice.
		int opcio=0;
		if(visible){
			if(panelConfirmacio.isModal()){
				int opcio2 = panelConfirmacio.touchesEnded(x, y);
				// 1: l'usuari ha acceptat la confirmació
				if(opcio2==1) return opcioSeleccionada;
			}else{
				// Exit and restart only open the confirmation panel and remember which one was
				// picked.
				if(exitButton.touchesEnded(x, y)){
					opcioSeleccionada=1;
					panelConfirmacio.show();
					exitButton. reset();
				}else if(restartButton.touchesEnded(x, y)){
					opcioSeleccionada=2;
					panelConfirmacio.show();
					
					restartButton.reset();
				}
			}
		}
		return opcio;
	}

	public boolean isModal() {
		return panelConfirmacio.isModal();
	}

}
