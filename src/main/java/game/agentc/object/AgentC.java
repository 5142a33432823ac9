/*
 * Models one creature in the room and in battle as a state machine driven by a per-frame time
 * step. RunAgent picks the room or battle update. In the room, each frame checks sleep, then
 * evolution, then the behaviour timer and the hunger, dirt and sickness meters, and moves x and y
 * toward destX and destY. The Do* methods switch state, set randomTime and notify the attached
 * actor. checkRandomMove reacts when randomTime runs out, finishing evolutions and deaths or
 * choosing a new random action. The saved-data constructor replays the wall-clock time missed
 * since the last session through the same meters.
 */
package game.agentc.object;

import game.agentc.common.Setting;
import game.agentc.ui.actor.AgentActor;
import game.agentc.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AgentC extends Item{
	//Properties
	public String species;
	public String description;
	public byte gender;
	public int speciesID;
	public byte lifeTime;
	public byte sleep;
	public int totAnimation;
	
	/**
	 * Epoch milliseconds; age in days and the daily age checkpoint are both derived from this.
	 */
	public long birthDate=System.currentTimeMillis();
	public int age;
	public long lastPlayTime=System.currentTimeMillis();
	public long lastEvolveTime=System.currentTimeMillis();
	public long lastProduceTime=System.currentTimeMillis();
	public int weight;
	public int happiness=50;
	public int cleanliness=100;
	public int life,strength,speed;
	public int HP;
	public String condition;
	public String[] evolveTo;
	public int evolutionID;
	
	//Position
	public int width;
	public int height;
	public float defaultY;
	public float destY;
	public float destX;
	public byte dir;
	public byte updown;
	public boolean isHold=false;
	public boolean inited=false;
	
	public boolean isMoveable=true;
	public boolean isFlyable=false;
	public boolean isJumpable=false;
	public boolean isEgg=false;
	public List<String> consumed;
	public List<Integer> consumeTotal;
	public int numOfSick=0;
	public int numOfForgetClean=0;
	public int numOfBattle=0;
	public int numOfTrade=0;
	
	public boolean isMating=false;
	public boolean isWorker=false;
	public boolean isHealer=false;
	public boolean isSleeping=false;
	public boolean isEvolving=false;
	public int matePartner=-1;
	/**
	 * The hunger, sickness and dirt meters count in milliseconds, since the loader subtracts
	 * wall-clock differences from them directly. Hunger counts down from this starting balance;
	 * sickness and dirt count up.
	 */
	public long hungryMeter=120000;
	public long sickMeter=0;
	public long dirtyMeter=0;
	public boolean isHungry=false;
	public boolean isDirty=false;
	public boolean isSick=false;
	
	/**
	 * For a worker, these three fields come from the species work string; a workplace of 0 lets
	 * production happen in any room type.
	 */
	protected String duty="";
	protected int workplace=-1;
	protected String dutyResult="";
	
	/**
	 * Absolute time at which the next day of age begins; checkEvolve recomputes age only once the
	 * clock passes it.
	 */
	protected long timeAgeToday=0;
	public boolean isInHatching=false;
	
	public byte soundType=0;
	
	public String listPos;
	
	/**
	 * Forces RunAgent to play the current state's sound on the next frame even if the state did
	 * not change.
	 */
	protected boolean mustPlaySound=false;

	/**
	 * Fresh agent at a fixed spot with no species data loaded, starting idle with a random wait.
	 */
	public AgentC() {
		x = 80; y = 150;
		width=60;height=50;
		type=Setting.TYPE_AGENT;

		consumed = new ArrayList<String>();
		consumeTotal = new ArrayList<Integer>();
		
		sendCP=5;
		
		// Math.random()*100 is at least 50 half of the time, so each gender has an even chance.
		if (Math.random()*100.0>=50.0) gender=Setting.GENDER_FEMALE; else gender=Setting.GENDER_MALE;
		
		DoIdle();
	}
	
	/**
	 * Loads the species data for the given id before going idle, so size, image and traits are set
	 * before the first frame.
	 */
	public AgentC(int aid) {
		sendCP=5;
		type=Setting.TYPE_AGENT;
		speciesID=aid;
		
		consumed = new ArrayList<String>();
		consumeTotal = new ArrayList<Integer>();
		
		if (Math.random()*100.0>=50.0) gender=Setting.GENDER_FEMALE; else gender=Setting.GENDER_MALE;
		
		initAgent();
		DoIdle();
	}
	
	//Build from saved user data
	public AgentC(boolean inven,UserData.UserAgent mAgent) {
		// Rebuilds an agent from a saved record and, outside battle, catches up on the time
		// elapsed since lastPlayTime.
		sendCP=5;
		type=Setting.TYPE_AGENT;
		speciesID=mAgent.speciesid;
		
		consumed = new ArrayList<String>();
		consumeTotal = new ArrayList<Integer>();
		
		initAgent();
		// Each saved row position maps to a floor height: pos 1 gives 150+80=230, pos 2 gives 150
		// and pos 3 gives 70.
		defaultY=150+((3-mAgent.pos)-1)*80;
		if (mAgent.edited==false) {
			y = defaultY;
			// Unedited agents get a random x starting at WALL_LEFT across a span of 800 minus the
			// agent's width.
			x = (float)(Setting.WALL_LEFT+Math.random()*(800.0f-width));
		}
		else {
			y=mAgent.y;
			x=mAgent.x;
			dir=mAgent.dir;
		}
		isInven=inven;
		destY=y;
		destX=x;
		
		age=mAgent.age;
		gender=mAgent.gender;
		weight=mAgent.weight;
		birthDate=mAgent.birthDate;
		lastEvolveTime=mAgent.lastEvolveTime;
		lastPlayTime=mAgent.lastPlayTime;
		lastProduceTime=mAgent.lastProduceTime;
		hungryMeter=mAgent.hungryMeter;
		sickMeter=mAgent.sickMeter;
		dirtyMeter=mAgent.dirtyMeter;
		cleanliness=mAgent.cleanliness;
		happiness=mAgent.happiness;
		numOfForgetClean=mAgent.numOfForgetClean;
		numOfBattle=mAgent.numOfBattle;
		numOfSick=mAgent.numOfSick;
		numOfTrade=mAgent.numOfTrade;
		isMating=mAgent.isMating;
		matePartner=mAgent.matePartner;
		int i;
		for (i=0;i<mAgent.consume.length;i++) {
			consumed.add(mAgent.consume[i]);
			consumeTotal.add(mAgent.consumeTotal[i]);
		}
		
		//Ensure that info only updated when in Room
		if (Utils.isInBattle()==false && isEgg==false) {
			//Count time lag since last play
			long cur=System.currentTimeMillis();
			// Catch-up runs only if the clock has moved past lastPlayTime, so dif is the real
			// offline gap.
			if (cur>lastPlayTime) {
				long dif=cur-lastPlayTime;
				if (dif<0) dif=0;
				
				// Whole days since birth, e.g. 2.7 days floors to age 2.
				age=(int)Math.floor((cur-birthDate)/Setting.DAY);
				if (age<0) age=0;
				// Too long without evolving kills the agent outright through DoDead, with no dying
				// animation, and skips the rest of the catch-up.
				if (lastEvolveTime+Setting.LONG_EVOLVE_SURVIVE<cur) {
					//Dead
					DoDead();
					return;
				}
				
				// May start an evolution from offline progress; the first target whose conditions
				// pass is used.
				int evolidx=getEvolutionTo();
				if (evolidx!=-1) {
					//Hatch
					int evolTo=Integer.parseInt(evolveTo[evolidx]);
					DoEvolve(evolTo);
				}
				
				// Weight drops only when this gap is what pushes a still-positive meter to zero or
				// below, so a meter that was already empty loses no more weight.
				if (((hungryMeter>0) && (hungryMeter<dif))) {
					addWeight(-1);
				}
				hungryMeter-=dif;
				if (hungryMeter<=0 && isHungry==false) isHungry=true;
				
				//Hungry for over 1 day = sick
				if (hungryMeter<=Setting.LONG_UNFEED_SURVIVE || sickMeter>0) {
					// Crossing the unfed limit only marks the agent sick; a sickMeter that is
					// already running keeps accumulating the gap until it passes
					// LONG_SURVIVE_SICK, which kills the agent.
					if (sickMeter<=0) isSick=true;
					else {
						sickMeter+=dif;
						if (sickMeter>Setting.LONG_SURVIVE_SICK) {
							//DIE from sick
							sickMeter=0;
							DoDead(); return;
						}
					}
				}
				
				dirtyMeter+=dif;
				//Until 0.5 hrs, cleanliness unchange
				if (dirtyMeter>Setting.LONG_GET_DIRTY && isDirty==false) isDirty=true;
				//Per 3 hours, cleanliness drop down 1
				while (isDirty && dirtyMeter>Setting.LONG_DROP_CLEAN)  {
					// Unlike checkDirty, this loop applies every penalty the offline gap earned,
					// one cleanliness point per LONG_PENALTY_CLEAN subtracted.
					addCleanliness(-1);
					dirtyMeter-=Setting.LONG_PENALTY_CLEAN;
				}
				
				//Production (1 day = 1 material)
				if (isInven==false) {
					// Whole days since the last production, used as the number of materials to
					// drop.
					int difDay=(int)Math.floor((cur-lastProduceTime)/Setting.DAY);
					// Only a producing worker in its workplace room, or one with workplace 0, gets
					// back-dated output.
					if (difDay>0 && duty.equals("produce") && 
							(app.roomCtrl.curRoomType()==workplace || workplace==0) ) {
						
						//Limit to maximum 3 days batched production
						if (difDay>3) difDay=3;
						
						// dutyResult is a comma list of material ids to choose from.
						int kinds=dutyResult.split(",").length;
						for (i=0;i<difDay;i++) {
							// kinds*random() lies in [0,kinds), so rounding yields 0..kinds and
							// the modulo folds kinds back to 0; with 3 kinds, rnd is 0, 1 or 2.
							int rnd=(int)(Math.round(kinds*Math.random())%kinds);
							int produceID=Integer.parseInt(dutyResult.split(",")[rnd]);
							float difProd=(float) (Math.random()*80.0);
							app.roomCtrl.produceMaterial(produceID, this.x+difProd,this.defaultY-5);
						}
						// Resetting the production clock stops the same days from being paid out
						// again next session.
						lastProduceTime=System.currentTimeMillis();
					}
				}
				else {
					// Agents loaded into the inventory produce nothing, and their production clock
					// still restarts.
					lastProduceTime=System.currentTimeMillis();				
				}
				
				// A newly sick agent enters the sick state and takes the happiness penalty once
				// during catch-up.
				if (isSick) {
					DoSick();
					addHappiness(Setting.PENALTY_SICK);
				}
			}
			
			// Hunger or dirt shows as sadness unless sickness has already taken over the state.
			if (state!=Setting.AGENT_SICK && (isHungry || isDirty))
				DoSad();
			
			//Set timeAgeToday to the start of the next day of age
			timeAgeToday=birthDate+Setting.DAY*(age+1);
			// Remaining work cooldown; if more than LONG_AGENT_WORK has passed since the last
			// production it goes negative and DoWork can produce at once.
			lastWorkTime=Setting.LONG_AGENT_WORK-(cur-lastProduceTime);
		}
	}
	
	//Reposition Agent for aligning on field
	public void repositionAgent(boolean repositionX) {
		// Non-flying agents are pinned to their row height; flyers are clamped between defaultY
		// and WALL_UP minus half their height.
		if (isFlyable==false) y=defaultY;
		if (y<defaultY) y=defaultY; //default y
		if (y>Setting.WALL_UP-height/2) y=Setting.WALL_UP-height/2; //floor
		destY=y;
		
		if (repositionX) {
			// x is kept inside the room: its left edge no lower than WALL_LEFT, its right edge no
			// higher than WALL_RIGHT.
			if (x<Setting.WALL_LEFT) { x=Setting.WALL_LEFT; } //Breach left
			if (x>Setting.WALL_RIGHT-width) { x=Setting.WALL_RIGHT-width; } //Breach right
			destX=x;
		}
	}
	//Public Methods
	// call by building Room and Inventory
	protected void initAgent() {
		// Copies every species property for speciesID from DataList; DoEvolveIn calls this again
		// after swapping speciesID, so all traits change with the species.
		species=DataList.agents.get(speciesID).name;
		description=DataList.agents.get(speciesID).desc;
		
		totAnimation=DataList.agents.get(speciesID).numAnimation;
		image=DataList.agents.get(speciesID).image;
		// The width taken from the species data is scaled by APP_SCALE_AGENT.
		width=(int)(DataList.agents.get(speciesID).width*Setting.APP_SCALE_AGENT);
		height=(int)(DataList.agents.get(speciesID).height*Setting.APP_SCALE_AGENT);
		
		isJumpable=DataList.agents.get(speciesID).isJumpable;
		isFlyable=DataList.agents.get(speciesID).isFlyable;
		isWorker=DataList.agents.get(speciesID).isWorker;
		isHealer=DataList.agents.get(speciesID).isHealer;
		isEgg=DataList.agents.get(speciesID).isEgg;
		sleep=DataList.agents.get(speciesID).sleep;
		 
		height=DataList.agents.get(speciesID).height;
		life=DataList.agents.get(speciesID).life;
		strength=DataList.agents.get(speciesID).strength;
		speed=DataList.agents.get(speciesID).speed;
		
		HP=life;
		
		// Work strings split on "~" into duty, workplace id and result list, so they need at least
		// three parts.
		if (isWorker) {
			String[] workString=DataList.agents.get(speciesID).work.split("~");
			duty=workString[0];
			workplace=Integer.parseInt(workString[1]);
			dutyResult=workString[2];
			lastProduceTime=System.currentTimeMillis();
		}
		
		// An empty evolve string leaves no targets; otherwise it is a comma list of species ids
		// that getEvolutionTo parses.
		evolveTo=new String[0];
		if (DataList.agents.get(speciesID).evolve.equals("")==false)
			evolveTo=DataList.agents.get(speciesID).evolve.split(",");
		condition=DataList.agents.get(speciesID).condition;
		lifeTime=DataList.agents.get(speciesID).lifetime;
		soundType=DataList.agents.get(speciesID).sound;
	}
	
	/**
	 * Restarts the behaviour that matches the current status, sleeping, sick or idle, and requests
	 * the matching sound.
	 */
	public void SetMoveAgent() {
		if (isSleeping) DoSleep();
		else {
			switch (state) {
			case Setting.AGENT_SICK: { DoSick(); break; }
			default: { DoIdle(); break; }
			}
		}
		mustPlaySound=true;
	}
	
	public AgentActor actor;
	public byte state;
	/**
	 * Gate for player interactions such as feeding, cleaning, praise and scolding: false while
	 * sick, asleep, evolving, dying, dead or still an egg.
	 */
	protected boolean canBeDisturbed() {
		return (state!=Setting.AGENT_SICK && state!=Setting.AGENT_SLEEP && state!=Setting.AGENT_EVOLVE_IN && state!=Setting.AGENT_EVOLVE_OUT && state!=Setting.AGENT_DIE && isDead==false && isEgg==false);
	}	
	
	/**
	 * The compound assignment truncates the sum to int: from 50, adding -0.5 gives 49. The result
	 * is clamped to 0..PARAMETER_MAX.
	 */
	protected void addHappiness( double val) {
		happiness+=val;
		if (happiness>Setting.PARAMETER_MAX) happiness=Setting.PARAMETER_MAX;
		else if (happiness<0) {
			happiness=0;
		}
	}
	
	protected void addWeight( double val) {
		weight+=val;
		if (weight>Setting.PARAMETER_MAX_WEIGHT) weight=Setting.PARAMETER_MAX_WEIGHT;
		else if (weight<0) weight=0;
	}
	
	protected void addCleanliness( double val) {
		cleanliness+=val;
		if (cleanliness>Setting.PARAMETER_MAX) cleanliness=Setting.PARAMETER_MAX;
		else if (cleanliness<0) cleanliness=0;
	}
	
	/**
	 * Countdown for the current timed behaviour. Positive means running; 0 or -1 means no timer,
	 * and -1 marks one that has just expired or been cleared.
	 */
	private long randomTime=0;
	
	/**
	 * Records one more serving of mattype. consumed and consumeTotal are parallel lists, so index
	 * i in one always matches index i in the other.
	 */
	protected void eat(String mattype) {
		//Materials 14 and 15 shift the evolve timer by one day
		if (Utils.isNumber(mattype)) {
			switch (Integer.parseInt(mattype)) {
			case 14:
				lastEvolveTime+=Setting.DAY;
				break;
			case 15:
				lastEvolveTime-=Setting.DAY;
				break;
			}
		}
		// A repeated item increments its existing count instead of adding a duplicate entry.
		if (consumed.contains(mattype)) {
			int pos=consumed.indexOf(mattype);
			consumeTotal.set(pos, consumeTotal.get(pos)+1);
		}else {
			consumed.add(mattype);
			consumeTotal.add(1);
		}
	}
	
	/**
	 * Milliseconds left before DoWork may produce again.
	 */
	protected long lastWorkTime;
	/**
	 * Advances the behaviour timer and, when it runs out, moves to whatever follows the finished
	 * behaviour.
	 */
	protected void checkRandomMove(float timePassed) {
		if (randomTime>0) {
			// The work cooldown only runs down while a timed behaviour is active.
			if (isWorker && lastWorkTime>0) lastWorkTime-=timePassed;
			
			randomTime-=timePassed;
			if (randomTime<=0) {
				// Setting -1 makes the expiry branch run exactly once per timer.
				randomTime=-1;
				//Dead or evolved
				if (state==Setting.AGENT_EVOLVE_OUT) {
					// The end of the evolve-out animation means either death, finalised by DoDead,
					// or the swap to the new species.
					if (isDead) { DoDead(); app.data.checkAchievement(Setting.ACHIEVEMENT_FIRST_TIME,Setting.FIRST_DIE); }
					else { 
						if (isEgg) {
							app.roomCtrl.removeHatchEgg();
							app.data.checkAchievement(Setting.ACHIEVEMENT_FIRST_TIME,Setting.FIRST_HATCH); 
						}
						DoEvolveIn(); 
					}
				}else {
					//Determine which end and recalculate, so it can replay ad infinitum
					if (state==Setting.AGENT_EVOLVE_IN) {
						// An evolve-in that has finished pays the evolution bonus and records the
						// achievement for the new species.
						app.data.numEvolve++;
						app.data.silver+=Setting.BONUS_EVOLVE_AGENT;
						app.data.checkAchievement(Setting.ACHIEVEMENT_EVOLVE_AGENT, speciesID);
						
						//Check if got new species
						if (app.data.agentLists.get(speciesID-1)==false) {
							// agentLists is indexed by speciesID-1; the unlock bonus is paid only
							// the first time that entry flips to true.
							app.data.silver+=Setting.BONUS_UNLOCK_AGENT;
							
							app.face.DisplayMessage(Utils.getMessage(Setting.MSG_REPORT));
							app.face.DisplayMessageReward("You got 5 silver.", "icons/silver coin.png");
							
							app.data.agentLists.set(speciesID-1,true);
							if (app.menu.shown()) app.menu.refreshCoins();
							app.face.refreshCoins();
						}
					}
					// Eggs never wander; other agents pick a new random action after every expired
					// timer.
					if (isEgg==false) RandomizeMovement();
				}
			}
		}
	}
	
	//This section just to check whether Agent needs to show Evolve-In animation
	//AgentActor itself does not have to handle evolving
	protected boolean checkEvolve() {
		// A pending evolution waits here until its image has loaded; it returns true only when it
		// re-enters DoEvolve.
		if (isEvolving) {
			//Check image
			if (app.pict.isReady(DataList.agents.get(evolutionID).image)) {
				destX=x; destY=y;
				DoEvolve(evolutionID);
				return true;
			}
		}else {
			if (isEgg==false) {
				//Check evolution
				if (System.currentTimeMillis()>timeAgeToday) {
					// Age and the survival deadline are rechecked once per day of age rather than
					// every frame.
					age=(int)Math.floor((System.currentTimeMillis()-birthDate)/Setting.DAY);
					if (age<0) age=0;
					
					// This path uses DoDie, so the room plays the dying animation, unlike the
					// instant DoDead used on load.
					if (lastEvolveTime+Setting.LONG_EVOLVE_SURVIVE<System.currentTimeMillis()) {
						//Dead
						DoDie();
						return false;
					}
				}
				
				// Evolution conditions are tested every frame outside a pending load.
				int evolidx=getEvolutionTo();
				if (evolidx!=-1) {
					int evolTo=Integer.parseInt(evolveTo[evolidx]);
					DoEvolve(evolTo);
				}
			
				// Moves the checkpoint to the start of the next age day, e.g. age 3 gives
				// birthDate plus 4 days.
				timeAgeToday=birthDate+Setting.DAY*(age+1);
			}
		}
		return false;
	}
	
	/**
	 * Returns the index in evolveTo of the first target whose condition string passes, or -1 when
	 * none passes.
	 */
	protected int getEvolutionTo() {
		//No evolution while in Inventory
		if (isInven==true) return -1;
		
		int i,re;
		for (i=0;i<evolveTo.length;i++) {
			// The condition belongs to the target species: hours since last evolution, then
			// "~"-separated requirements.
			String req=DataList.agents.get(Integer.parseInt(evolveTo[i])).condition;
			if (req.equals("")==false) {
				//Test evolution - check evolution condition
				String[] reqarr=req.split("~");
				boolean okToEvolve;
				long difAge;
				// Time since the last evolution, compared against the hours field below.
				difAge=System.currentTimeMillis()-lastEvolveTime;
				// An hours field of "-1" evolves at once and skips every other requirement.
				if (reqarr[0].equals("-1")) return i; //Instant evolution
				else {
					//Check age (hours)
					long evolveTime=(long) (Float.parseFloat(reqarr[0]) * 3.6E06F);
					// Hours become milliseconds: "1.5" gives 5,400,000 ms.
					if (difAge<evolveTime) continue;
					else {
						okToEvolve=true;
						for (re=1;re<reqarr.length;re++) {
							//Room|Id
							if (reqarr[re].startsWith("room")) {
								// "room" plus a room type id requires the agent to be in that room
								// type.
								int roomType=Integer.parseInt(reqarr[re].substring(4));
								if (app.roomCtrl.curRoomType()!=roomType) { okToEvolve=false; break;  }
								else continue;
							}
							//Eat
							else if (reqarr[re].startsWith("eat")) {
								// "eat" plus an item id passes if that item appears anywhere in
								// the eaten list.
								if (consumeTotal.size()==0) {
									okToEvolve=false; break;
								}
								else {
									// The flag is reset and then set only on a match; no break
									// follows, so later requirements are still checked.
									okToEvolve=false;
									for (int fd=0;fd<consumeTotal.size();fd++) {
										if (consumed.get(fd).equals(reqarr[re].substring(3))) {
											okToEvolve=true;
										}
									}
									continue;
								}
							}
							//Most
							else if (reqarr[re].startsWith("most")) {
								if (consumeTotal.size()==0) {
									okToEvolve=false; break;
								}
								else {
									//Find the id with highest value
									int maxfood=consumeTotal.get(0),idx=0,fd;
									// Finds the most eaten item; because the comparison is strict,
									// a tie goes to the entry recorded first.
									for (fd=0;fd<consumeTotal.size();fd++) {
										if (consumeTotal.get(fd)>maxfood) { maxfood=consumeTotal.get(fd); idx=fd; }
									}
									
									// "most" plus an item id requires that item to be the top
									// entry.
									if (consumed.get(idx).equals(reqarr[re].substring(4))==false) { okToEvolve=false; break; }
									else continue;
								}
							}
							//Temp - happiness and clean range 
							else {
								//happiness
								if (reqarr[re].startsWith("happy")) {
									// The range is written max-min, e.g. "happy80-20" accepts
									// happiness from 20 to 80 inclusive.
									String[] parts=reqarr[re].substring(5).split("-");
									int max=Integer.parseInt(parts[0]);
									int min=Integer.parseInt(parts[1]);
									// happiness must fall within the parsed range.
									if (happiness<min || happiness>max) { okToEvolve=false; break; }
									else continue;
								}
								//clean
								else if (reqarr[re].startsWith("clean")) {
									String[] parts=reqarr[re].substring(5).split("-");
									int max=Integer.parseInt(parts[0]);
									int min=Integer.parseInt(parts[1]);
									if (cleanliness<min || cleanliness>max) { okToEvolve=false; break; }
									else continue;
								}
								else if (reqarr[re].startsWith("battle")) {
									// "battle" plus a number requires at least that many recorded
									// battles.
									int min=Integer.parseInt(reqarr[re].substring(6));
									if (numOfBattle<min) { okToEvolve=false; break; }
									else continue;
								}
								else { //At default, continue rest
									// An unknown requirement is logged and leaves okToEvolve
									// unchanged, so it never blocks evolution.
									System.out.println("Unrecog req for "+reqarr[re]);
								}
							}
						}
						
						// Each target is tried in list order; the first that passes wins.
						if (okToEvolve) return i;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * Returns true only on the frame the agent falls asleep, which tells RunAgentInRoom to skip
	 * the rest of that frame.
	 */
	protected boolean checkSleep() {
		if (isSick==false && isDead==false) {
			int curHr=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			// Each lifetime type sleeps outside its waking window: a day agent sleeps from
			// SLEEP_TIME_DAY until START_TIME_DAY, a night agent uses the night bounds.
			if ((lifeTime==Setting.LIFETIME_DAY && (curHr>=Setting.SLEEP_TIME_DAY||curHr<Setting.START_TIME_DAY)) || (lifeTime==Setting.LIFETIME_NIGHT && (curHr>=Setting.SLEEP_TIME_NIGHT||curHr<Setting.START_TIME_NIGHT))) {
				if (isSleeping==false && state!=Setting.AGENT_EVOLVE_OUT && state!=Setting.AGENT_EVOLVE_IN) {
					DoSleep();
					
					// Before the first normal room frame, the agent snaps to its destination
					// instead of walking there.
					if (inited==false) { 
						y=destY;
						x=destX;
					}
					return true;
				}
			}
			else if (isSleeping) {
				// Inside its waking window, a sleeping agent is woken.
				if ((lifeTime==Setting.LIFETIME_NIGHT && (curHr>=Setting.START_TIME_NIGHT&&curHr<Setting.SLEEP_TIME_NIGHT)) || (lifeTime==Setting.LIFETIME_DAY && (curHr>=Setting.START_TIME_DAY&&curHr<Setting.SLEEP_TIME_DAY))) {
					DoWake();
				}
			}
		}
		return false;
	}
	
	/**
	 * Healthy agents only: runs the hunger meter down and moves to hunger, then sickness.
	 */
	protected void checkHungry(float timePassed) {
		if (isSick==false) {
			// The meter falls without limit once hungry, but for a sated agent it falls only while
			// still positive.
			if (isHungry || (isHungry==false&&hungryMeter>0)) {
				hungryMeter-=timePassed;
			}
			// The first drop below zero sets hunger and costs one weight point.
			if (hungryMeter<0 && isHungry==false) {
				addWeight(-1);
				isHungry=true;
			}
			else if (hungryMeter<=Setting.LONG_UNFEED_SURVIVE) {
				// Once the meter reaches LONG_UNFEED_SURVIVE the agent is made sick; DoSick
				// ignores repeat calls while already sick.
				DoSick();
				addHappiness(Setting.PENALTY_SICK);
			}
		}
	}
	
	/**
	 * While sick, the meter builds up; past LONG_SURVIVE_SICK it resets and the dying animation
	 * starts.
	 */
	protected void checkSick(float timePassed) {
		if (isSick) {
			sickMeter+=timePassed;
			if (sickMeter>Setting.LONG_SURVIVE_SICK) {
				sickMeter=0;
				DoDie();
			}
		}
	}
	
	/**
	 * Dirt builds every frame regardless of state.
	 */
	protected void checkDirty(float timePassed) {
		dirtyMeter+=timePassed;
		//Until 0.5 hrs, cleanliness unchange
		if (dirtyMeter>Setting.LONG_GET_DIRTY && isDirty==false) isDirty=true;
		//Per 3 hours, cleanliness drop down 1
		if (isDirty && dirtyMeter>Setting.LONG_DROP_CLEAN) {
			// At most one cleanliness point is lost per frame here.
			addCleanliness(-1);
			dirtyMeter-=Setting.LONG_PENALTY_CLEAN;
		}
	}
	
	/**
	 * Advances the agent one frame and plays the state's sound when the frame changed the state or
	 * a sound was requested.
	 */
	public void RunAgent(float timePassed) {
		//Run no matter inRoom or inBattle
		byte bfrState=state;
		if (Utils.isInBattle()==false) RunAgentInRoom(timePassed);
		else RunAgentInBattle(timePassed);
		
		//Detect till actor is ready, only then stop it
		if (actor!=null) {
			// Sick shares the sad sound, and states not listed here play nothing.
			if ( bfrState!=state || mustPlaySound) {
				switch (state) {
				case Setting.AGENT_HAPPY: actor.PlaySound(Setting.AGENT_HAPPY,soundType); break;
				case Setting.AGENT_ANGRY: actor.PlaySound(Setting.AGENT_ANGRY,soundType); break;
				case Setting.AGENT_SAD:
				case Setting.AGENT_SICK: actor.PlaySound(Setting.AGENT_SAD,soundType); break;
				case Setting.AGENT_EAT: actor.PlaySound(Setting.AGENT_EAT,soundType); break;
				case Setting.AGENT_SLEEP: actor.PlaySound(Setting.AGENT_SLEEP,soundType); break;
				case Setting.AGENT_EVOLVE_OUT: actor.PlaySound(Setting.AGENT_EVOLVE_OUT,soundType); break;
				case Setting.AGENT_ATTACK: actor.PlaySound(Setting.AGENT_ATTACK,soundType); break;
				case Setting.AGENT_LOSE: actor.PlaySound(Setting.AGENT_LOSE,soundType); break;
				}
				mustPlaySound=false;
			}
		}
	}
	
	public void RunAgentInBattle(float timePassed) {
		// A held agent freezes in place for the frame.
		if (isHold) {
			SetIdle();
			return;
		}
		
		//Battle.Contending
		//Moving to face
		if (app.gameState==Setting.GAME_INBATTLE && isInven==false) {
			// Standing still in battle means an attack or loss timer is running, or the agent must
			// head for its goal again.
			if ( (destX==x&&destY==y) || isMoveable==false ) {
				if (randomTime>0) {
					randomTime-=timePassed;
					//Finished moving. Agent already stop, pending count for attack animation over
					if (randomTime<=0) {
						randomTime=0;
						// After an attack, the battle decides whether the agent is still in
						// contact and attacks again, or resumes walking.
						if (state==Setting.AGENT_ATTACK) { 
							state=Setting.AGENT_IDLE; 
							// The agent is set idle first so that DoAttack, which ignores repeat
							// calls, can start again.
							if (app.battle.DoHitContender(actor)) DoAttack();
							else MoveToConquer();
						}
						else if (state==Setting.AGENT_LOSE) {
							app.battle.RemoveAgentActor(actor);
						}
					}
				}
				else MoveToConquer();
			}else {
				if (destX!=x) {
					float speedMultiplier;
					//Toggles speed
					if (destX>x) speedMultiplier=2.0f*timePassed; else speedMultiplier=-2.0f*timePassed;
					// Battle pace is fixed: 2*timePassed*0.02, so a 16 ms step moves 0.64 units.
					x+=speedMultiplier*0.02;
					if (dir==Setting.DIR_RIGHT && x>=destX) { x=destX;	}
					if (dir==Setting.DIR_LEFT && x<=destX) { x=destX;	}
					
					//Check collisions with other contender
					app.battle.CheckCollidingContender(id);
				}
				// On reaching its x target, or when blocked, the agent resumes its march unless it
				// has lost.
				if ( (destX==x || isMoveable==false) && state!=Setting.AGENT_LOSE) {
					MoveToConquer();
				}
			}
		}
		//Attack/loss/idle - check to delete actor
		else if (app.gameState==Setting.GAME_POSTBATTLE && isInven==false) {
			// After battle, sad and happy animations replay by re-arming their timers; a lost
			// agent's actor is removed.
			if (randomTime>0) {
				randomTime-=timePassed;
				//Finished moving, stop animation. Agent already stop
				if (randomTime<=0) {
					randomTime=0;
					if (state==Setting.AGENT_SAD) {
						if (actor!=null) actor.ChangeState();
						randomTime=Setting.TIME_TO_SAD;
					}
					else if (state==Setting.AGENT_HAPPY) {
						if (actor!=null) actor.ChangeState();
						randomTime=Setting.TIME_TO_HAPPY;
					}
					else if (state==Setting.AGENT_LOSE) {
						app.battle.RemoveAgentActor(actor);
					}
				}
			}
		}
	}
	
	/**
	 * Eggs only wait to hatch. Held or inventory agents idle. Otherwise the frame runs sleep,
	 * evolution, timers and meters, then movement, in that order.
	 */
	public void RunAgentInRoom(float timePassed) {
		//IN-ROOM AGENT
		if (isEgg) {
			//Do nothing - just to wait for hatching - always in place
			if (checkEvolve()==false) {
				// Only the behaviour timer runs for an egg, so the hatch completes in
				// checkRandomMove.
				checkRandomMove(timePassed);
			}
			return;
		}
		
		// Inventory and held agents skip every meter and movement update.
		if (isInven || isHold) {
			SetIdle();
		}else {
			// A frame that starts sleep or a pending evolution skips the timers, meters and
			// movement.
			if (checkSleep()==false) {
				if (checkEvolve()==false) {
					inited=true;
					checkRandomMove(timePassed);
					
					checkHungry(timePassed);
					checkDirty(timePassed);
					checkSick(timePassed);
									
					// An agent that is stationary but flagged asleep, and not yet in the sleep
					// state, enters sleep now, e.g. after waking up dirty.
					if ( (destX==x&&destY==y) || isMoveable==false ) {
						if (isSick==false && isSleeping && state!=Setting.AGENT_SLEEP) {
								DoSleep();
						}
					}else {
						//Automatically set direction
						if (destX>=x) dir=Setting.DIR_RIGHT; else dir=Setting.DIR_LEFT;
						
						if (destX!=x) {
							float speedMultiplier;
							if (destX>x) speedMultiplier=1.0f*timePassed; else speedMultiplier=-1.0f*timePassed;
							// Room movement scales with the time step and uses the flying speed
							// for flyers.
							x+=speedMultiplier * (isFlyable?Setting.SPEED_FLY:Setting.SPEED_MOVE);
							
							//Hold from leaving room boundary
							if (x<Setting.WALL_LEFT || x+width>Setting.WALL_RIGHT) {
								// At a wall the agent is clamped and its destination is cut short
								// to that point.
								if (x<Setting.WALL_LEFT) x=Setting.WALL_LEFT;
								if (x+width>Setting.WALL_RIGHT) x=Setting.WALL_RIGHT-width;
								destX=x;
							}
							else if (dir==Setting.DIR_RIGHT && x>=destX) { destX=x;	}
							else if (dir==Setting.DIR_LEFT && x<=destX) { destX=x;	}
						}
						if (destY!=y) {
							float speedMultiplier;
							if (destY>y) speedMultiplier=1.0f*timePassed; else speedMultiplier=-1.0f*timePassed;
							y+=speedMultiplier * (isFlyable?Setting.SPEED_FLY:Setting.SPEED_MOVE);
							
							//Hold from leaving room boundary
							//Because if not flyable, y cannot go below start point
							if (y<defaultY || (isFlyable && y>Setting.WALL_UP-height/2)) {
								// y never drops below the row height, and flyers stay under
								// WALL_UP minus half their height.
								if (y<defaultY) y=defaultY;
								if (isFlyable && y>Setting.WALL_UP-height/2) y=Setting.WALL_UP-height/2;
								destY=y;
							}
							else if (y>=destY && updown==Setting.DIR_UP) { destY=y; }
							else if (y<=destY && updown==Setting.DIR_DOWN) { destY=y; }
						}
						
						// On arrival the next state is chosen by priority: sad from dirt or
						// hunger, then sick, then sleep, then idle.
						if (( (destX==x&&destY==y) || isMoveable==false )) {
							//Other states override SLEEPING
							if (isDirty || isHungry) {
								DoSad();
							}
							else if (sickMeter>0) {
								DoSick();
							}
							else if (isSick==false && isSleeping) {
								DoSleep();
							}else {
								DoIdle();
							}
						}else {
							// Still travelling, so the walk or fly animation is kept.
							state=(isFlyable?Setting.AGENT_FLYING:Setting.AGENT_WALK);
						}								
					}
				}
			}
		}
	}
	
	//AI to randomly move agents to different behavior
	public void RandomizeMovement() {
		// Picks the next action: sometimes work or jump, otherwise a random walk.
		isMoveable=true;
		
		if (isWorker || isHealer) {
			// random*10 lies in [0,10), and taking %4 then truncating gives 0 about 30% of the
			// time (from [0,1), [4,5) and [8,9)).
			int rndWork=(int)(Math.random()*10%4);
			if (rndWork==0) { DoWork(); return; }
		}
		
		if (isJumpable) {
			int rndJump=(int)(Math.random()*10%4);
			if (rndJump==0) { DoJump(); return; }			
		}
		
		// The target x is WALL_LEFT plus up to 800; RunAgentInRoom clamps any overshoot at the
		// right wall.
		float rndX=(float)(Math.random()*800.0);
		destX=Setting.WALL_LEFT+rndX;
		
		if (isFlyable) {
			// Flyers get a random height between defaultY and WALL_UP minus their height.
			float rndY=(float)(Math.random()*(Setting.WALL_UP-defaultY));
			destY=defaultY+rndY;
			// updown records which way y will move, so movement can stop on reaching destY.
			if (destY>Setting.WALL_UP-height) destY=Setting.WALL_UP-height;
			
			if (destY < defaultY) destY=defaultY;
			if (destY<y) updown=Setting.DIR_DOWN; else updown=Setting.DIR_UP;
		}
		else {
			destY=defaultY;
		}
		DoMove();
	}	
	
	//Conquering
	public void MoveToConquer() {
		// Marches toward the far edge for the agent's facing direction; ignored while attacking or
		// after finishing.
		if (app.gameState==Setting.GAME_INBATTLE && state!=Setting.AGENT_ATTACK && state!=Setting.AGENT_FINISH) {
			// Facing right targets 930 minus the agent's width; facing left targets 30.
			destX=(dir==Setting.DIR_RIGHT)? 930-width: 30;
			isMoveable=true;
			if (x!=destX) { 
				DoMove();
				randomTime=-1;
			}
			else {
				//Finish
				DoFinish();
				app.battle.ContenderGoal(actor);
			}
		}
	}
	
	public void SetIdle() {
		// Unlike DoIdle, this freezes the agent and clears the timer, so no new random action
		// follows.
		randomTime=-1;
		if (state!=Setting.AGENT_IDLE) {
			isMoveable=false;
			state=Setting.AGENT_IDLE;
			if (actor!=null) actor.ChangeState();
		}
	}
	
	/**
	 * Marks the agent as having reached its goal; it then stays put because MoveToConquer ignores
	 * finished agents.
	 */
	public void DoFinish() {
		//Pause state
		if (state!=Setting.AGENT_FINISH) {
			isMoveable=false;
			state=Setting.AGENT_FINISH;
			if (actor!=null) actor.ChangeState();
			randomTime=-1;
		}
	}
	
	/**
	 * Switches to the walk or fly animation only when the agent is allowed to move and has
	 * somewhere to go.
	 */
	protected void DoMove() {
		if ( (destX!=x||destY!=y) && isMoveable) {
			state=isFlyable?Setting.AGENT_FLYING:Setting.AGENT_WALK;
			if (actor!=null) actor.ChangeState();
		}
	}
	
	public void DoIdle() {
		if (state!=Setting.AGENT_IDLE) {
			isMoveable=true;
			state=Setting.AGENT_IDLE;
			if (actor!=null) actor.ChangeState();
		}
		// Each call sets a new random idle wait of 0 to 5 seconds, even if the agent is already
		// idle.
		randomTime=(long) (Math.random()*5*1000);
	}
	
	/**
	 * The sad state also allows movement and uses the same 0 to 5 second wait before the next
	 * action.
	 */
	public void DoSad() {
		if (state!=Setting.AGENT_SAD) {
			isMoveable=true;
			state=Setting.AGENT_SAD;
			if (actor!=null) actor.ChangeState();
			randomTime=(long) (Math.random()*5*1000);
			mustPlaySound=true;
		}
	}
	
	/**
	 * The jump stands in place for TIME_TO_JUMP.
	 */
	public void DoJump() {
		if (state!=Setting.AGENT_JUMPING) {
			isMoveable=false;
			state=Setting.AGENT_JUMPING;
			if (actor!=null) actor.ChangeState();
			randomTime=Setting.TIME_TO_JUMP;
		}
	}
	
	/**
	 * Always restarts the work animation and may drop one material if the cooldown has run out in
	 * the right room.
	 */
	public void DoWork() {
		isMoveable=false;
		state=Setting.AGENT_WORK;
		if (actor!=null) actor.ChangeState();
		randomTime=Setting.TIME_TO_WORK;
		
		//Produce Material automatically based on animation (1 second)
		if (lastWorkTime<=0 && (app.roomCtrl.curRoomType()==workplace || workplace==0) ) {
			//==0 means can work anywhere
			if (duty.equals("produce")) {
				//Select randomly from dutyResult
				int kinds=dutyResult.split(",").length;
				// Same pick as in the offline catch-up: rounding then modulo gives an index from 0
				// to kinds-1.
				int rnd=(int)(Math.round(kinds*Math.random())%kinds);
				int produceID=Integer.parseInt(dutyResult.split(",")[rnd]);
				if (dir==Setting.DIR_LEFT) {
					app.roomCtrl.produceMaterial(produceID, this.x,this.defaultY-5);
				}
				else if (dir==Setting.DIR_RIGHT) {
					app.roomCtrl.produceMaterial(produceID, this.x+width,this.defaultY-5);
				}
				
				// Production restarts both the frame cooldown and the wall-clock production clock.
				lastWorkTime=Setting.LONG_AGENT_WORK;
				lastProduceTime=System.currentTimeMillis();
			}
		}
	}
	
	public void DoAttack() {
		if (state!=Setting.AGENT_ATTACK) {
			isMoveable=false;
			destX=x; destY=y;
			state=Setting.AGENT_ATTACK;
			if (actor!=null) actor.ChangeState();
			// Faster species finish attacks sooner, e.g. speed 2 halves TIME_TO_ATTACK.
			randomTime=Setting.TIME_TO_ATTACK/speed;				
			mustPlaySound=true;
		}
	}
	
	/**
	 * The loss animation runs for TIME_TO_LOSE, after which the battle removes the actor.
	 */
	public void DoLose() {
		if (state!=Setting.AGENT_LOSE) {
			isMoveable=false;
			randomTime=Setting.TIME_TO_LOSE;
			state=Setting.AGENT_LOSE;
			if (actor!=null) actor.ChangeState();
			mustPlaySound=true;
		}	
	}
	
	/**
	 * Marks the agent dead, then plays the evolve-out animation for 2000 ms; checkRandomMove then
	 * sees isDead and calls DoDead.
	 */
	public void DoDie() {
		isDead=true;
		if (state!=Setting.AGENT_EVOLVE_OUT && state!=Setting.AGENT_DIE) {
			isMoveable=false;
			state=Setting.AGENT_EVOLVE_OUT;
			if (actor!=null) actor.ChangeState();
			randomTime=2000;
		}
	}
	
	/**
	 * Immediate death with no animation or timer; DoDie's animation also ends up here.
	 */
	public void DoDead() {
		//Dead already
		isDead=true;
		if (state!=Setting.AGENT_DIE) {
			isMoveable=false;
			randomTime=-1;
			state=Setting.AGENT_DIE;
			if (actor!=null) actor.ChangeState();
		}
	}
	
	public boolean isDead=false;
	
	/**
	 * Player-triggered hatch for eggs, using the same condition check as automatic evolution.
	 */
	public void DoEvolve() {
		//Evolve manually - for eggs only!
		if (this.isEgg) {
			int evolidx=getEvolutionTo();
			if (evolidx!=-1) {
				int evolTo=Integer.parseInt(evolveTo[evolidx]);
				DoEvolve(evolTo);
			}
		}
	}
	
	/**
	 * Starts evolving into species evol, or leaves it pending until its image has loaded.
	 */
	public void DoEvolve(int evol) {
		// An evolution already playing is not restarted or retargeted.
		if (state!=Setting.AGENT_EVOLVE_OUT) {
			isEvolving=true;
			evolutionID=evol;
			app.pict.GetPicture(DataList.agents.get(evolutionID).image, true);
		}else return;
		
		//loading image takes much time so must be async call
		if (app.pict.isReady(DataList.agents.get(evolutionID).image)) {
			// With the image ready, the evolve-out animation starts and checkRandomMove finishes
			// it with DoEvolveIn.
			isMoveable=false;
			isEvolving=false;
			state=Setting.AGENT_EVOLVE_OUT;
			if (actor!=null) actor.ChangeState();
			mustPlaySound=true;
			randomTime=Setting.TIME_TO_EVOLVE;
		}			
		else {
			//At least make agent move while on loading
			if (isEgg==false) RandomizeMovement();
		}

	}
	
	/**
	 * Completes an evolution: swaps in the new species, reloads its data and starts the evolve-in
	 * animation.
	 */
	public void DoEvolveIn() {
		if (state!=Setting.AGENT_EVOLVE_IN) {
			isMoveable=false;
			
			// evolutionID must have been set by DoEvolve before this runs.
			speciesID=evolutionID;
			initAgent(); //isFly, isJumpable
			// Restarts the evolution clock, which governs both the next evolution and the survival
			// deadline.
			lastEvolveTime=System.currentTimeMillis();
			
			state=Setting.AGENT_EVOLVE_IN;
			if (actor!=null) {
				actor.initAgentProp();
				actor.ChangeState();
			}
			randomTime=Setting.TIME_TO_EVOLVE_IN;
		}
	}
	
	/**
	 * Walks the agent to its sleep spot first; the sleep state starts only once nothing is left to
	 * move.
	 */
	public void DoSleep() {
		if (state!=Setting.AGENT_SLEEP) {
			isSleeping=true;
			isMoveable=false;
			
			//Move agent toward its sleeping spot first
			switch (sleep) {
			case Setting.SLEEP_TOP: //Lay down
				// Top sleepers rise to WALL_UP minus half their height; arrival in RunAgentInRoom
				// calls DoSleep again because isSleeping is set.
				if (y<Setting.WALL_UP-height/2) {
					isMoveable=true;
					destX=x; destY=Setting.WALL_UP-height/2;
					
					if (isFlyable) { if (destY<y) updown=Setting.DIR_DOWN; else updown=Setting.DIR_UP; }
					randomTime=-1;
					DoMove();
				}
				break;
			case Setting.SLEEP_SIDE: //Stand
				// Side sleepers not yet at a wall walk to the nearer one.
				if (x>Setting.WALL_LEFT && x<Setting.WALL_RIGHT-width) {
					isMoveable=true;
					boolean goleft;
					// Compares the distances to the left wall and the right-hand limit; a tie goes
					// right.
					if (Math.abs(Setting.WALL_LEFT-x)<Math.abs(x-(Setting.WALL_RIGHT-width))) goleft=true; else goleft=false;
					destX=goleft?Setting.WALL_LEFT:(Setting.WALL_RIGHT-width); destY=y;
					randomTime=-1;
					DoMove();
				}
				break;
			default: //Sit
				// Other sleepers sit back down to the row height if above it.
				if (y>defaultY) { 
				isMoveable=true;
				destX=x; destY=defaultY;
				randomTime=-1;
				DoMove();
				} break;
			}

			// Already at the spot: sleep begins now with no timer.
			if (isMoveable==false) {
				// A side sleeper at the left wall faces right, otherwise left, so it faces into
				// the room.
				if (sleep==Setting.SLEEP_SIDE) dir=(x==Setting.WALL_LEFT)?Setting.DIR_RIGHT:Setting.DIR_LEFT;
				
				state=Setting.AGENT_SLEEP;
				if (actor!=null) actor.ChangeState();
				randomTime=-1;
			}
		}
	}
	
	public void DoSick() {
		// Ignored while already sick, dead or in either evolve animation.
		if (state!=Setting.AGENT_SICK && isDead==false && state!=Setting.AGENT_EVOLVE_OUT && state!=Setting.AGENT_EVOLVE_IN ) {
			isSick=true;
			// Each entry into sickness counts once.
			numOfSick++;
			isMoveable=false;
			state=Setting.AGENT_SICK;
			if (actor!=null) actor.ChangeState();
			randomTime=-1;
		}
	}
	
	public void DoHappy() {
		// Praise raises happiness by one and plays the happy animation, only when the agent can be
		// disturbed.
		if (canBeDisturbed()) {
			isMoveable=false;
			addHappiness(1);
			state=Setting.AGENT_HAPPY;
			if (actor!=null) actor.ChangeState();
			mustPlaySound=true;
			randomTime=Setting.TIME_TO_HAPPY;
		}
	}
	
	/**
	 * Scolding lowers happiness by one under the same gate.
	 */
	public void DoAngry() {
		if (canBeDisturbed()) {
			isMoveable=false;
			state=Setting.AGENT_ANGRY;
			addHappiness(-1);
			if (actor!=null) actor.ChangeState();
			mustPlaySound=true;
			randomTime=Setting.TIME_TO_ANGRY;
		}
	}
	
	//Item share-class feed
	public void DoFeed(Item food) {
		// Dispatches on the item's type field, casting to the matching overload.
		if (canBeDisturbed()) {
			switch(food.type) {
			case Setting.TYPE_MATERIAL: DoFeed((Material)food); break;
			case Setting.TYPE_FOOD: DoFeed((Food)food); break;
			default: DoFeed(); break;
			}
		}
	}
	
	/**
	 * Generic eating: only the animation and sound, with no effect on the meters.
	 */
	public void DoFeed() {
		isMoveable=false;
		state=Setting.AGENT_EAT;
		if (actor!=null) actor.ChangeState();
		mustPlaySound=true;
		randomTime=Setting.TIME_TO_EAT/speed;
	}
	
	/**
	 * Called by DoFeed(Item) after the disturbance check, or directly without one.
	 */
	public void DoFeed(Material food) {
		isMoveable=false;
		state=Setting.AGENT_EAT;
		
		//Food restore
		//	Hunger cleared once balance reaches 30 mins
		if (hungryMeter<0) hungryMeter=0;
		// A negative balance is raised to zero first, so a material always restores the full
		// LONG_FEED_MATERIAL.
		hungryMeter+=Setting.LONG_FEED_MATERIAL;
		// Hunger clears only once the balance reaches LONG_FEEL_FULL, so several feeds may be
		// needed.
		if (hungryMeter>=Setting.LONG_FEEL_FULL) isHungry=false;
		
		addWeight(1);
		addHappiness(1);
		if (actor!=null) actor.ChangeState();
		eat(""+food.matType);
		mustPlaySound=true;
		randomTime=Setting.TIME_TO_EAT/speed;
	}
	
	/**
	 * A prepared food refills by LONG_FEED_FOOD and records both itself and each of its ingredient
	 * materials.
	 */
	public void DoFeed(Food food) {
		isMoveable=false;
		state=Setting.AGENT_EAT;
		
		//Food restore
		//	Hunger cleared once balance reaches 30 mins
		if (hungryMeter<0) hungryMeter=0;
		hungryMeter+=Setting.LONG_FEED_FOOD;
		addHappiness(1);
		if (hungryMeter>=Setting.LONG_FEEL_FULL) isHungry=false;
		addWeight(1);
		
		if (actor!=null) actor.ChangeState();
		// The food's word and each material id are logged as separate eaten entries for the
		// evolution checks.
		eat(""+food.word);
		for (int i=0;i<food.matType.length;i++) {
			eat(""+food.matType[i]);
		}
		mustPlaySound=true;
		randomTime=Setting.TIME_TO_EAT/speed;
	}
	
	/**
	 * Waking goes to sad when dirty or hungry, otherwise to idle with a new random wait.
	 */
	public void DoWake() {
		if (isSleeping) {
			isSleeping=false;
			if(isDirty || isHungry) DoSad();
			else DoIdle();
		}
	}
	
	public void DoClean() {
		// Cleaning works only on a dirty agent that can be disturbed, and it resets the dirt
		// meter.
		if (isDirty && canBeDisturbed()) {
			dirtyMeter=0;
			isDirty=false;
			// Together with the point DoHappy adds, happiness rises by 3 in total and cleanliness
			// by 2.
			addCleanliness(2);
			DoHappy();
			addHappiness(2);
		}
	}
	
	/**
	 * Cure works only once the sickness meter has started running.
	 */
	public void DoCure() {
		if (sickMeter>0) {
			app.data.checkAchievement(Setting.ACHIEVEMENT_FIRST_TIME, Setting.FIRST_CURE);
			
			// A negative hunger balance is reset to zero, so the unfed countdown starts again from
			// there.
			if (hungryMeter<0 && isHungry) hungryMeter=0;
			sickMeter=0;
			isSick=false;
			// The state is set to idle first because canBeDisturbed would block DoHappy in the
			// sick state.
			state=Setting.AGENT_IDLE;
			DoHappy();
			addHappiness(2);
		}
	}
	
	/**
	 * Works only before the evolution survival deadline passes.
	 */
	public void GetNurse() {
		//Revive death
		if (lastEvolveTime+Setting.LONG_EVOLVE_SURVIVE>System.currentTimeMillis()) {
			// Clears the sickness meter and resets hunger as in DoCure, then shows sadness.
			if (sickMeter>=0) {
				if (hungryMeter<0 && isHungry) hungryMeter=0;
				sickMeter=0;
				DoSad();
			}
			// A dead agent within the deadline is revived into the sad state.
			if (isDead) {
				isDead=false;
				DoSad();
			}
		}
	}
}
