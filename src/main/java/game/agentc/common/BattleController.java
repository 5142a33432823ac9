/*
 * Runs one lane battle: it builds the battlefield layers, plays an intro that places stones, flags
 * and the computer's first agents, counts down, then places and fights agents until the result is
 * scored and saved. The field has 1, 3 or 5 lines, and each line has a blue slot and a red slot in
 * the shared contender array. run(delta) moves the byte state through its stages on accumulated
 * time, with DoProgress choosing the next stage from totalLine. Drag, drop, hit and goal callbacks
 * change the contender slots and flag frames. DoFinish reads those to decide win, lose or draw.
 * InitBattle must run before createBattleInterface, because the stone, flag and line code all read
 * totalLine.
 */
package game.agentc.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.ui.ProjectActor;
import game.agentc.ui.actor.AgentActor;
import game.agentc.ui.actor.AnimActor;
import game.agentc.ui.actor.ButtonActor;
import game.agentc.ui.actor.PictActor;

public class BattleController {
	/**
	 * Layers in the order they are added to the root: background with stones and flags, agents,
	 * countdown and ready button, then the battle interface, then the dragged copy on top.
	 */
	public Group bgGroup, agentGroup, dragGroup, countGroup;
	/**
	 * Enemy agent type ids, one per comma-separated entry of the challenge, used in order through
	 * enemNumber.
	 */
	protected String[] enemList;
	/**
	 * The copy that follows the pointer during a drag. It is null when nothing is being dragged.
	 */
	protected ProjectActor curDrag= null;
	/**
	 * Current stage. It only advances through DoProgress, ReadyStartBattle and DoStartBattle.
	 */
	protected byte state = 0;	
	/**
	 * The stages are numbered in play order, and run and getLinePosition compare them as ranges.
	 * Renumbering or reordering them changes which branch runs.
	 */
	protected final byte WAITING = 0, ADD_STONE1 = 1, ADD_STONE2 = 2, ADD_STONE3 = 3, 
							 ADD_STONE4 = 4, ADD_STONE5 = 5, ADD_FLAG = 6, OPEN_AGENT = 7,
							 READY_BATTLE = 8, ADD_MONSTER1 = 9, ADD_MONSTER2 = 10, ADD_MONSTER3 = 11,
							 ADD_MONSTER4 = 12, ADD_MONSTER5 = 13, START_BATTLE = 14,
							 COUNT_THREE = 15, COUNT_TWO = 16, COUNT_ONE = 17, COUNT_START = 18,
							 IN_BATTLE = 19;	
	/**
	 * Used both as side ids and as flag frame indexes: frame 0 shows the blue flag and frame 1 the
	 * red flag, in the order GetFlagAnim builds them.
	 */
	protected final byte BLUE = 0, RED = 1;
	/**
	 * Y boundaries of the drop bands, offset by App.UP in getLinePosition. A band lies between two
	 * adjacent values, so five bands span 60 to 510.
	 */
	protected final float LINEA = 60f, LINEB = 150f, LINEC = 240f, LINED = 330f, LINEE = 420f, LINEF = 510f;	
	/**
	 * Values of the challenge type field. They map to 5, 1 and 3 lines in InitBattle.
	 */
	protected final byte TYPE_NORMAL = 0, TYPE_ONELINE = 1, TYPE_THREELINE = 2;	
	/**
	 * myPos is the player's side: 0 places the player's agents in blue slots 1–5 on the left, and
	 * 1 places them in red slots 6–10 on the right. enemNumber is the index of the next enemList
	 * entry to spawn.
	 */
	protected int myPos = 0, totalBlueDead = 0, totalRedDead = 0, reward = 0,
				enemNumber, totalLine;
	public int curNumChallenge = -1;
	protected AnimActor stone1a, stone2a, stone3a, stone4a, stone5a;
	protected AnimActor stone1b, stone2b, stone3b, stone4b, stone5b;
	/**
	 * Goal flags. An 'a' flag sits at the blue edge and a 'b' flag at the red edge. Which image
	 * each one shows records whether its line has been conquered.
	 */
	protected AnimActor flag1a, flag2a, flag3a, flag4a, flag5a;
	protected AnimActor flag1b, flag2b, flag3b, flag4b, flag5b;
	/**
	 * Indexed by slot id, so index 0 is never used. Slot n (1–5) is the blue agent on line n, and
	 * slot n+5 is the red agent facing it.
	 */
	protected AgentActor[] contender= new AgentActor[11];
	/**
	 * Lets CloseBattle skip the teardown when no interface was built.
	 */
	protected boolean isCreated = false;
	/**
	 * Time accumulated since the last stage step, in the units of delta passed to run.
	 */
	protected float totalTime;
	
	/**
	 * Builds the groups and background, adds them to the root, and starts the intro by setting
	 * ADD_STONE1 through PickChallenge.
	 */
	public void createBattleInterface(){
		bgGroup = new Group();
		bgGroup.setName("bgGroup");
		agentGroup= new Group();
		agentGroup.setName("AgentGroup");
		dragGroup= new Group();
		dragGroup.setName("DragGroup");
		countGroup= new Group();
		countGroup.setName("CountGroup");
		Sprite bg= App.GetInstance().pict.GetInterface("green_battle_field");
		PictActor bgAct= new PictActor("bgBattle", bg, 0, 0, Setting.APP_WIDTH, Setting.APP_HEIGHT);
		bgGroup.addActor(bgAct);
		App.GetInstance().root.AddGroup(bgGroup);
		App.GetInstance().root.AddGroup(agentGroup);
		App.GetInstance().root.AddGroup(countGroup);
		App.GetInstance().face.createInterfaceBattle();
		// Added after the face interface, so dragged agents draw above it.
		App.GetInstance().root.AddGroup(dragGroup);
		UpdateTotalDead();
		
		PickChallenge();
		isCreated= true;
	}

	/**
	 * Pushes both death counters to the on-screen text. It runs after each death and at setup so
	 * the counters start from the values InitBattle reset.
	 */
	public void UpdateTotalDead(){		
		App.GetInstance().face.refreshTotalAgentText(totalBlueDead, totalRedDead);		
	}
	
