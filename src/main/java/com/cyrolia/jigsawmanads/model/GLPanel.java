/*
 * Draws a yes/no confirmation panel centred on screen with OpenGL ES 1.0 and reports which of its
 * two buttons was released. The constructor scales a 320x480 reference layout to the screen and
 * builds the background quad, both buttons and the label positions. loadTextures has to run before
 * the first visible draw, because draw reads the background texture id. show and close set the
 * visibility flag, which gates drawing and touch handling, and touchesEnded also clears it when a
 * button is hit.
 */
package com.cyrolia.jigsawmanads.model;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.R;
import com.cyrolia.jigsawmanads.opengl.utils.GLButton;
import com.cyrolia.jigsawmanads.opengl.utils.Texture;
import com.cyrolia.jigsawmanads.opengl.utils.TextureManager;
import com.cyrolia.jigsawmanads.pantalles.utils.GLTextPantalla;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;

public class GLPanel {
	
	private Texture texture;
	private ShortBuffer vertexBuffer;
	private ShortBuffer textureBuffer;
	GLButton yesButton, noButton;
	CGRect rectbutton1, rectbutton2;
	PointF offsetYes, offsetNo, offsetText;
	int textSize;
	boolean visible;

	public GLPanel() {
		
		// Scale factors from the 320x480 reference layout; a 640x960 screen gives factorX =
		// factorY = 2.
		float factorX = MyApplication.getWidth() / 320.0f;
		float factorY = MyApplication.getHeight() / 480.0f;
		
		// The background is 200x150 reference units centred on screen; on 640x960 that is 400x300
		// at (120, 330).
		CGRect rect = new CGRect(
				MyApplication.getWidth() / 2.0 - factorX * 200.0f / 2.0,
				MyApplication.getHeight() / 2.0 - factorY * 150.0f / 2.0,
				factorX * 200.0f, factorY * 150.0f);
		
		textSize = (int)(25.0f * factorX);
		
		// Button sizes and vertical offsets use factorX only, so buttons keep their shape when the
		// screen ratio is not 2:3. Button 1 spans centre-70 to centre-10 and button 2 spans
		// centre+10 to centre+70, leaving a 20-unit gap.
		rectbutton1 = new CGRect(
				MyApplication.getWidth() / 2.0 - factorX * 70.0f,
				MyApplication.getHeight() / 2.0 - factorX * 30.0f, 
				factorX * 60.0f,
				factorX * 30.0f);
		
		rectbutton2 = new CGRect(
				MyApplication.getWidth() / 2.0 + factorX * 10.0f,
				MyApplication.getHeight() / 2.0 - factorX * 30.0f, 
				factorX * 60.0f,
				factorX * 30.0f);
		
		// This is the centre of the yes button: its left edge at centre-70 plus half its 60-unit
		// width gives centre-40, and centre-30 plus half its 30-unit height gives centre-15.
		offsetYes = new PointF(
				MyApplication.getWidth() / 2.0f - factorX * 40.0f,
				MyApplication.getHeight() / 2.0f - factorX * 15.0f);
		
		// The no button's centre is centre+40, exactly 80 units right of the yes button's centre.
		offsetNo = new PointF(
				factorX * 80.0f,
				0.0f);
		
		// Added to both offsets above, the question's x becomes centre-40+80-40 = screen centre,
		// and its y lies 40 reference units past the button labels.
		offsetText = new PointF(
				-factorX * 40.0f,
				factorY * 40.0f);
		
		vertexBuffer = VertexUtils.getShortBuffer(rect);
		textureBuffer = VertexUtils.getShortBuffer(0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f);
		
		visible = false;
		yesButton = new GLButton(rectbutton1);
		noButton = new GLButton(rectbutton2);
	}
	
	public void loadTextures() {
		
		texture = new Texture(R.drawable.panel_confirmacio);
		texture.setMappingTipic(true);
		
		TextureManager.getInstance().loadTexture(texture);
		
		yesButton.loadTextures("exit_button", "exit_button2");
		noButton.loadTextures("exit_button", "exit_button2");
		
	}
	
	public void show() {
		
		visible = true;
	}
	
	public void close() {
		
		visible = false;
	}
	
	public void draw() {
		
		if (visible) {
			
			GLES10.glPushMatrix();
			
			// Render background
	        TextureManager.getInstance().bindTexture(texture.getIdTexture());
			
			// Texture coordinates are reloaded only when the shared manager flag says another
			// mapping is bound. Preview clears that flag after loading its own coordinates, so
			// skipping this reset would draw the panel with that quad's coordinates.
			if (texture.isMappingTipic() && !TextureManager.getInstance().mapingTipic) {
	        	GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, textureBuffer);
	        	TextureManager.getInstance().mapingTipic = true;
			}
			
	        GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, vertexBuffer);
	        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
	        
	        // Buttons and labels are drawn after the background so they appear on top of it.
	        yesButton.draw();
	        noButton.draw();
	        
	        GLTextPantalla.getInstance().draw(MyApplication.getAppContext().getResources().getString(R.string.yes), textSize, offsetYes.x, offsetYes.y, GLTextPantalla.CENTER);
	        GLTextPantalla.getInstance().draw(MyApplication.getAppContext().getResources().getString(R.string.no), textSize, offsetYes.x + offsetNo.x, offsetYes.y, GLTextPantalla.CENTER);
	        GLTextPantalla.getInstance().draw(MyApplication.getAppContext().getResources().getString(R.string.are_you_sure), textSize, offsetYes.x + offsetNo.x + offsetText.x, offsetYes.y + offsetText.y, GLTextPantalla.CENTER);
	        
	        GLES10.glPopMatrix();
		}
	}
	
	public boolean touchesBegan(float posX, float posY) {
		
		if (visible) {
			// || short-circuits, so noButton is not consulted when yesButton takes the touch.
			return (yesButton.touchesBegan(posX, posY) || noButton.touchesBegan(posX, posY));
		} else {
			return false;
		}
	}
	
	/**
	 * Returns 1 for yes and 2 for no, hiding the panel in either case. It returns 0 when the panel
	 * is hidden or neither button was hit.
	 */
	public int touchesEnded(float posX, float posY) {
		
		if (visible) {
			if (yesButton.touchesEnded(posX, posY)) {
				visible = false;
				return 1;
			} else if (noButton.touchesEnded(posX, posY)) {
				visible = false;
				return 2;
			}
		}
		
		return 0;
	}
	
	public boolean isModal() {
		
		return visible;
	}
}
