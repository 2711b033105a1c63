/*
 * Packs four 2D corner points, taken from a CGRect or from eight loose values, into newly
 * allocated direct NIO buffers in native byte order, as floats or as shorts. Each call fills a
 * static scratch array, copies it into a fresh buffer and rewinds that buffer. A buffer that has
 * been returned keeps its contents when later calls overwrite the arrays.
 */
package com.cyrolia.jigsawmanads.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class VertexUtils
{
	/**
	 * Eight slots hold four (x, y) pairs; the arrays are reused by every call.
	 */
	private static float[] verticesFloat = new float[8];
	private static short[] verticesShort = new short[8];
	
	public static FloatBuffer getFloatBuffer(CGRect rect)
	{
	    // Corner order is top-left, top-right, bottom-left, bottom-right by origin: rect
	    // (10,20,30,40) gives (10,20), (40,20), (10,60), (40,60).
	    verticesFloat[0] = rect.originX;						verticesFloat[1] = rect.originY;
	    verticesFloat[2] = rect.originX + rect.sizeX;		 	verticesFloat[3] = rect.originY;
	    verticesFloat[4] = rect.originX;			 			verticesFloat[5] = rect.originY + rect.sizeY;
	    verticesFloat[6] = rect.originX + rect.sizeX;		 	verticesFloat[7] = rect.originY + rect.sizeY;
	
	    // Four bytes per float; the direct native-order allocation keeps the data outside the Java
	    // heap in the platform's own byte layout.
	    ByteBuffer vbb = ByteBuffer.allocateDirect(verticesFloat.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		// Putting the values leaves the position at 8, so it is reset to 0 to let a reader start
		// at the first coordinate.
		vertexBuffer.put(verticesFloat);
		((Buffer) vertexBuffer).position(0);
		
		return vertexBuffer;
	}

	public static ShortBuffer getShortBuffer(CGRect rect)
	{
	    // Casting to short truncates toward zero (10.7 becomes 10, -2.5 becomes -2). Values past
	    // the short range wrap: 40000 becomes -25536.
	    verticesShort[0] = (short)rect.originX;							verticesShort[1] = (short)rect.originY;
	    verticesShort[2] = (short)(rect.originX + rect.sizeX);		 	verticesShort[3] = (short)rect.originY;
	    verticesShort[4] = (short)rect.originX;			 				verticesShort[5] = (short)(rect.originY + rect.sizeY);
	    verticesShort[6] = (short)(rect.originX + rect.sizeX);		 	verticesShort[7] = (short)(rect.originY + rect.sizeY);
	
	    // Two bytes per short.
	    ByteBuffer vbb = ByteBuffer.allocateDirect(verticesShort.length * 2);
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer vertexBuffer = vbb.asShortBuffer();
		vertexBuffer.put(verticesShort);
		((Buffer) vertexBuffer).position(0);
		
		return vertexBuffer;
	}
	
	public static ShortBuffer getShortBuffer(
	    		float v1, float v2, float v3, float v4,
	    		float v5, float v6, float v7, float v8
	          )
	{
	    // Arguments are stored in the given order without reordering, so the caller must pass x, y
	    // pairs in the intended corner order.
	    verticesShort[0] = (short)v1;		verticesShort[1] = (short)v2;
	    verticesShort[2] = (short)v3;		verticesShort[3] = (short)v4;
	    verticesShort[4] = (short)v5;		verticesShort[5] = (short)v6;
	    verticesShort[6] = (short)v7;		verticesShort[7] = (short)v8;
	
	    ByteBuffer vbb = ByteBuffer.allocateDirect(verticesShort.length * 2);
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer vertexBuffer = vbb.asShortBuffer();
		vertexBuffer.put(verticesShort);
		((Buffer) vertexBuffer).position(0);
		
		return vertexBuffer;
	}
	
	public static FloatBuffer getFloatBuffer(
    		float v1, float v2, float v3, float v4,
    		float v5, float v6, float v7, float v8
          )
	{
	    verticesFloat[0] = v1;		verticesFloat[1] = v2;
	    verticesFloat[2] = v3;		verticesFloat[3] = v4;
	    verticesFloat[4] = v5;		verticesFloat[5] = v6;
	    verticesFloat[6] = v7;		verticesFloat[7] = v8;
	
	    ByteBuffer vbb = ByteBuffer.allocateDirect(verticesFloat.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(verticesFloat);
		((Buffer) vertexBuffer).position(0);
		
		return vertexBuffer;
	}
}
