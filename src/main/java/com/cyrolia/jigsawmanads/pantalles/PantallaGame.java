package com.cyrolia.jigsawmanads.pantalles;

import android.opengl.GLES10;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MainGame;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

import javax.microedition.khronos.opengles.GL10;

/**
 * En aquesta pantalla es pinta el tauler de joc (instanciant-lo com a un MainGame). S'encarrega de passar-li els events a l'objecte MainGame.
 */
public class PantallaGame extends Pantalla {

	/**
	 * Holds one of the ESTAT_* values. It decides how later touch events are routed until the last
	 * finger lifts.
	 */
	protected int estat;
	protected long tempsAnterior;
	public final int ESTAT_INICIAL = 0;
	private final int ESTAT_SCALE = 1;
	private final int ESTAT_MOVE = 2;
	private final int ESTAT_SCROLL = 3;

	/**
	 * These are static, so they are shared by every PantallaGame. offsetX/offsetY hold the pinch
	 * offset while scaling and the last touch point while scrolling.
	 */
	static float scale = 1;
	static float offsetX = 0;
	static float offsetY = 0;

	MainGame mainGame;

	float oldDist = 0;
	private boolean zooming = false;

	private long deltaTime;

	private String lastPlayed;

	public PantallaGame()
	{
		super();

		//*************************************************************************************
		//* instanciem objecte MAIN_GAME										*
		//*************************************************************************************
		mainGame = MainGame.getInstance();

		//*************************************************************************************
		//* fem l'inicialització													*
		//*************************************************************************************
		mainGame.init();

	}

	/**
	* mètode que s'executa quan es pausa l'aplicació per tal de guardar el rellotge del puzzle
	*
	*/
	public void onPause()
	{
		// -1 marks the frame clock as stale, so the next draw restarts the baseline instead of
		// adding the time spent paused to the puzzle clock.
		deltaTime = -1;
	}
	/**
	* mètode que es crida quan es reprèn l'aplicació. No fem res.
	*/
	public void onResume()
	{
	}

	/**
	* mètode que s'executa cada frame per tal de demanar al mainGame que es pinti
	*
	*/
	public void draw(GL10 gl) {
		// After a pause or a new entry, the baseline starts at now, so this frame adds 0 ms.
		if (deltaTime == -1)
		{
			deltaTime = SystemClock.elapsedRealtime(); 
		}
		// Adds the milliseconds since the previous frame to the puzzle clock. For example, a frame
		// at 10000 followed by one at 10016 adds 16.
		mainGame.time += SystemClock.elapsedRealtime() - deltaTime;
		deltaTime = SystemClock.elapsedRealtime(); 

		//*************************************************************************************
		//* cridem la funció update i detectem si ha de sortir														*
		//*************************************************************************************

		if (mainGame.update())
		{
			// When update() reports the game is finished, switch to screen 6 and skip clearing and
			// rendering this frame.
			ControladorPantalles.getInstance().setPantallaActual(6);
			return;
		}

		//*************************************************************************************
		//* borrem el color de fons															*
		//*************************************************************************************

		GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		//*************************************************************************************
		//* renderitzem el joc															*
		//**************************************************************************************

		mainGame.render();

		//*************************************************************************************
		//* renderitzem els elements de la pantalla (text, imatges, botons..)					*
		//*************************************************************************************

		super.draw(gl);

	}

