/*
 * Holds one animal's data; every field is null until its setter runs, the getters return exactly
 * what was stored, and setListcategories keeps the caller's array itself, so later changes to that
 * array show here.
 */
package com.garleno.isla2.game3;

/**
 * An animal of island 2's third game: its picture, sound, effect and the questions it answers.
 */
public class Animal {

	private String imagePath;
	private String sound;
	private String fx;
	private int[] listcategories;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getFx() {
		return fx;
	}

	public void setFx(String fx) {
		this.fx = fx;
	}

	public int[] getListcategories() {
		return listcategories;
	}

	public void setListcategories(int[] listcategories) {
		this.listcategories = listcategories;
	}
}
