/*
 * Treats a set of pieces (Ficha) as one unit that moves, rotates, snaps, renders and saves
 * together, forwarding each operation to every piece in its vector. encaixar merges another group
 * into this one by shifting this group by the fit offset and taking over the other group's pieces,
 * which leaves the other group empty. The sombraActualitzada flag caches the shadow computation:
 * adding, rotating or merging clears it, and updateSombras recomputes only while the group is
 * selected. moure sets the selection and deseleccionar clears it.
 */
package com.cyrolia.jigsawmanads.model;

import com.cyrolia.jigsawmanads.utils.Encaixador;

import java.util.Vector;

public class GrupFiches {
	
	Vector <Ficha> fiches = new Vector<Ficha>();

	boolean seleccionat;
	
	/**
	 * False means the per-piece shadow flags must be recomputed before they can be trusted.
	 */
	boolean sombraActualitzada = false;
	
	public void addFicha(Ficha ficha) {
		fiches.addElement(ficha);
		sombraActualitzada = false;
	}
	
	public void updateTextureIds() {
		
		for (int i = 0; i < fiches.size(); i++) {
			fiches.elementAt(i).updateTextureIds();
		}
	}
	
	public void updateSombras() {
		
		if (seleccionat)
			if (!sombraActualitzada) {
				for (int i = 0; i < fiches.size(); i++) {
					int coord1X = -1;
					int coord1Y = -1;
					int coord2X = -1;
					int coord2Y = -1;
					int coord3X = -1;
					int coord3Y = -1;
						
					Ficha ficha = fiches.get(i);
						
					// For each rotation this picks three neighbouring grid cells; at 0 degrees
					// they are (x, y+1), (x+1, y+1) and (x+1, y), and the other cases turn that
					// set by the same angle. Any other rotation value leaves all three cells at
					// (-1, -1).
					if (ficha.getRotacio() == 0.0f) {
						coord1X = ficha.coordenadaX; coord1Y = ficha.coordenadaY + 1;
						coord2X = ficha.coordenadaX + 1; coord2Y = ficha.coordenadaY + 1;
						coord3X = ficha.coordenadaX + 1; coord3Y = ficha.coordenadaY;
					} else if (ficha.getRotacio() == 90.0f) {
						coord1X = ficha.coordenadaX + 1; coord1Y = ficha.coordenadaY;
						coord2X = ficha.coordenadaX + 1; coord2Y = ficha.coordenadaY - 1;
						coord3X = ficha.coordenadaX; coord3Y = ficha.coordenadaY - 1;
					}  else if (ficha.getRotacio() == 180.0f) {
						coord1X = ficha.coordenadaX; coord1Y = ficha.coordenadaY - 1;
						coord2X = ficha.coordenadaX - 1; coord2Y = ficha.coordenadaY - 1;
						coord3X = ficha.coordenadaX - 1; coord3Y = ficha.coordenadaY;
					}  else if (ficha.getRotacio() == 270.0f) {
						coord1X = ficha.coordenadaX - 1; coord1Y = ficha.coordenadaY;
						coord2X = ficha.coordenadaX - 1; coord2Y = ficha.coordenadaY + 1;
						coord3X = ficha.coordenadaX; coord3Y = ficha.coordenadaY + 1;
					}
						
					boolean dret = true;
					boolean dalt = true;
					boolean topDalt = true;
						
					// The scan stops early once all three cells are known to be occupied by pieces
					// of this group.
					for (int j = 0; j < fiches.size() && (dret || dalt || topDalt); j++) {
						if (fiches.get(j).coordenadaX == coord1X && fiches.get(j).coordenadaY == coord1Y ) {
							dret = false;
						}
						if (fiches.get(j).coordenadaX == coord2X && fiches.get(j).coordenadaY == coord2Y) {
							dalt = false;
						}

						if (fiches.get(j).coordenadaX == coord3X && fiches.get(j).coordenadaY == coord3Y) {
							topDalt = false;
						}
					}
						
					// A piece gets a shadow when at least one of the three cells holds no piece of
					// this group.
					if (dret || dalt || topDalt)
						ficha.setPropRenderSombra(true);
					else
						ficha.setPropRenderSombra(false);
				}
			
				sombraActualitzada = true;

			}
		
	}

	public void renderSombras() {
		
		if (seleccionat)
			for (int i = 0; i < fiches.size(); i++) {
				fiches.elementAt(i).renderSombra();
			}
	}
	
	public boolean render(boolean rendSombres) {
		
		boolean trobat = false;
		
		for (int i = 0; i < fiches.size(); i++) {
			// |= rather than || keeps rendering every piece after one has returned true.
			trobat |= fiches.elementAt(i).render(rendSombres);
		}	
		
		return trobat;
	}
	
	public void renderResolt(boolean rendSombres) {
		
		for (int i = 0; i < fiches.size(); i++) {
			fiches.elementAt(i).renderResolt(rendSombres);
		}	
	}
	
	public boolean over(float coordX, float coordY) {
		
		boolean trobat = false;
		
		// The loop does not break, so over is called on every piece even after a hit.
		for (int i = 0; i < fiches.size(); i++) {
			if (fiches.elementAt(i).over(coordX, coordY))
				trobat = true;
		}
		
		return trobat;
	}
	
	public void deseleccionar() {
		seleccionat = false;
	}
	