	/**
	 * Resets the per-battle counters and slots for challenge num and parses its enemy list. It
	 * leaves state at WAITING, so run does nothing until PickChallenge.
	 */
	public void InitBattle(int num){
		curNumChallenge = num;
		DataList.challenge curItem= DataList.challenges.get(num);
		state = WAITING;
		enemList= curItem.agents.split(",");
		// A type other than the three known values leaves totalLine at its previous value.
		if(curItem.type == TYPE_ONELINE){
			totalLine = 1;
		} else if(curItem.type == TYPE_THREELINE){
			totalLine = 3;
		} else if(curItem.type == TYPE_NORMAL){
			totalLine = 5;
		}
		enemNumber= 0;
		totalBlueDead = 0;
		totalRedDead = 0;
		reward = curItem.silver;
		// Slot 0 is not cleared because it is never used.
		for(int i = 1; i <= 10; i++) contender[i] = null;
	}
	
	/**
	 * Sets WAITING before the isCreated check, so run stops even when no interface exists. It then
	 * tears down the boxes, groups and actor references built by createBattleInterface.
	 */
	public void CloseBattle(){
		state = WAITING;
		if(!isCreated) return;
		
		App.GetInstance().face.CloseResultBox();
		App.GetInstance().face.closeAgentBox();
		App.GetInstance().face.destroyInterface();
		
		bgGroup.clear();
		agentGroup.clear();
		dragGroup.clear();
		countGroup.clear();
		
		// Cleared so no stale marker or flag is reused by removeAllHl, isLineConquered or DoFinish
		// in the next battle.
		stone1a = stone2a = stone3a = stone4a = stone5a = stone1b = stone2b = stone3b = stone4b = stone5b = null;
		flag1a = flag2a = flag3a = flag4a = flag5a = flag1b = flag2b = flag3b = flag4b = flag5b = null;
		curDrag = null;
		for(int i = 1; i <= 10; i++) contender[i] = null;
		
		App.GetInstance().root.RemoveGroup(bgGroup);
		App.GetInstance().root.RemoveGroup(agentGroup);
		App.GetInstance().root.RemoveGroup(dragGroup);
		App.GetInstance().root.RemoveGroup(countGroup);
		isCreated= false;
	}
	
	/**
	 * Frame 0 is the normal stone image and frame 1 the highlight that CheckDragLine selects.
	 */
	protected Sprite[] GetStoneAnim(){
		return new Sprite[]{App.GetInstance().pict.GetInterface("Stone_2"),
											App.GetInstance().pict.GetInterface("Stone_1")};
	}
	
	/**
	 * Blue image first and red second, so gotoFrame(BLUE) and gotoFrame(RED) select the matching
	 * colour.
	 */
	protected Sprite[] GetFlagAnim(){
		return new Sprite[]{new Sprite(App.GetInstance().pict.GetPicture("icons/Flag_blue.png")),
											new Sprite(App.GetInstance().pict.GetPicture("icons/Flag_red.png"))};
	}
	
	/**
	 * Steps the intro and countdown while the game state is prebattle. Once DoProgress switches
	 * the game state to in-battle, no branch matches. START_BATTLE falls in no branch, so the
	 * controller waits there until DoStartBattle.
	 */
	public void run(float delta){
		if(state == WAITING) return;
		if(App.GetInstance().gameState == Setting.GAME_PREBATTLE
			&& (state <= ADD_STONE5)){
			// Each stone stage adds one line's pair of stones and advances after 100 units. With 3
			// lines, stones 1, 2 and 3 appear before ADD_FLAG.
			totalTime += delta;
			if(totalTime >= 100){				
				totalTime = 0;
				switch(state){
				case ADD_STONE1: DoAddStone(1); break;
				case ADD_STONE2: DoAddStone(2); break;
				case ADD_STONE3: DoAddStone(3); break;				
				case ADD_STONE4: DoAddStone(4); break;
				case ADD_STONE5: DoAddStone(5); break;
				}
				DoProgress();				
			}
		} else if(App.GetInstance().gameState == Setting.GAME_PREBATTLE
					&& state == ADD_FLAG){
			totalTime += delta;
			// All flags appear together after 200 units, then the stage moves to OPEN_AGENT.
			if(totalTime >= 200){
				for(int i = 1; i <= totalLine; i++){
					DoAddFlag(i);
				}
				totalTime = 0;
				DoProgress();
				return;
			}			
		} else if(App.GetInstance().gameState == Setting.GAME_PREBATTLE
				&& state == OPEN_AGENT){
			totalTime += delta;
			if(totalTime >= 100){
				App.GetInstance().face.openAgentBox();
				totalTime = 0;
				DoProgress();				
			}			
		} else if(App.GetInstance().gameState == Setting.GAME_PREBATTLE
				&& state >= READY_BATTLE && state < START_BATTLE){
			totalTime += delta;
			if(totalTime >= 333){
				totalTime = 0;
				DoProgress();
				DoAddMonster();
			}			
		} else if(App.GetInstance().gameState == Setting.GAME_PREBATTLE
				&& state > START_BATTLE && state <= IN_BATTLE){
			totalTime += delta;
			if(totalTime >= 1000){
				totalTime = 0;
				ShowCountDown();
				DoProgress();
			}			
		} 
	}
	
	/**
	 * Moves to START_BATTLE, which run does not step, and shows the ready button that waits for
	 * the player.
	 */
	protected void ReadyStartBattle(){
		state = START_BATTLE;
		totalTime = -1;
		ShowReadyBattle();
	}
	
	/**
	 * The button is centred: with a 200-wide region on an 800-wide screen, x = (800 - 200) / 2 =
	 * 300.
	 */
	protected void ShowReadyBattle(){
		countGroup.clear();
		TextureRegion readyico= new TextureRegion(App.GetInstance().pict.GetInterface("btn_battle_ready"));
		float rMidX = (Setting.APP_WIDTH - readyico.getRegionWidth()) / 2;
		float rMidY = (Setting.APP_HEIGHT - readyico.getRegionHeight()) / 2;
		ButtonActor readyBtn= new ButtonActor("ready", readyico, rMidX, rMidY, readyico.getRegionWidth(), 
					readyico.getRegionHeight(), Setting.BUTTON_READY_BATTLE);
		countGroup.addActor(readyBtn);
	}
	
