/*
 * Food item built from three materials, keeping their type ids and the word formed by their
 * letters.
 */
package game.agentc.object;

import game.agentc.common.Setting;

public class Food extends Item {
	public String word;
	public int[] matType;
	
	/**
	 * Reads only the first three entries, which must be non-null; the word joins their letters in
	 * order.
	 */
	public Food(Material[] mat)
	{
		Material mat1 = mat[0];
		Material mat2 = mat[1];
		Material mat3 = mat[2];
		matType = new int[Setting.MAXIMUM_MATERIAL_PER_FOOD];
		matType[0] = mat1.matType;
		matType[1] = mat2.matType;
		matType[2] = mat3.matType;
		word = mat1.letter + mat2.letter + mat3.letter;
		type = Setting.TYPE_FOOD;
		image = DataList.items.get(0).image;
	}
	
	public Food(String wrd, String materials)
	{
		word = wrd;
		String[] mats = materials.split("~");
		matType = new int[Setting.MAXIMUM_MATERIAL_PER_FOOD];
		matType[0] = Integer.parseInt(mats[0]);
		matType[1] = Integer.parseInt(mats[1]);
		matType[2] = Integer.parseInt(mats[2]);
		type = Setting.TYPE_FOOD;
		image = DataList.items.get(0).image;
	}
	
	/**
	 * Gives the "a~b~c" form that the string constructor parses back, e.g. types 4, 2, 9 give
	 * "4~2~9".
	 */
	public String getMaterials()
	{
		return matType[0] + "~" + matType[1] + "~" + matType[2];
	}
}
