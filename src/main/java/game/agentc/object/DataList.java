/*
 * Static lookup tables shared by the game: rooms, agents and items keyed by integer id, shop lists
 * split by category, achievement and challenge lists, and two string arrays. The nested classes
 * are plain field holders with defaults, and Material, Food and Room read entries out of these
 * maps by id. initDataList empties every table so a fresh load does not mix with earlier entries.
 */
package game.agentc.object;

import game.agentc.common.Setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataList
{
	public static class roomdata
	{
		public int id = -1;
		public String name	= "";
		public String desc	= "";
		public String filepath1	= "";
		public String filepath2	= "";
		public String fileicon	= "";
	}
	
	/**
	 * Species definition; evolve holds comma-separated agent ids that are resolved against the
	 * static agents map.
	 */
	public static class agentdata
	{
		public int id = -1;
		public String name	= "";
		public String desc	= "";
		public String image	= "";
		public byte sound	= 0;
		public int width	= 0, height	= 0;
		public int life	= 1;
		public int strength	= 1;
		public int speed	= 1;
		public boolean isJumpable	= false;
		public boolean isFlyable	= false;
		public boolean isWorker	= false;
		public boolean isHealer	= false;
		public boolean isEgg	= false;
		
		public byte sleep = 0;
		public String evolve = "";
		public String condition = "";
		public byte lifetime = 0;
		public String icon = "";
		public String work = "";
		public int numAnimation = 0;
		
		/**
		 * Any lifetime other than Setting.LIFETIME_DAY reports night.
		 */
		public String getTime()
		{
			return lifetime == Setting.LIFETIME_DAY ? "day" : "night";
		}
		
		/**
		 * Walks the evolve ids from last to first, skipping blanks, and joins the matching agent
		 * names with commas; for evolve "3,7" it returns agent 7's name, then agent 3's. Each id
		 * must parse as an integer and exist in agents.
		 */
		public String getEvolveTo()
		{
			String[] evolveTo = evolve.split(",");
			String rtn = "";
			
			for(int i = evolveTo.length - 1; i >= 0; i--)
				if(!evolveTo[i].equals(""))
				{
					rtn += (rtn.length() == 0 ? "" : ", ");
					rtn += agents.get(Integer.parseInt(evolveTo[i])).name;
				}
			
			return rtn;
		}
	}
	
	public static class itemdata
	{
		public int id = -1;
		public String name	= "";
		public String image	= "";
		public String desc	= "";
		public String letter	= "";
		public int sendCP	= 0;
	}
	
	public static class shopdata{
		public byte type;
		public String name	= "";
		public int matchid	= 0;
		public String image	= "";
		public int silver	= 0;
		public int gold	= 0;
	}
	
	public static class achievement{
		public String name	= "";
		public String description	= "";
		public int silver	= 0;
		public int gold	= 0;
	}
	
	public static class challenge{
		public String name	= "";
		public String description	= "";
		public String agents	= "";
		public int silver	= 0;
		public int gold	= 0;
		public byte type	= 0;
	}
	
	public static Map<Integer, roomdata> rooms = new HashMap<Integer, roomdata>();
	public static Map<Integer, agentdata> agents = new HashMap<Integer, agentdata>();
	public static Map<Integer, itemdata> items = new HashMap<Integer, itemdata>();
	public static List<shopdata> shop_foods = new ArrayList<shopdata>();
	public static List<shopdata> shop_rooms = new ArrayList<shopdata>();
	public static List<shopdata> shop_agents = new ArrayList<shopdata>();
	public static List<shopdata> shop_credits = new ArrayList<shopdata>();
	public static List<achievement> achievements = new ArrayList<achievement>();
	public static List<challenge> challenges = new ArrayList<challenge>();
	
	public static String[] reports = new String[0];
	public static String[] achievements_order = new String[0];
	
	/**
	 * Callers refill the tables afterward; any reference kept to the old reports or
	 * achievements_order arrays still sees the old contents, since those fields are reassigned
	 * rather than cleared.
	 */
	public static void initDataList()
	{
		rooms.clear();
		agents.clear();
		items.clear();
		shop_foods.clear();
		shop_rooms.clear();
		shop_agents.clear();
		shop_credits.clear();
		achievements.clear();
		challenges.clear();
		reports = new String[0];
		achievements_order = new String[0];
	}
}