	/**
	 * Replaces the countdown graphic with the centred one for the current stage. Any other stage
	 * just leaves the group empty.
	 */
	protected void ShowCountDown(){
		countGroup.clear();
		switch(state){
		case COUNT_THREE:
			Sprite count= App.GetInstance().pict.GetInterface("interfaces/window", 2, "count_battle_three");
			float rMidX = (Setting.APP_WIDTH - count.getRegionWidth()) / 2;
			float rMidY = (Setting.APP_HEIGHT - count.getRegionHeight()) / 2;
			PictActor countP= new PictActor("count", count, rMidX, rMidY, count.getRegionWidth(), 
						count.getRegionHeight());
			countGroup.addActor(countP);
			break;
		case COUNT_TWO:
			count= App.GetInstance().pict.GetInterface("interfaces/window", 2, "count_battle_two");
			rMidX = (Setting.APP_WIDTH - count.getRegionWidth()) / 2;
			rMidY = (Setting.APP_HEIGHT - count.getRegionHeight()) / 2;
			countP= new PictActor("count", count, rMidX, rMidY, count.getRegionWidth(), 
						count.getRegionHeight());
			countGroup.addActor(countP);
			break;
		case COUNT_ONE:
			count= App.GetInstance().pict.GetInterface("interfaces/window", 2, "count_battle_one");
			rMidX = (Setting.APP_WIDTH - count.getRegionWidth()) / 2;
			rMidY = (Setting.APP_HEIGHT - count.getRegionHeight()) / 2;
			countP= new PictActor("count", count, rMidX, rMidY, count.getRegionWidth(), 
						count.getRegionHeight());
			countGroup.addActor(countP);
			break;
		case COUNT_START:
			count= App.GetInstance().pict.GetInterface("interfaces/window", 2, "count_battle_start");
			rMidX = (Setting.APP_WIDTH - count.getRegionWidth()) / 2;
			rMidY = (Setting.APP_HEIGHT - count.getRegionHeight()) / 2;
			countP= new PictActor("count", count, rMidX, rMidY, count.getRegionWidth(), 
						count.getRegionHeight());
			countGroup.addActor(countP);
			// Starting at 500 makes the next step, into the battle game state, come after half the
			// usual 1000.
			totalTime = 50 * 10;
			break;
		}
	}
	
	/**
	 * Chooses the next stage. totalLine decides where the stone and monster sequences stop: 1 line
	 * stops after stage 1, 3 lines after stage 3, and 5 lines after stage 5.
	 */
	protected void DoProgress(){
		switch(state){
		case ADD_STONE1:
			if(totalLine > 1){
				state = ADD_STONE2;
			} else {
				state = ADD_FLAG;
			}
			break;
		case ADD_STONE2:
			state = ADD_STONE3;
			break;
		case ADD_STONE3:
			if(totalLine > 3){
				state = ADD_STONE4;
			} else {
				state = ADD_FLAG;
			}
			break;
		case ADD_STONE4:
			state = ADD_STONE5;
			break;
		case ADD_STONE5:
			state = ADD_FLAG;
			break;
		case ADD_FLAG:
			state = OPEN_AGENT;
			break;
		case OPEN_AGENT:
			state = READY_BATTLE;
			break;
		case READY_BATTLE:
			state = ADD_MONSTER1;
			break;
		case ADD_MONSTER1: 
			if(totalLine > 1){
				state = ADD_MONSTER2;
			} else {
				ReadyStartBattle();
			}
			break;
		case ADD_MONSTER2: 
			state = ADD_MONSTER3;
			break;
		case ADD_MONSTER3:
			if(totalLine > 3){
				state = ADD_MONSTER4;
			} else {
				ReadyStartBattle();
			}
			break;
		case ADD_MONSTER4: 
			state = ADD_MONSTER5;
			break;
		case ADD_MONSTER5:
			ReadyStartBattle();
			break;
		case COUNT_THREE:
			state = COUNT_TWO;
			break;
		case COUNT_TWO:
			state = COUNT_ONE;
			break;
		case COUNT_ONE:
			state = COUNT_START;
			break;
		// Leaving COUNT_START plays the whistle. The game state changes on the following tick, in
		// the IN_BATTLE case.
		case COUNT_START:
			state = IN_BATTLE;
			App.GetInstance().sound.PlaySound(Setting.SOUND_WHISTLE);
			break;
		case IN_BATTLE:
			App.GetInstance().gameState = Setting.GAME_INBATTLE;
			break;
		}
	}
	
