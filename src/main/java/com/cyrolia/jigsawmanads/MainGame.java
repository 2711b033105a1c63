/*
 * Runs one jigsaw session on an OpenGL ES 1.0 surface through a lazily created singleton. It keeps
 * a world-space camera rectangle (areaVisible), eases it in during the first 4000 units of `time`,
 * and lets pinch and scroll move it. After a pinch it animates the camera back inside its bounds.
 * Screen touches are mapped to world coordinates and forwarded to Puzzle; render draws background,
 * puzzle, previews, scroll bars and the options bar. init() must run before loadTextures(),
 * startPuzzle() or restartPuzzle(), because it creates `fondo`, the rectangles and the scroll-bar
 * buffers. Input handlers and render share two countdown counters.
 */
package com.cyrolia.jigsawmanads;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.model.BarraOpcions;
import com.cyrolia.jigsawmanads.model.Preview;
import com.cyrolia.jigsawmanads.model.Puzzle;
import com.cyrolia.jigsawmanads.opengl.utils.GLRectangle;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.Constants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MainGame {

	// Parametres de la maquina
	public boolean proporcioIphoneOMenor = true;
	/**
	 * Screen size in pixels, read in init; used for aspect tests, touch-to-world scaling and
	 * scroll-bar geometry.
	 */
	private float deviceWidth;
	private float deviceHeight;
	/**
	 * World-space offset that centres the board inside the aspect-fitted view; set by iniciarAreas
	 * and used to place preview1.
	 */
	private PointF offsetExacte = new PointF(0, 0);
	// Per seleccionar una màscara en funció de número de peça
	private int[] maskIndices = new int[81];
	/**
	 * Indexed by piece id 0..80 like maskIndices above; values 0-3 follow the rotation comment in
	 * the constructor. Ids outside that range throw ArrayIndexOutOfBoundsException.
	 */
	private int[] maskRotation = new int[81];
	// Quin és el frame, variable de control
	private int timeRedrawEscenari = 3;
	/**
	 * Counters lowered by one per render call. Input handlers raise timeRedrawFiches (to 2, 20, 30
	 * or 51). While timeRedrawEscenari is above 1, scroll bars are drawn with an alpha that
	 * shrinks as it counts down.
	 */
	private int timeRedrawFiches = 3;
	/**
	 * Stays -1 until finishPuzzle stores the current time; update then waits DURACIO_FINISH past
	 * it before reporting the game done.
	 */
	public long tempsResolt = -1;
	public boolean puzzleResolt = false;
	// Fons
	private GLRectangle fondo;
	// Variables estàtiques
	// Instancia unica
	private static MainGame INSTANCE;
	// Barra d'opcions
	BarraOpcions barraOpcions;
	// Escollir el puzzle
	public String idPuzzle;
	// Aquí tenim el puzzle
	private Puzzle puzzle;

	static boolean first = true;
 
	/**
	 * Elapsed game time read by update and the input handlers; below 4000 the intro animation runs
	 * and most input is ignored. In the shown code it is only reset, by restartPuzzle.
	 */
	public long time = 0; 
 
	boolean moure = false; 
	/**
	 * Only GameState.cap lets touchesBegan pick up a piece; a successful pick or double tap sets
	 * moventse until touchesEnded.
	 */
	private GameState estat;

	

	/**
	 * areaVisibleMax is the home view: the board-fitted area plus a 20% margin on every side.
	 * areaVisible is the live camera passed to glOrthof.
	 */
	private CGRect areaVisibleMax;
	private CGRect areaVisible;



	/**
	 * Looser bound with a 40% margin, used by reubicar during pinch so the view may overshoot;
	 * areaVisibleSaved keeps the camera while preview 2 is shown.
	 */
	private CGRect areaVisibleMaxOutside;
	private CGRect areaVisibleSaved;
	/**
	 * Start and target rectangles of the 20-step return animation that update runs while retornant
	 * is true; tempsRetorn counts its steps.
	 */
	private CGRect areaVisibleIniciRetorn;
	private CGRect areaVisibleFinalRetorn;
	private boolean retornant;
	private int tempsRetorn;



	/**
	 * Pinch state carried between zoom calls: last gesture scale, last focus point and the speed
	 * multiplier fixed at gesture start.
	 */
	static float lastX;
	static float lastY;
	static float lastScale;
	static float mult = 1;
	/**
	 * World position of the latest drag; -1 in both means no finger is down, and update forwards
	 * any other value to the puzzle every frame.
	 */
	private float movedPosX = -1;
	private float movedPosY = -1;
	/**
	 * Two direct float buffers of four x,y vertices each, drawn as triangle strips for the
	 * horizontal and vertical scroll bars.
	 */
	private FloatBuffer vertexBufferScrollX;
	private FloatBuffer vertexBufferScrollY;
	/**
	 * 0 shows the puzzle only, 1 adds preview1 at half alpha over it, 2 replaces the puzzle with
	 * preview2.
	 */
	int estatPreview;

	private Preview preview1;

	private Preview preview2;

	/**
	 * `time` seen by the previous post-intro update, compared against the current value to detect
	 * a change mod 60.
	 */
	public long tempsAnterior;

	/**
	 * Starts with no gesture, fills both mask tables and creates the options bar; textures are
	 * loaded later.
	 */
	public MainGame() {
		estat = GameState.cap;
		
		// Creem l'array d'índexs de màscara
		{
			// FILA 0
			{
				// Ids not assigned below keep Java's default 0, so getMaskForId returns 1 for
				// them.
				maskIndices[4] = 0;
				maskIndices[5] = 1;
				maskIndices[7] = 2;
				maskIndices[8] = 3;
			}
			// FILA 1
			{
				maskIndices[12] = 0;
				maskIndices[13] = 4;
				maskIndices[14] = 5;
				maskIndices[15] = 1;
				maskIndices[16] = 6;
				maskIndices[17] = 7;
			}
			// FILA 2
			{
				maskIndices[21] = 2;
				maskIndices[22] = 8;
				maskIndices[23] = 9;
				maskIndices[24] = 3;
				maskIndices[25] = 10;
				maskIndices[26] = 11;

			}
			// FILA 3
			{
				maskIndices[28] = 0;
				maskIndices[29] = 2;
				maskIndices[31] = 4;
				maskIndices[32] = 6;
				maskIndices[34] = 8;
				maskIndices[35] = 10;

			}
			// FILES 4 i 5
			{
				maskIndices[36] = 0;
				maskIndices[37] = 4;
				maskIndices[38] = 8;
				maskIndices[39] = 4;
				maskIndices[40] = 12;
				maskIndices[41] = 13;
				maskIndices[42] = 5;
				maskIndices[43] = 13;
				maskIndices[44] = 14;
				maskIndices[45] = 1;
				maskIndices[46] = 5;
				maskIndices[47] = 9;
				maskIndices[48] = 6;
				maskIndices[49] = 13;
				maskIndices[50] = 15;
				maskIndices[51] = 7;
				maskIndices[52] = 14;
				maskIndices[53] = 16;
			}
			// FILA 6
			{
				maskIndices[55] = 1;
				maskIndices[56] = 3;
				maskIndices[58] = 5;
				maskIndices[59] = 7;
				maskIndices[61] = 9;
				maskIndices[62] = 11;
			}
			// FILA 7
			{
				maskIndices[63] = 2;
				maskIndices[64] = 6;
				maskIndices[65] = 10;
				maskIndices[66] = 8;
				maskIndices[67] = 13;
				maskIndices[68] = 14;
				maskIndices[69] = 9;
				maskIndices[70] = 15;
				maskIndices[71] = 16;
			}
			// FILA 8
			{
				maskIndices[72] = 3;
				maskIndices[73] = 7;
				maskIndices[74] = 11;
			}
			// FILA 8
			{
				maskIndices[75] = 10;
				maskIndices[76] = 14;
				maskIndices[77] = 16;
				maskIndices[78] = 11;
				maskIndices[79] = 16;
				maskIndices[80] = 17;
			}
		}
		// 0 = original
		// 1 = 90 graus cap
		// 2 = 180 cap
		// 3 = 270 cap
		{
			// Every id 0..80 is assigned. The -1 entries are exactly the ids that maskIndices
			// leaves unset (0-3, 6, 9-11, 18-20, 27, 30, 33, 54, 57 and 60).
			maskRotation[0] = -1;
			maskRotation[1] = -1;
			maskRotation[2] = -1;
			maskRotation[3] = -1;
			maskRotation[4] = 0;
			maskRotation[5] = 0;
			maskRotation[6] = -1;
			maskRotation[7] = 0;
			maskRotation[8] = 0;
			maskRotation[9] = -1;
			maskRotation[10] = -1;
			maskRotation[11] = -1;
			maskRotation[12] = 1;
			maskRotation[13] = 0;
			maskRotation[14] = 0;
			maskRotation[15] = 1;
			maskRotation[16] = 0;
			maskRotation[17] = 0;
			maskRotation[18] = -1;
			maskRotation[19] = -1;
			maskRotation[20] = -1;
			maskRotation[21] = 1;
			maskRotation[22] = 0;
			maskRotation[23] = 0;
			maskRotation[24] = 1;
			maskRotation[25] = 0;
			maskRotation[26] = 0;
			maskRotation[27] = -1;
			maskRotation[28] = 3;
			maskRotation[29] = 3;
			maskRotation[30] = -1;
			maskRotation[31] = 3;
			maskRotation[32] = 3;
			maskRotation[33] = -1;
			maskRotation[34] = 3;
			maskRotation[35] = 3;
			maskRotation[36] = 2;
			maskRotation[37] = 2;
			maskRotation[38] = 2;
			maskRotation[39] = 1;
			maskRotation[40] = 0;
			maskRotation[41] = 0;
			maskRotation[42] = 1;
			maskRotation[43] = 1;
			maskRotation[44] = 0;
			maskRotation[45] = 2;
			maskRotation[46] = 2;
			maskRotation[47] = 2;
			maskRotation[48] = 1;
			maskRotation[49] = 2;
			maskRotation[50] = 0;
			maskRotation[51] = 1;
			maskRotation[52] = 1;
			maskRotation[53] = 0;
			maskRotation[54] = -1;
			maskRotation[55] = 3;
			maskRotation[56] = 3;
			maskRotation[57] = -1;
			maskRotation[58] = 3;
			maskRotation[59] = 3;
			maskRotation[60] = -1;
			maskRotation[61] = 3;
			maskRotation[62] = 3;
			maskRotation[63] = 2;
			maskRotation[64] = 2;
			maskRotation[65] = 2;
			maskRotation[66] = 1;
			maskRotation[67] = 3;
			maskRotation[68] = 3;
			maskRotation[69] = 1;
			maskRotation[70] = 1;
			maskRotation[71] = 3;
			maskRotation[72] = 2;
			maskRotation[73] = 2;
			maskRotation[74] = 2;
			maskRotation[75] = 1;
			maskRotation[76] = 2;
			maskRotation[77] = 2;
			maskRotation[78] = 1;
			maskRotation[79] = 1;
			maskRotation[80] = 0;

		}
		// Created here; its textures load only through loadTextures.
		barraOpcions = new BarraOpcions();
	}
	
	/**
	 * Re-checks under the class lock, so two threads that both saw null in getInstance build only
	 * one instance.
	 */
	private static synchronized void createInstance() {
		if (INSTANCE == null)
			INSTANCE = new MainGame();
	}

	// Get de la Singleton
	public static MainGame getInstance() {
		if (INSTANCE == null)
			createInstance();
		return INSTANCE;
	}
	
	/**
	 * Depends on init having created `fondo`; before that this throws NullPointerException.
	 */
	public void loadTextures(){
		barraOpcions.loadTextures();
		fondo.loadTextures();
 	}

	// Es sempre recomenable un metode per a destruir l'aplicacio
	public static void destroy() {
		try {
			if (INSTANCE != null) {
				Puzzle.destroy();
				INSTANCE = null;
			}
		} catch (Throwable t) {
		}
	}
	
	/**
	 * Screens taller than 3:2 (height/width > 1.5) are marked as not proportioned. For example,
	 * 1920/1080 = 1.78 sets false, while 480/320 = 1.5 sets true.
	 */
	public void init(){
		deviceWidth = MyApplication.getWidth();
		deviceHeight = MyApplication.getHeight();
		if (deviceHeight / deviceWidth>1.5){
			proporcioIphoneOMenor = false;
		}else {
			proporcioIphoneOMenor = true;
		}
		fondo = new GLRectangle(new CGRect());
		timeRedrawEscenari = 1;
		timeRedrawFiches = 2;

		// These vertices only size the buffers; drawEscenari overwrites every coordinate before
		// drawing. The bar lies between deviceHeight - 6 and deviceHeight - 2.
		float tam = 4.0f;
		float[] vertices = new float[] { 0.0f, deviceHeight - tam * 1.5f, // 0. left-bottom
				deviceWidth - 10, deviceHeight - tam * 1.5f, // 1. right-bottom
				0.0f, deviceHeight - tam * 0.5f, // 2. left-top
				deviceWidth - 10, deviceHeight - tam * 0.5f // 3. right-top
		};
		// a float has 4 bytes so we allocate for each vertex 4 bytes
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		// OpenGL reads vertex pointers from native memory, so the buffer must be direct and in
		// native byte order.
		vbb.order(ByteOrder.nativeOrder());

		// allocates the memory from the byte buffer
		vertexBufferScrollX = vbb.asFloatBuffer();
		// fill the vertexBuffer with the vertices
		vertexBufferScrollX.put(vertices);
		// set the cursor position to the beginning of the buffer
		vertexBufferScrollX.position(0);
		vertices = new float[] { tam * 0.5f, 0.0f, // 0. left-bottom
				tam * 1.5f, 0.0f, // 1. right-bottom
				tam * 0.5f, deviceHeight, // 2. left-top
				tam * 1.5f, deviceHeight // 3. right-top
		};
		{
			ByteBuffer vbb2 = ByteBuffer
					.allocateDirect(vertices.length * 4);
			vbb2.order(ByteOrder.nativeOrder());

			vertexBufferScrollY = vbb2.asFloatBuffer();
			vertexBufferScrollY.put(vertices);
			vertexBufferScrollY.position(0);
		}
 
		// The rectangles start empty; iniciarAreas fills them once the puzzle's dimensions are
		// known.
		estatPreview = 0;
		areaVisible = new CGRect(); 
		areaVisibleMax = new CGRect();
		areaVisibleMaxOutside = new CGRect();
		areaVisibleSaved = new CGRect();
		areaVisibleIniciRetorn = new CGRect();
		areaVisibleFinalRetorn = new CGRect();
		
	}

	/**
	 * Adds 1 to the table value, so table values 0..17 map to 1..18.
	 */
	public int getMaskForId(int id) {
		return maskIndices[id] + 1;
	}

	/**
	 * Returns -1 for ids the index table does not assign.
	 */
	public int getRotationForId(int id) {
		return maskRotation[id];
	}

	/**
	 * Passes false to Puzzle.startPuzzle and leaves `time` untouched, unlike restartPuzzle.
	 */
	public void startPuzzle() {
		// Inicialització de ranges
		tempsResolt = -1;
		puzzle = Puzzle.getInstance();
		puzzle.startPuzzle(false, deviceWidth, deviceHeight);

		iniciarAreas();

	}
	/**
	 * Resets `time` to 0, so update replays the intro animation, and passes true to
	 * Puzzle.startPuzzle.
	 */
	public void restartPuzzle() {
		// Inicialització de ranges
		tempsResolt = -1;
		time = 0;
		puzzle = Puzzle.getInstance();
		puzzle.startPuzzle(true, deviceWidth, deviceHeight);

		iniciarAreas();

	}

	/**
	 * Fits the board to the screen aspect. Example with interior size 100, a 6x4-piece board and a
	 * 1280x800 screen: tamanyYReal = 400, tamanyXReal = 400/800*1280 = 640, and offsetExacte.x =
	 * (640-600)/2 = 20.
	 */
	public void iniciarAreas() {
		float tamanyYReal = puzzle.getNumeroFichesY()
				* Constants.TAMANY_INTERIOR;
		float tamanyXReal = tamanyYReal / deviceHeight * deviceWidth;
		offsetExacte.x = (tamanyXReal - (puzzle.getNumeroFichesX() * Constants.TAMANY_INTERIOR)) / 2.0f;
		offsetExacte.y = 0.0f;
		// Screens taller than 3:2 fit the board's width instead, and centre it vertically through
		// offsetExacte.y.
		if (deviceHeight / deviceWidth > 1.5){ 
			 tamanyXReal = Puzzle.getInstance().getNumeroFichesX()*Constants.TAMANY_INTERIOR;
			 tamanyYReal = tamanyXReal / deviceWidth * deviceHeight;
			 offsetExacte.x = 0.0f;
			 offsetExacte.y = ((tamanyYReal - (Puzzle.getInstance().getNumeroFichesY()*Constants.TAMANY_INTERIOR)) / 2.0f);
		}
		// A 20% margin each side makes the rectangles 1.4 times the fitted size; the 640x400
		// example gives (-128, -80, 896, 560). The outside bound uses 40%, giving 1.8 times.
		float extra=0.2f;
		areaVisibleSaved.setValues(-tamanyXReal * (extra), -tamanyYReal * (extra),
				tamanyXReal * (1 + extra * 2), tamanyYReal
						* (1 + extra * 2));
		areaVisible.setValues(-tamanyXReal * (extra), -tamanyYReal * (extra),
				tamanyXReal * (1 + extra * 2),
				tamanyYReal * (1 + extra * 2));
		areaVisibleMax.setValues(-tamanyXReal * extra, -tamanyYReal * (extra),
				tamanyXReal * (1 + extra * 2), tamanyYReal
						* (1 + extra * 2));
		areaVisibleMaxOutside.setValues(-tamanyXReal * 2 *  extra, -tamanyYReal * 2 *extra,
				tamanyXReal * (1 + extra * 4), tamanyYReal
						* (1 +  extra * 4));
		areaVisibleIniciRetorn.setValues(-tamanyXReal * extra, -tamanyYReal * (extra),
				tamanyXReal * (1 + extra * 2), tamanyYReal
						* (1 + extra * 2));
		areaVisibleFinalRetorn.setValues(-tamanyXReal * extra, -tamanyYReal * (extra),
				tamanyXReal * (1 + extra * 2), tamanyYReal
						* (1 + extra * 2));
		
		// The background covers exactly the home view.
		fondo.setRectangle(areaVisibleMax);

		timeRedrawEscenari = 1;
		timeRedrawFiches = 1;

		tempsResolt = -1;
		barraOpcions.restart();
		estatPreview = 0;
		preview1 = null;
		preview2 = null;
		// preview1 sits exactly over the board inside the fitted area.
		preview1 = new Preview(new CGRect(offsetExacte.x, offsetExacte.y,
				puzzle.getNumeroFichesX() * Constants.TAMANY_INTERIOR,
				puzzle.getNumeroFichesY() * Constants.TAMANY_INTERIOR));
		// preview2 is a 2:3 (width:height) rectangle fitted inside areaVisibleMax. Tall screens
		// keep the width and centre vertically; wide screens keep the height and centre
		// horizontally. For 896x560, the width is 373.3 and it is shifted right by 261.3; a ratio
		// of exactly 1.5 uses the whole rectangle.
		if (deviceHeight / deviceWidth > 1.5){
			float rel = 3.0f / 2.0f;
			float newsizeY = areaVisibleMax.sizeX*rel;
			float desfase = (areaVisibleMax.sizeY - newsizeY )/2;
			preview2 = new Preview(new CGRect(areaVisibleMax.originX ,areaVisibleMax.originY + desfase,
					areaVisibleMax.sizeX, areaVisibleMax.sizeX *  rel ));
		} else {
			if ( deviceHeight / deviceWidth < 1.5){
				float rel = 2.0f / 3.0f;
				float newsizeX = areaVisibleMax.sizeY*rel;
				float desfase = (areaVisibleMax.sizeX - newsizeX)/2; 
				preview2 = new Preview(new CGRect(areaVisibleMax.originX + desfase,areaVisibleMax.originY,
						areaVisibleMax.sizeY * rel , areaVisibleMax.sizeY  ));
			}else {
				preview2 = new Preview(new CGRect(areaVisibleMax.originX,areaVisibleMax.originY,
						areaVisibleMax.sizeX , areaVisibleMax.sizeY  ));
			}
		}
	}

	/**
	 * Returns true only on the first frame check after the finish delay has elapsed, and saves all
	 * puzzles then; otherwise it advances the intro, drag and return animations.
	 */
	public boolean update() { 
		boolean solt = false;
		// Reports the game as done once time passes tempsResolt by more than DURACIO_FINISH.
		// tempsResolt is -1 until finishPuzzle sets it.
		if (!puzzleResolt && tempsResolt != -1 && time > tempsResolt + Constants.DURACIO_FINISH) {
			solt = true;
			// Save all
			LlistaPuzzles.getInstance().saveAll();
		} else {
			moure = false;
			// Repintar al màxim els primers segons
			if (time < 4000) {
				moure = true;
				this.puzzle.moureAnimacioInicial();
				float tamanyYReal = 0;
				float tamanyXReal = 0;
				if (proporcioIphoneOMenor){
					tamanyYReal = puzzle.getNumeroFichesY()
							* Constants.TAMANY_INTERIOR;
					tamanyXReal = tamanyYReal / deviceHeight * deviceWidth;
				} else {
					tamanyXReal = puzzle.getNumeroFichesX()
							* Constants.TAMANY_INTERIOR;
					tamanyYReal = tamanyXReal / deviceWidth * deviceHeight;
				}
				// Equal to (1 - cos(pi*t))/2 with t = time/4000: 0 at the start, 0.5 at 2000 and 1
				// at 4000.
				float progres = (float) ((1.0 - (Math.sin(Math.PI / 2
						+ time / 4000.0f * Math.PI))) / 2.0);
				// Snaps exactly to areaVisibleMax at the end so float error leaves no gap.
				if (progres>0.999){
					{
						areaVisible.originX = areaVisibleMax.originX;
						areaVisible.originY = areaVisibleMax.originY;
						areaVisible.sizeX = areaVisibleMax.sizeX ;
						areaVisible.sizeY = areaVisibleMax.sizeY ;
					}
				} else {
					
					// The margin grows as progres*t. At time 2000 that is 0.25, so the origin is
					// -5% of the fitted size and the size is 1.1 times; at 4000 it reaches the 20%
					// margin of areaVisibleMax.
					areaVisible.originX = -tamanyXReal * 0.2f * progres * time/ 4000;
					areaVisible.originY = -tamanyYReal * 0.2f * progres * time/ 4000;
					areaVisible.sizeX = tamanyXReal * (1 + 0.4f * progres * time/ 4000);
					areaVisible.sizeY = tamanyYReal	* (1 + 0.4f * progres * time/ 4000) ;
				}

			} else {
				moure = puzzle.moure();
				// The drag is re-sent every frame while a finger is down, even without new move
				// events.
				if (movedPosX!=-1 || movedPosY!=-1){
					puzzle.touchesMoved(movedPosX,movedPosY); 
					moure = true;
				}
				if (retornant){ 
					// Step 0 only computes the target, steps 1-19 interpolate with the same cosine
					// ease over 20, step 20 snaps to the target, and step 21 ends the animation.
					if (tempsRetorn<20+1){
						float progres = (float) ((1.0 - (Math.sin(Math.PI / 2
								+ tempsRetorn / 20.0f * Math.PI))) / 2.0);
						
						// The target keeps the current view, shrinks each size to the max, then
						// pushes the origin inside. For example, a view 1000 wide at x -150 with a
						// max of 896 at x -128 becomes 896 wide at x -128.
						if (tempsRetorn == 0){
							areaVisibleFinalRetorn.originX = areaVisible.originX;
							areaVisibleFinalRetorn.originY = areaVisible.originY ;
							areaVisibleFinalRetorn.sizeX = areaVisible.sizeX ;
							areaVisibleFinalRetorn.sizeY = areaVisible.sizeY ;
							if (areaVisible.sizeX > areaVisibleMax.sizeX){
								areaVisibleFinalRetorn.sizeX = areaVisibleMax.sizeX;
							}
							if (areaVisible.sizeY > areaVisibleMax.sizeY){
								areaVisibleFinalRetorn.sizeY = areaVisibleMax.sizeY;
							}
							if (areaVisibleIniciRetorn.originX < areaVisibleMax.originX){
								areaVisibleFinalRetorn.originX = areaVisibleMax.originX;
							}
							if (areaVisibleIniciRetorn.originY < areaVisibleMax.originY){
								areaVisibleFinalRetorn.originY = areaVisibleMax.originY;
							}
							if (areaVisibleIniciRetorn.originX+areaVisibleIniciRetorn.sizeX > areaVisibleMax.originX+areaVisibleMax.sizeX){
								areaVisibleFinalRetorn.originX = areaVisibleMax.originX +areaVisibleMax.sizeX - areaVisibleFinalRetorn.sizeX;
							}
							if (areaVisibleIniciRetorn.originY+areaVisibleIniciRetorn.sizeY > areaVisibleMax.originY+areaVisibleMax.sizeY){
								areaVisibleFinalRetorn.originY = areaVisibleMax.originY + areaVisibleMax.sizeY - areaVisibleFinalRetorn.sizeY;
							}
						} else {
							if (tempsRetorn==20){ 
								areaVisible.sizeX = areaVisibleFinalRetorn.sizeX ;
								areaVisible.sizeY = areaVisibleFinalRetorn.sizeY;
								areaVisible.originX = areaVisibleFinalRetorn.originX ;
								areaVisible.originY = areaVisibleFinalRetorn.originY ; 
							} else {
								areaVisible.sizeX = areaVisibleIniciRetorn.sizeX + (areaVisibleFinalRetorn.sizeX-areaVisibleIniciRetorn.sizeX ) * progres ;
								areaVisible.sizeY = areaVisibleIniciRetorn.sizeY + (areaVisibleFinalRetorn.sizeY-areaVisibleIniciRetorn.sizeY ) * progres ;
								areaVisible.originX = areaVisibleIniciRetorn.originX + (areaVisibleFinalRetorn.originX-areaVisibleIniciRetorn.originX ) * progres ;
								areaVisible.originY = areaVisibleIniciRetorn.originY + (areaVisibleFinalRetorn.originY-areaVisibleIniciRetorn.originY ) * progres ;
							}
						}
						tempsRetorn++;
						// Keeps the scroll bars visible through the animation.
						timeRedrawEscenari = 20;
						 
					} else {
						retornant = false;
					}
				}
				// While the options bar is visible, a frame is requested whenever (int)time mod 60
				// differs from the previous update's value.
				if ( ((int)time%60) != ((int)tempsAnterior%60) ){
					if (barraOpcions.isVisible()){
						moure = true;
					}
				} 
				tempsAnterior = time;
				
			}



		}

		return solt;
	} 
	
	/**
	 * Uses two projections: world coordinates from areaVisible for background, previews and
	 * puzzle, then screen pixels for scroll bars and the options bar.
	 */
	public void render() {
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();

		// setup 2D orthogonal projection
		GLES10.glOrthof(areaVisible.originX, areaVisible.originX+areaVisible.sizeX, areaVisible.originY,
				areaVisible.originY + areaVisible.sizeY, -1f, 50f);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		if (estatPreview != 2) {
			
			// The background is drawn opaque; blending is switched back on for the translucent
			// preview and pieces.
			GLES10.glDisable(GLES10.GL_BLEND);
			// Fons
			fondo.draw();
			GLES10.glEnable(GLES10.GL_BLEND);
			if (estatPreview == 1) {
				// preview1 is drawn at half alpha, and the colour is reset so the puzzle is not
				// tinted.
				GLES10.glColor4f(1f, 1f, 1f, 0.5f);
				preview1.draw();
				GLES10.glColor4f(1f, 1f, 1f, 1f);
			}
			puzzle.render();
		} else {
			preview2.draw();
		}
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		GLES10.glOrthof(0.0f, deviceWidth,
				0.0f, deviceHeight, -1.0f, 1.0f);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
		//Escenari
		if (timeRedrawEscenari>1){
			drawEscenari();
		}
		if (timeRedrawEscenari>0){
			timeRedrawEscenari--;
		}
		if (timeRedrawFiches>0){

			timeRedrawFiches--;
		}
		// Drawn last in pixel space, so the options bar stays on top.
		barraOpcions.draw();
	}

	/**
	 * Draws the bars only while the camera width differs from the home width, that is, while
	 * zoomed in or out.
	 */
	public void drawEscenari() {
		if ((areaVisible.sizeX != areaVisibleMax.sizeX )) { 
			// 4 en pantalla de 320 
			float tam = (float) MyApplication.getWidth() *4 / 320;
			
			// Converts the camera's fraction of the home view into pixels. A view half as wide as
			// max gives a bar half the screen width, minus tam at each end.
			float tamHoritzontal = areaVisible.sizeX/areaVisibleMax.sizeX;
			float posHoritzontal = (areaVisible.originX - areaVisibleMax.originX) / areaVisibleMax.sizeX *deviceWidth;
			float tamVertical = areaVisible.sizeY/areaVisibleMax.sizeY;
			float posVertical = (areaVisible.originY - areaVisibleMax.originY) / areaVisibleMax.sizeY *deviceHeight;
			
			vertexBufferScrollX.put(0, posHoritzontal + tam);
			vertexBufferScrollX.put(1, deviceHeight - tam * 1.5f);
			vertexBufferScrollX.put(2, deviceWidth* tamHoritzontal + posHoritzontal -tam);
			vertexBufferScrollX.put(3, deviceHeight - tam * 1.5f);
			vertexBufferScrollX.put(4, posHoritzontal + tam);
			vertexBufferScrollX.put(5, deviceHeight - tam * 0.5f);
			vertexBufferScrollX.put(6, deviceWidth* tamHoritzontal + posHoritzontal -tam);
			vertexBufferScrollX.put(7, deviceHeight - tam * 0.5f);
			vertexBufferScrollY.put(0, tam * 0.5f);
			vertexBufferScrollY.put(1, posVertical + tam);
			vertexBufferScrollY.put(2,  tam * 1.5f);
			vertexBufferScrollY.put(3, posVertical + tam);
			vertexBufferScrollY.put(4, tam * 0.5f);
			vertexBufferScrollY.put(5, deviceHeight* tamVertical + posVertical -tam);
			vertexBufferScrollY.put(6,  tam * 1.5f);
			vertexBufferScrollY.put(7, deviceHeight* tamVertical + posVertical -tam);
			
			// Alpha is 8*counter/255, so 20 gives 160/255 (about 0.63) and the bar fades as render
			// counts down.
			GLES10.glColor4f(0f, 0f, 0f, 8 * timeRedrawEscenari / 255f);
			//Barra de desplaçament horitzontal
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);

			GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBufferScrollX);
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

			// Barra de desplaçament vertical
			GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBufferScrollY);
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
			GLES10.glColor4f(1f, 1f, 1f, 1f);
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		}



	}

	/**
	 * Ends a pinch. If any edge of the camera lies outside areaVisibleMax, it records the start
	 * rectangle and starts the return animation in update.
	 */
	public void zoomEnd() {
			estat = GameState.cap;
			tempsRetorn = 0;
			retornant = false;
			if (areaVisible.sizeX > areaVisibleMax.sizeX || areaVisible.sizeY > areaVisibleMax.sizeY || areaVisible.originX < areaVisibleMax.originX || areaVisible.originY < areaVisibleMax.originY || areaVisible.originX+areaVisible.sizeX > areaVisibleMax.originX+areaVisibleMax.sizeX || areaVisible.originY+areaVisible.sizeY > areaVisibleMax.originY+areaVisibleMax.sizeY ){
				areaVisibleIniciRetorn.originX = areaVisible.originX;
				areaVisibleIniciRetorn.originY = areaVisible.originY;
				areaVisibleIniciRetorn.sizeX = areaVisible.sizeX;
				areaVisibleIniciRetorn.sizeY = areaVisible.sizeY ;
				retornant = true;
			}
	}

	/**
	 * Blocked during the intro and while the options bar is modal. sc is the gesture's running
	 * scale; locX and locY are the focus point in pixels.
	 */
	public void zoom(float sc, boolean inici, float locX, float locY) {
		if (time<4000 || barraOpcions.isModal()){
			return;
		}
			if (inici) {
				lastScale = 1;
				lastX = locX;
				lastY = locY;
				// The speed multiplier is fixed at gesture start. When already zoomed in 2x, mult
				// is 2, so zooming stays responsive.
				mult = areaVisibleMax.sizeX / this.areaVisible.sizeX;
			}
			// Example with mult 2: sc moving from 1 to 1.1 gives scale = 1 - 0.1/2*2 = 0.9, so the
			// view shrinks by 10% (zoom in).
			float scale = 1f + (lastScale - sc) / 2f * mult;
			float widthAnterior = this.areaVisible.sizeX;
			float heightAnterior= this.areaVisible.sizeY;
			this.areaVisible.sizeX = this.areaVisible.sizeX * scale;
			this.areaVisible.sizeY = this.areaVisible.sizeY * scale;
			
			// The focus point's movement, as a fraction of the screen, pans the camera by the same
			// fraction of the view.
			float incX=	(lastX - locX) / deviceWidth;
			float incY=(lastY - locY) / deviceHeight;
			this.areaVisible.originX = this.areaVisible.originX+this.areaVisible.sizeX * incX;
			this.areaVisible.originY = this.areaVisible.originY-this.areaVisible.sizeY *incY;	
			
			// Clamps first, then shifts by half the size change so the zoom stays centred, and
			// clamps again in case the shift pushed the view out.
			reubicar();
			
			this.areaVisible.originX =(float) (this.areaVisible.originX + (widthAnterior-this.areaVisible.sizeX)/2.0);
			this.areaVisible.originY = (float) (this.areaVisible.originY + (heightAnterior-this.areaVisible.sizeY)/2.0);
			
			reubicar();
 
			timeRedrawEscenari = 20;
			lastScale = sc;
			lastX = locX;
			lastY = locY;

	}

	/**
	 * Clamps size before origin, so the origin checks use the final size. The width never drops
	 * below 200 world units, with the height taken from the screen aspect.
	 */
	public void reubicar() {
		 

		if (areaVisible.sizeX > areaVisibleMaxOutside.sizeX) {
			areaVisible.sizeX = areaVisibleMaxOutside.sizeX;
			areaVisible.sizeY = areaVisibleMaxOutside.sizeY;
		}
		if (areaVisible.sizeX < 200) {
			areaVisible.sizeX = 200;
			areaVisible.sizeY = areaVisible.sizeX * (deviceHeight / deviceWidth);
		}
		if (areaVisible.originX < areaVisibleMaxOutside.originX) {
			areaVisible.originX = areaVisibleMaxOutside.originX;
		}
		if (areaVisible.originX + areaVisible.sizeX > areaVisibleMaxOutside.originX + areaVisibleMaxOutside.sizeX) {
			areaVisible.originX = areaVisibleMaxOutside.originX
					+ areaVisibleMaxOutside.sizeX - areaVisible.sizeX;
		}
		if (areaVisible.originY < areaVisibleMaxOutside.originY) {
			areaVisible.originY = areaVisibleMaxOutside.originY;
		}
		if (areaVisible.originY + areaVisible.sizeY > areaVisibleMaxOutside.originY + areaVisibleMaxOutside.sizeY) {
			areaVisible.originY = areaVisibleMaxOutside.originY
					+ areaVisibleMaxOutside.sizeY - areaVisible.sizeY;
		}
		
		timeRedrawEscenari = 20;
	}
	
	/**
	 * Same clamping as reubicar, but against the tighter areaVisibleMax; scroll uses it so panning
	 * cannot overshoot.
	 */
	public void reubicar2() {
		 

		if (areaVisible.sizeX > areaVisibleMax.sizeX) {
			areaVisible.sizeX = areaVisibleMax.sizeX;
			areaVisible.sizeY = areaVisibleMax.sizeY;
		}
		if (areaVisible.sizeX < 200) {
			areaVisible.sizeX = 200;
			areaVisible.sizeY = areaVisible.sizeX * (deviceHeight / deviceWidth);
		}
		if (areaVisible.originX < areaVisibleMax.originX) {
			areaVisible.originX = areaVisibleMax.originX;
		}
		if (areaVisible.originX + areaVisible.sizeX > areaVisibleMax.originX + areaVisibleMax.sizeX) {
			areaVisible.originX = areaVisibleMax.originX
					+ areaVisibleMax.sizeX - areaVisible.sizeX;
		}
		if (areaVisible.originY < areaVisibleMax.originY) {
			areaVisible.originY = areaVisibleMax.originY;
		}
		if (areaVisible.originY + areaVisible.sizeY > areaVisibleMax.originY + areaVisibleMax.sizeY) {
			areaVisible.originY = areaVisibleMax.originY
					+ areaVisibleMax.sizeY - areaVisible.sizeY;
		}
		
		timeRedrawEscenari = 20;
	}

	/**
	 * Converts pixel deltas to world units. A view 896 wide on a 1280-pixel screen gives 0.7 per
	 * pixel, so 100 pixels pans 70 units.
	 */
	public void scroll(float x, float y) { 
		if (!barraOpcions.isModal()){
			float escalaX = this.areaVisible.sizeX / deviceWidth;
			float escalaY = this.areaVisible.sizeY / deviceHeight;
			this.areaVisible.originX = this.areaVisible.originX + x * escalaX;
			this.areaVisible.originY = this.areaVisible.originY + y * escalaY;
			timeRedrawEscenari = 20;
			reubicar2(); 
		}
	}
	
	/**
	 * Maps a screen x to world x with the current camera. In the 896-wide example, pixel 640 maps
	 * to -128 + 448 = 320.
	 */
	public float getRealPosX(float positionX){
		float escalaX = this.areaVisible.sizeX / deviceWidth;
		return (this.areaVisible.originX + positionX * escalaX); 
	}
	
	public float getRealPosY(float positionY){
		float escalaY = this.areaVisible.sizeY / deviceHeight;
		return (this.areaVisible.originY + positionY * escalaY);
	}
	

	/**
	 * Stores the drag for update and requests at least 2 redraw frames. Returns true only while a
	 * piece is being moved, or while preview 2 is shown.
	 */
	public boolean touchesMoved(float x, float y) {
			if (barraOpcions.isModal()){
				return false;
			}
			if (estatPreview == 2){
				return true;
			}
			
			movedPosX =  getRealPosX(x);
			movedPosY = getRealPosY(y);
			if (timeRedrawFiches < 2) {
				timeRedrawFiches = 2;
			} 
			if (estat == GameState.moventse) {
				return true;
			}
		return false;
	} 


	/**
	 * The options bar gets the touch first. Otherwise the touch is ignored while the bar is modal
	 * or preview 2 is shown, returns true without action during the intro, and picks a piece only
	 * when no gesture is active.
	 */
	public boolean touchesBegan(float x, float y, int taps) {
		boolean solt = true;
		if (barraOpcions.touchesBegan(x, y)){
			timeRedrawFiches = 51;
		} else if (barraOpcions.isModal()){
			if (timeRedrawFiches==0){
				timeRedrawFiches = 1;
			} 
			return false;
		} else {
			if (estatPreview == 2) {
				return false;
			}
			if (time < 4000) {
				return solt;
			}
			if (estat != GameState.cap) {
				solt = false;
				return solt;
			}
			if (puzzle.touchesBegan(getRealPosX(x), getRealPosY(y))) {
				if (timeRedrawFiches == 0) {
					timeRedrawFiches = 1;
				}
				estat = GameState.moventse;
			} else {
				solt = false;
			}
		}
		return solt;
	}
 


	public boolean touchesEnded(float x, float y) {
		// Clears the drag first, so update stops forwarding positions even on early returns.
		movedPosX = -1;
		movedPosY = -1;
		int estatBarra = barraOpcions.touchesEnded(x, y);
		// Bar result 1 hides ads and returns. Result 2 hides ads and restarts the puzzle, then
		// falls through to the checks below.
		if (estatBarra == 1){ 
			ControladorPantalles.getInstance().mainActivity.hideAds();
			return true;
		} else if (estatBarra == 2){
			ControladorPantalles.getInstance().mainActivity.hideAds();
			this.restartPuzzle();
		}
		if (barraOpcions.isModal()){
			if (timeRedrawFiches==0){
				timeRedrawFiches = 1;
			}
			return false; 
		}
		if (estatPreview == 2) {
			if (timeRedrawFiches == 0) {
				timeRedrawFiches = 1;
			}
			return false;
		}
		// The puzzle is told whether preview 1 is shown. Either way the gesture ends; a handled
		// release requests 20 frames, otherwise 2.
		if (puzzle.touchesEnded(getRealPosX(x), getRealPosY(y), estatPreview == 1)) { 
			if (timeRedrawFiches < 20) {
				timeRedrawFiches = 20;
			}
			estat = GameState.cap;
		} else { 
			if (timeRedrawFiches < 2) {
				timeRedrawFiches = 2;
			}
			estat = GameState.cap;
		} 

		return false;
	} 
 

	/**
	 * Always returns false. A hit on a piece sets the moving state and requests 30 redraw frames.
	 */
	public boolean doubleTap(float x1, float y1) {
		if (barraOpcions.isModal()){
			return false; 
		}
		if (estatPreview == 2) {
			return false;
		}
		if (time < 4000) {
			return false;
		} else {
			if (puzzle.doubleTap(getRealPosX(x1), getRealPosY(y1))) {
				if (timeRedrawFiches < 30) {
					timeRedrawFiches = 30;
				} 
				estat = GameState.moventse;
			}
		}
		return false;
	}

	/**
	 * Values below 10 get a leading zero: 5 gives "05" and 12 gives "12".
	 */
	public String addZeros(int t) {
		if (t < 10) {
			return "0" + t;
		} else {
			return t + "";
		}
	}
 
	/**
	 * Solves the board and frames it at the world origin. Ratio exactly 1.5 shows the board as is,
	 * taller screens derive the height from the aspect, and wider ones derive the width. Setting
	 * tempsResolt starts the finish delay checked in update.
	 */
	public void finishPuzzle(){
		// Al menys influye en aqest, s'hauria de pintar la solució, barra d'eines també
		barraOpcions.restart();
		puzzle.resoldre();
		areaVisible.originX = 0;
		areaVisible.originY = 0;
		
		if (deviceHeight / deviceWidth>=1.5){ 
			areaVisible.sizeX = puzzle.getNumeroFichesX()*Constants.TAMANY_INTERIOR;
			areaVisible.sizeY = puzzle.getNumeroFichesY()*Constants.TAMANY_INTERIOR;
			if (deviceHeight / deviceWidth>1.5){
				areaVisible.sizeY = areaVisible.sizeX / deviceWidth * deviceHeight;
			}
		} else {
			areaVisible.sizeY = puzzle.getNumeroFichesY()*Constants.TAMANY_INTERIOR;
			areaVisible.sizeX = areaVisible.sizeY * (deviceWidth/deviceHeight);
		}
		timeRedrawFiches = 10;
		tempsResolt = time;
		
	}

	

 
	/**
	 * Entering state 2 saves the camera and shows the whole home view; leaving state 2 restores
	 * it. Changes between 0 and 1 leave the camera as it is.
	 */
	public void setEstatPreview(int _estat) {
		if (_estat == 2) {
			areaVisibleSaved.originX = areaVisible.originX;
			areaVisibleSaved.originY = areaVisible.originY;
			areaVisibleSaved.sizeX = areaVisible.sizeX ;
			areaVisibleSaved.sizeY = areaVisible.sizeY ;
			
			areaVisible.originX = areaVisibleMax.originX;
			areaVisible.originY = areaVisibleMax.originY;
			areaVisible.sizeX = areaVisibleMax.sizeX ;
			areaVisible.sizeY = areaVisibleMax.sizeY;
		} else if (estatPreview == 2) { 
			areaVisible.originX = areaVisibleSaved.originX;
			areaVisible.originY = areaVisibleSaved.originY;
			areaVisible.sizeX = areaVisibleSaved.sizeX ;
			areaVisible.sizeY = areaVisibleSaved.sizeY;
		}

		estatPreview = _estat;

	}

	/**
	 * Returns the same object that this class mutates, so callers see and affect the live camera
	 * bounds.
	 */
	public CGRect getAreaVisibleMax() {
		return areaVisibleMax;
	}

	public void setAreaVisibleMax(CGRect mar) {
		this.areaVisibleMax = mar;
	}

	public CGRect getAreaVisible() {
		return areaVisible;
	}

	/**
	 * Replaces the object; iniciarAreas and the animations then write into the one set here.
	 */
	public void setAreaVisible(CGRect areaVisible) {
		this.areaVisible = areaVisible;
	}


	
}
