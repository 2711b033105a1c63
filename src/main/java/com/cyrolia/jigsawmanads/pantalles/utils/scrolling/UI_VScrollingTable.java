/*
 * Draws a vertically scrolling list of puzzle rows with OpenGL ES 1.x and turns touches into
 * dragging, rubber-band overscroll, inertial flings and row taps. setData builds the rows and the
 * scroll limits. The caller feeds actionDown, actionMove and actionUp, calls move once per frame
 * for momentum, bounce-back and scrollbar fading, and draws either with draw or with the passes
 * drawRect, drawImg, drawText and drawRect2. The shared state is offset, which every drawing path
 * turns into a translation of the row stack.
 */
package com.cyrolia.jigsawmanads.pantalles.utils.scrolling;

import android.graphics.PointF;
import android.opengl.GLES10;

import com.cyrolia.jigsawmanads.MyApplication;
import com.cyrolia.jigsawmanads.pantalles.utils.UI_rect;
import com.cyrolia.jigsawmanads.utils.CGRect;
import com.cyrolia.jigsawmanads.utils.PuzzleHdr;
import com.cyrolia.jigsawmanads.utils.VertexUtils;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class UI_VScrollingTable {
	int posicioVertical=(int)(MyApplication.getHeight()/10f);
	float tamanyVertical;
	CGRect rectTaula;
	UI_rect fondo;
	ArrayList<UI_VScrollingItem> items;
	float maxOffset;
	float minOffset;
	PointF touchedPosition;
	boolean selected;
	float velocity;
	float tamanyItem;
	float auxX;
	float auxY;
	float offsetTouched;
	float lastY;
	int tempsBouncing;
	int tempsTotalBouncing;
	float posInicialBouncing;
	/**
	 * True from actionDown until the finger strays more than 10 units, marking the gesture as a
	 * tap for actionUp.
	 */
	boolean possibleTouch;
	/**
	 * Extra shift used only when all rows fit inside the table, pushing the stack so it ends at
	 * posicioVertical+tamanyVertical.
	 */
	float offsetExtra;
	/**
	 * Scrollbar opacity: set to 0.6 while dragging and lowered by move once motion stops.
	 */
	float scrollingAlpha;
	
	protected ShortBuffer scrollingVertexBuffer;
	
	UI_rect tableHeader;
	
	public UI_VScrollingTable(float headerSize){
		tamanyVertical=MyApplication.getHeight()-headerSize-posicioVertical;
		rectTaula=new CGRect(0,posicioVertical,MyApplication.getWidth(),tamanyVertical);
		fondo=new UI_rect(rectTaula,0.8f,0.8f,0.8f,1);
		tableHeader=new UI_rect(new CGRect(0,posicioVertical+tamanyVertical,MyApplication.getWidth(),MyApplication.getHeight()-posicioVertical+tamanyVertical), 0,0,0,1);
		items=new ArrayList<UI_VScrollingItem>();
		touchedPosition=new PointF();
		selected=false;
		velocity=0;
		tempsTotalBouncing=20;
		offset=0;
		minOffset=0;
		offsetExtra=0;
		scrollingVertexBuffer= VertexUtils.getShortBuffer(new CGRect(0,posicioVertical+tamanyVertical-(tamanyVertical/25)-(tamanyVertical/50),MyApplication.getWidth()/maxOffset*MyApplication.getWidth(),tamanyVertical/25));
	}
	
	/**
	 * Scroll position: 0 puts items[0] at posicioVertical, and maxOffset puts the end of the last
	 * row at the table's far edge.
	 */
	float offset;
	public void setData(Vector<PuzzleHdr> list){
		
		for(int i=0;i<items.size();i++){
			UI_VScrollingItem item=items.get(i);
			// Thumbnail textures of the old rows are released before the rows are dropped.
			item.imatge.removeTexture();
		}
		items.clear();
		
		for(int i=0; i<list.size(); i++){
			PuzzleHdr newJigsaw=list.get(i);
			UI_VScrollingItem item=null;
			if(i%2==0) item= new UI_VScrollingItem(MyApplication.getHeight()/3.5f,1,1,1,newJigsaw);
			else item= new UI_VScrollingItem(MyApplication.getHeight()/3.5f,0.9f,0.9f,0.9f,newJigsaw);
			// Inserting at index 0 reverses the list, so the list's first element becomes the last
			// stacked row and is the one shown at the far edge when offset starts at maxOffset.
			items.add(0,item);
		}
		
		// Reduces to total row height minus table height; five 300-high rows in a 1000-high table
		// give 500, and content shorter than the table clamps to 0.
		maxOffset=getMaxHeight()-MyApplication.getHeight()+(MyApplication.getHeight()-tamanyVertical);
		if(maxOffset<0) maxOffset=0;
		
		if(scrollingVertexBuffer!=null)
			scrollingVertexBuffer.clear();
		
		offset=maxOffset;
		
		// Two 300-high rows in a 1000-high table give offsetExtra 400, so the 600 of content ends
		// at the table's far edge.
		if(maxOffset==0){
			offsetExtra=(tamanyVertical-getMaxHeight());
		}
		else{
			offsetExtra=0;
		}
		
		
		// Thumb length is the visible fraction of the content; 1000*(1000/1500) gives about 667
		// for 1500 of content.
		scrollingVertexBuffer= VertexUtils.getShortBuffer(new CGRect(MyApplication.getWidth()-MyApplication.getWidth()/30f,posicioVertical,MyApplication.getWidth()/50f,tamanyVertical*(tamanyVertical/getMaxHeight())));
		
		velocity=0;
	}
	
	public void draw(){
		fondo.draw();
		
		GLES10.glPushMatrix();
		float posSuperior=-offset;
		GLES10.glTranslatef(0, -offset+offsetExtra, 0.0f);
		GLES10.glTranslatef(0, posicioVertical, 0.0f);
		
		for(int i=0; i<items.size(); i++){
			// Rows outside the visible range are not drawn, but the translation still advances so
			// later rows keep their place.
			if((posSuperior<=posicioVertical+tamanyVertical)&&(posSuperior>=1-offsetExtra-items.get(i).getHeight()))
				items.get(i).draw();
			GLES10.glTranslatef(0, items.get(i).getHeight(), 0.0f);	
			posSuperior+=items.get(i).getHeight();
		}
		
		GLES10.glPopMatrix();
		
		if(scrollingAlpha!=0){
			
			GLES10.glDisable(GL10.GL_TEXTURE_2D);
			GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glColor4f(0.4f, 0.4f, 0.4f, scrollingAlpha);
			
			if(maxOffset-minOffset!=0){
				// Moves the thumb by offset's share of the free track; at offset 500 of 500 with a
				// 667 thumb it shifts by 333, reaching the far edge.
				GLES10.glTranslatef(0, offset/(maxOffset-minOffset)*(tamanyVertical-tamanyVertical*(tamanyVertical/getMaxHeight())), 0);
				GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, scrollingVertexBuffer);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);
				GLES10.glTranslatef(0, -(offset/(maxOffset-minOffset))*(tamanyVertical-tamanyVertical*(tamanyVertical/getMaxHeight())), 0);
			}
			else{
				GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, scrollingVertexBuffer);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);
			}
			
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glColor4f(1, 1, 1, 1);
		}
		
		
		// Drawn after the rows so it paints over any row scrolled past the table's far edge.
		tableHeader.draw();
		
	}
	
	public void drawRect(){
		fondo.draw();
		
		float posSuperior=-offset;
		GLES10.glTranslatef(0, -offset+offsetExtra+posicioVertical, 0.0f);
		
		for(int i=0; i<items.size(); i++){
			if((posSuperior<=posicioVertical+tamanyVertical)&&(posSuperior>=1-offsetExtra-items.get(i).getHeight()))
				items.get(i).drawRect();
			GLES10.glTranslatef(0, items.get(i).getHeight(), 0.0f);
			posSuperior+=items.get(i).getHeight();
		}
		
		// Undoes exactly the sum of the earlier translations, since posSuperior already holds
		// -offset plus all row heights; these passes use no push/pop.
		GLES10.glTranslatef(0, (-posSuperior-offsetExtra-posicioVertical), 0.0f);
		
	}
	
	public void drawImg(){
		float posSuperior=-offset;
		
		GLES10.glTranslatef(0, -offset+offsetExtra+posicioVertical, 0.0f);
		
		for(int i=0; i<items.size(); i++){
			if((posSuperior<=posicioVertical+tamanyVertical)&&(posSuperior>=1-offsetExtra-items.get(i).getHeight()))
				items.get(i).drawImg();
			GLES10.glTranslatef(0, items.get(i).getHeight(), 0.0f);
			posSuperior+=items.get(i).getHeight();
		}
		GLES10.glTranslatef(0, (-posSuperior-offsetExtra-posicioVertical), 0.0f);
	}
	public void drawText(){
		float posSuperior=-offset;
		
		GLES10.glTranslatef(0, -offset+offsetExtra+posicioVertical, 0.0f);
		
		for(int i=0; i<items.size(); i++){
			if((posSuperior<=posicioVertical+tamanyVertical)&&(posSuperior>=1-offsetExtra-items.get(i).getHeight()))
				items.get(i).drawText();
			GLES10.glTranslatef(0, items.get(i).getHeight(), 0.0f);
			posSuperior+=items.get(i).getHeight();
		}

		GLES10.glTranslatef(0, (-posSuperior-offsetExtra-posicioVertical), 0.0f);
	}
	
	/**
	 * Scrollbar and header pass, meant to follow drawRect, drawImg and drawText so the header
	 * covers rows beyond the table.
	 */
	public void drawRect2(){
		if(scrollingAlpha!=0){
			
			GLES10.glDisable(GL10.GL_TEXTURE_2D);
			GLES10.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glColor4f(0.4f, 0.4f, 0.4f, scrollingAlpha);
			
			if(maxOffset-minOffset!=0){
				GLES10.glTranslatef(0, offset/(maxOffset-minOffset)*(tamanyVertical-tamanyVertical*(tamanyVertical/getMaxHeight())), 0);
				GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, scrollingVertexBuffer);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);
				GLES10.glTranslatef(0, -(offset/(maxOffset-minOffset))*(tamanyVertical-tamanyVertical*(tamanyVertical/getMaxHeight())), 0);
			}
			else{
				GLES10.glVertexPointer(2, GLES10.GL_SHORT, 0, scrollingVertexBuffer);
				GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP,0,4);
			}
			
			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glColor4f(1, 1, 1, 1);
		}
		tableHeader.draw();
	}
	
	public void move(){
		
		if(!selected&&offset<minOffset&&velocity==0){
			// Cosine ease from posInicialBouncing back to the limit over tempsTotalBouncing (20)
			// frames: progress is (1-cos(t·π))/2, 0.5 halfway, and the last step snaps to the
			// limit.
			float temps=(float)tempsBouncing/tempsTotalBouncing;
			float progres=(float)(1f-Math.sin(temps*Math.PI+Math.PI/2f))/2f;
			offset=posInicialBouncing+(0-posInicialBouncing)*progres;
			if(tempsBouncing==tempsTotalBouncing) offset=0;
			tempsBouncing++;
		}
		else if(!selected&&offset>maxOffset&&velocity==0){
			float temps=(float)tempsBouncing/tempsTotalBouncing;
			float progres=(float)(1f-Math.sin(temps*Math.PI+Math.PI/2f))/2f;
			offset=posInicialBouncing+(maxOffset-posInicialBouncing)*progres;
			if(tempsBouncing==tempsTotalBouncing) offset=maxOffset;
			tempsBouncing++;
		}
		else{
			if(!selected&&velocity!=0){
				// Momentum decays by 0.9 per frame inside the limits and by 0.7 when overscrolled;
				// a fling of 20 stops after about 36 frames.
				offset+=(velocity);
				if(offset<minOffset||offset>maxOffset)
					velocity*=0.7;
				else velocity*=0.9;
			}
			// Once motion stops, the current offset becomes the bounce start so any overscroll
			// eases back from here.
			if(Math.abs(velocity)<0.5){ velocity=0; posInicialBouncing=offset; tempsBouncing=0;}
		}	
		// Fades the scrollbar by 0.05 per frame, 12 still frames from 0.6.
		if(velocity==0) scrollingAlpha-=0.05;
	}
	
	public boolean actionDown(float x, float y){
		lastY=y;
		// Touches outside the band from posicioVertical+offsetExtra to
		// posicioVertical+tamanyVertical are ignored, so empty space beside short content does not
		// start a drag.
		if((y<posicioVertical+offsetExtra)||(y>posicioVertical+tamanyVertical)){
			selected=false;
			return false;
		}
		touchedPosition.x=x;
		touchedPosition.y=y;
		selected=true;
		offsetTouched=offset;
		possibleTouch=true;
		return true;
	}
	
	public void actionMove(float x, float y){
		if(selected){
			// The drag shifts offset one-for-one against finger movement from where the touch
			// began.
			offset=offsetTouched-(y-touchedPosition.y);
			
			if(offset<minOffset){
				// Overscroll is halved for rubber-band resistance; with maxOffset 500, a raw 600
				// becomes 550.
				offset-=offset*0.5f;
			}
			if(offset>maxOffset){
				float dif=offset-maxOffset;
				offset=maxOffset+dif/2f;	
			}
			
			if((-y+lastY)!=0){
				// Velocity is the last per-event movement, halved when overscrolled, and move uses
				// it as the fling speed once released.
				velocity=-y+lastY;
				if(offset<minOffset||offset>maxOffset){	
					velocity*=0.5f;
				}
			}
			
			lastY=y;
			
			if(Math.abs(velocity)<0.05){
				velocity=0;
			}
			scrollingAlpha=0.6f;
			
			if(possibleTouch){
				auxX=touchedPosition.x-x;
				auxY=touchedPosition.y-y;
				
				if(Math.sqrt(auxX*auxX+auxY*auxY)>10.0f) possibleTouch=false;
			}
			
		}
	}
	
	public Object actionUp(float x, float y){
		selected=false;
		tempsBouncing=0;
		posInicialBouncing=offset;
		
		if(possibleTouch){
			// Converts the tap to a distance along the stack and returns the first row whose
			// running end passes it; offset 500 and y posicioVertical+100 give 600, which selects
			// items[2] with 300-high rows, and null past the last row.
			float posFinal=offset+y-posicioVertical-offsetExtra;
			float posAux=0;
			for(int i=0; i<items.size(); i++){
				posAux+=items.get(i).getHeight();
				if(posAux>posFinal){
					possibleTouch=false;
					return items.get(i).getObject();
				}
			}	
		}
		
		possibleTouch=false;
		
		return null;
		
	}
	 
	
	
	/**
	 * Sum of all row heights; 0 when there are no rows.
	 */
	private float getMaxHeight(){
		float result=0;
		
		for(int i=0; i<items.size(); i++){
			result+=items.get(i).getHeight();
		}
		
		return result;
	}
}
