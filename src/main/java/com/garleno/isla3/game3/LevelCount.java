/*
 * Holds five whole numbers for one level, each 0 until set; the setters store any value as given,
 * with no range checks, so any relation between the counts, such as the start count against the
 * maximum, is up to whoever fills it.
 */
package com.garleno.isla3.game3;

/**
 * One level of island 3's third game: the grid size and how many items it starts with, grows to
 * and repeats.
 */
public class LevelCount {

	private int numFilas;
	private int numColumnas;
	private int startLevelItems;
	private int maxLevelItems;
	private int repeatLevel;

	public int getNumFilas() {
		return numFilas;
	}

	public void setNumFilas(int numFilas) {
		this.numFilas = numFilas;
	}

	public int getNumColumnas() {
		return numColumnas;
	}

	public void setNumColumnas(int numColumnas) {
		this.numColumnas = numColumnas;
	}

	public int getStartLevelItems() {
		return startLevelItems;
	}

	public void setStartLevelItems(int startLevelItems) {
		this.startLevelItems = startLevelItems;
	}

	public int getMaxLevelItems() {
		return maxLevelItems;
	}

	public void setMaxLevelItems(int maxLevelItems) {
		this.maxLevelItems = maxLevelItems;
	}

	public int getRepeatLevel() {
		return repeatLevel;
	}

	public void setRepeatLevel(int repeatLevel) {
		this.repeatLevel = repeatLevel;
	}
}
