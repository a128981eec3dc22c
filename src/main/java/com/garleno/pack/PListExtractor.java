/*
 * Reads property-list XML assets and turns them into game data: a list of LevelCount rows, a
 * numbered map of question strings and a list of Animal entries. Each method opens its own asset,
 * joins its lines into one string and parses it with Plist.objectFromXml into nested HashMap and
 * ArrayList values. It then casts fields out by fixed key names. The methods share no state and
 * can be called in any order; an IOException is printed and processing goes on with whatever text
 * was read.
 */
package com.garleno.pack;

import android.content.Context;

import com.garleno.isla2.game3.Animal;
import com.garleno.isla3.game3.LevelCount;
import com.garleno.plist.Plist;
import com.garleno.plist.XmlParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PListExtractor {

	public PListExtractor() {
	}

	/**
	 * Each dictionary in the array becomes one LevelCount, keeping the array's order. All five
	 * fields are cast to Integer, so the plist must store them as integers or the cast throws
	 * ClassCastException.
	 */
	public List<LevelCount> loadIsla3Game3LevelCount(Context c) {
		
		List<LevelCount> listLevelCount = new ArrayList<LevelCount>();
		
		StringBuffer fileData = new StringBuffer(1024);
		try {
			InputStream istream = c.getResources().getAssets().open("plist/Isla3Juego3Niveles.plist");
			BufferedReader in = new BufferedReader(new InputStreamReader(istream));
			String text;
			// readLine drops line terminators, so the lines are joined with no newline between
			// them.
			while ((text = in.readLine()) != null) {
				fileData.append(text);
			}
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		if (fileData != null) {
			// create a complex object from the Xml.The Plist skips the root key
			// and returns a HashMap with the next one
			HashMap<?, ?> hashMap = null;
			try {

				hashMap = (HashMap<?, ?>) Plist.objectFromXml(fileData
						.toString());
			} catch (XmlParseException e) {

				e.printStackTrace();
			}
			
			// The array under this fixed key in the root dictionary holds one dictionary per
			// level.
			ArrayList<?> general = (ArrayList<?>) hashMap.get("20131105");
			Object[] generalObj = general.toArray();
			
			for(int i=0; i<generalObj.length;i++){
				HashMap<?, ?> subHashMap = (HashMap<?, ?>) generalObj[i];
				
				LevelCount item=new LevelCount();
				item.setNumFilas(((Integer)subHashMap.get("numero_de_filas")).intValue());
				item.setNumColumnas(((Integer)subHashMap.get("numero_de_columnas")).intValue());
				item.setStartLevelItems(((Integer)subHashMap.get("starting_level")).intValue());
				item.setMaxLevelItems(((Integer)subHashMap.get("max_level")).intValue());
				item.setRepeatLevel(((Integer)subHashMap.get("repeat_level")).intValue());

				listLevelCount.add(item);
				
			}
			return listLevelCount;
		}else{
			return listLevelCount;	
		}
		
	}

	/**
	 * Looks up string keys "1" to "22" and stores each value under the matching Integer key; a key
	 * absent from the plist is stored with a null value.
	 */
	public HashMap<Integer, String> getListPreguntas(Context c) {
		
		HashMap<Integer, String> listPreguntas = new HashMap<Integer, String>();
		StringBuffer fileData = new StringBuffer(1024);
		try {
			InputStream istream = c.getResources().getAssets().open("plist/Isla2Juego3Preguntas.plist");
			BufferedReader in = new BufferedReader(new InputStreamReader(istream));
			String text;
			while ((text = in.readLine()) != null) {
				fileData.append(text);
			}
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		if (fileData != null) {
			// create a complex object from the Xml.The Plist skips the root key
			// and returns a HashMap with the next one
			HashMap<?, ?> hashMap = null;
			try {

				hashMap = (HashMap<?, ?>) Plist.objectFromXml(fileData
						.toString());
			} catch (XmlParseException e) {

				e.printStackTrace();
			}
			listPreguntas.put(1, ((String)hashMap.get("1")));
			listPreguntas.put(2, ((String)hashMap.get("2")));
			listPreguntas.put(3, ((String)hashMap.get("3")));
			listPreguntas.put(4, ((String)hashMap.get("4")));
			listPreguntas.put(5, ((String)hashMap.get("5")));
			listPreguntas.put(6, ((String)hashMap.get("6")));
			listPreguntas.put(7, ((String)hashMap.get("7")));
			listPreguntas.put(8, ((String)hashMap.get("8")));
			listPreguntas.put(9, ((String)hashMap.get("9")));
			listPreguntas.put(10, ((String)hashMap.get("10")));
			listPreguntas.put(11, ((String)hashMap.get("11")));
			listPreguntas.put(12, ((String)hashMap.get("12")));
			listPreguntas.put(13, ((String)hashMap.get("13")));
			listPreguntas.put(14, ((String)hashMap.get("14")));
			listPreguntas.put(15, ((String)hashMap.get("15")));
			listPreguntas.put(16, ((String)hashMap.get("16")));
			listPreguntas.put(17, ((String)hashMap.get("17")));
			listPreguntas.put(18, ((String)hashMap.get("18")));
			listPreguntas.put(19, ((String)hashMap.get("19")));
			listPreguntas.put(20, ((String)hashMap.get("20")));
			listPreguntas.put(21, ((String)hashMap.get("21")));
			listPreguntas.put(22, ((String)hashMap.get("22")));
			
			
			return listPreguntas;
		}else{
			return listPreguntas;	
		}
	}
	
	/**
	 * Each dictionary becomes one Animal, and its "preguntas" string array is turned into an int
	 * array by convertIntegers.
	 */
	public List<Animal> getListAnimals(Context c) {
		
		List<Animal> listAnimals = new ArrayList<Animal>();
		
		StringBuffer fileData = new StringBuffer(1024);
		try {
			InputStream istream = c.getResources().getAssets().open("plist/Isla2Juego3Animales.plist");
			BufferedReader in = new BufferedReader(new InputStreamReader(istream));
			String text;
			while ((text = in.readLine()) != null) {
				fileData.append(text);
			}
			in.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
		if (fileData != null) {
			// create a complex object from the Xml.The Plist skips the root key
			// and returns a HashMap with the next one
			HashMap<?, ?> hashMap = null;
			try {

				hashMap = (HashMap<?, ?>) Plist.objectFromXml(fileData
						.toString());
			} catch (XmlParseException e) {

				e.printStackTrace();
			}
			
			ArrayList<?> general = (ArrayList<?>) hashMap.get("20131105");
			Object[] generalObj = general.toArray();
			
			for(int i=0; i<generalObj.length;i++){
				HashMap<?, ?> subHashMap = (HashMap<?, ?>) generalObj[i];
				
				Animal item=new Animal();
				item.setImagePath(((String)subHashMap.get("imagename")));
				item.setSound(((String)subHashMap.get("sound")));
				item.setFx(((String)subHashMap.get("fx")));
				item.setListcategories(PListExtractor.convertIntegers((ArrayList<String>)subHashMap.get("preguntas")));

				listAnimals.add(item);
				
			}
			return listAnimals;
		}else{
			return listAnimals;	
		}
		
	}
	
	/**
	 * Parses each string with Integer.parseInt in list order, so ["3", "7"] becomes {3, 7}. An
	 * empty list gives an empty array, and a non-numeric entry throws NumberFormatException.
	 */
	public static int[] convertIntegers(List<String> integers)
	{
	    int[] ret = new int[integers.size()];
	    for (int i=0; i < ret.length; i++)
	    {
	        ret[i] = Integer.parseInt(integers.get(i));
	    }
	    return ret;
	}
	
	
}
