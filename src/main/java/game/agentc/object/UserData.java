/*
 * Holds one player's saved game state and turns it to and from a newline-separated text form. The
 * lists rooms, agents and items run in parallel, so index i in each is one room: its type id, a
 * fixed-size array of agent slots, and its placed items. GetFirstData builds a new three-room
 * game, while loadData rebuilds state from the text GetSaveData writes, and falls back to
 * GetFirstData on any parse failure. Both start with initUserData, which sizes the achievement,
 * challenge and species-unlock flag lists from DataList. checkAchievement reads those flags and
 * the counters, and updates coins and the on-screen display through App.
 */
package game.agentc.object;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class UserData {
	
	/**
	 * One item placed in a room; save and load write its fields as one colon-separated line, so
	 * word and materials must not contain ':' or a line break.
	 */
	public static class UserItem{
		public byte type = 0;
		public int itemID = -1;
		public String materials = "";
		public String word = "";
		public float x = 0;
		public float y = 0;
		
	}
		
/**
 * One agent slot in a room; a speciesid of -1 marks the slot as empty, and save and load then
 * write and read only pos and speciesid.
 */
public static class UserAgent
{
	public String name = "";
	public int speciesid = -1;
	public int age = 0;
	/**
	 * Slot index inside the room's array, set to the array index when slots are created.
	 */
	public int pos = 0;
	public float x = 0;
	public float y = 0;
	public byte dir = 0;
	public byte lifeTime = 0;
	public byte gender = 0;
	public long birthDate = System.currentTimeMillis();
	public int happiness = 50;
	public int cleanliness = 100;
	public int numOfSick = 0;
	public int numOfBattle = 0;
	public int numOfForgetClean = 0;
	public int numOfTrade = 0;
	public long lastPlayTime = System.currentTimeMillis();
	public long lastEvolveTime = System.currentTimeMillis();
	public long lastProduceTime = System.currentTimeMillis();
	
	public boolean isMating = false;
	public int matePartner = 0;
		public int weight = 5;
	/**
	 * Starting value is 120*60*1000 = 7,200,000.
	 */
	public long hungryMeter = 120*60*1000;
	public long sickMeter = 0;
	public long dirtyMeter = 0;
	
	/**
	 * Parallel to consumeTotal: saving reads consumeTotal at each index of consume, so
	 * consumeTotal must be at least as long as consume.
	 */
	public String [] consume = new String[0];
	public Integer[] consumeTotal = new Integer[0];
	
	public boolean edited = false;
	
	public UserAgent()
	{
		
	}
	

}
	
	/**
	 * Counter compared with "Raise" achievement thresholds; it is set here only by GetFirstData
	 * and loadData.
	 */
	public int numAgent;
	/**
	 * Counter compared with "Evolve" achievement thresholds.
	 */
	public int numEvolve;
	public int silver;
	
	public int curRoom;
	/**
	 * Kept equal to rooms.size() by GetFirstData and addRoom, and used as the room count when
	 * saving and counting agents.
	 */
	public int totRoom;
	
	public List<Integer> rooms;	
	public List<UserAgent[]> agents;
	public List<List<UserItem>> items;
		
	public List<Boolean> achievements;
	public List<Boolean> challenges;
	public int gold;
	
	/**
	 * Species unlock flags; GetFirstData marks the free agent's entry at index speciesid-1, so
	 * species 32 is flag 31.
	 */
	public List<Boolean> agentLists;
	
	/**
	 * Replaces all room lists with empty ones and resets every flag list to false, one entry per
	 * DataList entry, so older saves with fewer flags still fit.
	 */
	public void initUserData()
	{
		rooms = new ArrayList<Integer>();
		agents = new ArrayList<UserAgent[]>();
		items = new ArrayList<List<UserItem>>();
		
		achievements = new ArrayList<Boolean>();
		for(int i=0;i<DataList.achievements.size();i++)
		{
			achievements.add(false);
		}
		
		challenges = new ArrayList<Boolean>();
		for(int i=0;i<DataList.challenges.size();i++)
		{
			challenges.add(false);
		}
		
		agentLists = new ArrayList<Boolean>();
		for(int i=0;i<DataList.agents.size();i++)
		{
			agentLists.add(false);
		}
		
	}
	
	/**
	 * Builds a new game with three rooms: the food room at index 0, room type 1 at index 1 holding
	 * the free agent in slot 0, and the hatch room at index 2; curRoom 1 opens on the free agent's
	 * room.
	 */
	public void GetFirstData()
	{
		initUserData();
		rooms.add(Setting.ROOM_FOOD_ID);
		UserAgent[] mons = new UserAgent[Setting.MAXIMUM_AGENT_PER_ROOM];
		for(int j =0;j<Setting.MAXIMUM_AGENT_PER_ROOM;j++)
		{
			mons[j] = new UserAgent();
			mons[j].speciesid = -1;
			mons[j].pos = j;
		}
		agents.add(mons);
		items.add(new ArrayList<UserItem>());
		
		// The free agent's species is picked from these ids: (int)(random*100) is 0..99, and
		// modulo 7 gives the index, so 53 gives 53%7 = 4 and species 32.
		int[] rndID = {4,11,20,14,32,27,23};
		int FreeMon = rndID[(int)(Math.random()*100)%rndID.length];
		
		rooms.add(1);
		mons = new UserAgent[Setting.MAXIMUM_AGENT_PER_ROOM];
		for(int j =0;j<Setting.MAXIMUM_AGENT_PER_ROOM;j++)
		{
			mons[j] = new UserAgent();
			mons[j].speciesid = -1;
			mons[j].pos = j;
		}
		mons[0].speciesid = FreeMon;
		agents.add(mons);
		items.add(new ArrayList<UserItem>());
		
		rooms.add(Setting.ROOM_HATCH_ID);
		mons = new UserAgent[Setting.MAXIMUM_AGENT_PER_ROOM];
		for(int j =0;j<Setting.MAXIMUM_AGENT_PER_ROOM;j++)
		{
			mons[j] = new UserAgent();
			mons[j].speciesid = -1;
			mons[j].pos = j;
		}
		agents.add(mons);
		items.add(new ArrayList<UserItem>());
		
		totRoom = rooms.size();
		
		achievements.set(0,true);
		
		agentLists.set(0, true);
		// Flag index is species id minus one, matching the agentLists layout.
		agentLists.set(FreeMon-1, true);
		
		silver = 5;
		gold = 0;
		numAgent = 1;
		numEvolve = 0;
		curRoom = 1;
	}
	
	/**
	 * Appends a room of the given type with all slots empty and no items, keeping the three room
	 * lists the same length and totRoom in step.
	 */
	public void addRoom(int roomType)
	{
		rooms.add(roomType);
		
		UserAgent[] mons = new UserAgent[Setting.MAXIMUM_AGENT_PER_ROOM];
		for(int j =0;j<Setting.MAXIMUM_AGENT_PER_ROOM;j++)
		{
			mons[j] = new UserAgent();
			mons[j].speciesid = -1;
			mons[j].pos = j;
		}
		agents.add(mons);
		items.add(new ArrayList<UserItem>());
		
		totRoom = rooms.size();
	}
	
	/**
	 * Scans the still-locked achievements in DataList order and unlocks at most one per call: the
	 * first whose description kind matches tp and whose condition holds. The description is split
	 * on '~', with req[0] the kind and req[1] either a threshold or an id, and threshold kinds
	 * need req[1] to be an integer. If one unlocks, its silver reward is added, or its gold reward
	 * only when there is no silver, and the coin displays are refreshed. Returns the unlocked
	 * index, or -1.
	 */
	public int checkAchievement(byte tp, int id)
	{
		int num  = -1;
		for(int i=0;i<DataList.achievements.size();i++)
		{
			boolean unlock = false;
			if(!achievements.get(i))
			{
				DataList.achievement curItem= DataList.achievements.get(i);
				String[] req = curItem.description.split("~");
				
				if(req[0].equals("Agent") && tp==Setting.ACHIEVEMENT_EVOLVE_AGENT)
				{
					if(id == Integer.parseInt(req[1]))
					{
						unlock = true;
						// Evolving into a new species can also complete an "Unlock" total, so that
						// check runs first as a nested call; it can set a different flag before
						// this loop goes on.
						this.checkAchievement(Setting.ACHIEVEMENT_TOTAL_UNLOCK, id);						
					}
				}
				else if(req[0].equals("Raise") && tp==Setting.ACHIEVEMENT_TOTAL_AGENT)
				{
					if(this.numAgent >= Integer.parseInt(req[1]))
					{
						unlock = true;
					}
				} 
				else if(req[0].equals("Rooms") && tp==Setting.ACHIEVEMENT_TOTAL_ROOM)
				{
					if(this.totRoom >= Integer.parseInt(req[1]))
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Evolve") && tp==Setting.ACHIEVEMENT_EVOLVE_AGENT)
				{
					
					if(this.numEvolve>=Integer.parseInt(req[1]))
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Unlock") && tp==Setting.ACHIEVEMENT_TOTAL_UNLOCK)
				{
					if( this.getUnlockedAgentsTotal()>=Integer.parseInt(req[1]))
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Challenge") && tp==Setting.ACHIEVEMENT_TOTAL_CHALLENGE)
				{
					int totalUnlockedChallenge = this.getUnlockedChallengeTotal();
					System.out.println("check win "+totalUnlockedChallenge);
					if(totalUnlockedChallenge>=Integer.parseInt(req[1]))
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Cure") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_CURE)
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Food") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_CREATE_FOOD)
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Hatch") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_HATCH)
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Buy") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_BUY)
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Addroom") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_BUY_ROOM)
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Sell") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_SELL)
					{
						unlock = true;
					}
				}
				else if(req[0].equals("Die") && tp==Setting.ACHIEVEMENT_FIRST_TIME)
				{
					if(id == Setting.FIRST_DIE)
					{
						unlock = true;
					}
				}
				
		
				if(unlock)
				{
					System.out.println("Check achievement "+curItem.description);
					num = i;
					// Stopping at the first match means one reward message per call; other entries
					// that qualify wait for a later call with the same tp.
					break;
				}
			}		
			
		}
		if(num>=0)
		{
			achievements.set(num,true);
			App.GetInstance().face.DisplayMessage(Utils.getMessage(Setting.MSG_ACHIEVEMENT));
			if(DataList.achievements.get(num).silver>0)
			{
				silver += DataList.achievements.get(num).silver;
				App.GetInstance().face.DisplayMessageReward("You got "+DataList.achievements.get(num).silver+" silver.","icons/silver coin.png");
			}
			else if(DataList.achievements.get(num).gold>0)
            {
            	gold += DataList.achievements.get(num).gold;
            	App.GetInstance().face.DisplayMessageReward("You got "+DataList.achievements.get(num).gold+" gold.","icons/gold coin.png");
            }
			
			// The menu's coin display is refreshed only while it is shown; the face display is
			// always refreshed.
			if(App.GetInstance().menu.shown())
			{
				App.GetInstance().menu.refreshCoins();
			}
			App.GetInstance().face.refreshCoins();
			
			
		}
		return num;
	}

	/**
	 * Counts true entries in agentLists; checkAchievement compares the count with "Unlock"
	 * thresholds.
	 */
	public int getUnlockedAgentsTotal()
	{
		int num=0;
		for(int i=0;i<this.agentLists.size();i++)
		{
			if(agentLists.get(i))
				num++;
		}
		return num;
	}
	
	public int getUnlockedAchievementsTotal()
	{
		int num=0;
		for(int i=0;i<this.achievements.size();i++)
		{
			if(achievements.get(i))
				num++;
		}
		return num;
	}
	

	/**
	 * Counts true entries in challenges; checkAchievement compares the count with "Challenge"
	 * thresholds.
	 */
	public int getUnlockedChallengeTotal()
	{
		int num=0;
		for(int i=0;i<this.challenges.size();i++)
		{
			if(challenges.get(i))
				num++;
		}
		return num;
	}
	
	/**
	 * Writes the state as lines in the exact order loadData reads: curRoom, totRoom, then for each
	 * room its type, one line per slot, an item count and the item lines; then the inventory count
	 * and lines, three comma-separated flag lists, silver, gold, numAgent, numEvolve, a timestamp
	 * and the sound setting. The last line has no trailing newline.
	 */
	public String GetSaveData()
	{
		String out = "";
		
		out += this.curRoom+"\n";
		out += this.totRoom+"\n";
		
		for(int rm = 0 ; rm< this.totRoom ; rm++)
		{
			out += this.rooms.get(rm)+"\n";
			
			for(int ag=0;ag<this.agents.get(rm).length;ag++)
			{
				UserAgent magent = this.agents.get(rm)[ag];
				String ln = "";
				
				ln += magent.pos;
				ln += ":"+magent.speciesid;
				// Empty slots write only "pos:speciesid", such as "3:-1"; occupied slots add the
				// remaining fields, ending with numOfTrade at field 21.
				if(magent.speciesid!=-1)
				{
					ln += ":"+magent.age;
					ln += ":"+magent.gender;
					ln += ":"+magent.weight;
					ln += ":"+magent.birthDate;
					ln += ":"+magent.lastEvolveTime;
					ln += ":"+magent.lastPlayTime;
					ln += ":"+magent.lastProduceTime;
					ln += ":"+magent.hungryMeter;
					ln += ":"+magent.sickMeter;
					ln += ":"+magent.dirtyMeter;
					ln += ":"+magent.cleanliness;
					ln += ":"+magent.happiness;
					ln += ":"+magent.numOfForgetClean;
					ln += ":"+magent.numOfBattle;
					ln += ":"+magent.numOfSick;
					ln += ":"+magent.isMating;
					ln += ":"+magent.matePartner;
					
					String consume = "";
					String total = "";
					for(int i=0;i<magent.consume.length;i++)
					{
						consume += (i==0?magent.consume[i]:("~"+magent.consume[i]));
						total += (i==0?magent.consumeTotal[i]:("~"+magent.consumeTotal[i]));
					}
					// An empty consume list is written as "none" so the field is never blank;
					// consume {"a","b"} with totals {2,5} becomes "a~b:2~5".
					if(consume.length()==0)
						consume = "none";
					if(total.length()==0)
						total = "none";

					ln += ":"+consume;
					ln += ":"+total;
					ln += ":"+magent.numOfTrade;
				}
				
				out+= ln+"\n";
				
			}
			
			int totItem = this.items.get(rm).size();
			
			out += totItem+"\n";
			
			for (int it =0 ;it < totItem ;it++)
			{
				UserItem itm = this.items.get(rm).get(it);
				String ln = itm.itemID+":"+itm.type+":"+itm.word+":"+itm.materials+":"+itm.x+":"+itm.y;
			
				out += ln+"\n";
			}
			
		}
		
		List<Item> inven = App.GetInstance().inven;
		out += inven.size()+"\n";
		for(int in =0;in< inven.size();in++)
		{
			String ln = "";
			// Inventory lines start with the item type byte, which loadData switches on; agent
			// lines then follow the same field order as a room slot but without pos.
			ln += inven.get(in).type;
			
			if(inven.get(in).type == Setting.TYPE_AGENT)
			{
				AgentC agent = (AgentC)inven.get(in);
				ln += ":"+agent.speciesID;
				ln += ":"+agent.age;
				ln += ":"+agent.gender;
				ln += ":"+agent.weight;
				ln += ":"+agent.birthDate;
				ln += ":"+agent.lastEvolveTime;
				ln += ":"+agent.lastPlayTime;
				ln += ":"+agent.lastProduceTime;
				ln += ":"+agent.hungryMeter;
				ln += ":"+agent.sickMeter;
				ln += ":"+agent.dirtyMeter;
				ln += ":"+agent.cleanliness;
				ln += ":"+agent.happiness;
				ln += ":"+agent.numOfForgetClean;
				ln += ":"+agent.numOfBattle;
				ln += ":"+agent.numOfSick;
				ln += ":"+agent.isMating;
				ln += ":"+agent.matePartner;
				
				String consume = "";
				String total = "";
				for(int i=0;i<agent.consumed.size();i++)
				{
					consume += (i==0?agent.consumed.get(i):("~"+agent.consumed.get(i)));
					total += (i==0?agent.consumeTotal.get(i):("~"+agent.consumeTotal.get(i)));
				}
				if(consume.length()==0)
					consume = "none";
				if(total.length()==0)
					total = "none";
				ln += ":"+consume;
				ln += ":"+total;
				ln += ":"+agent.numOfTrade;
			}
			else if (inven.get(in).type == Setting.TYPE_FOOD)
			{
				Food food = (Food)inven.get(in);
				ln += ":"+food.word;
				ln += ":"+food.getMaterials();
			}
			else
			{
				Material mat = (Material)inven.get(in);
				ln += ":"+mat.matType;
				
			}
			
			out+=ln+"\n";
			
		}
		
		String tmp = "";
		for(int i=0;i< this.achievements.size();i++)
		{
			tmp+=(tmp.length()==0?"":",")+this.achievements.get(i);
		}
		out+=tmp+"\n";
		
		tmp = "";
		for(int i=0;i< this.challenges.size();i++)
		{
			tmp+=(tmp.length()==0?"":",")+this.challenges.get(i);
		}
		out+=tmp+"\n";
		
		tmp = "";
		for(int i=0;i< this.agentLists.size();i++)
		{
			tmp+=(tmp.length()==0?"":",")+this.agentLists.get(i);
		}
		out+=tmp+"\n";
		
		
		out += this.silver+"\n";
		out += this.gold+"\n";
		out += this.numAgent+"\n";
		out += this.numEvolve+"\n";
		
		// While the wheel flag is set the current time is saved; otherwise the stored last-play
		// time is kept, and loadData compares this day with today to decide whether to show the
		// wheel.
		out += (App.GetInstance().getWheel?System.currentTimeMillis():App.GetInstance().lastPlay)+"\n";
		
		// 0 means sound on and 1 means off; loadData reads it back as useSound when the value is
		// 0.
		out += App.GetInstance().sound.useSound?0:1;
		
		return out;
	}
	
	/**
	 * Parses text from GetSaveData, moving offset forward one line at a time, so the read order
	 * must match the write order exactly. The last two lines are read only if present.
	 */
	public void loadData(String buffer)
	{
		try
		{
			int offset = 0;
			String[] bufferArray = buffer.split("\n");
			
			// Clears all lists first, because rooms are rebuilt with addRoom and need empty lists
			// to start from.
			initUserData();
			
			curRoom = Integer.parseInt(bufferArray[offset]);
			offset++;
			
			// This local shadows the field, but addRoom sets the field totRoom as each room is
			// added.
			int totRoom = Integer.parseInt(bufferArray[offset]);
			offset++;
			for(int i=0;i< totRoom ;i++)
			{
				
				int room = Integer.parseInt(bufferArray[offset]);
				offset++;
				// addRoom creates the room entry with empty slots and items; the parsed slots and
				// items then replace them at index i through set.
				this.addRoom(room);
				
				
				UserAgent[] magent = new UserAgent[Setting.MAXIMUM_AGENT_PER_ROOM];
				// Exactly MAXIMUM_AGENT_PER_ROOM slot lines are read per room, so a save made with
				// a different slot count puts later lines out of step and lands in the catch.
				for(int ag=0;ag<Setting.MAXIMUM_AGENT_PER_ROOM;ag++)
				{
					
					String[] datas = bufferArray[offset].split(":");
					offset++;
					
					magent[ag] = new UserAgent();
					magent[ag].pos = Integer.parseInt(datas[0]);
					magent[ag].speciesid = Integer.parseInt(datas[1]);
					
					if(magent[ag].speciesid!=-1)
					{
						magent[ag].age = Integer.parseInt(datas[2]);
						magent[ag].gender = Byte.parseByte(datas[3]);
						magent[ag].weight = Integer.parseInt(datas[4]);
						magent[ag].birthDate  = Long.parseLong(datas[5]);
						magent[ag].lastEvolveTime = Long.parseLong(datas[6]) ;
						magent[ag].lastPlayTime = Long.parseLong(datas[7]) ;
						magent[ag].lastProduceTime = Long.parseLong(datas[8]) ;
						              
						magent[ag].hungryMeter = Long.parseLong(datas[9]) ;
						magent[ag].sickMeter = Long.parseLong(datas[10]) ;
						magent[ag].dirtyMeter = Long.parseLong(datas[11]) ;
						             
						magent[ag].cleanliness = Integer.parseInt(datas[12]);
						magent[ag].happiness = Integer.parseInt(datas[13]);
						             
						magent[ag].numOfForgetClean = Integer.parseInt(datas[14]);
						magent[ag].numOfBattle = Integer.parseInt(datas[15]);
						magent[ag].numOfSick = Integer.parseInt(datas[16]);

						magent[ag].isMating = Boolean.parseBoolean(datas[17]);
						magent[ag].matePartner = Integer.parseInt(datas[18]);
							
						if(!datas[19].equals("none"))
						{
							magent[ag].consume = datas[19].split("~");
							String[] total = datas[20].split("~");
							magent[ag].consumeTotal = new Integer[total.length];
							for(int c=0;c<total.length;c++)
							{
								magent[ag].consumeTotal[c] = Integer.parseInt(total[c]);
							}
						}
						// Lines with 21 fields have no numOfTrade, and it defaults to 0.
						magent[ag].numOfTrade = datas.length>21?Integer.parseInt(datas[21]):0;
					}
				}
			
				this.agents.set(i,magent);
				
				int totItem = Integer.parseInt(bufferArray[offset]);
				offset++;
				
				List<UserItem> mitems = new ArrayList<UserData.UserItem>();
				
				for (int it =0 ;it < totItem ;it++)
				{
					UserItem mitem = new UserItem();
					String[] datas = bufferArray[offset].split(":");
					offset++;
					
					mitem.itemID = Integer.parseInt(datas[0]);
					mitem.type = Byte.parseByte(datas[1]);
					mitem.word = datas[2];
					mitem.materials = datas[3];
					mitem.x = Float.parseFloat(datas[4]);
					mitem.y = Float.parseFloat(datas[5]);
					
					mitems.add(mitem);
				}
				
				this.items.set(i,mitems);
				
			}
			
			// Inventory is replaced, not added to; AgentC ids are set to their inventory index.
			App.GetInstance().inven = new LinkedList<Item>();
			int totInven = Integer.parseInt(bufferArray[offset]);
			offset++;
			for(int i=0;i< totInven;i++)
			{
				String[] datas= bufferArray[offset].split(":");
				offset++;
				
				// A type byte matching no case adds nothing, but its line is still consumed.
				switch (Byte.parseByte(datas[0]))
				{
					case Setting.TYPE_AGENT:
						
						UserAgent magent = new UserAgent();
						magent.speciesid = Integer.parseInt(datas[1]);
						magent.age = Integer.parseInt(datas[2]);
						magent.gender = Byte.parseByte(datas[3]);
						magent.weight = Integer.parseInt(datas[4]);
						magent.birthDate  = Long.parseLong(datas[5]);
						magent.lastEvolveTime = Long.parseLong(datas[6]) ;
						magent.lastPlayTime = Long.parseLong(datas[7]) ;
						magent.lastProduceTime = Long.parseLong(datas[8]) ;
						                     
						magent.hungryMeter = Long.parseLong(datas[9]) ;
						magent.sickMeter = Long.parseLong(datas[10]) ;
						magent.dirtyMeter = Long.parseLong(datas[11]) ;
						             
						magent.cleanliness = Integer.parseInt(datas[12]);
						magent.happiness = Integer.parseInt(datas[13]);
						             
						magent.numOfForgetClean = Integer.parseInt(datas[14]);
						magent.numOfBattle = Integer.parseInt(datas[15]);
						magent.numOfSick = Integer.parseInt(datas[16]);

						magent.isMating = Boolean.parseBoolean(datas[17]);
						magent.matePartner = Integer.parseInt(datas[18]);
						
						if(!datas[19].equals("none"))
						{
							magent.consume = datas[19].split("~");
							String[] total = datas[20].split("~");
							magent.consumeTotal = new Integer[total.length];
							for(int c=0;c<total.length;c++)
							{
								magent.consumeTotal[c] = Integer.parseInt(total[c]);
							}
						}		
						magent.numOfTrade = datas.length>21?Integer.parseInt(datas[21]):0;
						
						AgentC agen = new AgentC(true,magent);
						agen.id = i;
						App.GetInstance().inven.add(agen);
						
					break;
					
					case Setting.TYPE_FOOD:
						
						Food food = new Food(datas[1],datas[2]);
						food.isInven = true;
						App.GetInstance().inven.add(food);
						break;							
												
					case Setting.TYPE_MATERIAL:
					
						Material mat = new Material();
						mat.InitMaterial(Integer.parseInt(datas[1]));
						mat.isInven = true;
						App.GetInstance().inven.add(mat);					
					break;
				}
				
			}
			
			String[] tmp= bufferArray[offset].split(",");
			offset++;
			// Each flag list restores only min(saved, current) entries: 10 saved with 12 in
			// DataList sets the first 10 and leaves 2 false, and extra saved entries are dropped.
			int totalMax;
			if(tmp.length>achievements.size())
				totalMax = achievements.size();
			else 
				totalMax = tmp.length;
			for(int i=0;i< totalMax;i++)
			{
				this.achievements.set(i, Boolean.parseBoolean(tmp[i]));
			}

			tmp= bufferArray[offset].split(",");
			offset++;
			if(tmp.length>challenges.size())
				totalMax = challenges.size();
			else 
				totalMax = tmp.length;
			for(int i=0;i< totalMax;i++)
			{
				this.challenges.set(i, Boolean.parseBoolean(tmp[i]));
			}
			
			tmp= bufferArray[offset].split(",");
			offset++;
			if(tmp.length>agentLists.size())
				totalMax = agentLists.size();
			else 
				totalMax = tmp.length;
			for(int i=0;i< totalMax;i++)
			{
				this.agentLists.set(i, Boolean.parseBoolean(tmp[i]));
			}
			
			this.silver = Integer.parseInt(bufferArray[offset]);
			offset++;
		
			this.gold = Integer.parseInt(bufferArray[offset]);
			offset++;
			
			this.numAgent= Integer.parseInt(bufferArray[offset]);
			offset++;
			
			this.numEvolve= Integer.parseInt(bufferArray[offset]);
			offset++;
			
			if(bufferArray.length>offset)
			{
				// A timestamp that fails to parse is ignored, leaving lastPlay and showWheel
				// unchanged and offset not advanced.
				try
				{
					long lastPlay = Long.parseLong(bufferArray[offset]);
					App.GetInstance().lastPlay = lastPlay;
					offset++;
					
					Calendar mCal = Calendar.getInstance();
					
					int curDay = mCal.get(Calendar.YEAR)*1000 + mCal.get(Calendar.DAY_OF_YEAR);
					mCal.setTimeInMillis(lastPlay);
					
					int lastDay = mCal.get(Calendar.YEAR)*1000 + mCal.get(Calendar.DAY_OF_YEAR);
					
					// Year and day-of-year are compared. For example, day 40 after day 39 (or after
					// any day of an earlier year) shows the wheel, but a later time on the same day
					// does not.
					if(curDay > lastDay)
					{
						App.GetInstance().showWheel = true;
					}
			
				}
				catch(Exception e){}
			}
			
			
			if(bufferArray.length>offset)
			{
				App.GetInstance().sound.useSound =  Byte.parseByte(bufferArray[offset])==0;
				offset++;
			}

		
		}catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("load data "+buffer);
			App.GetInstance().inven = new LinkedList<Item>();
			this.GetFirstData();
		}

	}
	

	/**
	 * Counts occupied room slots, eggs included, plus every agent in the inventory, without
	 * looking at isDead.
	 */
	public int GetTotalAgentHas() {
		int num=0;
		for(int i=0;i<totRoom;i++)
		{
			UserAgent[] ag = this.agents.get(i);
			for(int j=0;j<Setting.MAXIMUM_AGENT_PER_ROOM;j++)
			{
				if(ag[j].speciesid!=-1)
					num++;
			}
		}
		
		List<Item> inven = App.GetInstance().inven;
		for(int in =0;in< inven.size();in++)
		{
			if(inven.get(in).type == Setting.TYPE_AGENT)
				num++;
		}
		
		return num;
	}
	
	/**
	 * Lists living, non-egg agents from the rooms and then the inventory, each tagged with
	 * listPos. Room agents are new AgentC objects built from their UserAgent data; inventory
	 * agents are the existing objects, and their listPos is overwritten.
	 */
	public List<AgentC> GetAllAgent() {
		List<AgentC> listagent = new ArrayList<AgentC>();
		
		for(int i=0;i<totRoom;i++)
		{
			UserAgent[] ag = this.agents.get(i);
			for(int j=0;j<Setting.MAXIMUM_AGENT_PER_ROOM;j++)
			{
				if(ag[j].speciesid!=-1 && ag[j].speciesid!=Setting.AGENT_EGG_TYPE)
				{
					AgentC nAgent = new AgentC(true, ag[j]);
					if(!nAgent.isDead)
					{
						// listPos is "room_<room index>_<slot>", such as "room_1_0" for the free
						// agent of a new game.
						nAgent.listPos = "room_"+i+"_"+j;
						listagent.add(nAgent);
					}
				}
			}
		}
		
		List<Item> inven = App.GetInstance().inven;
		for(int in =0;in< inven.size();in++)
		{
			if(inven.get(in).type == Setting.TYPE_AGENT)
			{
				AgentC nAgent = (AgentC)inven.get(in);
				if(!nAgent.isDead && nAgent.speciesID!=Setting.AGENT_EGG_TYPE)
				{
					nAgent.listPos = "inven_"+in;
					listagent.add(nAgent);
				}
			}
		}
		return listagent;
	}
	
	/**
	 * Packs 1 to 4 add 50, 150, 450 or 1500 gold; any other id adds 0 but still shows the
	 * thank-you message.
	 */
	public void DonateCredit(int id)
	{
		int total=0;
		switch(id)
		{
			case 1:
				total = 50;
				break;
			case 2:
				total = 150;
				break;
			case 3:
				total = 450;
				break;
			case 4:
				total = 1500;
				break;
		}
		gold+=total;
		App.GetInstance().face.DisplayMessage(Utils.getMessage((byte)12)+" "+total+" gold.\nThank you very much.");
		
		App.GetInstance().face.refreshCoins();
		App.GetInstance().menu.refreshCoins();
		
	}

	/**
	 * Takes away the same pack amounts as DonateCredit and floors gold at 0, so 100 gold refunded
	 * with id 3 gives -350 and is set to 0.
	 */
	public void RefundCredit(int id)
	{
		int total=0;
		switch(id)
		{
			case 1:
				total = 50;
				break;
			case 2:
				total = 150;
				break;
			case 3:
				total = 450;
				break;
			case 4:
				total = 1500;
				break;
		}
		gold-=total;
		if(gold<0)
			gold = 0;
		App.GetInstance().face.DisplayMessage(Utils.getMessage((byte)13)+"\n "+total+" gold is retrieved.\nThank you");
		App.GetInstance().face.refreshCoins();
		App.GetInstance().menu.refreshCoins();
		
	}
		
}