	@Override
	public void entrar() {

		//Carreguem les dades del puzzle
		int tipusPartida = ControladorPantalles.getInstance().tipusPartida;
		PuzzleHdr puzzleHdr = LlistaPuzzles.getInstance().getSelectedPuzzle();

		//*************************************************************************************
		//* depenent del tipus de partida l'inicialitzem i determinem el temps actual			*
		//*************************************************************************************
		if (tipusPartida == 0) {
			mainGame.time = puzzleHdr.getTempsActual();
			mainGame.startPuzzle();
		} else if (tipusPartida == 1) {
			mainGame.time = puzzleHdr.getTempsActual();
		} else if (tipusPartida == 2) {
			mainGame.time = 0;
			mainGame.restartPuzzle();
		}

		// Resets the frame baseline so time spent outside this screen is not counted.
		deltaTime = -1;

		//*************************************************************************************
		//* si es un puzzle nou borrem la imatge de turno i carreguem la del nou puzzle			*
		//*************************************************************************************
		if (lastPlayed == null) {
			// Drawable names are looked up lowercased. getIdentifier returns 0 when no drawable
			// has that name.
			int idResourceNou =
					MyApplication
							.getAppContext()
							.getResources()
							.getIdentifier(puzzleHdr.getImgFile().toLowerCase(),
									"drawable",
									MyApplication.getAppContext().getPackageName());
			ControladorPantalles.getInstance().texturePuzzle
					.setIdResource(idResourceNou);
			TextureManager.getInstance().loadTexture(
					ControladorPantalles.getInstance().texturePuzzle);
			lastPlayed = puzzleHdr.getIdPuzzle();
		} else {
				if (!lastPlayed.equals(puzzleHdr.getIdPuzzle())) {
					// Unload before the reference is replaced, otherwise the old texture stays
					// loaded with nothing pointing at it.
					TextureManager.getInstance().unLoadTexture(
							ControladorPantalles.getInstance().texturePuzzle);
					int idResourceNou = MyApplication
							.getAppContext()
							.getResources()
							.getIdentifier(
									puzzleHdr.getImgFile().toLowerCase(),
									"drawable",
									MyApplication.getAppContext()
											.getPackageName());
					ControladorPantalles.getInstance().texturePuzzle = new Texture(
							idResourceNou);
					TextureManager.getInstance().loadTexture(
							ControladorPantalles.getInstance().texturePuzzle);
					lastPlayed = puzzleHdr.getIdPuzzle();
				}
			}
	}

	@Override
	public void sortir() {
	}

	@Override
	public boolean actionDown(float x, float y) {
		return false;
	}

	@Override
	public void actionMove(float x, float y) {
		
	}

	@Override
	public boolean actionUp(float x, float y) {
		return false;
	}

