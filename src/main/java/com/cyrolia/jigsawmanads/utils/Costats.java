/*
 * Plain holder of four integers named by compass side, set by the constructor.
 */
package com.cyrolia.jigsawmanads.utils;

public class Costats 
{
	public int nord, oest, sud, est;
	
	public Costats(int nord, int oest, int sud, int est)
	{
		this.nord = nord;
		this.oest = oest;
		this.sud = sud;
		this.est = est;
	}
}
