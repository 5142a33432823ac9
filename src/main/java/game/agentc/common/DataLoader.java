package game.agentc.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import game.agentc.object.DataList;

/**
 * Reads things/Data: sections split on "---\r\n", records on ";\r\n", fields on ":".
 */
public class DataLoader {
	/**
	 * Section 0 is skipped. Sections 1 to 7 are rooms, agents, items, shop, achievements,
	 * challenges, and the report/order lists. Line endings must be CRLF, or stage1[1] is out of
	 * range. Fields cannot contain ':'.
	 */
	public static void loadData() {
		int i;
		DataList.initDataList();
		FileHandle dirHandle = Gdx.files.internal("things/Data");
		String[] stage1=dirHandle.readString().split("---\r\n");
		String[] stage2=stage1[1].split(";\r\n");
		for (i=0;i<stage2.length;i++) {
			String[] stage3=stage2[i].split(":");
			DataList.roomdata tmp=new DataList.roomdata();
			tmp.id = Integer.parseInt(stage3[0]);
			tmp.name = stage3[1];
			tmp.desc = stage3[2];
			tmp.filepath1 = stage3[3];
			// Rooms need four fields; the fifth and sixth are optional.
			if (stage3.length>4) tmp.filepath2 = stage3[4];
			if (stage3.length>5) tmp.fileicon = stage3[5];
			// A repeated id overwrites the earlier record.
			DataList.rooms.put(tmp.id, tmp);
		}
		stage2=stage1[2].split(";\r\n");
		for (i=0;i<stage2.length;i++) {
			String[] stage3=stage2[i].split(":");
			DataList.agentdata tmp=new DataList.agentdata();
			tmp.id = Integer.parseInt(stage3[0]);
			tmp.name = stage3[1];
			tmp.desc = stage3[2];
			tmp.image = stage3[3];
			tmp.icon = stage3[4];
			tmp.width = Integer.parseInt(stage3[5]);
			tmp.height = Integer.parseInt(stage3[6]);
			// Flags are "~"-separated: jumpable, flyable, sleep, worker, healer, then optional
			// egg. Any text other than "true" parses as false.
			String[] stage4=stage3[7].split("~");
			tmp.isJumpable = Boolean.parseBoolean(stage4[0]);
			tmp.isFlyable = Boolean.parseBoolean(stage4[1]);
			// Byte fields must fit -128..127, or parsing throws.
			tmp.sleep=Byte.parseByte(stage4[2]);
			tmp.isWorker = Boolean.parseBoolean(stage4[3]);
			tmp.isHealer = Boolean.parseBoolean(stage4[4]);
			tmp.isEgg = stage4.length>5?Boolean.parseBoolean(stage4[5]):false;
			tmp.speed = Integer.parseInt(stage3[8]);
			tmp.strength = Integer.parseInt(stage3[9]);
			tmp.life = Integer.parseInt(stage3[10]);
			tmp.evolve = stage3[11];
			tmp.condition = stage3[12];
			tmp.lifetime = Byte.parseByte(stage3[13]);
			tmp.work = stage3[14];
			tmp.numAnimation = Integer.parseInt(stage3[15]);
			tmp.sound = Byte.parseByte(stage3[16]);
			DataList.agents.put(tmp.id, tmp);
		}
		stage2=stage1[3].split(";\r\n");
		for (i=0;i<stage2.length;i++) {
			String[] stage3=stage2[i].split(":");
			DataList.itemdata tmp=new DataList.itemdata();
			tmp.id = Integer.parseInt(stage3[0]);
			tmp.name = stage3[1];
			tmp.desc = stage3[2];
			tmp.image = stage3[3];
			tmp.letter = stage3[4];
			tmp.sendCP = Integer.parseInt(stage3[5]);
			DataList.items.put(tmp.id, tmp);
		}
		stage2=stage1[4].split(";\r\n");
		for (i=0;i<stage2.length;i++) {
			String[] stage3=stage2[i].split(":");
			DataList.shopdata tmp=new DataList.shopdata();
			tmp.type=Byte.parseByte(stage3[0]);
			tmp.name=stage3[1];
			tmp.matchid=Integer.parseInt(stage3[2]);
			tmp.image=stage3[3];
			tmp.silver=Integer.parseInt(stage3[4]);
			tmp.gold=Integer.parseInt(stage3[5]);
			// Rows with a type other than 1, 2, 4 or 6 are dropped.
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
		stage2=stage1[5].split(";\r\n");
		for (i=0;i<stage2.length;i++) {
			String[] stage3=stage2[i].split(":");
			DataList.achievement tmp=new DataList.achievement();
			tmp.name=stage3[0];
			tmp.description=stage3[1];
			tmp.silver=Integer.parseInt(stage3[2]);
			tmp.gold=Integer.parseInt(stage3[3]);
			DataList.achievements.add(tmp);
		}
		stage2=stage1[6].split(";\r\n");
		for (i=0;i<stage2.length;i++) {
			String[] stage3=stage2[i].split(":");
			DataList.challenge tmp=new DataList.challenge();
			tmp.name=stage3[0];
			tmp.description=stage3[1];
			tmp.agents=stage3[2];
			tmp.silver=Integer.parseInt(stage3[3]);
			tmp.type=Byte.parseByte(stage3[4]);
			DataList.challenges.add(tmp);
		}
		stage2=stage1[7].split(";\r\n");
		// The first record is the comma list of reports, the second the achievement order.
		DataList.reports=stage2[0].split(",");
		DataList.achievements_order=stage2[1].split(",");
	}
}
