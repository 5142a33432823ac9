/*
 * Base for room objects, holding id, image, type code, position and flags, and binding the shared
 * App instance on construction.
 */
package game.agentc.object;

import game.agentc.common.App;

public class Item {
	public int id;
	public String image;
	public byte type;
	
	public float x, y;
	protected App app;
	
	public int sendCP = 0;
	
	public boolean isInven = false;
	public boolean isSold = false;
	
	public Item()
	{
		app = App.GetInstance();
	}
}
