/*
 * Material item whose display data comes from the DataList.items entry for its type.
 */
package game.agentc.object;

import game.agentc.common.Setting;

public class Material extends Item {
	public String matName;
	public String description;
	public String[] consumable;
	public String[] unconsumable;
	public String effect;
	public String letter;
	public int matType;
	
	public Material()
	{
		type = Setting.TYPE_MATERIAL;
	}
	
	/**
	 * tp is the key into DataList.items and must be present; every field except position is copied
	 * from that entry.
	 */
	public void InitMaterial(int tp)
	{
		matType = tp;
		matName = DataList.items.get(matType).name;
		description = DataList.items.get(matType).desc;
		image = DataList.items.get(matType).image;
		letter = DataList.items.get(matType).letter;
		sendCP = DataList.items.get(matType).sendCP;
	}
}
