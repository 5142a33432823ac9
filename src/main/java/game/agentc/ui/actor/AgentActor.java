/*
 * Draws one AgentC in the room, inventory or battle view and turns touches on it into drags and
 * tool actions. Construction links agent and actor both ways, sizes the actor, loads the fallback
 * frames from agents/default.png and, once the agent's picture is ready, cuts it into per-state
 * frame arrays; ChangeState then picks the Animation for mAgent.state and resets stateTime. Each
 * draw advances the agent, applies any timed move, draws shadow, frame and need icons, and keeps
 * retrying the cutting until the picture is ready. Touch-down records the grab offset, drag moves
 * the agent, touch-up decides where it lands.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.ui.ProjectActor;
import game.agentc.util.Utils;

public class AgentActor extends ProjectActor {
	/**
	 * Model being shown; its x and y are relative to app.LEFT and app.UP, which curX and curY add
	 * back.
	 */
	public AgentC mAgent;
	protected Sprite shadow;
	/**
	 * Shift applied when the agent is drawn or grabbed inside an inventory slot; computed in
	 * initAgentProp.
	 */
	protected float difInvenX, difInvenY;		// Menu inventory
	
	/**
	 * Set to one second after a grab on touch-down and to -1 as soon as a drag happens.
	 */
	protected long touchTime = -1;
	/**
	 * Offset between the touch point and the actor's screen position, kept during a drag so the
	 * agent does not jump under the finger.
	 */
	private float difTouchX,difTouchY;

	/**
	 * Size of the region cut from the top-left corner of things/shadow.png.
	 */
	protected int SHADOW_WID = 110;				// shadow image size
	protected int SHADOW_HGT = 20;
	/**
	 * Lower bound for the shadow scale, so a very high agent still casts a small shadow.
	 */
	protected float MIN_SHADOW = 0.3f;

	protected float HEIGHT_FLY = 320;
	
	/**
	 * Lose, load and die frames come from the default sheet; the rest come from the agent's own
	 * sheet and stay null for animations it lacks.
	 */
	private TextureRegion[] fIdleFrames,fEvolveInFrames,fEvolveOutFrames,
	fWalkFrames,fHappyFrames,fAngryFrames,fSadFrames,fAttackFrames,
	fWorkFrames,fJumpFrames,fSickFrames,fEatFrames,fSleepFrames,fLoseFrames,fDieFrames,fLoadFrames;
	private Animation animated;
	
	/**
	 * Seconds since the last ChangeState; advanced in draw and passed to getKeyFrame.
	 */
	private float stateTime;
	/**
	 * When false the animation stops on its last frame instead of wrapping.
	 */
	protected boolean loop = true;
	/**
	 * Milliseconds until a sick or sleep sound repeats; draw only counts it down while it is above
	 * zero.
	 */
	protected float soundLoopTime = 0f;

	/**
	 * Becomes true only after prepareImages has cut the agent's sheet; until then draw shows the
	 * loading frames.
	 */
	protected boolean isImageReady = false;
	/**
	 * Set when PlaySound is called before the images are ready, so draw plays the sound once they
	 * are.
	 */
	protected boolean playSoundReady = false;
	
	/**
	 * The actor name is "Agent" plus the id; the position stays as stored in the agent.
	 */
	public AgentActor(AgentC cAgent) {
		super("Agent"+cAgent.id);
		isImageReady = false;
		initAgent(cAgent);
	}
	
	/**
	 * Same setup, but the given position overwrites the agent's stored x and y.
	 */
	public AgentActor(String name,AgentC cAgent, float iX, float iY) {
		super(name);
		isImageReady = false;
		initAgent(cAgent);
		mAgent.x = iX; mAgent.y = iY;
	}

	/**
	 * The back-link mAgent.actor is set before the images and state are prepared.
	 */
	protected void initAgent(AgentC cAgent) {
		mAgent = cAgent; mAgent.actor = this;
		initAgentProp();
	}
	
	/**
	 * For an agent in the inventory, width becomes the slot width and height is scaled; difInvenX
	 * centers the sprite in that slot, e.g. agent width 200 and slot width 100 give a 50 shift.
	 * Default frames are loaded before prepareImages so ChangeState always has the loading frames
	 * to fall back on.
	 */
	public void initAgentProp() {
		setWidth(mAgent.width);
		setHeight(mAgent.height);
		difInvenX = (mAgent.width-Setting.APP_INVEN_WIDTH)/2;
		difInvenY = (mAgent.height*Setting.APP_SCALE_AGENT_INVEN)/4f;
		
		if(mAgent.isInven) {
			setWidth(Setting.APP_INVEN_WIDTH);
			setHeight(mAgent.height*Setting.APP_SCALE_AGENT_INVEN);
		}
		
		loadDefaultImages();
		prepareImages();
		
		// Only flying agents and eggs get a shadow; draw uses it under the same condition.
		if(mAgent.isFlyable || mAgent.isEgg) {
			Texture shadowT = app.pict.GetPicture("things/shadow.png", false);
			TextureRegion shadowP = new TextureRegion(shadowT,0,0,SHADOW_WID,SHADOW_HGT);
			shadow = new Sprite(shadowP);
		}
		ChangeState();
	}
	
	/**
	 * Returns a new array in reverse order, e.g. [a, b, c] becomes [c, b, a]; the evolve-in
	 * animation is the evolve-out one played backwards.
	 */
	protected TextureRegion[] reverseAnimation(TextureRegion[] src) {
		TextureRegion[] tmp = new TextureRegion[src.length];
		int num = 0;	
		for(int i=src.length-1; i>=0; i--) {
			tmp[num] = src[i]; num++;
		}
		return tmp;
	}

	/**
	 * The copy wraps the same AgentC, and its constructor points mAgent.actor at the copy.
	 */
	@Override
	public ProjectActor copy() {
		return new AgentActor(mAgent);
	}

	/**
	 * Builds the Animation for the current state. Flying agents that attack, walk, fly or idle
	 * animate faster with speed, e.g. 0.1 s per frame at speed 2 gives 0.05 s. Emotional, lose and
	 * die states run at double rate, sleep at half rate. Any exception while building, such as a
	 * missing frame array, is swallowed and leaves the loading animation.
	 */
	public void ChangeState() {
		float frameDuration = Setting.APP_ANIMATION_SPEED;
		
		if(mAgent.isFlyable) {
			if(mAgent.state == Setting.AGENT_ATTACK || mAgent.state == Setting.AGENT_WALK || 
			   mAgent.state==Setting.AGENT_FLYING || mAgent.state==Setting.AGENT_IDLE) {
				frameDuration /= mAgent.speed;
			}
		}
		// One-shot unless the chosen case turns looping on.
		loop = false;
		animated = null;

		try {
			if(isImageReady) {
				switch(mAgent.state) {
					case Setting.AGENT_HAPPY: animated = new Animation(frameDuration/2, fHappyFrames); break;
					case Setting.AGENT_ANGRY: animated = new Animation(frameDuration/2, fAngryFrames); break;
					case Setting.AGENT_ATTACK: animated = new Animation(frameDuration, fAttackFrames); break;
					case Setting.AGENT_EVOLVE_OUT: animated = new Animation(frameDuration, fEvolveOutFrames); break;
					case Setting.AGENT_EVOLVE_IN: animated = new Animation(frameDuration, fEvolveInFrames); break;
					case Setting.AGENT_LOSE: animated = new Animation(frameDuration/2, fLoseFrames); break;
					case Setting.AGENT_EAT: animated = new Animation(frameDuration, fEatFrames); break;
					case Setting.AGENT_SAD: animated = new Animation(frameDuration/2, fSadFrames); loop = true; break;
					case Setting.AGENT_SICK: animated = new Animation(frameDuration, fSickFrames); loop = true; break;
					case Setting.AGENT_SLEEP: animated = new Animation(frameDuration*2, fSleepFrames); loop = true; break;
					case Setting.AGENT_JUMPING: animated = new Animation(frameDuration, fJumpFrames); break;
					case Setting.AGENT_WORK: animated = new Animation(frameDuration, fWorkFrames); break;
					case Setting.AGENT_WALK: case Setting.AGENT_FLYING: animated = new Animation(frameDuration, fWalkFrames); loop = true; break;
					case Setting.AGENT_IDLE: case Setting.AGENT_FINISH: animated = new Animation(frameDuration, fIdleFrames); loop = true; break;
					case Setting.AGENT_DIE: animated = new Animation(frameDuration/2, fDieFrames); loop = true; break;
					default: animated = new Animation(frameDuration, fIdleFrames); loop = true; break;
				}
			}
		} catch (Exception e) {
		}
		
		// fall back to the loading animation
		if(animated == null) {
			animated = new Animation(frameDuration, fLoadFrames); loop = true;
		}
		// Restarting at zero makes the new animation begin at its first frame.
		stateTime = 0;
	}
	
	/**
	 * Splits default.png into sprite cells read row by row; every APP_AGENT_FRAME_COUNT cells form
	 * one animation numbered upward from AGENT_LOSE, and only the groups numbered AGENT_LOSE,
	 * AGENT_LOADING and AGENT_DIE are kept. Cells left over at the end that do not fill a group
	 * are dropped.
	 */
	protected void loadDefaultImages() {
		Texture texture = app.pict.GetPicture("agents/default.png");
		TextureRegion[][] pict = TextureRegion.split(texture,Setting.APP_SPRITE_WIDTH,Setting.APP_SPRITE_HEIGHT);
		int index = 0,frame = Setting.AGENT_LOSE; TextureRegion[] tmp = new TextureRegion[Setting.APP_AGENT_FRAME_COUNT];
		for(int i=0;i<pict.length;i++) {
			for(int j=0;j<pict[i].length;j++) {
				tmp[index] = pict[i][j]; index++;
				if(index >= Setting.APP_AGENT_FRAME_COUNT) {	// each animation has 12 frames
					switch(frame) {
						case Setting.AGENT_LOSE: fLoseFrames = tmp; break;
						case Setting.AGENT_LOADING: fLoadFrames = tmp; break;
						case Setting.AGENT_DIE: fDieFrames = tmp; break;
					}
					
					frame ++;
					index = 0; tmp = new TextureRegion[Setting.APP_AGENT_FRAME_COUNT];
				}
			}
		}
	}
	
	/**
	 * Cuts the agent's sheet using the cell size of its species and reads at most
	 * mAgent.totAnimation groups in row order. An egg keeps only idle and evolve frames. Other
	 * agents map groups to slots 0 to 13: slot 8 is jumped right after evolve, slot 12 is always
	 * skipped, and 11 and 13 only when the agent jumps or works; work falls back to the idle
	 * frames. A group landing on a slot with no case is read but unused.
	 */
	protected void prepareImages() {
		if(app.pict.isReady(mAgent.image)) {
			Texture texture = app.pict.GetPicture(mAgent.image,true);
			int speciesID = mAgent.speciesID;
			TextureRegion[][] pict = TextureRegion.split(texture,DataList.agents.get(speciesID).width,DataList.agents.get(speciesID).height);
			int index = 0,frame = 0, totAnimation = 0; TextureRegion[] tmp = new TextureRegion[Setting.APP_AGENT_FRAME_COUNT];
			for(int i=0;i<pict.length;i++) {
				for(int j=0;j<pict[i].length;j++) {
					if(totAnimation < mAgent.totAnimation) {
						tmp[index] = pict[i][j]; index++;
						if(index >= Setting.APP_AGENT_FRAME_COUNT) {	// each animation has 12 frames
							if(mAgent.isEgg) {
								switch(frame) {
									// After the first group, an egg jumps straight to slot 7 for
									// its evolve frames.
									case 0: fIdleFrames = tmp; frame = 7; break;
									case 7: fEvolveOutFrames = tmp; fEvolveInFrames = reverseAnimation(tmp); break;
								}
							} else {
								// skip animations this agent does not have
								if(frame==11 && !mAgent.isJumpable) frame ++;
								if(frame==12) frame ++;
								if(frame==13 && !mAgent.isWorker) frame ++;
								
								switch(frame) {
								case 0: fIdleFrames = tmp; fWorkFrames=tmp; break;
								case 1: fHappyFrames = tmp; break;
								case 2: fAngryFrames = tmp; break;
								case 3: fSadFrames = tmp; break;
								case 4: fSickFrames = tmp; break;
								case 5: fEatFrames = tmp; break;
								case 6: fSleepFrames = tmp; break;
								case 7: fEvolveOutFrames = tmp; fEvolveInFrames = reverseAnimation(tmp); frame++; break;
								case 10: fWalkFrames = tmp; break;
								case 9: fAttackFrames = tmp; break;
								case 11: fJumpFrames = tmp; break;
								case 13: fWorkFrames = tmp; break;
								}
								frame ++;
							}
							index = 0; tmp = new TextureRegion[Setting.APP_AGENT_FRAME_COUNT]; totAnimation ++;
							// This break only leaves the inner loop; the totAnimation check above
							// stops any further rows from being read.
							if(totAnimation >= mAgent.totAnimation) break;
						}
					}
				}
			}
			isImageReady = true;
		} else {
			// Nothing is cut here; draw keeps checking isReady and calls prepareImages again once
			// it reports true.
			app.pict.GetPicture(mAgent.image,true);
		}
	}
	
	/**
	 * Cancels any timed move by clearing mt, then shifts the agent directly.
	 */
	@Override
	public void RepositionActor(float dx, float dy) {
		mt = 0; mAgent.x += dx; mAgent.y += dy;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if(visible) {
			// The agent logic receives milliseconds, the animation clock seconds.
			float delta = Gdx.graphics.getDeltaTime();
			stateTime += delta;
			mAgent.RunAgent(delta*1000);

			// Timed move with speed mx, my per second over mt milliseconds; the last step is
			// clipped, e.g. 10 ms left and a 16 ms frame moves only 10 ms worth.
			if(mt > 0) {
				float deltaTime = delta*1000;
				mt -= deltaTime;
				if(mt < 0) deltaTime += mt;
				mAgent.x += (mx*deltaTime)/1000;
				mAgent.y += (my*deltaTime)/1000;
			}

			if(mAgent.isFlyable || mAgent.isEgg) {
				if(!mAgent.isInven && !mAgent.isHold) {
					// Shadow shrinks as y grows past the ground line defaultY, e.g. defaultY 300
					// at y 600 gives 0.5, never below MIN_SHADOW.
					float hscale = (mAgent.defaultY/mAgent.y);
					if(hscale < MIN_SHADOW) hscale = MIN_SHADOW;
					shadow.setScale(hscale);
					shadow.setPosition(curX() + (mAgent.width - SHADOW_WID)/2,
									   app.UP + mAgent.defaultY - shadow.getHeight()/3); 
					shadow.draw(batch);
				}
			}
			
			if(isImageReady) {
				try {
					TextureRegion curFrame = animated.getKeyFrame(stateTime, loop);

					// Sick (4) and sleep (6) repeat their sound every 2000 ms once PlaySound has
					// set soundLoopTime.
					if(loop && soundLoopTime > 0 && (mAgent.state == Setting.AGENT_SICK || mAgent.state == Setting.AGENT_SLEEP)) {
						soundLoopTime -= (delta*1000);
						if(soundLoopTime <= 0) {
							soundLoopTime = 2000; 
							PlaySound(mAgent.state, mAgent.soundType);
						}
					}
					
					Sprite agent = new Sprite(curFrame); 
					// Facing right is drawn by mirroring with a negative x scale.
					if(mAgent.dir == Setting.DIR_RIGHT) agent.setScale(-Setting.APP_SCALE_AGENT,Setting.APP_SCALE_AGENT); else agent.setScale(Setting.APP_SCALE_AGENT);
					if(mAgent.isInven) {
						agent.setPosition(curX() - difInvenX + agent.getOriginX(), curY() - difInvenY + agent.getOriginY()); 
					} else {
						agent.setPosition(curX()+(getWidth()-agent.getWidth())/2, curY() + agent.getOriginY());
					}
					// Need icons appear only in the open room; inside the inventory area, in an
					// inventory slot or while selling, the agent is drawn at inventory scale
					// instead.
					if(!app.face.isInInventory(GetCurPos()) && !mAgent.isInven && !app.menu.isInSelling()) {
						// Held, dead and sleeping agents show no icon.
						if(mAgent.isHold || mAgent.isDead || mAgent.state==Setting.AGENT_SLEEP) {
						} else if(mAgent.state == Setting.AGENT_SICK) {
							Sprite sick = new Sprite(app.pict.GetPicture("icons/wantcure.png"));
							sick.setPosition(curX()+mAgent.width/2 - sick.getWidth(), curY() + mAgent.height + agent.getOriginY());
							sick.draw(batch);
						} else {
							if(mAgent.isHungry) {
								Sprite hungry = new Sprite(app.pict.GetPicture("icons/wantfood.png"));
								hungry.setPosition(curX()+mAgent.width/2, curY() + mAgent.height + agent.getOriginY());
								hungry.draw(batch);
							}
							if(mAgent.isDirty) {
								Sprite dirty = new Sprite(app.pict.GetPicture("icons/wantclean.png"));
								dirty.setPosition(curX()+mAgent.width/2 - dirty.getWidth(), curY() + mAgent.height + agent.getOriginY());
								dirty.draw(batch);
							}
						}
					} else {
						agent.setScale(Setting.APP_SCALE_AGENT_INVEN);
					}
					agent.draw(batch);
				} catch(Exception e) {
					System.out.println("Error when "+mAgent.image+" "+stateTime+" "+mAgent.state);
					e.printStackTrace();
				}
			} else {
				// Picture not ready yet: show the loading animation, centered on the agent's width
				// outside the inventory.
				if(animated != null) {
					TextureRegion loadFrame = animated.getKeyFrame(stateTime, loop);
					Sprite loadagent = new Sprite(loadFrame);
					float marginX = (mAgent.width-Setting.APP_SPRITE_WIDTH)/2;
					if(mAgent.isInven) {
						loadagent.setPosition(curX() - difInvenX, curY() - difInvenY);
					} else {
						loadagent.setPosition(curX()+marginX, curY());
					}
					loadagent.draw(batch);
				}
				if(app.pict.isReady(mAgent.image)) {
					// ChangeState must follow prepareImages so the real frames replace the loading
					// ones.
					prepareImages(); ChangeState();
					if(playSoundReady) {
						playSoundReady = false;
						PlaySound(mAgent.state, mAgent.soundType);
					}
				}
			}
		}
	}

	/**
	 * Plays now if images are ready, otherwise defers to draw; sick and sleep start the 2000 ms
	 * repeat.
	 */
	public void PlaySound(byte state, byte soundType) {
		if(isImageReady) {
			app.sound.PlaySound(state, soundType);
			if(mAgent.state == Setting.AGENT_SICK || mAgent.state == Setting.AGENT_SLEEP) {
				soundLoopTime = 2000; 
			}
		} else playSoundReady = true;
	}
	
	/**
	 * Returns whether a drag starts. In battle only an inventory agent can be dragged out; a
	 * tapped dead agent is removed; in the room the current tool acts; an inventory agent is
	 * pulled out for dragging.
	 */
	@Override
	protected boolean DoTouchDown(float touchX, float touchY, int pointer) {
		boolean dragStarted = true;
		if(Utils.isInBattle()) {
			if(mAgent.isInven) {
				difTouchX = touchX - curX(); 
				difTouchY = touchY - curY();
				difTouchX += difInvenX;
				difTouchY += difInvenY;

				// Subtracting app.LEFT and app.UP turns the screen point into agent coordinates
				// while keeping the grab offset, including the inventory shift.
				mAgent.x = touchX-difTouchX-app.LEFT; mAgent.y = touchY-difTouchY-app.UP;
				touchTime = System.currentTimeMillis() + 1000;
				mAgent.isInven = false;
				app.battle.createDragItem(this);
				app.face.removeAgentBoxContent(this);
				fromInventory = true; mAgent.isHold = true;
			} else dragStarted = false;
		} else if(mAgent.isDead) {
			if(mAgent.isInven) {
				app.face.removeInventoryContent(this);
			} else {
				app.roomCtrl.removeAgentFromRoom(this);
			}
			// no agent left: give a new one in the inventory. The count reads the saved rooms, so
			// the current room is saved first.
			app.roomCtrl.saveRoom();
			if(app.data.GetTotalAgentHas() == 0) {
				AgentC nItem = new AgentC(Setting.AGENT_EGG_TYPE);
				nItem.isInven = true;
				app.inven.add(0,nItem);
				if(!app.face.getOpenInven()) app.face.openInventory(); else app.face.refreshInventory(0);
				
				// The new egg counts as an acquired agent for the total and its achievement.
				app.data.numAgent ++;
				app.data.checkAchievement(Setting.ACHIEVEMENT_TOTAL_AGENT,1);
			
				app.face.DisplayMessage(Setting.MSG_SENDNEWAGENT);
			}
			dragStarted = false;
		} else if(!mAgent.isInven) {
			if(!app.menu.shown()) {
				switch(App.GetInstance().curTool) {
				// The hand tool is the only tool that starts a drag, so it returns true at once.
				case Setting.TOOL_HAND:
					difTouchX = touchX - curX(); 
					difTouchY = touchY - curY();
					touchTime = System.currentTimeMillis() + 1000;
					mAgent.isHold = true;
					app.roomCtrl.createDragItem(this);
					return dragStarted;
				case Setting.TOOL_CHECK: app.menu.ShowAgentInfoMenu(mAgent); break;
				case Setting.TOOL_BRUSH: mAgent.DoHappy(); break;
				case Setting.TOOL_SUCKER: mAgent.DoClean(); break;
				case Setting.TOOL_SPIKE: mAgent.DoAngry(); break;
				case Setting.TOOL_CURE: mAgent.DoCure(); break;
				}
			}
			dragStarted = false;
		} else {
			difTouchX = touchX - curX(); 
			difTouchY = touchY - curY();
			if(mAgent.isInven) { difTouchX += difInvenX; difTouchY += difInvenY; }
			mAgent.x = touchX-difTouchX-app.LEFT; mAgent.y = touchY-difTouchY-app.UP;
			touchTime = System.currentTimeMillis() + 1000;
			mAgent.isInven = false;
			app.roomCtrl.createDragItem(this);
			// An item pulled from the sell area has its sale cancelled instead of being removed
			// from an inventory slot.
			if(mAgent.isSold) {
				app.menu.cancelSellItem(mAgent);
				mAgent.isSold = false;
			} else {
				app.face.removeInventoryContent(this);
			}
			fromInventory = true; mAgent.isHold = true;
		}
		return dragStarted;
	}
	
	/**
	 * Places the dragged agent. In battle, a positive line position wins, else the agent box under
	 * its center. In the room, selling, hatching, room entry or an inventory slot are tried in
	 * that order; a full room sends the agent back to the slot whose number follows the first
	 * underscore of its name, e.g. "item_3" gives 3.
	 */
	@Override
	protected void DoTouchUp(float x, float y, int pointer) {
		if(Utils.isInBattle()) {
			int pos = app.battle.ReleaseAgent(GetCurPos());
			if(pos > 0) {
				app.battle.putAgentToLine(this,pos);
			} else {
				int index = app.face.getAgentBoxPosition(new Vector2(curX() + mAgent.width/2,curY() + mAgent.height/2));
				app.battle.putItemToAgentBox(this, index, fromInventory);
			}
		} else {
			if(fromInventory && app.menu.isSelling(this)) {
				app.menu.sellItem(mAgent);
				app.roomCtrl.deleteDragItem();
			} else {
				if(!app.face.isInInventory(GetCurPos()) && !app.menu.isInSelling()) {
					if(mAgent.isEgg && app.roomCtrl.isInHatching(GetCurPos(),GetSize())) {
						if(fromInventory) {
							// check if the room is full
							if(!app.roomCtrl.isRoomFull()) {
								app.roomCtrl.putAgentToHatch(this);
							} else {
								int index = Integer.parseInt(getName().split("_")[1]);
								app.roomCtrl.putItemToInventory(this,index,fromInventory);
								app.face.DisplayMessage(Setting.MSG_ROOM_FULL);
							}
						} else {
							app.roomCtrl.returnAgentToHatch(this);
						}
						mAgent.isHold = false;
						// Returns early, so the hold flag is cleared here as well.
						return;
					}
					if(fromInventory) {
						// check if the room is full
						if(!app.roomCtrl.isRoomFull()) {
							app.roomCtrl.putItemToRoom(this);
						} else {
							int index = Integer.parseInt(getName().split("_")[1]);
							app.roomCtrl.putItemToInventory(this,index,fromInventory);
							app.face.DisplayMessage(Setting.MSG_ROOM_FULL);
						}
					} else {
						app.roomCtrl.returnItemToRoom(this);
					}
				} else {
					int index = app.face.getInventoryPosition(new Vector2(curX() + mAgent.width/2,curY() + mAgent.height/2));
					app.roomCtrl.putItemToInventory(this,index,fromInventory);
				}
			}
		}
		mAgent.isHold = false;
	}

	/**
	 * Any drag resets the agent to idle and clears the pending grab time; in battle the line under
	 * the agent is checked on every move.
	 */
	@Override
	protected void DoTouchDragged(float touchX, float touchY, int pointer) {
		mAgent.x = touchX-difTouchX-app.LEFT; mAgent.y = touchY-difTouchY-app.UP;
		mAgent.SetIdle();
		touchTime = -1;
		if(Utils.isInBattle()) app.battle.CheckDragLine(GetCurPos());
	}

	@Override
	protected float curX() { return app.LEFT + mAgent.x; }
	@Override
	protected float curY() { return app.UP + mAgent.y; }
	/**
	 * Uses the ground line defaultY rather than y, so this value stays fixed while the agent
	 * flies.
	 */
	@Override
	public float curZ() { return app.UP + mAgent.defaultY; }

	/**
	 * Hit width and height are capped at the hitbox constants; x must lie from curX plus half the
	 * spare width up to curX plus the capped width, and y from curY up to 1.5 times the capped
	 * height plus half the spare height.
	 */
	@Override
	public boolean isHit(float hx, float hy) {
		
		float mw,mh;
		if(getWidth() > Setting.AGENT_HITBOX_WIDTH) mw = Setting.AGENT_HITBOX_WIDTH; else mw=getWidth();
		if(getHeight() > Setting.AGENT_HITBOX_HEIGHT) mh = Setting.AGENT_HITBOX_HEIGHT; else mh = getHeight();
		
		if(hx >= curX() + (getWidth()-mw)/2 && hx <= curX()+mw && 
		   hy >= curY() && hy <= curY()+mh*1.5 + (getHeight()-mh)/2) return true;
		else return false;
	}
	
	// To check object hit
	public Vector2 getHitBox() {
		float mw = Setting.AGENT_HITBOX_WIDTH;
		if(getWidth() > Setting.AGENT_HITBOX_WIDTH) mw = Setting.AGENT_HITBOX_WIDTH; else mw = getWidth();
		Vector2 mVect = new Vector2();
			mVect.x = curX() + (getWidth()-mw)/2;
			mVect.y = curX() + mw;
		return mVect;
	}
}
