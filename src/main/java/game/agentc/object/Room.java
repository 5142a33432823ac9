/*
 * One saved room slot: InitRoom loads its look from DataList.rooms and rebuilds agents and floor
 * items from app.data, and SaveRoom writes them back into the same slot. Agents sit in a fixed
 * array where null marks an empty slot; floor items such as Food and Material sit in a list. A
 * food buffer collects materials through addMaterials until produceFood turns them into one Food
 * placed in the room. Day or night follows the clock, and a change reloads the room image and
 * tells roomCtrl.
 */
package game.agentc.object;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.ui.actor.RoomActor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class Room extends Item {
	public String roomType;
	public String description;
	public String loopImage;
	public String nightImage;
	public int roomIndex = -1;
	public boolean isNight = false;
	public AgentC[] agents;
	public RoomActor mActor;
	public LinkedList<Item> items;
	
	protected Material[] foodProcessing;
	
	public Room()
	{
		type = Setting.TYPE_ROOM;
		agents = new AgentC[Setting.MAXIMUM_AGENT_PER_ROOM];
		items = new LinkedList<Item>();
		for(int i = 0; i < agents.length; i++) agents[i] = null;
		foodProcessing = new Material[Setting.MAXIMUM_MATERIAL_PER_FOOD];
		// Hours from HOUR_DAY up to but not including HOUR_NIGHT count as day; every other hour
		// counts as night.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		
		if(hour >= Setting.HOUR_DAY && hour < Setting.HOUR_NIGHT)
			isNight = false;
		else
			isNight = true;
	}
	
	/**
	 * Acts only when the clock disagrees with isNight, so repeated calls do nothing until the
	 * boundary is crossed.
	 */
	public void checkIsNight()
	{
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		
		if(hour >= Setting.HOUR_DAY && hour < Setting.HOUR_NIGHT)
		{
			if(isNight)
			{
				isNight = false;
				loadImage();
				app.roomCtrl.changeTime();
			}
		}
		else
		{
			if(!isNight)
			{
				isNight = true;
				loadImage();
				app.roomCtrl.changeTime();
			}
		}
	}
	
	/**
	 * Flips day and night regardless of the clock; a later checkIsNight flips it back if the clock
	 * disagrees.
	 */
	public void ChangeTime()
	{
		if(isNight)
		{
			isNight = false;
			loadImage();
			app.roomCtrl.changeTime();
		}
		else
		{
			isNight = true;
			loadImage();
			app.roomCtrl.changeTime();
		}
	}
	
	/**
	 * A nightImage of "usecover" means reuse the day image at night; nightImage is set by
	 * InitRoom, so this must run after it.
	 */
	protected void loadImage()
	{
		if(!isNight)
			app.pict.GetPicture(image);
		else if(!nightImage.equals("usecover"))
			app.pict.GetPicture(nightImage);
		else
			app.pict.GetPicture(image);
	}
	
	public void InitRoom(int index)
	{
		roomIndex = index;
		id = app.data.rooms.get(index);
		roomType = DataList.rooms.get(id).name;
		description = DataList.rooms.get(id).desc;
		image = DataList.rooms.get(id).filepath1;
		nightImage = DataList.rooms.get(id).filepath2;
		
		// checkIsNight loads the image only on a change, so loadImage is still called to request
		// it when the state already matches.
		checkIsNight();
		loadImage();

		boolean haveNurse = false;
		for(int i = 0; i < Setting.MAXIMUM_AGENT_PER_ROOM; i++)
		{
			UserData.UserAgent magent = app.data.agents.get(roomIndex)[i];
			if(magent != null)
			{
				// A negative speciesid marks an empty slot, which SaveRoom writes as -1.
				if(magent.speciesid >= 0)
				{
					AgentC curAgent = new AgentC(false, magent);
					curAgent.id = i;
					agents[i] = curAgent;
					if(curAgent.isHealer) haveNurse = true;
				}
			}
		}
		
		// Runs after every slot is built so agents in earlier slots also get GetNurse when the
		// healer sits in a later slot.
		if(haveNurse)
			for(int i = 0; i < Setting.MAXIMUM_AGENT_PER_ROOM; i++)
				if(agents[i] != null)
					agents[i].GetNurse();
		
		//put the saved items into the room
		List<UserData.UserItem> mitems = app.data.items.get(roomIndex);
		
		for(int i = 0; i < mitems.size(); i++)
		{
			byte itemType = mitems.get(i).type;
			
			switch(itemType)
			{
				case Setting.TYPE_FOOD:{
					Food food = new Food(mitems.get(i).word, mitems.get(i).materials);
					// Item ids start at 1 and follow the saved order.
					food.id = i + 1;
					food.x = mitems.get(i).x;
					food.y = mitems.get(i).y;
					
					items.add(food);
					break;
				}
				
				// Any non-food type is rebuilt as a Material from its itemID.
				default:{
					Material tmp = new Material();
					tmp.id = i + 1;
					tmp.InitMaterial(mitems.get(i).itemID);
					tmp.x = mitems.get(i).x;
					tmp.y = mitems.get(i).y;
					
					items.add(tmp);
					break;
				}
			}
		}
	}
	
	public boolean isReady()
	{
		return app.pict.isReady();
	}
	
	public void SaveRoom()
	{
		//update room agent data
		for(int i = 0; i < Setting.MAXIMUM_AGENT_PER_ROOM; i++)
		{
			UserData.UserAgent magent = new UserData.UserAgent();
			if(magent != null)
			{
				// Empty slots are saved with speciesid -1 so InitRoom skips them on reload.
				if(agents[i] == null)				
					magent.speciesid = -1;
				else
				{
					magent.speciesid = agents[i].speciesID;
					magent.y = agents[i].y;
					magent.x = agents[i].x;
					magent.dir = agents[i].dir;
					magent.age = agents[i].age;
					magent.gender = agents[i].gender;
					magent.weight = agents[i].weight;
					magent.birthDate = agents[i].birthDate;
					magent.lastEvolveTime = agents[i].lastEvolveTime;
					magent.lastPlayTime = System.currentTimeMillis();
					magent.hungryMeter = agents[i].hungryMeter;
					magent.sickMeter = agents[i].sickMeter;
					magent.dirtyMeter = agents[i].dirtyMeter;
					magent.cleanliness = agents[i].cleanliness;
					magent.happiness = agents[i].happiness;
					magent.numOfForgetClean = agents[i].numOfForgetClean;
					magent.numOfSick = agents[i].numOfSick;
					magent.numOfTrade = agents[i].numOfTrade;
					magent.numOfBattle = agents[i].numOfBattle;
					magent.isMating = agents[i].isMating;
					magent.matePartner = agents[i].matePartner;
					magent.consume = agents[i].consumed.toArray(new String[0]);
					magent.consumeTotal = agents[i].consumeTotal.toArray(new Integer[0]);
					magent.lastProduceTime = agents[i].lastProduceTime;
				}
				
				magent.pos = i;
				magent.edited = true;
				
				app.data.agents.get(roomIndex)[i] = magent;
			}
		}
		
		//update room item data
		List<UserData.UserItem> mitems = new ArrayList<UserData.UserItem>();
		// Every non-food item must be a Material, or the cast in the default branch throws.
		for(int i = 0; i < items.size(); i++)
		{
			UserData.UserItem mitem = new UserData.UserItem();
			mitem.type = items.get(i).type;
			
			switch(mitem.type)
			{
				case Setting.TYPE_FOOD:{
					Food tmp = (Food)items.get(i);
					mitem.word = tmp.word;
					mitem.materials = tmp.getMaterials();
					// Food is identified by word and the "a~b~c" materials string; itemID is just
					// fixed at 1.
					mitem.itemID = 1;
					break;
				}
				
				default:{
					Material tmp = (Material)items.get(i);
					mitem.itemID = tmp.matType;
					break;
				}
			}
			
			mitem.x = items.get(i).x;
			mitem.y = items.get(i).y;
			
			mitems.add(mitem);
		}
		
		// Replaces the whole saved list for this room; roomIndex must already be set by InitRoom.
		app.data.items.set(roomIndex, mitems);
	}
	
	public boolean isFull()
	{
		for(int i = 0; i < Setting.MAXIMUM_AGENT_PER_ROOM; i++)
			if(agents[i] == null)			
				return false;
		
		return true;
	}
	
	public void putToRoom(Item item)
	{
		items.add(item);
	}
	
	/**
	 * Takes the first empty slot; defaultY works out to 310, 230 and 150 for slots 0, 1 and 2.
	 * When every slot is taken the agent is not placed.
	 */
	public void putToRoom(AgentC agent)
	{
		for(int i = 0; i < Setting.MAXIMUM_AGENT_PER_ROOM; i++)
		{
			if(agents[i] == null)
			{
				agent.id = i;
				agent.defaultY = 150 + (3-i-1)*80;
				agent.repositionAgent(false);
				agent.SetMoveAgent();
				
				agents[i] = agent;
				break;
			}
		}
	}
	
	/**
	 * Feeds the first agent in slot order whose actor is hit at the point, is not in inventory and
	 * can be disturbed; an exception in one slot moves on to the next, and false means nobody took
	 * the item.
	 */
	public boolean checkAgentFeed(Item item, float posX, float posY)
	{
		for(int i = 0; i < Setting.MAXIMUM_AGENT_PER_ROOM; i++)
			try{
				if(agents[i] != null && agents[i].actor.isHit(posX, posY) && !agents[i].isInven && agents[i].canBeDisturbed()){
					agents[i].DoFeed(item);
					return true;
				}
			}catch(Exception e){}
		
		return false;
	}
//	Food Processing ***********************************************************************
	public boolean addMaterials()
	{
		for(int i = 0; i < foodProcessing.length; i++)
			if(foodProcessing[i] == null)
			{
				foodProcessing[i] = new Material();
				return true;
			}
		
		return false;
	}

	public boolean addMaterials(Material mat)
	{
		for(int i = 0; i < foodProcessing.length; i++)
			if(foodProcessing[i] == null)
			{
				foodProcessing[i] = mat;
				return true;
			}
		
		return false;
	}
	
	public int foodsReady()
	{
		int num = 0;
		for(int i = 0; i < foodProcessing.length; i++)
			if(foodProcessing[i] != null) num++;
		
		return num;
	}
	
	public void produceFood(float px, float py)
	{
		// Food reads buffer entries 0 to 2, so those slots must be filled first.
		App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_FIRST_TIME, Setting.FIRST_CREATE_FOOD);
		
		Food nfood = new Food(foodProcessing);
		nfood.x = px;
		nfood.y = py;
		
		app.roomCtrl.addItemToRoom(nfood);
		// Reset after the Food is built, since the constructor reads the old buffer.
		foodProcessing = new Material[Setting.MAXIMUM_MATERIAL_PER_FOOD];
	}
	
	/**
	 * id is the DataList.items key for the new material.
	 */
	public void produceMaterial(int id, float px, float py)
	{
		Material mat = new Material();
		mat.InitMaterial(id);
		mat.x = px;
		mat.y = py;
		
		app.roomCtrl.addItemToRoom(mat);
	}
//	****************************************************************************************
}
