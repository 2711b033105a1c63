package com.cyrolia.jigsawmanads.utils;

import android.text.TextUtils;

public class PuzzleHdr 
{
	private String idPuzzle;
	private String imgFile;
	private String name;
	private String author;
	private boolean free;
	private int difficulty = 0;
	
	private long tempsActual        = 0;
	private long completatActual    = 0;
	/**
	 * Best time starts at -1, while the best completion starts at 0.
	 */
	private int  millorTemps        = -1;
	private int  millorCompletat    = 0;
	
	public PuzzleHdr()
	{
	}
	
	/**
	 * Each entry is indented by two tabs, to sit inside an enclosing element. Null strings come
	 * out as the text "null"; the text is escaped for XML. Difficulty is not written.
	 */
	public String toXML()
	{
		String str = "";
		str += "\t\t<puzzle>\n";
		str += "\t\t\t<idPuzzle>" + TextUtils.htmlEncode(String.valueOf(getIdPuzzle())) + "</idPuzzle>\n";
		str += "\t\t\t<imgFile>" + TextUtils.htmlEncode(String.valueOf(getImgFile())) + "</imgFile>\n";
		str += "\t\t\t<name>" + TextUtils.htmlEncode(String.valueOf(getName())) + "</name>\n";
		str += "\t\t\t<author>" + TextUtils.htmlEncode(String.valueOf(getAuthor())) + "</author>\n";
		// Written as 1/0 to match what setFree reads back.
		if (isFree())
			str += "\t\t\t<free>1</free>\n";
		else
			str += "\t\t\t<free>0</free>\n";
		str += "\t\t\t<tempsActual>" + getTempsActual() + "</tempsActual>\n";
		str += "\t\t\t<completatActual>" + getCompletatActual() + "</completatActual>\n";
		str += "\t\t\t<millorTemps>" + getMillorTemps() + "</millorTemps>\n";
		str += "\t\t\t<millorCompletat>" + getMillorCompletat() + "</millorCompletat>\n";
		str += "\t\t</puzzle>\n";
		
		return str;
	}

	/**
	 * @return the idPuzzle
	 */
	public String getIdPuzzle() {
		return idPuzzle;
	}

	/**
	 * @param idPuzzle the idPuzzle to set
	 */
	public void setIdPuzzle(String idPuzzle) {
		this.idPuzzle = idPuzzle;
	}

	/**
	 * @return the imgFile
	 */
	public String getImgFile() {
		return imgFile;
	}

	/**
	 * @param imgFile the imgFile to set
	 */
	public void setImgFile(String imgFile) {
		this.imgFile = imgFile;
	}

	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the tempsActual
	 */
	public long getTempsActual() {
		return tempsActual;
	}

	/**
	 * @param tempsActual the tempsActual to set
	 */
	public void setTempsActual(long tempsActual) {
		this.tempsActual = tempsActual;
	}

	/**
	 * @return the completatActual
	 */
	public long getCompletatActual() {
		return completatActual;
	}

	/**
	 * @param completatActual the completatActual to set
	 */
	public void setCompletatActual(long completatActual) {
		this.completatActual = completatActual;
	}

	/**
	 * @return the millorTemps
	 */
	public int getMillorTemps() {
		return millorTemps;
	}

	/**
	 * @param millorTemps the millorTemps to set
	 */
	public void setMillorTemps(int millorTemps) {
		this.millorTemps = millorTemps;
	}

	/**
	 * @return the millorCompletat
	 */
	public int getMillorCompletat() {
		return millorCompletat;
	}

	/**
	 * @param millorCompletat the millorCompletat to set
	 */
	public void setMillorCompletat(int millorCompletat) {
		this.millorCompletat = millorCompletat;
	}

	/**
	 * @return the free
	 */
	public boolean isFree() {
		return free;
	}

	/**
	 * @param freeStr "1" marks the puzzle as free
	 */
	public void setFree(String freeStr) {
		// Null, or anything but "1", marks the puzzle as not free.
		this.free = "1".equals(freeStr);
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String _difficulty) {
		// Throws NumberFormatException on null, empty or non-numeric text, and the difficulty
		// keeps its old value.
		this.difficulty = Integer.parseInt(_difficulty);
	}
}
