/*
 * Parses the internal text file things/Data once at startup into DataList's static tables.
 * DataList.initDataList runs first. The text is split into sections, each section into records
 * ending in ';' and a line break, and each record into ':' fields. Each record becomes a new
 * DataList entry, stored in a table keyed by its id or appended to a list. Any malformed number
 * throws NumberFormatException and stops the load partway.
 */
package game.agentc.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import game.agentc.object.DataList;

public class DataLoader {
	/**
	 * Section 0 is skipped. Sections 1 to 7 are rooms, agents, items, shop, achievements,
	 * challenges, and the report/order lists. Line endings must be CRLF, or sections[1] is out of
	 * range. Fields cannot contain ':'.
	 */
	public static void loadData() {
		int i;
		DataList.initDataList();
		FileHandle dataFile = Gdx.files.internal("things/Data");
		String[] sections=dataFile.readString().split("---\r\n");
		// String.split drops trailing empty strings, so a section ending with a separator gives no
		// empty last record.
		String[] records=sections[1].split(";\r\n");
		for (i=0;i<records.length;i++) {
			String[] fields=records[i].split(":");
			DataList.roomdata tmp=new DataList.roomdata();
			tmp.id = Integer.parseInt(fields[0]);
			tmp.name = fields[1];
			tmp.desc = fields[2];
			tmp.filepath1 = fields[3];
			// Records with only four fields leave filepath2 and fileicon unassigned here.
			if (fields.length>4) tmp.filepath2 = fields[4];
			if (fields.length>5) tmp.fileicon = fields[5];
			DataList.rooms.put(tmp.id, tmp);
		}
		records=sections[2].split(";\r\n");
		for (i=0;i<records.length;i++) {
			String[] fields=records[i].split(":");
			DataList.agentdata tmp=new DataList.agentdata();
			tmp.id = Integer.parseInt(fields[0]);
			tmp.name = fields[1];
			tmp.desc = fields[2];
			tmp.image = fields[3];
			tmp.icon = fields[4];
			tmp.width = Integer.parseInt(fields[5]);
			tmp.height = Integer.parseInt(fields[6]);
			// The flags field uses '~' separators; for example, "true~false~3~false~true" gives
			// isJumpable true, isFlyable false, sleep 3, isWorker false, isHealer true, and isEgg
			// false because there is no sixth flag.
			String[] flags=fields[7].split("~");
			// Boolean.parseBoolean gives true only for "true", ignoring case; any other text is
			// false.
			tmp.isJumpable = Boolean.parseBoolean(flags[0]);
			tmp.isFlyable = Boolean.parseBoolean(flags[1]);
			tmp.sleep=Byte.parseByte(flags[2]);
			tmp.isWorker = Boolean.parseBoolean(flags[3]);
			tmp.isHealer = Boolean.parseBoolean(flags[4]);
			tmp.isEgg = flags.length>5?Boolean.parseBoolean(flags[5]):false;
			tmp.speed = Integer.parseInt(fields[8]);
			tmp.strength = Integer.parseInt(fields[9]);
			tmp.life = Integer.parseInt(fields[10]);
			tmp.evolve = fields[11];
			tmp.condition = fields[12];
			// Byte.parseByte throws for values outside -128 to 127.
			tmp.lifetime = Byte.parseByte(fields[13]);
			tmp.work = fields[14];
			tmp.numAnimation = Integer.parseInt(fields[15]);
			tmp.sound = Byte.parseByte(fields[16]);
			DataList.agents.put(tmp.id, tmp);
		}
		records=sections[3].split(";\r\n");
		for (i=0;i<records.length;i++) {
			String[] fields=records[i].split(":");
			DataList.itemdata tmp=new DataList.itemdata();
			tmp.id = Integer.parseInt(fields[0]);
			tmp.name = fields[1];
			tmp.desc = fields[2];
			tmp.image = fields[3];
			tmp.letter = fields[4];
			tmp.sendCP = Integer.parseInt(fields[5]);
			DataList.items.put(tmp.id, tmp);
		}
		records=sections[4].split(";\r\n");
		for (i=0;i<records.length;i++) {
			String[] fields=records[i].split(":");
			DataList.shopdata tmp=new DataList.shopdata();
			tmp.type=Byte.parseByte(fields[0]);
			tmp.name=fields[1];
			tmp.matchid=Integer.parseInt(fields[2]);
			tmp.image=fields[3];
			tmp.silver=Integer.parseInt(fields[4]);
			tmp.gold=Integer.parseInt(fields[5]);
			// Only types 1, 2, 4 and 6 are stored; records of any other type are parsed and
			// dropped.
			switch (tmp.type) {
			case 1:
				DataList.shop_agents.add(tmp);
				break;
			case 2:
				DataList.shop_foods.add(tmp);
				break;
			case 4:
				DataList.shop_rooms.add(tmp);
				break;
			case 6:
				DataList.shop_credits.add(tmp);
				break;
			}
		}
		records=sections[5].split(";\r\n");
		for (i=0;i<records.length;i++) {
			String[] fields=records[i].split(":");
			DataList.achievement tmp=new DataList.achievement();
			tmp.name=fields[0];
			tmp.description=fields[1];
			tmp.silver=Integer.parseInt(fields[2]);
			tmp.gold=Integer.parseInt(fields[3]);
			DataList.achievements.add(tmp);
		}
		records=sections[6].split(";\r\n");
		for (i=0;i<records.length;i++) {
			String[] fields=records[i].split(":");
			DataList.challenge tmp=new DataList.challenge();
			tmp.name=fields[0];
			tmp.description=fields[1];
			tmp.agents=fields[2];
			tmp.silver=Integer.parseInt(fields[3]);
			tmp.type=Byte.parseByte(fields[4]);
			DataList.challenges.add(tmp);
		}
		// Section 7 holds two comma-separated lists: the first record is reports, the second is
		// achievements_order.
		records=sections[7].split(";\r\n");
		DataList.reports=records[0].split(",");
		DataList.achievements_order=records[1].split(",");
	}
}
