/*
 * Builds and manages the on-screen interface layer for the room and battle screens, and routes
 * every button code through one dispatcher. processButton maps a byte code either to a local
 * action (tool box, inventory, room arrows, messages, wheel) or to calls on the menu, battle,
 * room, sound and bridge objects reached through App.GetInstance(). The create methods rebuild
 * interGroup from scratch, and the other methods find, add and remove its children by actor name,
 * so those names act as the shared keys. The open flags record which pop-up groups exist, so open
 * and close calls stay balanced. Messages are queued in arrMessage and shown one at a time, each
 * tap on the full-screen close button advancing the queue.
 */
package game.agentc.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.object.Material;
import game.agentc.ui.AgentUI;
import game.agentc.ui.InventoryUI;
import game.agentc.ui.ProjectActor;
import game.agentc.ui.actor.AreaActor;
import game.agentc.ui.actor.ButtonActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.TextActor;
import game.agentc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class InterfaceController {
	/**
	 * Root group for all interface actors on the current screen; it is replaced by each create
	 * method and must exist before any other method that touches it is called.
	 */
	public Group interGroup;
	
	/**
	 * The four flags mirror whether the matching child group or overlay currently exists, and the
	 * close methods use them to avoid removing what was never added.
	 */
	protected boolean isopenToolBox = false;
	protected boolean isopenInventory = false;
	protected boolean isopenAgentBox = false;
	protected boolean isopenWheel = false;
	
	public InventoryUI invenUI;
	public AgentUI agentUI;
	public WheelController wheelCtrl;
	public PictActor wheel;
	
	/**
	 * FIFO of pending messages encoded as "type_text" or "type_text_image"; index 0 is always the
	 * message currently on screen.
	 */
	protected List<String> arrMessage = new ArrayList<String>();
	
	/**
	 * Central handler for all button codes; codes with no case fall to default and do nothing.
	 */
	public void processButton(byte btn){
		switch(btn){
			case Setting.TOOL_HAND:
			case Setting.TOOL_CHECK:
			case Setting.TOOL_BRUSH:
			case Setting.TOOL_SUCKER:
			case Setting.TOOL_SPIKE:
			case Setting.TOOL_CURE:
			case Setting.TOOL_MATE:		{ 
				// Picking a tool stores it globally, hides the tool box if it is open and redraws
				// the tool button with the new tool's icon.
				App.GetInstance().curTool = btn;
				if( isopenToolBox ){
					closeToolBox();
				}
				changeCurrentToolImage();
				break;
			}
			case Setting.BUTTON_TOOL: 	{ 
				// The tool box and the inventory are mutually exclusive: opening one first closes
				// the other, and pressing the same button again toggles it shut.
				if( isopenInventory ){
					closeInventory();	
				}
				if( !isopenToolBox ){
					openToolBox();
				}else{
					closeToolBox();
				}

				break;
			}
			case Setting.BUTTON_INVENTORY: 	{ 
				if( isopenToolBox ){
					closeToolBox();
				}
				if( !isopenInventory ){
					openInventory();
				}else{
					closeInventory();
				}
				break;
			}
			case Setting.BUTTON_MAP: 	{
				App.GetInstance().menu.ShowRoomMenu();
				break;
			}
			case Setting.BUTTON_RIGHT_ARROW: 	{ 
				// Rooms are indexed 0 to totRoom-1, so with totRoom 3 the right arrow only moves
				// from rooms 0 and 1; from room 2 the press is ignored without a message.
				if( App.GetInstance().data.curRoom < App.GetInstance().data.totRoom - 1 ){
					if(App.GetInstance().roomCtrl.isRoomReady()){
						// Order matters: arrows and room content are cleared while curRoom still
						// names the old room, and only then is the index changed and moveRoom
						// called; this method does not re-add the arrows itself.
						clearRoomItems();
						App.GetInstance().roomCtrl.clearContentRoom();
						App.GetInstance().data.curRoom++;
						App.GetInstance().roomCtrl.moveRoom();
					}else{
						// Room switching is refused while the room controller reports it is not
						// ready, and the player gets a message instead.
						DisplayMessage(Setting.MSG_ROOM_NOT_READY);
					}
				}
				break;
			}
			case Setting.BUTTON_LEFT_ARROW: {
				if( App.GetInstance().data.curRoom > 0 ){
					if(App.GetInstance().roomCtrl.isRoomReady()){
						clearRoomItems();
						App.GetInstance().roomCtrl.clearContentRoom();
						App.GetInstance().data.curRoom--;
						App.GetInstance().roomCtrl.moveRoom();
					}else{
						DisplayMessage(Setting.MSG_ROOM_NOT_READY);
					}
				}
				break;
			}
			case Setting.BUTTON_MENU_LAB: { 
				App.GetInstance().menu.ShowLabMenu();
				break;
			}
			case Setting.BUTTON_MENU_REPORT: { 
				App.GetInstance().menu.ShowReportMenu(0);
				break;
			}
			case Setting.BUTTON_MENU_ACHIEVEMENT: { 
				App.GetInstance().menu.ShowAchievementMenu();
				break;
			}
			case Setting.BUTTON_MENU_RETURN: 
			case Setting.BUTTON_REPORT_CLOSE: 
			case Setting.BUTTON_TUTORIAL_CLOSE: { 
				App.GetInstance().menu.closeMenu();
				break;
			}
			case Setting.BUTTON_MENU_BACK: { 
				App.GetInstance().menu.BackMainMenu();
				break;
			}
			case Setting.BUTTON_SHOP_ROOM: 			  { 
				App.GetInstance().menu.ChangeLabMenu((byte)4);
				break;
			}
			case Setting.BUTTON_SHOP_EGG: 			  { 
				App.GetInstance().menu.ChangeLabMenu((byte)1);
				break;
			}
			case Setting.BUTTON_SHOP_MATERIAL: 			  { 
				App.GetInstance().menu.ChangeLabMenu((byte)2);
				break;
			}
			case Setting.BUTTON_SHOP_GOLD: 			  { 
				App.GetInstance().menu.ChangeLabMenu((byte)6);
				break;
			}
			case Setting.BUTTON_SHOP_SELL: 			  { 
				App.GetInstance().menu.ChangeLabMenu((byte)0);
				break;
			}
			case Setting.BUTTON_REPORT_BACK: 		{ 
				// The report page changes in steps of two in each direction.
				App.GetInstance().menu.ChangeReportPage(-2);
				break;
			}
			case Setting.BUTTON_REPORT_NEXT: 		{ 
				App.GetInstance().menu.ChangeReportPage(2);
				break;
			}
			case Setting.BUTTON_MENU_BATTLE: 		{ 
				App.GetInstance().menu.ShowBattleMenu();
				break;
			}
			case Setting.BUTTON_MAIN_MENU: 		{ 
				App.GetInstance().menu.ShowMainMenu();
				break;
			}
			case Setting.BUTTON_CLOSE_MESSAGE: 		{ 
				DoCloseMessage();
				break;
			}
			case Setting.BUTTON_SELL_CONFIRM: 		{ 
				App.GetInstance().menu.confirmSell();
				break;
			}
			case Setting.BUTTON_SELL_CANCEL: 		{ 
				App.GetInstance().menu.cancelSell();
				break;
			}
			case Setting.BUTTON_CONFIRM_YES: 		{ 
				App.GetInstance().menu.ConfirmConfirmMenu();
				break;
			}
			case Setting.BUTTON_CONFIRM_NO: 		{ 
				App.GetInstance().menu.CloseConfirmMenu();
				break;
			}
			case Setting.BUTTON_TUTORIAL_BACK: {
				// The page number is curHelpNum minus or plus one, passed on without a range check
				// here.
				App.GetInstance().menu.ShowTutorial(App.GetInstance().menu.curHelpNum-1);
				break;
			}
			case Setting.BUTTON_TUTORIAL_NEXT: {
				App.GetInstance().menu.ShowTutorial(App.GetInstance().menu.curHelpNum+1);
				break;
			}
			case Setting.BUTTON_TUTORIAL: {
				App.GetInstance().menu.ShowTutorial(1);
				break;
			}
			case Setting.BUTTON_HOME_BATTLE: {
				App.GetInstance().menu.DisplayConfirmMenu(Setting.CONFIRM_RETURN, "Are you sure you want to return to room?");
				break;
			}
			// Code 53 opens tutorial page 1, the same as BUTTON_TUTORIAL.
			case 53: {
				App.GetInstance().menu.ShowTutorial(1);
				break;
			}
			case Setting.BUTTON_READY_BATTLE: {
				App.GetInstance().battle.DoStartBattle();
				break;
			}
			case Setting.BUTTON_RESULT_RETRY: {
				App.GetInstance().battle.GoToBattle();
				break;
			}
			case Setting.BUTTON_RESULT_NEXT: {
				// Advances only when another challenge exists: with 5 challenges, index 3 can move
				// to 4, but index 4 shows the no-more-challenges message.
				if(App.GetInstance().battle.curNumChallenge < DataList.challenges.size()-1){
					App.GetInstance().battle.curNumChallenge++;
					App.GetInstance().battle.GoToBattle();
				}else{
					App.GetInstance().face.DisplayMessage(Setting.MSG_NOMORECHALLENGE);
				}
				break;
			}
			case Setting.BUTTON_RESULT_BACK: {
				App.GetInstance().roomCtrl.ReturnToRoom();
				break;
			}
			case Setting.BUTTON_TUTORIAL_BTL_BACK: {
				App.GetInstance().menu.ShowBattleTutorial(App.GetInstance().menu.curHelpNum-1);
				break;
			}
			case Setting.BUTTON_TUTORIAL_BTL_NEXT: {
				App.GetInstance().menu.ShowBattleTutorial(App.GetInstance().menu.curHelpNum+1);
				break;
			}
			case Setting.BUTTON_TUTORIAL_BTL: {
				App.GetInstance().menu.ShowBattleTutorial(1);
				break;
			}
			case Setting.BUTTON_TOGGLE_SOUND: {
				App.GetInstance().sound.ToogleSound();
				App.GetInstance().menu.ToogleSoundButton();
				break;
			}
			case Setting.BUTTON_TOGGLE_WHEEL: {
				wheelCtrl.turnWheel();
				break;
			}
			case 63: {
				// buying also closes the ad, so fall through
				App.GetInstance().bridge.buyFull();
			}
			case 64: {
				App.GetInstance().menu.CloseAd();
				break;
			}
			case Setting.BUTTON_TIPS_CLOSE: {
				App.GetInstance().menu.CloseTips();
				break;
			}
			default: 				{ break; }
		}
	}
	
	/**
	 * Rebuilds the room-screen interface: any previous group is torn down, then the home, menu,
	 * help, coin and inventory actors are placed at fixed screen coordinates.
	 */
	public void createInterfaceRoom(){
		destroyInterface();
		
		interGroup = new Group();
		interGroup.setName("Interface");
		
		TextureRegion mapico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/home.png"));
		ButtonActor mapBtn = new ButtonActor("map", mapico, 
				876, 646, 
				64, 64, 
				Setting.BUTTON_MAP);
		interGroup.addActor(mapBtn);
		

		TextureRegion menuico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/icon menu.png"));
		ButtonActor menuBtn = new ButtonActor("menu", menuico, 
				792, 646, 
				64, 64, 
				Setting.BUTTON_MAIN_MENU);
		interGroup.addActor(menuBtn);
		
		TextureRegion helpico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/helpicon.png"));
		ButtonActor helpBtn = new ButtonActor("help", helpico, 
				708, 646, 
				64, 64, 
				Setting.BUTTON_TUTORIAL);
		interGroup.addActor(helpBtn);
		
		TextureRegion goldico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/gold coin.png"));
		PictActor gold = new PictActor("gold", goldico, 
				20, 646, 
				64, 64);
		interGroup.addActor(gold);
		
		
		TextActor totalgold = new TextActor("goldText", 12, 
				94, 700, 100);
		// The coin texts are snapshots of the current totals; refreshCoins rewrites them later by
		// looking up these actor names.
		totalgold.text = "" + App.GetInstance().data.gold;
		interGroup.addActor(totalgold);

		TextureRegion silico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/silver coin.png"));
		PictActor silver = new PictActor("silver", silico, 
				268, 646, 
				64, 64);
		interGroup.addActor(silver);
		
		TextActor totalsilver = new TextActor("silverText", 12, 
				338, 700, 100);
		totalsilver.text = "" + App.GetInstance().data.silver;
		interGroup.addActor(totalsilver);
		
		TextureRegion basketico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/basket.png"));
		ButtonActor basketBtn = new ButtonActor("inven", basketico, 
				20, 20, 
				64, 64, 
				Setting.BUTTON_INVENTORY);
		interGroup.addActor(basketBtn);
		
		// These two calls need interGroup already assigned, because they add arrows and the tool
		// button straight into it.
		recreateRoomItems();
		changeCurrentToolImage();
		
		App.GetInstance().root.AddGroup(interGroup);
		// The wheel is shown at most once per request: the flag is cleared right after the wheel
		// is created.
		if(App.GetInstance().showWheel){
			createInterfaceWheel();
			App.GetInstance().showWheel = false;
		}
	}

	/**
	 * Updates the coin labels by name; on the battle interface these labels do not exist,
	 * findActor returns null and the resulting exception is swallowed, so nothing changes there.
	 */
	public void refreshCoins(){
		try{
			TextActor totalSilver = (TextActor) interGroup.findActor("silverText");
			totalSilver.text = "" + App.GetInstance().data.silver;
			TextActor totalGold = (TextActor) interGroup.findActor("goldText");
			totalGold.text = "" + App.GetInstance().data.gold;
		}catch(Exception e){}
	}
	
	/**
	 * Puts back only the arrows that lead somewhere, using the same bounds as processButton: with
	 * totRoom 3, room 0 gets a right arrow, room 2 a left arrow, room 1 both, and with totRoom 1
	 * there are none.
	 */
	public void recreateRoomItems(){
		clearRoomItems();
		
		if( App.GetInstance().data.curRoom < App.GetInstance().data.totRoom - 1 ){
			TextureRegion rightico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/arrow.png"));
			ButtonActor rightarrowBtn = new ButtonActor("rightarrow", rightico, 
					886, 328, 
					64, 64, 
					Setting.BUTTON_RIGHT_ARROW);
			// Inserting at index 0 puts the arrows at the bottom of the group's draw order, under
			// the other interface actors; the left arrow, inserted second, ends up first.
			interGroup.addActorAt(0, rightarrowBtn);
		}

		if( App.GetInstance().data.curRoom > 0 ){
			TextureRegion leftico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/arrow left.png"));
			ButtonActor leftarrowBtn = new ButtonActor("leftarrow", leftico, 
					10, 328, 
					64, 64, 
					Setting.BUTTON_LEFT_ARROW);
			interGroup.addActorAt(0, leftarrowBtn);
		}
	}
	
	public boolean getOpenInven(){
		return isopenInventory;
	}
	
	/**
	 * Removes the arrows by name; when an arrow is absent nothing happens, so it can be called
	 * before recreateRoomItems without checks.
	 */
	public void clearRoomItems(){
		if(interGroup.findActor("rightarrow") != null){
			interGroup.removeActor(interGroup.findActor("rightarrow"));
		}
		if(interGroup.findActor("leftarrow") != null){
			interGroup.removeActor(interGroup.findActor("leftarrow"));
		}
	}
	
	/**
	 * Replaces the single "tool" button with one showing the current tool's icon; the old one is
	 * removed first so only one actor with that name exists.
	 */
	protected void changeCurrentToolImage(){
		Actor oldtool = interGroup.findActor("tool");
		if( oldtool != null ){
			interGroup.removeActor(oldtool);
		}
		
		TextureRegion reg;	
		switch(App.GetInstance().curTool){
			case Setting.TOOL_HAND: 		
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/hand.png"));
				break;
			}
			case Setting.TOOL_CHECK: 		
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/check.png"));
				break;
			}
			case Setting.TOOL_BRUSH:
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/brush3.png"));
				break;
			}
			case Setting.TOOL_SUCKER: 		
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/vacuum cleaner.png"));
				break;
			}
			case Setting.TOOL_SPIKE: 		
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/spike.png"));
				break;
			}
			case Setting.TOOL_CURE: 		
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/cure.png"));
				break;
			}
			case Setting.TOOL_MATE:		
			{ 
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/mate.png"));
				break;
			}
			
			// An unknown tool value falls back to the hand icon while still opening the tool box
			// on press.
			default: 
			{
				reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/hand.png"));
				break;
			}
		}
		ButtonActor toolBtn = new ButtonActor("tool", reg, 
				832, 20, 
				64, 64, 
				Setting.BUTTON_TOOL);
		interGroup.addActor(toolBtn);
	}
	
	/**
	 * Strips the current group's children, removes it from the root and resets the tool box,
	 * inventory and agent box flags; it does nothing on the first call, when interGroup is still
	 * null.
	 */
	protected void destroyInterface(){
		if(interGroup!=null){
			Object[] child = interGroup.getChildren().items;
			for( int i=0; i<child.length; i++ ){
				interGroup.removeActor((Actor)child[i]);
			}
			App.GetInstance().root.RemoveGroup(interGroup);
			isopenToolBox = false;
			isopenInventory = false;
			isopenAgentBox = false;
		}
	}
	
	/**
	 * Builds a row of buttons for every tool index 0 to 5 except the current one, each carrying
	 * its tool code, so pressing one goes back through processButton as a tool choice.
	 */
	protected void openToolBox(){
		if( isopenToolBox ){
			closeToolBox();
		}
		
		Group toolGroup = new Group();
		toolGroup.setName("toolbox");
		
		int maxToolBox = 6;
		int num = 0;
		for(int i=0; i<maxToolBox; i++){
			// num counts only the buttons actually shown, so skipping the current tool leaves no
			// gap: if tool 2 is current, tools 0, 1, 3, 4 and 5 get num 1 to 5.
			if(i != App.GetInstance().curTool){
				num++;
				ButtonActor toolBtn;
				switch(i){
					case Setting.TOOL_HAND: 	{ 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/hand.png"));
						toolBtn = new ButtonActor("hand", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_HAND);
						break;
					}
					case Setting.TOOL_CHECK: 	{ 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/check.png"));
						toolBtn = new ButtonActor("check", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_CHECK);
						break;
					}
					case Setting.TOOL_BRUSH: 	{ 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/brush3.png"));
						toolBtn = new ButtonActor("brush", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_BRUSH);
						break;
					}
					case Setting.TOOL_SUCKER: 	{ 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/vacuum cleaner.png"));
						toolBtn = new ButtonActor("sucker", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_SUCKER);
						break;
					}
					case Setting.TOOL_SPIKE: { 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/spike.png"));
						toolBtn = new ButtonActor("spike", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_SPIKE);
						break;
					}
					case Setting.TOOL_CURE:		{ 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/cure.png"));
						toolBtn = new ButtonActor("cure", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_CURE);
						break;
					}
					case Setting.TOOL_MATE: 		{ 
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/mate.png"));
						toolBtn = new ButtonActor("mate", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_MATE);
						break;
					}
					default: 			{
						TextureRegion reg = new TextureRegion(App.GetInstance().pict.GetPicture("icons/hand.png"));
						// Any index that matches no tool constant gets a hand button with the hand
						// code.
						toolBtn = new ButtonActor("hand", reg, 
								832, 20, 
								64, 64, 
								Setting.TOOL_HAND);
						break;
					}
				}
				// Every button is created on top of the tool button at 832,20 and given
				// MoveActor(num*-84, 0, 200); with five buttons the x offsets are -84, -168, -252,
				// -336 and -420, one 64-pixel button plus a 20-pixel gap apart.
				toolBtn.MoveActor(num*-84, 0, 200);
				toolGroup.addActor(toolBtn);
			}
		}
		
		interGroup.addActor(toolGroup);
		isopenToolBox = true;
	}
	
	protected void closeToolBox(){
		if( isopenToolBox ){
			interGroup.removeActor(interGroup.findActor("toolbox"));
		}
		isopenToolBox = false;
	}
	
	public void openInventory(){
		if( isopenInventory ){
			closeInventory();
		}
		
		Group invenGroup = new Group();
		invenGroup.setName("inventorybox");
		
		// The inventory panel is created at x -700 and then given MoveActor(823, 0, 200); its UI
		// object is kept in invenUI for later refreshes and lookups.
		invenUI = new InventoryUI("inventorybox", invenGroup, -700, 20, 673, 140);
		invenUI.MoveActor(823, 0, 200);
		
		interGroup.addActor(invenGroup);
		isopenInventory = true;
	}
	
	protected void closeInventory(){
		if( isopenInventory ){
			// The panel's getShowFrom value is saved on App before invenUI is released, since it
			// cannot be read after the reference is set to null.
			App.GetInstance().inven_from = invenUI.getShowFrom();
			invenUI.removeInven();
			invenUI = null;
			interGroup.removeActor(interGroup.findActor("inventorybox"));
		}
		isopenInventory = false;
	}
	
	/**
	 * Removes a dragged item from both the panel and App.inven; the list index comes from the part
	 * of the actor name after the first underscore, e.g. "item_3" removes entry 3.
	 */
	public void removeInventoryContent(ProjectActor act){
		if( isopenInventory ){
			invenUI.removeContent(act);
			// A name without an underscore throws ArrayIndexOutOfBoundsException and a non-numeric
			// part throws NumberFormatException; an out-of-range index is skipped but the panel is
			// still refreshed.
			int index = Integer.parseInt(act.getName().split("_")[1]);
			if(index >= 0 && index < App.GetInstance().inven.size()){
				App.GetInstance().inven.remove(index);
			}
			refreshInventory();
		}
	}
	
	public void refreshInventory(){
		if( isopenInventory ){
			invenUI.refreshContent();
		}
	}
	
	/**
	 * Marks the item at index as new before redrawing; does nothing when the inventory is closed.
	 */
	public void refreshInventory(int index){
		if( isopenInventory ){
			invenUI.showNewItem(index);
			invenUI.refreshContent();
		}
	}
	
	/**
	 * True only when the inventory is open and pos lies between the left and right inventory
	 * margins and below the height margin, all shifted by App's LEFT and UP offsets.
	 */
	public boolean isInInventory(Vector2 pos){
		return (isopenInventory && pos.x > Setting.APP_INVEN_LEFT_MARGIN + App.GetInstance().LEFT && pos.x < Setting.APP_INVEN_RIGHT_MARGIN + App.GetInstance().LEFT 
				&& pos.y < App.GetInstance().UP + Setting.APP_INVEN_HEIGHT_MARGIN);
	}
	
	/**
	 * Requires an open inventory: with invenUI null this throws NullPointerException.
	 */
	public int getInventoryPosition(Vector2 pos){
		return invenUI.getBeforeIndex(pos);
	}
	
	public void DisplayMessage(byte tp){
		DisplayMessage(Utils.getMessage(tp));
	}
	
	/**
	 * The first message is drawn at once, later ones wait; every message is queued, including the
	 * one on screen, so DoCloseMessage can drop the head and draw the next.
	 */
	public void DisplayMessage(String text){
		if(arrMessage.size() == 0){
			DrawMessageBox(text);
		}
		// Entries are later split on underscores, so text containing "_" would be cut at that
		// point when redrawn from the queue.
		arrMessage.add("0_"+text);
	}
	
	/**
	 * Draws a centred message window as its own group on the root, not inside interGroup, so
	 * destroyInterface leaves it in place; any earlier message window is removed first.
	 */
	public void DrawMessageBox(String text){
		CloseMessage();
		Group msgbox = new Group();
		msgbox.setName("messageBox");
		Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "btl_pop");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		// Horizontal centring uses APP_WIDTH, while vertical centring halves 840 minus the window
		// height rather than using APP_HEIGHT.
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = (840 - hgt)/2;
		
		int size = 10;
		// Texts longer than 30 characters use font size 8 instead of 10, so a 31-character text is
		// drawn smaller.
		if(text.length()>30){
			size = 8;
		}
		TextActor msgContent = new TextActor("msgTxt", size, midX + 30, midY + hgt, wid - 60);
		msgContent.center = true;
		msgContent.centerHeight = true;
		msgContent.ph = hgt;
		msgContent.text = text; 
		PictActor msgbg = new PictActor("msgBG", bg, midX, midY, wid, hgt);
		msgbox.addActor(msgbg);
		msgbox.addActor(msgContent);
		
		TextureRegion tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));
		// A transparent button covering the whole screen sends BUTTON_CLOSE_MESSAGE, so a tap
		// anywhere closes the message and blocks input to actors below.
		ButtonActor closeBtn = new ButtonActor("msgCloseBtn", tmp, 
				0, 0, 
				Setting.APP_WIDTH, Setting.APP_HEIGHT, 
				Setting.BUTTON_CLOSE_MESSAGE);
		msgbox.addActor(closeBtn);
		App.GetInstance().root.AddGroup(msgbox);
	}
	
	public void DisplayMessageReward(String text, String image){
		if(arrMessage.size() == 0){
			DrawMessageRewardBox(text, image);
		}
		arrMessage.add("1_"+text+"_"+image);
	}
	
	/**
	 * Same layout as DrawMessageBox, but the text is 40 pixels narrower to leave room for a 64x64
	 * picture placed 90 pixels in from the right edge and centred vertically in the window.
	 */
	public void DrawMessageRewardBox(String text, String image){
		CloseMessage();
		Group msgbox = new Group();
		msgbox.setName("messageBox");
		Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "btl_pop");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = (840 - hgt)/2;
		
		int size = 10;
		if(text.length()>30){
			size = 8;
		}
		TextActor msgContent = new TextActor("msgTxt", size, midX + 30, midY + hgt, wid - 100);
		msgContent.center = true;
		msgContent.centerHeight = true;
		msgContent.ph = hgt;
		msgContent.text = text; 
		PictActor msgbg = new PictActor("msgBG", bg, midX, midY, wid, hgt);
		msgbox.addActor(msgbg);
		msgbox.addActor(msgContent);
		
		PictActor pict = new PictActor("msgPict", new Sprite(App.GetInstance().pict.GetPicture(image)), midX + wid - 90, midY + (hgt - 64)/2, 64, 64);
		msgbox.addActor(pict);
		
		TextureRegion tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));
		ButtonActor closeBtn = new ButtonActor("msgCloseBtn", tmp, 
				0, 0, 
				Setting.APP_WIDTH, Setting.APP_HEIGHT, 
				Setting.BUTTON_CLOSE_MESSAGE);
		msgbox.addActor(closeBtn);
		App.GetInstance().root.AddGroup(msgbox);
	}
	
	/**
	 * Called for every close tap: removes the window, tries to remove the wheel, drops the shown
	 * message from the queue and draws the next one if any.
	 */
	public void DoCloseMessage(){
		CloseMessage();
		
		if(isopenWheel){
			// removeInterfaceWheel only acts once the wheel reports it is done, so isopenWheel may
			// stay true and the removal is retried on the next close.
			removeInterfaceWheel();
		}
		
		if(arrMessage.size() > 0){
			arrMessage.remove(0);
		}
		
		if(arrMessage.size() > 0){
			String msg = arrMessage.get(0);
			// The number before the first underscore selects the box: 0 is plain text and 1 is
			// text with the picture path as the third part.
			int type = Integer.parseInt(msg.split("_")[0]);
			switch(type){
				case 0:{	// default message
					DrawMessageBox(msg.split("_")[1]);
					break;
				}
				case 1:{ // message reward
					DrawMessageRewardBox(msg.split("_")[1], msg.split("_")[2]);
					break;
				}
			}
		}
	}
	
	/**
	 * Looks up the message window on the stage root by name; any exception during removal is
	 * printed and ignored.
	 */
	public void CloseMessage(){
		try{
			if(App.GetInstance().root.stage.getRoot().findActor("messageBox") != null){
				App.GetInstance().root.RemoveGroup(App.GetInstance().root.stage.getRoot().findActor("messageBox"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the interface for battle: home and help buttons with battle codes, and two counters
	 * that start at "0", updated later through refreshTotalAgentText.
	 */
	public void createInterfaceBattle(){
		destroyInterface();
		
		interGroup = new Group();
		interGroup.setName("Interface");
		
		TextureRegion mapico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/home.png"));
		ButtonActor mapBtn = new ButtonActor("map", mapico, 
				876, 636, 
				64, 64, 
				Setting.BUTTON_HOME_BATTLE);
		interGroup.addActor(mapBtn);
		

		TextureRegion helpico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/helpicon.png"));
		ButtonActor helpBtn = new ButtonActor("help", helpico, 
				792, 636, 
				64, 64, 
				Setting.BUTTON_TUTORIAL_BTL);
		interGroup.addActor(helpBtn);
		
		TextureRegion redico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/Lose_red.png"));
		PictActor red = new PictActor("red", redico, 
				876, 20, 
				64, 64);
		interGroup.addActor(red);
		
		TextureRegion blueico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/Lose_blue.png"));
		PictActor blue = new PictActor("blue", blueico, 
				20, 20, 
				64, 64);
		interGroup.addActor(blue);
		
		
		TextActor totalred = new TextActor("redText", 12, 
				726, 50, 150);
		// The red counter is right-aligned so its digits grow leftward toward the red icon at x
		// 876.
		totalred.right = true;
		totalred.text = "0";
		interGroup.addActor(totalred);

		TextActor totalblue = new TextActor("blueText", 12, 
				84, 50, 150);
		totalblue.text = "0";
		interGroup.addActor(totalblue);		
		App.GetInstance().root.AddGroup(interGroup);
	}
	
	/**
	 * Opens the agent panel filled with every agent from the game data; an already open panel is
	 * closed first so only one "agentbox" group exists.
	 */
	public void openAgentBox(){
		if( isopenAgentBox ){
			closeAgentBox();
		}
		
		Group agentGroup = new Group();
		agentGroup.setName("agentbox");
		
		agentUI = new AgentUI("agentbox", agentGroup, -700, 610, 673, 110, App.GetInstance().data.GetAllAgent());
		agentUI.MoveActor(720, 0, 200);
		
		interGroup.addActor(agentGroup);
		isopenAgentBox = true;
	}
	
	/**
	 * removeInven is called on the panel before the reference is dropped and the group is removed
	 * by name.
	 */
	protected void closeAgentBox(){
		if( isopenAgentBox ){
			agentUI.removeInven();
			agentUI = null;
			interGroup.removeActor(interGroup.findActor("agentbox"));
		}
		isopenAgentBox = false;
	}
	
	public void refreshAgentBox(){
		if( isopenAgentBox ){
			agentUI.refreshContent();
		}
	}
	
	public void removeAgentBoxContent(ProjectActor act){
		if( isopenAgentBox ){
			agentUI.removeContentItem(act);
			refreshAgentBox();
		}
	}  
	
	public int getAgentBoxPosition(Vector2 pos){
		return agentUI.getBeforeIndex(pos);
	}
	
	/**
	 * Unlike the other agent box methods, this has no open check and needs agentUI to be non-null.
	 */
	public void addAgentBoxContent(AgentC act, int index){
		agentUI.addContentItem(act, index);
	}
	
	/**
	 * Returns 0 when the agent box is closed instead of asking the panel.
	 */
	public int getTotalAgentLeft(){
		return (isopenAgentBox ? agentUI.GetTotalAgentLeft(): 0);
	} 
	
	/**
	 * Writes the blue and red counters by name; outside the battle interface the labels are
	 * missing and the exception is swallowed.
	 */
	public void refreshTotalAgentText(int blue, int red){
		try{
			TextActor totalred = (TextActor) interGroup.findActor("redText");
			totalred.text = "" + red;
			TextActor totalblue = (TextActor) interGroup.findActor("blueText");
			totalblue.text = "" + blue;
		}catch(Exception e){}
	}
	
	/**
	 * Shows the battle result window inside interGroup, replacing any earlier one, with a banner
	 * for the outcome, the silver earned and home, retry and next buttons.
	 */
	public void ShowResultBox(byte type, int silver){
		CloseResultBox();
		
		Group msgbox = new Group();
		msgbox.setName("resultBox");
		Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "result");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = (Setting.APP_HEIGHT - hgt)/2;
		
		// invisible area that swallows touches above the bottom of the box
		float heightfake = Setting.APP_HEIGHT - midY;	
		AreaActor fakearea = new AreaActor("fakearea", 
				0, midY, 
				Setting.APP_WIDTH, heightfake, 
				Setting.BUTTON_FAKE);
		Sprite resultSpr = new Sprite();
		
		// A type other than win, lose or draw keeps the empty Sprite, whose region width is 0, so
		// the banner is placed at rslX = APP_WIDTH/2 with no visible size.
		if(type == BattleController.RESULT_WIN){
			resultSpr = App.GetInstance().pict.GetInterface("interfaces/window", 2, "result_battle_win");
		}else if(type == BattleController.RESULT_LOSE){
			resultSpr = App.GetInstance().pict.GetInterface("interfaces/window", 2, "result_battle_lose");
		}else if(type == BattleController.RESULT_DRAW){
			resultSpr = App.GetInstance().pict.GetInterface("interfaces/window", 2, "result_battle_draw");
		}
		
		float rslX = (Setting.APP_WIDTH - resultSpr.getRegionWidth())/2;
		// The banner sits 15 pixels above the top edge of the window.
		float rslY = midY + hgt + 15;
		
		PictActor result = new PictActor("rslResult", resultSpr, rslX, rslY, resultSpr.getRegionWidth(), resultSpr.getRegionHeight());
		
		TextActor msgContent = new TextActor("rslTxt", 12, midX + 30, midY + 180, wid - 60);
		msgContent.center = true;
		msgContent.text = "YOU EARNED:"; 
		
		TextActor msgSilver= new TextActor("rslSilverTxt", 12, midX + 30, midY + 140, wid - 60 - 64);
		msgSilver.right = true;
		msgSilver.text = ""+ silver; 
		
		TextureRegion silico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/silver coin.png"));
		PictActor silverIco = new PictActor("silver", silico, 
				midX + wid - 64 - 30, midY + 90, 
				64, 64);
		
		PictActor msgbg = new PictActor("msgBG", bg, midX, midY, wid, hgt);
		
		Sprite btn_back = App.GetInstance().pict.GetInterface("btn_home");
		ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 19, midY + 18, 
				btn_back.getWidth(), btn_back.getHeight(), 
				Setting.BUTTON_RESULT_BACK);
		
		Sprite btn_retry = App.GetInstance().pict.GetInterface("btn_retry");
		ButtonActor btnRetry = new ButtonActor("buttonRetry", btn_retry, midX + 166, midY + 18, 
				btn_retry.getWidth(), btn_retry.getHeight(), 
				Setting.BUTTON_RESULT_RETRY);
		
		Sprite btn_next = new Sprite();
		// Unless the current challenge's entry in the data's challenges list is true, the next
		// button shows the disabled image and keeps the code 46 set here instead of
		// BUTTON_RESULT_NEXT.
		byte action = 46;
		if(App.GetInstance().data.challenges.get(App.GetInstance().battle.curNumChallenge)){
			btn_next = App.GetInstance().pict.GetInterface("btn_next");
			action = Setting.BUTTON_RESULT_NEXT;
		}else{
			btn_next = App.GetInstance().pict.GetInterface("btn_next_disable");
		}
		ButtonActor btnNext = new ButtonActor("buttonNext", btn_next, midX + 313, midY + 18, 
				btn_next.getWidth(), btn_next.getHeight(), 
				action);
		
		// Add order is draw order: the touch-blocking area goes in first, at the bottom, and the
		// result banner last, drawn over the window.
		msgbox.addActor(fakearea);
		msgbox.addActor(msgbg);
		msgbox.addActor(msgContent);
		msgbox.addActor(msgSilver);
		msgbox.addActor(silverIco);
		msgbox.addActor(btnBack);
		msgbox.addActor(btnRetry);
		msgbox.addActor(btnNext);
		msgbox.addActor(result);
		interGroup.addActor(msgbox);
	}
	
	/**
	 * Finds the result window on the stage root but removes it from interGroup, which is where
	 * ShowResultBox adds it; errors are printed and ignored.
	 */
	public void CloseResultBox(){
		try{
			if(App.GetInstance().root.stage.getRoot().findActor("resultBox") != null){
				interGroup.removeActor(App.GetInstance().root.stage.getRoot().findActor("resultBox"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A new WheelController is created on each call, replacing the previous wheelCtrl, and its
	 * group is added to interGroup.
	 */
	public void createInterfaceWheel(){
		isopenWheel = true;
		wheelCtrl = new WheelController();
		interGroup.addActor(wheelCtrl.createInterfaceWheel());
	}
	
	/**
	 * The wheel is removed and cleared only when its group exists and it reports isDone; otherwise
	 * the call does nothing and isopenWheel stays true.
	 */
	public void removeInterfaceWheel(){
		if(wheelCtrl.GetGroup() != null && wheelCtrl.isDone){
			interGroup.removeActor(wheelCtrl.GetGroup());
			wheelCtrl.Clear();
			isopenWheel = false;
		}
	}
	
	/**
	 * Turns a wheel result into a reward: multiples of 3 give gold (0) or a material chosen by
	 * number, and every other number gives 1 silver, e.g. 7 gives silver and 39 gives material 5.
	 */
	public void GetResultWheel(int num){
		if (num % 3 == 0){
			// item stays -1 for the gold case and for any multiple of 3 not listed, such as 72,
			// which then gives no reward or message.
			int item = -1;
			switch (num){
				case 0:{
					App.GetInstance().data.gold ++;
					DisplayMessageReward("You got 1 gold.", "icons/gold coin.png");
					break;}
				case 3:
				case 39:{
					item = 5;
					DisplayMessageReward("You got 1 feather.", "icons/feather.png");
					break;}
				case 6:
				case 42:{
					item = 3;
					DisplayMessageReward("You got 1 protein.", "icons/protein.png");
					break;}
				case 9:
				case 45:{
					item = 15;
					DisplayMessageReward("You got 1 enzyme.", "icons/enzyme.png");
					break;}
				case 12:{
					item = 13;
					DisplayMessageReward("You got 1 mythril ore.", "icons/mythril ore.png");
					break;}
				case 15:
				case 51:{
					item = 9;
					DisplayMessageReward("You got 1 square fruit.", "icons/square fruit.png");
					break;}
				case 18:
				case 54:{
					item = 4;
					DisplayMessageReward("You got 1 egg.", "icons/egg.png");
					break;}
				case 21:
				case 57:{
					item = 1;
					DisplayMessageReward("You got 1 calcium.", "icons/calcium.png");
					break;}
				case 24:
				case 60:{
					item = 8;
					DisplayMessageReward("You got 1 lily.", "icons/cala lily.png");
					break;}
				case 27:{
					item = 12;
					DisplayMessageReward("You got 1 gold ore.", "icons/gold ore.png");
					break;}
				case 30:
				case 66:{
					item = 2;
					DisplayMessageReward("You got 1 vitamin.", "icons/vitamin.png");
					break;}
				case 33:
				case 69:{
					item = 14;
					DisplayMessageReward("You got 1 ambrosia.", "icons/ambrosia.png");
					break;}
				case 36:{
					item = 6;
					DisplayMessageReward("You got 1 milk.", "icons/milk.png");
					break;}
				case 48:{
					item = 7;
					DisplayMessageReward("You got 1 rock.", "icons/rock.png");
					break;}
				case 63:{
					item = 11;
					DisplayMessageReward("You got 1 silver ore.", "icons/silver ore.png");
					break;}
			}
			if (item != -1){
				// The won material is created from its id, marked as an inventory item and
				// appended to App.inven, and the inventory is opened so the new item is visible.
				Material nItem = new Material();
				nItem.InitMaterial(item);
				nItem.isInven = true;
				App.GetInstance().inven.add(nItem);
				
				if(!App.GetInstance().face.getOpenInven()){
					App.GetInstance().face.openInventory();	
				}
			}
		}else{
			App.GetInstance().data.silver ++;
			DisplayMessageReward("You got 1 silver.", "icons/silver coin.png");
		}
		
		// These steps run for every result; refreshInventory marks the last list entry as new,
		// which is the item just added when a material was won, and does nothing when the
		// inventory is closed.
		App.GetInstance().getWheel = true;
		App.GetInstance().face.refreshInventory(App.GetInstance().inven.size()-1);
		App.GetInstance().face.refreshCoins();
	}
}