	protected void DoAddStone(int line){
		if(totalLine == 1){
			// With one line the line argument is ignored and the stones always sit on the middle
			// row at y 240.
			stone1a = new AnimActor("Stone1blue", GetStoneAnim(), -150, 240, 142, 89);
			stone1a.MoveActor(190, 0, 20 * 10);
			bgGroup.addActor(stone1a);
			stone1b = new AnimActor("Stone1red", GetStoneAnim(), 968, 240, 142, 89);
			stone1b.MoveActor(- 190, 0, 20 * 10);
			bgGroup.addActor(stone1b);
		} else if(totalLine== 3) {
			switch(line){
			case 1:
				stone1a = new AnimActor("Stone1blue", GetStoneAnim(), -150, 330, 142, 89);
				stone1a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone1a);
				stone1b = new AnimActor("Stone1red", GetStoneAnim(), 968, 330, 142, 89);
				stone1b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone1b);
				break;
			case 2:
				stone2a = new AnimActor("Stone2blue", GetStoneAnim(), -150, 240, 142, 89);
				stone2a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone2a);
				stone2b = new AnimActor("Stone2red", GetStoneAnim(), 968, 240, 142, 89);
				stone2b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone2b);
				break;
			case 3:
				stone3a = new AnimActor("Stone3blue", GetStoneAnim(), -150, 150, 142, 89);
				stone3a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone3a);
				stone3b = new AnimActor("Stone3red", GetStoneAnim(), 968, 150, 142, 89);
				stone3b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone3b);
				break;
			}
		} else if(totalLine == 5){
			switch(line){
			case 1:
				stone1a = new AnimActor("Stone1blue", GetStoneAnim(), -150, 420, 142, 89);
				stone1a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone1a);
				stone1b = new AnimActor("Stone1red", GetStoneAnim(), 968, 420, 142, 89);
				stone1b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone1b);
				break;
			case 2:
				stone2a = new AnimActor("Stone2blue", GetStoneAnim(), -150, 330, 142, 89);
				stone2a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone2a);
				stone2b = new AnimActor("Stone2red", GetStoneAnim(), 968, 330, 142, 89);
				stone2b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone2b);
				break;
			case 3:
				stone3a = new AnimActor("Stone3blue", GetStoneAnim(), -150, 240, 142, 89);
				stone3a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone3a);
				stone3b = new AnimActor("Stone3red", GetStoneAnim(), 968, 240, 142, 89);
				stone3b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone3b);
				break;
			case 4:
				stone4a = new AnimActor("Stone4blue", GetStoneAnim(), -150, 150, 142, 89);
				stone4a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone4a);
				stone4b = new AnimActor("Stone4red", GetStoneAnim(), 968, 150, 142, 89);
				stone4b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone4b);
				break;
			case 5:
				stone5a = new AnimActor("Stone5blue", GetStoneAnim(), -150, 60, 142, 89);
				stone5a.MoveActor(190, 0, 20 * 10);
				bgGroup.addActor(stone5a);
				stone5b = new AnimActor("Stone5red", GetStoneAnim(), 968, 60, 142, 89);
				stone5b.MoveActor(- 190, 0, 20 * 10);
				bgGroup.addActor(stone5b);
				break;
			}
		}
	}

	/**
	 * Places line's flag pair 13 above its stone row, at x 2 and 894, each showing its own side's
	 * colour. Every line starts unconquered, which isLineConquered reads from these frames.
	 */
	protected void DoAddFlag(int line){
		if(totalLine == 1){
			flag1a = new AnimActor("Flag1blue", GetFlagAnim(), 2, 253, 64, 64);
			flag1a.gotoFrame(0);
			bgGroup.addActor(flag1a);
			flag1b = new AnimActor("Flag1red", GetFlagAnim(), 894, 253, 64, 64);
			flag1b.gotoFrame(1);			
			bgGroup.addActor(flag1b);
		} else if(totalLine == 3){
			switch(line){
			case 1:
				flag1a = new AnimActor("Flag1blue", GetFlagAnim(), 2, 343, 64, 64);
				flag1a.gotoFrame(0);
				bgGroup.addActor(flag1a);
				flag1b = new AnimActor("Flag1red", GetFlagAnim(), 894, 343, 64, 64);
				flag1b.gotoFrame(1);			
				bgGroup.addActor(flag1b);
				break;
			case 2:
				flag2a = new AnimActor("Flag2blue", GetFlagAnim(), 2, 253, 64, 64);
				flag2a.gotoFrame(0);
				bgGroup.addActor(flag2a);
				flag2b = new AnimActor("Flag2red", GetFlagAnim(), 894, 253, 64, 64);
				flag2b.gotoFrame(1);			
				bgGroup.addActor(flag2b);
				break;
			case 3:
				flag3a = new AnimActor("Flag3blue", GetFlagAnim(), 2, 163, 64, 64);
				flag3a.gotoFrame(0);
				bgGroup.addActor(flag3a);
				flag3b = new AnimActor("Flag3red", GetFlagAnim(), 894, 163, 64, 64);
				flag3b.gotoFrame(1);			
				bgGroup.addActor(flag3b);
				break;
			}
		} else if(totalLine == 5){
			switch(line){
			case 1:
				flag1a = new AnimActor("Flag1blue", GetFlagAnim(), 2, 433, 64, 64);
				flag1a.gotoFrame(0);
				bgGroup.addActor(flag1a);
				flag1b = new AnimActor("Flag1red", GetFlagAnim(), 894, 433, 64, 64);
				flag1b.gotoFrame(1);			
				bgGroup.addActor(flag1b);
				break;
			case 2:
				flag2a = new AnimActor("Flag2blue", GetFlagAnim(), 2, 343, 64, 64);
				flag2a.gotoFrame(0);
				bgGroup.addActor(flag2a);
				flag2b = new AnimActor("Flag2red", GetFlagAnim(), 894, 343, 64, 64);
				flag2b.gotoFrame(1);			
				bgGroup.addActor(flag2b);
				break;
			case 3:
				flag3a = new AnimActor("Flag3blue", GetFlagAnim(), 2, 253, 64, 64);
				flag3a.gotoFrame(0);
				bgGroup.addActor(flag3a);
				flag3b = new AnimActor("Flag3red", GetFlagAnim(), 894, 253, 64, 64);
				flag3b.gotoFrame(1);			
				bgGroup.addActor(flag3b);
				break;
			case 4:
				flag4a = new AnimActor("Flag4blue", GetFlagAnim(), 2, 163, 64, 64);
				flag4a.gotoFrame(0);
				bgGroup.addActor(flag4a);
				flag4b = new AnimActor("Flag4red", GetFlagAnim(), 894, 163, 64, 64);
				flag4b.gotoFrame(1);			
				bgGroup.addActor(flag4b);
				break;
			case 5:
				flag5a = new AnimActor("Flag5blue", GetFlagAnim(), 2, 73, 64, 64);
				flag5a.gotoFrame(0);
				bgGroup.addActor(flag5a);
				flag5b = new AnimActor("Flag5red", GetFlagAnim(), 894, 73, 64, 64);
				flag5b.gotoFrame(1);			
				bgGroup.addActor(flag5b);
				break;
			}
		}
	}
	
	/**
	 * Starts a drag: the copy faces the player's direction and goes on the top layer, while the
	 * source actor is hidden.
	 */
	public void createDragItem(AgentActor act){
		AgentActor tmp = (AgentActor) act.copy();
		tmp.mAgent.dir = (myPos == 0)? Setting.DIR_RIGHT : Setting.DIR_LEFT;
		act.SetVisible(false);
		curDrag= tmp;
		dragGroup.addActor(tmp);		
	}
	
	/**
	 * Re-highlights only the player's own stone for the line under pos. When getLinePosition
	 * refuses the drop (-1), all stones stay plain.
	 */
	public void CheckDragLine(Vector2 pos){		
		removeAllHl();
		int line= getLinePosition(pos);
		switch(line){
		case 1: if(myPos == 0) stone1a.gotoFrame(1); else stone1b.gotoFrame(1); break;
		case 2: if(myPos == 0) stone2a.gotoFrame(1); else stone2b.gotoFrame(1); break;
		case 3: if(myPos == 0) stone3a.gotoFrame(1); else stone3b.gotoFrame(1); break;
		case 4: if(myPos == 0) stone4a.gotoFrame(1); else stone4b.gotoFrame(1); break;
		case 5: if(myPos == 0) stone5a.gotoFrame(1); else stone5b.gotoFrame(1); break;
		}
	}
	
	/**
	 * Resets every stone of the active lines to frame 0. The stones for 1..totalLine must already
	 * exist, or the calls fail on null.
	 */
	protected void removeAllHl(){
		switch(totalLine){
		case 1:
			stone1a.gotoFrame(0);
			stone1b.gotoFrame(0);
			break;
		case 3:
			stone1a.gotoFrame(0);
			stone1b.gotoFrame(0);
			stone2a.gotoFrame(0);
			stone2b.gotoFrame(0);
			stone3a.gotoFrame(0);
			stone3b.gotoFrame(0);
			break;
		case 5:
			stone1a.gotoFrame(0);
			stone1b.gotoFrame(0);
			stone2a.gotoFrame(0);
			stone2b.gotoFrame(0);
			stone3a.gotoFrame(0);
			stone3b.gotoFrame(0);
			stone4a.gotoFrame(0);
			stone4b.gotoFrame(0);
			stone5a.gotoFrame(0);
			stone5b.gotoFrame(0);
			break;
		}
	}
	
	/**
	 * Clears the highlight and returns the drop line, or -1 when the drop is refused.
	 */
	public int ReleaseAgent(Vector2 pos){
		removeAllHl();
		return getLinePosition(pos);
	}
	
	protected float getLineMargin(int line){
		float margin = 255;
		// With one line every argument maps to 255.
		if(totalLine == 1) ; // single line keeps the middle margin
		else if(totalLine == 3){
			switch(line){
			case 1: margin = 345; break;
			case 2: margin = 255; break;
			case 3: margin = 165; break;
			default: margin = 0; break;
			}
		} else if(totalLine == 5){
			switch(line){
			case 1: margin = 435; break;
			case 2: margin = 345; break;
			case 3: margin = 255; break;
			case 4: margin = 165; break;
			case 5: margin = 75; break;
			default: margin = 0; break;
			}
		} else{
			margin = 0;
		}
		return margin;
	}
	
	/**
	 * Maps a pointer y to a line the player may drop onto, or -1.
	 */
	public int getLinePosition(Vector2 pos){
		int line = -1, result= -1;
		// Drops are refused during the intro (up to READY_BATTLE) and during the countdown. They
		// are allowed while the monsters spawn, at the ready button, and in battle.
		if (state <= READY_BATTLE || (state > START_BATTLE && state < IN_BATTLE)){
			return result;
		}
		
		switch(totalLine){
		case 1:
			if(pos.y > App.GetInstance().UP + LINEC && pos.y < App.GetInstance().UP + LINED) line = 1;
			break;
		case 3:
			if(pos.y > App.GetInstance().UP + LINED && pos.y < App.GetInstance().UP + LINEE) line = 1;
			else if(pos.y > App.GetInstance().UP+ LINEC && pos.y < App.GetInstance().UP+ LINED) line = 2;
			else if(pos.y > App.GetInstance().UP+ LINEB && pos.y < App.GetInstance().UP+ LINEC) line = 3;
			break;
		case 5:
			if(pos.y > App.GetInstance().UP+ LINEE && pos.y < App.GetInstance().UP+ LINEF) line = 1;
			else if(pos.y > App.GetInstance().UP+ LINED && pos.y < App.GetInstance().UP+ LINEE) line = 2;
			else if(pos.y > App.GetInstance().UP+ LINEC && pos.y < App.GetInstance().UP+ LINED) line = 3;
			else if(pos.y > App.GetInstance().UP+ LINEB && pos.y < App.GetInstance().UP+ LINEC) line = 4;
			else if(pos.y > App.GetInstance().UP+ LINEA && pos.y < App.GetInstance().UP+ LINEB) line = 5;
			break;
		}
		// Refused when the player's own slot on that line is already taken, or when either side
		// has already conquered the line.
		if(line != -1){
			int slot= (myPos == 0)? line : line + 5;
			if(contender[slot] != null) return result;
			if(isLineConquered(line)) return result;
		}	
		result = line;
		return result;
	}
	
	/**
	 * Commits a dropped agent: its HP is refilled, the drag copy is dropped, the slot is set, and
	 * the agent starts at its side's edge on that line.
	 */
	public void putAgentToLine(AgentActor act, int line){		
		AgentC curAgent= act.mAgent;
		curAgent.isInven = false;
		curAgent.HP = curAgent.life;
		if(curDrag != null) dragGroup.removeActor(curDrag);
		curDrag = null;
		curAgent.id= (myPos == 0)? line: line + 5;
		// The blue agent's right edge is at x 170; the red agent's left edge is at 790.
		curAgent.x= (myPos == 0)? 170 - curAgent.width: 790;
		
		curAgent.defaultY = getLineMargin(line);
		curAgent.y= curAgent.defaultY;
		// The destination equals the position, so the agent does not move until MoveToConquer or
		// its own logic sets a new target.
		curAgent.destX = curAgent.x;
		curAgent.destY = curAgent.y;
		curAgent.dir= (myPos == 0)? Setting.DIR_RIGHT : Setting.DIR_LEFT;
		
		// listPos is split on underscores. For example, room_2_3 counts a battle for room 2, slot
		// 3, and inven_4 for inventory entry 4. Any other prefix records nothing.
		String[] pos= curAgent.listPos.split("_");
		if(pos[0].equals("room")){
			int noroom= Integer.parseInt(pos[1]);
			int noslot= Integer.parseInt(pos[2]);
			App.GetInstance().data.agents.get(noroom)[noslot].numOfBattle++;
		} else if ( pos[0].equals("inven")){
			int noinven= Integer.parseInt(pos[1]);
			((AgentC) App.GetInstance().inven.get(noinven)).numOfBattle++;
		}
		AgentActor newItem= new AgentActor(curAgent);
		curAgent.actor= newItem;
		// An agent dropped once the battle is running starts advancing at once. During the ready
		// phase it idles until the battle begins.
		if(App.GetInstance().gameState == Setting.GAME_INBATTLE){
			curAgent.MoveToConquer();
		} else {
			curAgent.SetIdle();
		}		
		putActorToRoom(newItem);
	}

	/**
	 * Registers the actor in its slot and inserts it before the first child with a lower curZ, so
	 * children stay ordered by falling curZ and the new one draws behind them. Children that are
	 * not ProjectActor are skipped through the exception.
	 */
	private void putActorToRoom(AgentActor act){
		contender[act.mAgent.id] = act;
		Array<Actor> child= agentGroup.getChildren();
		for(int i = 0; i < child.size; i++){
			try{
				if(((ProjectActor)child.get(i)).curZ() < act.curZ()){
					agentGroup.addActorBefore(child.get(i), act);
					return;
				}	
			} catch(Exception e){}
		}
		// No child has a lower curZ, so the actor is appended and drawn last.
		agentGroup.addActor(act);
	}
	
	/**
	 * Returns a dragged agent to the agent box at index and marks it as in inventory.
	 */
	public void putItemToAgentBox(AgentActor act, int index, boolean fromInven){		
		try{
			dragGroup.removeActor(curDrag); // guard against a repeated removal
		} catch (Exception e){}
		act.mAgent.isInven = true;
		App.GetInstance().face.addAgentBoxContent(act.mAgent, index);
	}
	
	/**
	 * Spawns the computer's agent on the line named by the current monster stage. Other stages
	 * spawn nothing.
	 */
	public void DoAddMonster(){
		switch(state){
		case ADD_MONSTER1:
			DoAddMonster(1); break;
		case ADD_MONSTER2:
			DoAddMonster(2); break;
		case ADD_MONSTER3:
			DoAddMonster(3); break;
		case ADD_MONSTER4:
			DoAddMonster(4); break;
		case ADD_MONSTER5:
			DoAddMonster(5); break;
		}
	}

	/**
	 * Spawns the next enemy from enemList on line, on the side opposite myPos. It is called by the
	 * intro and, after a death, by DoHitContender.
	 */
	public void DoAddMonster(int line){
		// Once the list is exhausted, this tries to end the battle instead. DoFinish only ends it
		// when a finish condition holds.
		if(enemNumber >= enemList.length){
			DoFinish();
			return;
		}
		// A conquered line is skipped without using up an enemy entry.
		if(isLineConquered(line)) return;
		// Each entry must parse as an integer; Integer.parseInt throws NumberFormatException
		// otherwise.
		int type= Integer.parseInt(enemList[enemNumber]);
		enemNumber++;
		AgentC curAgent= new AgentC(type);
		// Mirrors putAgentToLine: if the player is red, the enemy takes blue slot line at the left
		// edge; otherwise it takes slot line+5 at x 790.
		curAgent.id= (myPos == 1)? line : line + 5;
		curAgent.x= (myPos == 1)? 170 - curAgent.width: 790;
		curAgent.defaultY = getLineMargin(line);
		curAgent.y= curAgent.defaultY;
		curAgent.destX = curAgent.x;
		curAgent.destY = curAgent.y;
		curAgent.dir= (myPos == 1)? Setting.DIR_RIGHT : Setting.DIR_LEFT;
		
		AgentActor newItem= new AgentActor(curAgent);
		curAgent.actor= newItem;
		if(App.GetInstance().gameState == Setting.GAME_INBATTLE){
			curAgent.MoveToConquer();
		} else {
			curAgent.SetIdle();
		}
		curAgent.isInven = false;
		putActorToRoom(newItem);
	}

	/**
	 * Called when the ready button is pressed. It removes the button and starts the countdown with
	 * half the 1000 interval already counted, so "three" appears after 500.
	 */
	public void DoStartBattle(){
		countGroup.clear();
		state = COUNT_THREE;
		totalTime = 50 * 10;
	}	

	/**
	 * Accepts a line from either side: ids 6–10 map back to 1–5. If both slots on the line are
	 * filled and the blue hit box's y has reached the red hit box's x, both agents start
	 * attacking.
	 */
	public void CheckCollidingContender(int line){
		if(line > 5) line -= 5;
		if(contender[line] == null || contender[line + 5] == null) return;
		AgentActor bContender= contender[line];
		AgentActor rContender= contender[line + 5];
		Vector2 bPos= bContender.getHitBox();
		Vector2 rPos= rContender.getHitBox();
		if(bPos.y >= rPos.x){
			bContender.mAgent.DoAttack();
			rContender.mAgent.DoAttack();
		}
	}

	/**
	 * Applies me's strength to the agent facing it on the same line. It returns true only when
	 * that opponent survives; it returns false when there is no opponent or the hit kills it.
	 */
	public boolean DoHitContender(AgentActor me){
		boolean result= false;
		AgentActor eContender;
		int enem;
		if(me.mAgent.id > 5){ //red side
			enem= me.mAgent.id - 5;
		} else {
			enem = me.mAgent.id + 5;
		}
		if(contender[enem] != null ){ 
			eContender= contender[enem];
			// For example, HP 10 and strength 4 leave 6, so the result is true. A second and third
			// hit bring HP to -2, which triggers the death branch.
			eContender.mAgent.HP -= me.mAgent.strength;
			if(eContender.mAgent.HP <= 0){
				//enemy is dead
				eContender.mAgent.DoLose();	
				contender[enem] = null;
				if(enem > 5) totalRedDead++; 
				else totalBlueDead++; 
				UpdateTotalDead();
				// Only a death on the computer's side triggers a replacement, on that same line.
				// Agents the player loses are replaced by new drops.
				if((myPos == 0 && enem > 5) || (myPos == 1 && enem <= 5)){
					//opponent's agent is dead, send the next one
					DoAddMonster((enem > 5)? enem - 5 : enem);
				}
			} else {
				//enemy is still alive
				result = true;
			}
		}
		return result;
	}

	/**
	 * Removes the actor from the agent layer and ignores any exception from the removal.
	 */
	public void RemoveAgentActor(AgentActor agent){
		try{
			agentGroup.removeActor(agent);
		} catch(Exception e){ }
	}
	
	/**
	 * Called when an agent reaches the far edge. Ids 1–5 turn that line's red-side flag blue
	 * (frame 0), and ids 6–10 turn the blue-side flag red (frame 1). isLineConquered then reports
	 * the line as taken, and DoFinish is checked.
	 */
	public void ContenderGoal(AgentActor me){
		switch(me.mAgent.id){
		case 1:
			flag1b.gotoFrame(0);
			break;
		case 2:
			flag2b.gotoFrame(0);
			break;
		case 3:
			flag3b.gotoFrame(0);
			break;
		case 4:
			flag4b.gotoFrame(0);
			break;
		case 5:
			flag5b.gotoFrame(0);
			break;
		case 6:
			flag1a.gotoFrame(1);
			break;
		case 7:
			flag2a.gotoFrame(1);
			break;
		case 8:
			flag3a.gotoFrame(1);
			break;
		case 9:
			flag4a.gotoFrame(1);
			break;
		case 10:
			flag5a.gotoFrame(1);
			break;			
		}
		
		//check finish condition
		DoFinish();
	}
	
	/**
	 * Starts the intro sequence, which run steps from ADD_STONE1.
	 */
	public void PickChallenge(){
		state = ADD_STONE1;
		totalTime = 0;		
	}
	
	/**
	 * True when every line is conquered, when either side has no agents left to play or standing,
	 * or when no line still has two facing agents and both reserves are empty.
	 */
	public boolean CheckFinishCondition(){
		return AllLineConquered() || AllBlueAgentGone() || AllRedAgentGone() || NoMoreMove();
	}
	
	public void DoFinish(){
		if(CheckFinishCondition()){
			App.GetInstance().gameState = Setting.GAME_POSTBATTLE;
			//decide the flags of lines that were not conquered
			if(AllBlueAgentGone() || AllRedAgentGone() || NoMoreMove()){
				int blueLeft, redLeft;
				for(int i = 1; i <= totalLine; i++){
					if(contender[i]== null && contender[i+5] != null){
						ChangeFlag(i, RED);
					} else if( contender[i] != null && contender[i+5] == null) {
						ChangeFlag(i, BLUE);
					} else if(contender[i] == null && contender[i+5] == null) {
						blueLeft = GetBlueAgentLeft();
						redLeft = GetRedAgentLeft();
						if(blueLeft > 0 && redLeft == 0) {
							ChangeFlag(i, BLUE);
						} else if(redLeft > 0 && blueLeft == 0) {
							ChangeFlag(i, RED);
						}
					}
				}
			} 
			int totalBlueSideFlag = 0;
			for(int i = 1; i <= totalLine; i++){
				switch(i){
				case 1:
					if(flag1a.getFrameNumber() == 0) totalBlueSideFlag++;
					if(flag1b.getFrameNumber() == 0) totalBlueSideFlag++;
					break;
				case 2:
					if(flag2a.getFrameNumber() == 0) totalBlueSideFlag++;
					if(flag2b.getFrameNumber() == 0) totalBlueSideFlag++;
					break;
				case 3:
					if(flag3a.getFrameNumber() == 0) totalBlueSideFlag++;
					if(flag3b.getFrameNumber() == 0) totalBlueSideFlag++;
					break;
				case 4:
					if(flag4a.getFrameNumber() == 0) totalBlueSideFlag++;
					if(flag4b.getFrameNumber() == 0) totalBlueSideFlag++;
					break;
				case 5:
					if(flag5a.getFrameNumber() == 0) totalBlueSideFlag++;
					if(flag5b.getFrameNumber() == 0) totalBlueSideFlag++;
					break;
				}
			}
			App.GetInstance().menu.closeMenu();
			int totalRedSideFlag = totalLine * 2 - totalBlueSideFlag;
			if(totalBlueSideFlag > totalRedSideFlag){				
				for(int i = 1; i <= totalLine; i++){
					if(contender[i] != null) contender[i].mAgent.DoHappy();
					if(contender[i+5] != null) contender[i+5].mAgent.DoSad();
				}	
				// Only a win by the player's side marks the challenge complete and pays reward. A
				// loss or a draw pays 1 silver.
				if(myPos == 0){
					//saya yang blue					
					App.GetInstance().data.challenges.set(curNumChallenge, true);
					App.GetInstance().data.silver += reward; 					
					App.GetInstance().face.ShowResultBox(RESULT_WIN, reward);					
					App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_TOTAL_CHALLENGE, 0);
				} else {
					//saya yang red;
					App.GetInstance().data.silver += 1; 
					App.GetInstance().face.ShowResultBox(RESULT_LOSE, 1);
				}							
			} else if(totalBlueSideFlag == totalRedSideFlag){
				//draw
				for(int i = 1; i <= totalLine; i++){
					if(contender[i] != null) contender[i].mAgent.DoHappy();
					if(contender[i+5] != null) contender[i+5].mAgent.DoHappy();
				}	
				App.GetInstance().face.ShowResultBox(RESULT_DRAW, 1);	
				App.GetInstance().data.silver += 1; 
			} else {
				//red side win, blue side lose
				for(int i = 1; i <= totalLine; i++){
					if(contender[i] != null) contender[i].mAgent.DoSad();
					if(contender[i+5] != null) contender[i+5].mAgent.DoHappy();
				}	
				if(myPos == 1){
					//saya yang red
					App.GetInstance().data.challenges.set(curNumChallenge, true);
					App.GetInstance().data.silver += reward;					
					App.GetInstance().face.ShowResultBox(RESULT_WIN, reward);					
					App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_TOTAL_CHALLENGE, 0);
				} else {
					//saya yang blue
					App.GetInstance().data.silver += 1;					
					App.GetInstance().face.ShowResultBox(RESULT_LOSE, 1);					
				}				
			}			
			// The battle data is saved only after the result has been applied.
			App.GetInstance().sound.PlaySound(Setting.SOUND_RESULT);
			App.GetInstance().bridge.save();
		}
	}
	
	/**
	 * Paints both flags of line in one colour, BLUE (0) or RED (1). Lines outside 1–5 are ignored.
	 */
	public void ChangeFlag(int line, byte flag){
		switch(line){
		case 1:
			flag1a.gotoFrame(flag);
			flag1b.gotoFrame(flag);
			break;
		case 2:
			flag2a.gotoFrame(flag);
			flag2b.gotoFrame(flag);
			break;
		case 3:
			flag3a.gotoFrame(flag);
			flag3b.gotoFrame(flag);
			break;
		case 4:
			flag4a.gotoFrame(flag);
			flag4b.gotoFrame(flag);
			break;
		case 5:
			flag5a.gotoFrame(flag);
			flag5b.gotoFrame(flag);
			break;
		}
	}
	
	/**
	 * Result codes passed to ShowResultBox.
	 */
	public static byte RESULT_WIN = 0, RESULT_LOSE = 1, RESULT_DRAW = 2;
	/**
	 * When the player is blue, this needs an empty agent box and no occupied blue slot. When the
	 * computer is blue, it needs enemList used up and no occupied blue slot. Any other myPos gives
	 * false.
	 */
	public boolean AllBlueAgentGone(){
		//any blue alive at first?
		if(myPos == 0){
			if(App.GetInstance().face.getTotalAgentLeft() != 0) return false;
			for(int i = 1; i <= 5; i++){
				if(contender[i] != null) return false;
			}	
			return true;
		} else if(myPos == 1){
			//enemy not yet exhausted
			if(enemNumber < enemList.length) return false;
			for(int i = 1; i <= 5; i++){
				if(contender[i] != null) return false;
			}	
			return true;
		}	
		
		return false;
	}
	
	/**
	 * Blue reserves: the player's remaining box agents, or the unspawned enemList entries when
	 * blue is the computer. For example, 5 entries with 3 spawned leave 2.
	 */
	public int GetBlueAgentLeft(){
		if(myPos == 0){
			return App.GetInstance().face.getTotalAgentLeft();
		} else if(myPos == 1){
			return enemList.length - enemNumber;
		}
		return 0;
	}

	/**
	 * Mirror of AllBlueAgentGone for red slots 6–10.
	 */
	public boolean AllRedAgentGone(){
		//any red alive at first?
		if(myPos == 1){
			if(App.GetInstance().face.getTotalAgentLeft() != 0) return false;
			for(int i = 6; i <= 10; i++){
				if(contender[i] != null) return false;
			}	
			return true;
		} else if(myPos == 0){
			//enemy not yet exhausted
			if(enemNumber < enemList.length) return false;
			for(int i = 6; i <= 10; i++){
				if(contender[i] != null) return false;
			}	
			return true;
		}		
		return false;
	}
	
	/**
	 * Mirror of GetBlueAgentLeft for the red side.
	 */
	public int GetRedAgentLeft(){
		if(myPos == 1){
			return App.GetInstance().face.getTotalAgentLeft();
		} else if(myPos == 0){
			return enemList.length - enemNumber;
		}
		return 0;
	}
	
	/**
	 * True only when every active line reports conquered.
	 */
	public boolean AllLineConquered(){
		for(int i = 1; i <= totalLine; i++){
			if(! isLineConquered(i)) return false;
		}
		return true;
	}

	/**
	 * A line is conquered by blue when its red-edge flag shows frame 0, and by red when its
	 * blue-edge flag shows frame 1. Lines outside 1–5 report false.
	 */
	protected boolean isLineConquered(int line){
		switch(line){
		case 1:			
			if(flag1a.getFrameNumber() == 1 ||
				flag1b.getFrameNumber() == 0) return true;
			 break;
		case 2:
			if(flag2a.getFrameNumber() == 1 ||
					flag2b.getFrameNumber() == 0) return true;
			break;
		case 3:
			if(flag3a.getFrameNumber() == 1 ||
					flag3b.getFrameNumber() == 0) return true;
			break;
		case 4:
			if(flag4a.getFrameNumber() == 1 ||
					flag4b.getFrameNumber() == 0) return true;
			break;
		case 5:
			if(flag5a.getFrameNumber() == 1 ||
					flag5b.getFrameNumber() == 0) return true;
			break;
		}
		return false;
	}
	
	/**
	 * True when both sides have no reserves and no active line has agents facing each other, so no
	 * further fight can happen.
	 */
	protected boolean NoMoreMove(){
		if(App.GetInstance().face.getTotalAgentLeft() != 0) return false;
		if(enemNumber < enemList.length) return false;
		for(int i = 1; i <= totalLine; i++){
			System.out.println("agent left?" + (contender[i] == null) + ":" + (contender[i+5] == null));
			if(contender[i] != null && contender[i+5] != null) return false;
		}
		return true;
	}
	
	/**
	 * Restarts the battle for the challenge held by the App's battle controller. It tears down the
	 * current field, reinitialises, and returns to prebattle. The intro only runs once
	 * PickChallenge sets ADD_STONE1.
	 */
	public void GoToBattle(){
		CloseBattle();
		InitBattle(App.GetInstance().battle.curNumChallenge);
		App.GetInstance().gameState = Setting.GAME_PREBATTLE;
		App.GetInstance().root.readyStage();
	}
}