	/**
	 * Marks the group selected and always returns true.
	 */
	public boolean moure(float coordX, float coordY) {
		
		seleccionat = true;
		
		for (int i = 0; i < fiches.size(); i++) {
			Ficha ficha = fiches.elementAt(i);
			ficha.moure(coordX, coordY);
		}
		
		return true;
	}
	
	public void moureAnimacioInicial() {
		
		for (int i = 0; i < fiches.size(); i++) {
			Ficha ficha = fiches.elementAt(i);
			ficha.moureAnimacioInicial();
		}
	}
	
	public boolean rotar() {
		
		boolean retorno = false;
		
		for (int i = 0; i < fiches.size(); i++) {
			// retorno ends up holding only the last piece's result.
			retorno = fiches.elementAt(i).rotar();
		}
		
		if (!retorno) {
			// If no piece of the group is inside after rotating, move them towards the centre
			boolean dins = false;
			// The loop stops at the first piece that is inside.
			for (int i = 0; !dins && i < fiches.size(); i++) {
				Ficha ficha = fiches.elementAt(i);
				if (!dins && !ficha.dins())
					dins = false;
				else
					dins = true;
			}
			
			if (!dins) {
				// Each pass moves every piece once, even after one is found inside, so all pieces
				// shift the same number of times and the group keeps its shape.
				while (!dins) {
					for (int i = 0; i < fiches.size(); i++) {
						Ficha ficha = fiches.elementAt(i);
						ficha.moureAlCentre();
						if (!dins && !ficha.dins())
							dins = false;
						else
							dins = true;
					}
				}
			}
		}
		
		sombraActualitzada = false;
		return retorno;
	}
	
	public void iniciarRotacio() {
		
		// The ±10000 starting values assume positions lie within that range.
		float minX = 10000.0f;
		float minY = 10000.0f;
		float maxX = -10000.0f;
		float maxY = -10000.0f;
		
		for (int i = 0; i < fiches.size(); i++) { 
			
			Ficha ficha = fiches.elementAt(i);
			
			if (ficha.posicioX < minX)
				minX = ficha.posicioX;
			if (ficha.posicioX > maxX)
				maxX = ficha.posicioX;
			if (ficha.posicioY < minY)
				minY = ficha.posicioY;
			if (ficha.posicioY > maxY)
				maxY = ficha.posicioY;
		}
		
		// This is the midpoint of the bounding box of the piece positions; for posicioX values 10
		// and 50 the centre x is 30.
		float centreRotacioX = (maxX - minX) / 2 + minX;
		float centreRotacioY = (maxY - minY) / 2 + minY;
		
		for (int i = 0; i < fiches.size(); i++) {
			Ficha ficha = fiches.elementAt(i);
			ficha.iniciarRotacio(centreRotacioX, centreRotacioY);
		}
	}
	
	public boolean encaixar(GrupFiches grup) {
		
		Encaixador encaixa = null;
		boolean trobat = false;
		
		// Every pair is visited, but only pairs up to the first fit are tested, so encaixa keeps
		// the first fitting pair's result.
		for (int i = 0; i < fiches.size(); i++) {
			
			for (int j = 0; j < grup.getFiches().size(); j++) {
				
				if (!trobat) {
					encaixa = fiches.elementAt(i).encaixa(grup.getFiches().elementAt(j));
					if (encaixa.encaixa)
						trobat = true;
				}
			}
		}
				
		if (trobat) {
			
			// The offset of the fitting pair is applied to this group, which moves it onto the
			// other group.
			float offsetX = encaixa.offsetX;
			float offsetY = encaixa.offsetY;
			
			for (int i = 0; i < fiches.size(); i++) {
				fiches.elementAt(i).posicioX += offsetX;
				fiches.elementAt(i).posicioY += offsetY;
			}
			
			for (int i = 0; i < grup.getFiches().size(); i++) {
				// The absorbed pieces take the rotation centre of this group's first piece; fiches
				// cannot be empty here, since a fit needs one of its pieces.
				grup.getFiches().elementAt(i).centreRotacioX = fiches.get(0).centreRotacioX;
				grup.getFiches().elementAt(i).centreRotacioY = fiches.get(0).centreRotacioY;
			}
			
			fiches.addAll(grup.getFiches());
			// After the pieces are copied in, the other group's vector is cleared, leaving that
			// group empty.
			grup.getFiches().removeAllElements();
						
			for (int i = 0; i < fiches.size(); i++) {
				fiches.elementAt(i).encaixar();
			}
					
			sombraActualitzada = false;
			
			return true;
		}
		
		return false;
	}
	
	public void resoldre() {
		
		for (int i = 0; i < fiches.size(); i++) {
			fiches.elementAt(i).resoldre();
		}
	}
	
	public void encaixarPosicio() {
		
		for (int i = 0; i < fiches.size(); i++) {
			fiches.elementAt(i).encaixarPosicio();
		}
	}
	
	/**
	 * Wraps each piece's saved output in a tab-indented grup element.
	 */
	public void save(StringBuffer escritura) {
		
		escritura.append("	<grup>\n");
		
		for (int i = 0; i < fiches.size(); i++) {
			fiches.elementAt(i).save(escritura);
		}
		
		escritura.append("	</grup>\n");
	}

	/**
	 * Returns the live vector, which encaixar on another group reads and then empties.
	 */
	public Vector<Ficha> getFiches() {
		return fiches;
	}

	public void setFiches(Vector<Ficha> fiches) {
		this.fiches = fiches;
	}
}
