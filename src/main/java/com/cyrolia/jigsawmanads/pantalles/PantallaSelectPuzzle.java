package com.cyrolia.jigsawmanads.pantalles;

import com.cyrolia.jigsawmanads.ControladorPantalles;
import com.cyrolia.jigsawmanads.LlistaPuzzles;
import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_button;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_rect;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_tabBar;
import com.cyrolia.jigsawmanads.pantalles.utils.scrolling.UI_VScrollingTable;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pantalla de selecció de puzzle
 */
public class PantallaSelectPuzzle extends Pantalla {

	private UI_rect barraSuperior;
	private UI_tabBar dificultats;
	private UI_button backButton;
	/**
	 * -1 means no category shown yet, so entrar loads the stored category only once.
	 */
	private int categoriaActual = -1;
	UI_VScrollingTable scrollingTable;

	public PantallaSelectPuzzle() {
		// The top bar height is a tenth of the screen. With a height of 800 it is 80, and the back
		// button is inset by 8.
		float altura = MyApplication.getHeight() / 10.0f;

		// afegim un rect per la part superior
		barraSuperior = new UI_rect(new CGRect(0, MyApplication.getHeight()
				- altura, MyApplication.getWidth(), altura), 0.15f, 0.19f,
				0.19f, 1.0f);

		// afegim el selector de dificultats de la part superior
		dificultats = new UI_tabBar(new CGRect(0, 0, MyApplication.getWidth(),
				altura * 1.2), 0.15f, 0.19f, 0.19f, 1.0f);

		// afegim el botó de tornar arrere
		backButton = new UI_button(new CGRect(altura * 0.1,
				MyApplication.getHeight() - altura + altura * 0.1,
				MyApplication.getWidth() / 3.5f, 0.8f * altura),
				R.drawable.botonormal, R.drawable.botoselected,
				MyApplication.getAppContext().getResources().getString(
						R.string.back));

		// iniciem el controlador sense cap categoria seleccionada
		categoriaActual = -1;

		// afegim el controlador de la taula de puzzles
		scrollingTable = new UI_VScrollingTable(altura);
	}

	/**
	 * Canvia la categoria actual pel novaCategoria
	 * 
	 * @param novaCategoria
	 */
	private void setCategoria(int novaCategoria) {
		// Selecting the category already shown is ignored, so the table data is not reloaded.
		if (novaCategoria != categoriaActual) {
			LlistaPuzzles.getInstance().setPreSelectedCategory(novaCategoria);
			categoriaActual = novaCategoria;

			// Fetched after setPreSelectedCategory so the table reflects the new category.
			scrollingTable.setData(LlistaPuzzles.getInstance()
					.getLlistaPuzzlesByCategoryPreActual());
			dificultats.selectButton(novaCategoria);
		}
	}

	/**
	 * mètode per cridar a la families superior i repintar element a element
	 */
	public void draw(GL10 gl) {
		
		// Moved before drawing so this frame shows the updated scroll position.
		scrollingTable.move(); //movem la taula
		
		//families superior
		super.draw(gl);
		
		//cridem als draw d'abaix i de sota
		scrollingTable.drawRect();
		// The table is drawn before the top bar, tabs and back button, so scrolled rows end up
		// under them.
		scrollingTable.drawImg();
		scrollingTable.drawText();
		scrollingTable.drawRect2();
		barraSuperior.draw();
		dificultats.drawRect();
		backButton.drawImg();
		dificultats.drawText();
		backButton.drawText();

	}

	@Override
	public void entrar() {
		if (categoriaActual == -1) {
			setCategoria(LlistaPuzzles.getInstance().getSelectedCategory());
		}
	}

	@Override
	public void sortir() {
	}

	@Override
	public boolean actionDown(float x, float y) {
		// Short-circuit order: back button, then tabs, then table. The first that claims the touch
		// stops the rest.
		return backButton.actionDown(x, y) || dificultats.actionDown(x, y)
				|| scrollingTable.actionDown(x, y);
	}

	@Override
	public boolean actionUp(float x, float y) {
		if (backButton.actionUp(x, y)) {
			// tornem al menu principal
			ControladorPantalles.getInstance().setPantallaActual(1);
		} else {
			// -1 means do nothing, -2 means the release was not on a tab and goes to the table,
			// and any other value is a category index.
			int resTab = dificultats.actionUp(x, y);
			switch (resTab) {
			case -1: // no fem res
				break;
			case -2: // cas de posar el selector de categoria a ningúna
						// (indicant que s'està movent la taula podria ser el
						// cas)
				PuzzleHdr result = (PuzzleHdr) scrollingTable.actionUp(x, y);
				// null means no row was picked, for example after dragging the table.
				if (result != null) {
					LlistaPuzzles.getInstance().setSelectedPuzzle(result);
					LlistaPuzzles.getInstance().setCategory();
					// 0 makes PantallaGame.entrar resume with the saved time and call startPuzzle.
					ControladorPantalles.getInstance().tipusPartida = 0;
					ControladorPantalles.getInstance().setPantallaActual(5);
					ControladorPantalles.getInstance().showChartboost();
				}
				break;
			default:
				setCategoria(resTab);
				break;
			}
		}
		return false;
	}

	@Override
	public void actionMove(float x, float y) {
		scrollingTable.actionMove(x, y);
	}
}
