/*
 * Axis-aligned rectangle kept as a float origin plus a float size, convertible to and from
 * Android's RectF (left, top, right, bottom), with containment tests that count the edges as
 * inside. The fields are public and setValues overwrites them in place, so every holder of a
 * shared rectangle sees the change; the copy constructor and clone give separate objects.
 */
package com.cyrolia.jigsawmanads.utils;

import android.graphics.RectF;

public class CGRect
{
	public float originX;
	public float originY;
	public float sizeX;
	public float sizeY;
	
	public CGRect()
	{
		this(0,0,0,0);
	}
	
	public CGRect(CGRect rect)
	{
		originX = rect.originX;
		originY = rect.originY;
		sizeX = rect.sizeX;
		sizeY = rect.sizeY;
	}
	
	public CGRect (float _originX,float _originY,float width,float height)
	{
		originX = _originX;
		originY = _originY;
		sizeX = width;
		sizeY = height;
	}
	
	public CGRect (double _originX,double _originY,double width,double height)
	{
		originX = (float)_originX;
		originY = (float)_originY;
		sizeX = (float)width;
		sizeY = (float)height;
	}
	
	public CGRect(RectF rectF)
	{
		this.originX = rectF.left;
		this.originY = rectF.top;
		// Size is right minus left, so RectF(5,5,15,25) gives origin (5,5) and size (10,20);
		// getRectF adds the size back to rebuild the right and bottom edges.
		this.sizeX = rectF.right - rectF.left;
		this.sizeY = rectF.bottom - rectF.top;
	}
	
	public RectF getRectF()
	{
		return new RectF(originX, originY, originX + sizeX, originY + sizeY);
	}
	
	/**
	 * Edges count as inside: for (0,0,10,10), point (10,10) returns true and (10.01,5) false. A
	 * negative size makes every point fail.
	 */
	public boolean containsPoint(float pointX,float pointY)
	{
		if (pointX < originX)
			return false;
		if (pointY < originY)
			return false;
		if (pointX > originX + sizeX)
			return false;
		if (pointY > originY + sizeY)
			return false;
		return true;
	}
	
	/**
	 * addedSize widens each side by that amount: with 5, rect (0,0,10,10) accepts (-5,15). A
	 * negative value shrinks the area instead.
	 */
	public boolean containsPoint(float pointX,float pointY,float addedSize)
	{
		if (pointX < originX - addedSize)
			return false;
		if (pointY < originY - addedSize)
			return false;
		if (pointX > originX + sizeX + addedSize)
			return false;
		if (pointY > originY + sizeY + addedSize)
			return false;
		return true;
	}
	
	/**
	 * The inner rectangle may touch the edges, so an equal rectangle counts as contained.
	 */
	public boolean containsRect(CGRect rect)
	{
		if (rect.originX < originX)
			return false;
		if (rect.originY < originY)
			return false;
		if (rect.originX + rect.sizeX > originX + sizeX)
			return false;
		if (rect.originY + rect.sizeY > originY + sizeY)
			return false;
		return true;
	}

	public boolean containsRect(float ox, float oy, float sizex, float sizey) 
	{
		if (ox < originX)
			return false;
		if (oy < originY)
			return false;
		if (ox + sizex > originX + sizeX)
			return false;
		if (oy + sizey > originY + sizeY)
			return false;
		return true;
	}

	public void setValues(float _originX,float _originY,float width,float height)
	{
		originX = _originX;
		originY = _originY;
		sizeX = width;
		sizeY = height;
	}
	
	@Override
	public CGRect clone()
	{
		return new CGRect(originX,originY,sizeX,sizeY);
	}
	
	public String toString()
	{
		return "otigin:(" + originX + "," + originY + "   size:(" + sizeX + "," + sizeY + ")";
	}
}
