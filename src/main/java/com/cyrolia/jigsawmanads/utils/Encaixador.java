/*
 * Carries a flag and an x/y offset. getInstance lazily creates one shared instance starting at
 * (false, 0, 0), and callers read and write its public fields directly.
 */
package com.cyrolia.jigsawmanads.utils;

public class Encaixador 
{
	public boolean encaixa;
	public float offsetX;
	public float offsetY;
	
	private static synchronized void createInstance()
	{
		// This check repeats inside the synchronized method, so two threads that both saw null
		// create only one instance.
		if (INSTANCE == null)
			INSTANCE = new Encaixador(false,0,0);
	}
	
	private static Encaixador INSTANCE = null;

	public static Encaixador getInstance()
	{
		if (INSTANCE == null)
		{
			createInstance();
		}
		
		return INSTANCE;
	}

	public Encaixador(boolean encaixa, float offsetX, float offsetY) 
	{
		this.encaixa =  encaixa;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
}
