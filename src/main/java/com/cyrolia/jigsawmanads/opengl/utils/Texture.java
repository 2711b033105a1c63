package com.cyrolia.jigsawmanads.opengl.utils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Template for a texture
 *
 */
public class Texture {

	//resourceId's are use for referencing bitmaps
	private int resourceId;
	//id texture for binding textures
	private int idTexture;

	private boolean mappingTipic; // true -> la textura no depen de la mida de la imatge
	
	public Texture() {
		resourceId = -1;
		idTexture = -1;
		mappingTipic = false;
	}

	/**
	 * mappingTipic keeps its default of false here.
	 */
	public Texture(int _resourceId) {
		this.resourceId = _resourceId;
		this.idTexture = -1;

	}

	/**
	 * The path is not stored, so this texture has no resource to load.
	 */
	public Texture(String _filePath) {
		resourceId = -1;
		idTexture = -1;		
	}

	public int getResourceId(){
		return resourceId;
	}

	public void setIdTexture(int _idTexture) {
		idTexture = _idTexture;
	}


	public void setIdResource(int _idResource) {
		resourceId = _idResource;
	}

	public int getIdTexture(){
		return idTexture;
	}

	public boolean isMappingTipic() {
		return mappingTipic;
	}

	public void setMappingTipic(boolean map) {
		this.mappingTipic = map;
	}
	
	public void bindTexture(GL10 gl){
		// -1 means the texture has not been uploaded yet.
		if (idTexture != -1) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, idTexture);
		}
	}

	@Override
	public boolean equals(Object object){
		boolean iguals = false;
		Texture altra;

		if(object != null)
		{
			altra = (Texture) object;
			if( (getResourceId() != -1 && getResourceId() == altra.getResourceId())){
				iguals = true;
			}				
		}

		return iguals;
	}

} //end class