	/**
	 * calcula la distancia entre els dos punters del touch
	 * @param event event del touch
	 * @return la distancia
	 */
	private float distanceBetweenFingers(MotionEvent event) {
		float distance = 0;
		// With fewer than two pointers the distance is 0. Example: pointers at (0,0) and (3,4)
		// give 5.
		if (event.getPointerCount() >= 2) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			distance = FloatMath.sqrt((x * x + y * y));
		}
		return distance;
	}

	/**
	 * calcula la coordenada x del punt intermig entre els dos punters
	 * @param event event del touch
	 * @return la coordenada x del punt intermig
	 */
	private float midPointX(MotionEvent event) {
		float x;
		if (event.getPointerCount() >= 2) {
			// Example: pointers at x 100 and 300 give 200.
			x = (event.getX(0) + event.getX(1)) / 2;
		} else {
			x = event.getX(0);
		}
		return x;
	}

	/**
	 * calcula la coordenada y del punt intermig entre els dos punters
	 * @param event event del touch
	 * @return la coordenada y del punt intermig
	 */
	private float midPointY(MotionEvent event) {
		float y = 0;
		if (event.getPointerCount() >= 2) {
			y = (event.getY(0) + event.getY(1)) / 2;
		}
		return y;
	}

	/**
	 * Quan es detecta el touch es passa als mètodes corresponents del mainGame indicant la coordenada y ajustada a la nostra escala
	 * @param event event que ha ocorregut
	 */
	public void onTouchEvent(MotionEvent event) {
		float x = event.getX();
		// Flips y so 0 is the bottom edge. With a height of 800, a touch at y 100 becomes 700.
		float y = (MyApplication.getHeight()-event.getY());
		long eventTime = event.getEventTime();
		float dist;

		int action = event.getAction();
		// Masks out the pointer index bits so the action can be compared with the ACTION_*
		// constants.
		int actionCode = action & MotionEvent.ACTION_MASK;

		if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
			// A second finger ends any piece drag first, so the piece is dropped before zooming
			// starts.
			if (estat == ESTAT_MOVE) {
				mainGame.touchesEnded(x, y);
			}

			// Baseline distance. Later scales are relative to it.
			oldDist = distanceBetweenFingers(event);

			float midx = midPointX(event);
			float midy = midPointY(event);

			// The zoom starts at scale 1 around the midpoint.
			mainGame.zoom(1, true, midx, midy);
			zooming = true;
			estat = ESTAT_SCALE;
		} else if (actionCode == MotionEvent.ACTION_DOWN
				&& eventTime - tempsAnterior < 250) {
			mainGame.doubleTap(x, y);
		} else if (estat == ESTAT_SCALE) {
			if (actionCode == MotionEvent.ACTION_POINTER_UP) {

				// Index of the pointer that went up, taken from the action bits.
				int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int pointerId = event.getPointerId(index);
				// The offset runs from the midpoint to the remaining finger. Fingers at x 100 and
				// 300 with finger 0 lifting give offsetX 100, and 300 - 100 gives back the
				// midpoint 200.
				if (pointerId == 0) {
					offsetX = (event.getX(1) - event.getX(0)) / 2;
					offsetY = (event.getY(1) - event.getY(0)) / 2;
				} else {
					offsetX = (event.getX(0) - event.getX(1)) / 2;
					offsetY = (event.getY(0) - event.getY(1)) / 2;
				}

				// No further zoom calls are made until a new second finger goes down. The state
				// stays ESTAT_SCALE, so the remaining finger neither drags nor scrolls.
				zooming = false;
				mainGame.zoomEnd();
			} else {
				dist = distanceBetweenFingers(event);

				float midx = midPointX(event);
				float midy = midPointY(event);

				if (event.getPointerCount() == 1) {
					midx = event.getX() - offsetX;
					midy = event.getY() - offsetY;
				} else {
					// Ratio to the distance at pinch start. A start of 150 and a current 300 give
					// 2.
					scale = dist / oldDist;
				}

				if (zooming) {
					mainGame.zoom(scale, false, midx, midy);
				}
			}
			// Only the last finger going up leaves the scale state.
			if (actionCode == MotionEvent.ACTION_UP) {
				estat = ESTAT_INICIAL;
			}
		} else if (actionCode == MotionEvent.ACTION_MOVE) {
			if (estat == ESTAT_MOVE) {
				mainGame.touchesMoved(x, y);
			} else if (estat == ESTAT_SCROLL) {
				// Scrolls by the movement since the last point. Moving from x 100 to 90 passes 10,
				// then the new point becomes the reference.
				mainGame.scroll(offsetX - x, offsetY - y);
				offsetX = x;
				offsetY = y;
			}
		} else if (actionCode == MotionEvent.ACTION_DOWN) {
			// Stored for the 250 ms double-tap test.
			tempsAnterior = event.getEventTime();
			// A touch that begins on a piece starts a drag. Otherwise it starts a scroll anchored
			// at this point.
			if (mainGame.touchesBegan(x, y, 1)) {
				estat = ESTAT_MOVE;
			} else {
				estat = ESTAT_SCROLL;
				offsetX = x;
				offsetY = y;
			}
		} else if (actionCode == MotionEvent.ACTION_UP)// pointer_id
		{
			// When touchesEnded returns true, go back to screen 1.
			if (mainGame.touchesEnded(x, y)){
				ControladorPantalles.getInstance().setPantallaActual(1);
			}
			estat = ESTAT_INICIAL;
		}

	}
}
