/*
 * Builds and swaps the in-game menu windows inside one scene2d Group that is attached to
 * app.face.interGroup while a menu is open. Each full view (main menu, lab shop or sell, agent
 * reports, achievements, challenges, agent info, rooms, tutorials) first empties the group through
 * clearMenu and then adds its own actors. The confirmation box, buy page and tips page are instead
 * added on top of whatever is already there as named subgroups, and their close methods shut the
 * whole menu once the group is empty. Button presses come back as the byte codes handed to each
 * ButtonActor, and those handlers call the public methods here. isShow, type, sellList and
 * curConfirmType carry state between those calls.
 */
package game.agentc.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.object.Item;
import game.agentc.ui.AchievementUI;
import game.agentc.ui.ChallengeUI;
import game.agentc.ui.ProjectActor;
import game.agentc.ui.RoomUI;
import game.agentc.ui.SellUI;
import game.agentc.ui.ShopUI;
import game.agentc.ui.actor.AreaActor;
import game.agentc.ui.actor.ButtonActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.TextActor;
import game.agentc.util.Utils;

public class MenuController {
	protected App app;
	/**
	 * curReportNum is the index into DataList.reports of the left-hand report on the current page;
	 * curHelpNum is the 1-based tutorial page number.
	 */
	protected int curReportNum, curHelpNum;
	/**
	 * Tags for the kind of view held in type; in this class only MENU is ever compared, by
	 * ShowMainMenu to decide whether to toggle the menu off.
	 */
	protected final byte MENU = 0;
	protected final byte MAP = 1;
	protected final byte INFO = 2;
	protected final byte TUTORIAL = 3;
	protected final byte BATTLE = 4;
	protected final byte ADS = 5;
	protected final byte TIPS = 6;
	
	protected byte type = MENU;
	/**
	 * Non-null only while the sell view of the lab menu is open; every sell and confirm-sell call
	 * below is a no-op while it is null.
	 */
	protected SellUI sellList;
	/**
	 * Set by DisplayConfirmMenu and read by ConfirmConfirmMenu to choose the action for the yes
	 * button.
	 */
	protected byte curConfirmType = 0;
	
	/**
	 * Holds every actor of the open menu; removing it from interGroup hides the whole menu at
	 * once.
	 */
	protected Group menuGroup;
	/**
	 * True exactly while menuGroup is attached to app.face.interGroup, as kept by showMenu and
	 * closeMenu.
	 */
	protected boolean isShow;
	/**
	 * Fetches the App singleton, so App must be created before any MenuController is constructed;
	 * curHelpNum starts at 1 because tutorial pages are numbered from 1.
	 */
	public MenuController(){
		this.app = App.GetInstance();
		curReportNum = 0;
		curHelpNum = 1;
		sellList = null;
		curConfirmType = 0;
		
		menuGroup = new Group();
		menuGroup.setName("menuGroup");
		isShow = false;
	}
	public boolean shown(){
		return isShow;
	}
	/**
	 * Runs at the start of every full view so the old actors go before the new ones are added; a
	 * pending sale is cancelled and dropped here, so leaving the sell view never leaves it half
	 * done.
	 */
	public void clearMenu(){
		menuGroup.clear();
		if(sellList != null) {
			sellList.CancelSell();
			sellList = null;
		}
	}
	
	/**
	 * Passes through to the open SellUI; does nothing when no sell view exists.
	 */
	public void returnSellItems(){
		if(sellList != null) sellList.DoPutBackSellItem();
	}
	
	/**
	 * Same pass-through as returnSellItems, calling the SellUI's return-item step instead.
	 */
	public void resellItems(){
		if(sellList != null) sellList.DoReturnSellItem();
	}
	
	/**
	 * clearMenu runs even when the menu is hidden, so a pending sale is still cancelled; the group
	 * is detached only when shown, which keeps isShow in step with interGroup.
	 */
	public void closeMenu(){
		clearMenu();
		if(isShow) {
			isShow = false;
			app.face.interGroup.removeActor(menuGroup);
		}
	}
	
	/**
	 * Has no guard of its own, so callers test isShow first and do not add menuGroup to interGroup
	 * a second time.
	 */
	protected void showMenu(){
		isShow = true;
		app.face.interGroup.addActor(menuGroup);
	}
	
	/**
	 * Acts as a toggle: calling it while the main menu is open closes it, and any other state
	 * (hidden, or showing another view) opens or rebuilds the main menu.
	 */
	public void ShowMainMenu(){
		if(isShow && type == MENU){
			closeMenu();
		}
		else {
			if(!isShow) showMenu();
			type = MENU;
			BackMainMenu();
		}
	}
	
	/**
	 * Rewrites the coin labels made by ShowLabMenu; when another view is open findActor finds
	 * nothing, the access throws, and the catch leaves the screen unchanged.
	 */
	public void refreshCoins(){
		try{
			((TextActor) menuGroup.findActor("silvLabTxt")).text = "" + app.data.silver;
			((TextActor) menuGroup.findActor("goldLabTxt")).text = "" + app.data.gold;
		}catch(Exception e){}
	}
	
	public void BackMainMenu(){
		clearMenu();
		// The window is centred on the screen and then raised 10 pixels; its inner content starts
		// 21 pixels in from the left and 18 up from the bottom.
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "mainmenu");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = (Setting.APP_HEIGHT - hgt)/2 + 10;
		PictActor menubg = new PictActor("menuBG", bg, midX, midY, wid, hgt);
		midX += 21; midY += 18;
		// Buttons stack upward 60 pixels apart because scene2d y grows upward: return sits lowest
		// at midY, then achievement, report, lab, and battle at midY + 240.
		float difY = 60;
		Sprite btn_return = app.pict.GetInterface("btn_return");
		ButtonActor btnReturn = new ButtonActor("buttonReturn", btn_return, midX, midY,
				btn_return.getWidth(), btn_return.getHeight(), Setting.BUTTON_MENU_RETURN);
		
		Sprite btn_achievement = app.pict.GetInterface("btn_achievement");
		ButtonActor btnAchievement = new ButtonActor("buttonAchievement", btn_achievement, midX, midY + difY,
				btn_return.getWidth(), btn_return.getHeight(), Setting.BUTTON_MENU_ACHIEVEMENT);
		
		Sprite btn_report = app.pict.GetInterface("btn_report");
		ButtonActor btnReport = new ButtonActor("buttonReport", btn_report, midX, midY + 2*difY,
				btn_return.getWidth(), btn_return.getHeight(), Setting.BUTTON_MENU_REPORT);
		
		Sprite btn_lab = app.pict.GetInterface("btn_lab");
		ButtonActor btnLab = new ButtonActor("buttonLab", btn_lab, midX, midY + 3*difY,
				btn_return.getWidth(), btn_return.getHeight(), Setting.BUTTON_MENU_LAB);
		
		Sprite btn_battle = app.pict.GetInterface("btn_battle");
		ButtonActor btnBattle = new ButtonActor("buttonBattle", btn_battle, midX, midY + 4*difY,
				btn_return.getWidth(), btn_return.getHeight(), Setting.BUTTON_MENU_BATTLE);
	
		menuGroup.addActor(menubg);
		menuGroup.addActor(btnReturn);
		menuGroup.addActor(btnAchievement);
		menuGroup.addActor(btnReport);
		menuGroup.addActor(btnLab);
		menuGroup.addActor(btnBattle);
		
		// Must come after the actors above are added and, in ShowMainMenu, after showMenu, because
		// the sound button is only added while isShow is true.
		ToogleSoundButton();
		// The free build also gets a fixed-position button at (886, 468), which sits 70 pixels
		// above the sound button at (886, 398).
		if(app.isFreeVersion){
			Sprite btn_ad = new Sprite(app.pict.GetPicture("icons/icon_removead.png"));
			ButtonActor btnAd = new ButtonActor("buttonAd", btn_ad, 886, 468, btn_ad.getWidth(), btn_ad.getHeight(), (byte) 63);
			menuGroup.addActor(btnAd);
		}
	}
	
	/**
	 * Rebuilds the sound button so its icon matches app.sound.useSound; the old button is removed
	 * first, so repeated calls leave exactly one actor named buttonSound.
	 */
	public void ToogleSoundButton(){
		if(isShow){
			Actor btn = menuGroup.findActor("buttonSound");
			if(btn != null) menuGroup.removeActor(btn);
			Sprite btn_sound = new Sprite();
			if(app.sound.useSound)
				btn_sound = new Sprite(app.pict.GetPicture("icons/soundon_icon.png"));
			else
				btn_sound = new Sprite(app.pict.GetPicture("icons/soundoff_icon.png"));
			ButtonActor btnSound = new ButtonActor("buttonSound", btn_sound, 886, 398, btn_sound.getWidth(), btn_sound.getHeight(), Setting.BUTTON_TOGGLE_SOUND);
			menuGroup.addActor(btnSound);
		}
	}
	
	/**
	 * Opens the lab on the Setting.TYPE_MATERIAL shop list.
	 */
	public void ShowLabMenu(){
		ShowLabMenu(Setting.TYPE_MATERIAL);
	}
	
	/**
	 * Neither attaches menuGroup nor changes type, so it relies on the menu already being shown by
	 * an earlier view; ltype picks the shop list, and 0 picks the sell view.
	 */
	public void ShowLabMenu(byte ltype){
			clearMenu();
			Sprite bg = app.pict.GetInterface("interfaces/window", 2, "window_two_side");
			float wid = bg.getWidth();
			float hgt = bg.getHeight();
			float midX = (Setting.APP_WIDTH - wid)/2;
			float midY = Setting.APP_HEIGHT - hgt - 80;
			PictActor menubg = new PictActor("menuBG", bg, midX, midY, wid, hgt);
			
			// fake area on the unused top
			float heightfake = Setting.APP_HEIGHT - midY;
			// Spans from the window's bottom edge to the top of the screen, and is added first so
			// the window and every button lie above it in draw and touch order.
			AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
			menuGroup.addActor(fakearea);
			
			menuGroup.addActor(menubg);
			
			// fake areas on right and left side
			AreaActor fakeareaL = new AreaActor("fakeareaL", midX, midY, 70, hgt, Setting.BUTTON_FAKE);
			// These 70-pixel strips on each window edge are added after the list group, so scene2d
			// hit-tests them before the list wherever they overlap.
			AreaActor fakeareaR = new AreaActor("fakeareaR", midX + wid - 70, midY, 70, hgt, Setting.BUTTON_FAKE);
			
			// two side frames and title
			Sprite frame = app.pict.GetInterface("interfaces/window", 2, "window_twoside_frame");
			// The frame starts at x = 0 instead of midX, and it is added after the list group so
			// it draws over the list's edges.
			PictActor menuframe = new PictActor("frameBG", frame, 0, midY, frame.getWidth(), frame.getHeight());
			Sprite title = app.pict.GetInterface("interfaces/window", 2, "window_title_lab");
			float titleX = (Setting.APP_WIDTH - title.getWidth())/2;
			float titleY = midY + hgt - 35;
			PictActor pTitle = new PictActor("title", title, titleX, titleY, title.getWidth(), title.getHeight());
			
			// list of gold and silver
			TextureRegion goldico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/gold coin.png"));
			PictActor gold = new PictActor("gold",goldico,  midX + 10, midY + 94, 64, 64);
		    
			// The names goldLabTxt and silvLabTxt are what refreshCoins looks up, so renaming them
			// here breaks the coin refresh.
			TextActor goldText = new TextActor("goldLabTxt", 12, midX + 70, midY + 144, 80);
			goldText.text = "" + App.GetInstance().data.gold;
			
			TextureRegion silico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/silver coin.png"));
			PictActor silver = new PictActor("silver",silico, midX + 10, midY + 20, 64, 64);
			TextActor silverText = new TextActor("silvLabTxt", 12, midX + 70, midY + 70, 80);
			silverText.text = "" + App.GetInstance().data.silver;
			
			Sprite btn_food = app.pict.GetInterface("btn_foods");
			ButtonActor btnFood = new ButtonActor("buttonFood", btn_food, midX + 20, midY + 430,
					btn_food.getWidth(), btn_food.getHeight(), Setting.BUTTON_SHOP_MATERIAL);
			
			Sprite btn_room = app.pict.GetInterface("btn_rooms");
			ButtonActor btnRoom = new ButtonActor("buttonRoom", btn_room, midX + 20, midY + 360,
					btn_room.getWidth(), btn_room.getHeight(), Setting.BUTTON_SHOP_ROOM);
			
			Sprite btn_egg = app.pict.GetInterface("btn_eggs");
			ButtonActor btnEgg = new ButtonActor("buttonEgg", btn_egg, midX + 20, midY + 290,
					btn_egg.getWidth(), btn_egg.getHeight(), Setting.BUTTON_SHOP_EGG);
			
			Sprite btn_gold = app.pict.GetInterface("btn_gold");
			ButtonActor btnGold = new ButtonActor("buttonGold", btn_gold, midX + 20, midY + 220,
					btn_gold.getWidth(), btn_gold.getHeight(), Setting.BUTTON_SHOP_GOLD);
			
			Sprite btn_sell = app.pict.GetInterface("btn_sell");
			ButtonActor btnSell = new ButtonActor("buttonSell", btn_sell, midX + 828, midY + 430,
					btn_sell.getWidth(), btn_sell.getHeight(), Setting.BUTTON_SHOP_SELL);
			
			Sprite btn_back = app.pict.GetInterface("btn_back");
			ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 828, midY + 90,
					btn_back.getWidth(), btn_back.getHeight(), Setting.BUTTON_MENU_BACK);
			
			Sprite btn_close = app.pict.GetInterface("btn_close");
			ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + 828, midY + 20,
					btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_MENU_RETURN);
			// The ShopUI and SellUI constructors receive the group to fill; the shop object itself
			// is not kept, while the SellUI is stored in sellList so the sell methods below can
			// reach it.
			if(ltype != 0) {
				Group shopGroup = new Group();
				shopGroup.setName("shopContent");
				new ShopUI("shopList", midX-67, midY+20, 1100, 450, shopGroup, ltype);
				menuGroup.addActor(shopGroup);
			} else {
				// The sell view works with the inventory, so it is opened here unless it is
				// already open.
				if(!App.GetInstance().face.getOpenInven()){
					App.GetInstance().face.openInventory();
				}
				
				Group sellGroup = new Group();
				sellGroup.setName("sellContent");
				
				sellList = new SellUI("sellList", midX + 160, midY + 20, 640, 450, sellGroup);
				menuGroup.addActor(sellGroup);
			}
			// Added after the list group, so the frame, side strips, title and buttons all draw
			// above the list content.
			menuframe.mTouch = false;
			menuGroup.addActor(menuframe);
			menuGroup.addActor(fakeareaL);
			menuGroup.addActor(fakeareaR);
			menuGroup.addActor(pTitle);
			menuGroup.addActor(btnBack);
			menuGroup.addActor(btnClose);
			
			menuGroup.addActor(btnFood);
			menuGroup.addActor(btnRoom);
			menuGroup.addActor(btnEgg);
			menuGroup.addActor(btnGold);
			menuGroup.addActor(btnSell);
			
			menuGroup.addActor(gold);
			menuGroup.addActor(silver);
			menuGroup.addActor(silverText);
			menuGroup.addActor(goldText);
	}
	
	
	/**
	 * Switching lab tabs simply rebuilds the whole lab window for the new type.
	 */
	public void ChangeLabMenu(byte ltype){
		ShowLabMenu(ltype);
	}
	
	/**
	 * dir is added as given, so with two reports per page a step of 2 or -2 moves one page; the
	 * next and back buttons are only shown when the result still points inside DataList.reports.
	 */
	public void ChangeReportPage(int dir){
		curReportNum += dir;
		ShowReportMenu(curReportNum);
	}
	
	/**
	 * num must be a valid index into DataList.reports, because the left slot is read without a
	 * bounds check; each entry is a numeric string naming an agent id.
	 */
	public void ShowReportMenu(int num){
		clearMenu();
		curReportNum = num;
		// Two reports a page: 7 reports give 4 pages, one for each of the left-slot indices 0, 2, 4
		// and 6, and 8 reports give 4 as well.
		int totReport = (int)Math.ceil(DataList.reports.length/2f);
		
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "report");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor reportBg = new PictActor("reportBG", bg, midX, midY, wid, hgt);
		
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(reportBg);
		
		float posTextX = midX + 70;
		float posTextY = midY + hgt - 40;
		
		TextActor pageTxtL = new TextActor("pageTxtL", 8, midX + 40, midY + hgt - 3, 150);
		// The page number is num/2 + 1, so for num = 4 and 7 reports the label reads 3/4.
		pageTxtL.text = "" + (curReportNum/2 + 1) +"/" + totReport;
		menuGroup.addActor(pageTxtL);
		
		// left section
		int leftData = Integer.parseInt(DataList.reports[curReportNum]);
		DataList.agentdata data = DataList.agents.get(leftData);
		
		TextActor nameTxtL = new TextActor("nameTxtL", 10, posTextX, posTextY, 330);
		nameTxtL.center = true;
		menuGroup.addActor(nameTxtL);
		nameTxtL.text = "";
		if(app.data.agentLists.get(leftData - 1)){
			// The shown number is the 1-based position in the report list, not the agent id.
			nameTxtL.text = (curReportNum + 1) + ". " + data.name;
			
			TextActor statTxtL = new TextActor("statTxtL", 8, posTextX, posTextY - 40, 330);
			statTxtL.text = "str: " + data.strength + "\ndef: " + data.life + "\nspd: " + data.speed + "\ntime: " + data.getTime() + "\nevolve:\n" + data.getEvolveTo();
			menuGroup.addActor(statTxtL);
			
			TextActor descTxtL = new TextActor("descTxtL", 8, posTextX, posTextY - 300, 330); 
			descTxtL.text = data.desc; 
			menuGroup.addActor(descTxtL);
			
			Sprite ageniconL = app.pict.GetInterface(data.icon);
			PictActor agentIcoL = new PictActor("agenIconL", ageniconL, posTextX + 220, posTextY - ageniconL.getHeight() - 45, ageniconL.getWidth(), ageniconL.getHeight());
			menuGroup.addActor(agentIcoL);
		}
		
		// right section
		if(curReportNum + 1 < DataList.reports.length){
			int rightData = Integer.parseInt(DataList.reports[curReportNum + 1]);
			
			float posTextX1 = posTextX + 400;
			DataList.agentdata data1 = DataList.agents.get(rightData);
			
			TextActor nameTxtR = new TextActor("nameTxtR", 10, posTextX1, posTextY, 330);
			nameTxtR.center = true;
			menuGroup.addActor(nameTxtR);
			nameTxtR.text = "";
			if(app.data.agentLists.get(rightData - 1)){
				nameTxtR.text = (curReportNum + 2) + ". " + data1.name;
				
				TextActor statTxtR = new TextActor("statTxtR", 8, posTextX1, posTextY - 40, 330);
				statTxtR.text = "str: " + data1.strength + "\ndef: " + data1.life + "\nspd: " + data1.speed + "\ntime: " + data1.getTime() + "\nevolve:\n" + data1.getEvolveTo();
				menuGroup.addActor(statTxtR);
				
				TextActor descTxtR = new TextActor("descTxtR", 8, posTextX1, posTextY - 300, 330); 
				descTxtR.text = data1.desc; 
				menuGroup.addActor(descTxtR);
				
				Sprite ageniconR = app.pict.GetInterface(data1.icon);
				PictActor agentIcoR = new PictActor("agenIconR", ageniconR, posTextX1 + 220, posTextY - ageniconR.getHeight() - 45, ageniconR.getWidth(), ageniconR.getHeight());
				menuGroup.addActor(agentIcoR);
			}
		}
		// Next appears only when a further page exists: with 7 reports, num = 4 shows it because 6
		// < 7, and num = 6 does not because 8 is not below 7.
		if(curReportNum + 2 < DataList.reports.length){
			Sprite btn_next = app.pict.GetInterface("btn_report_next");
			ButtonActor btnNext = new ButtonActor("buttonNext", btn_next, midX + wid -10 - btn_next.getWidth(), midY + 10,
					btn_next.getWidth(), btn_next.getHeight(), Setting.BUTTON_REPORT_NEXT);
			menuGroup.addActor(btnNext);
		}
		if(curReportNum > 0){
			Sprite btn_back = app.pict.GetInterface("btn_report_back");
			ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 10, midY + 10,
					btn_back.getWidth(), btn_back.getHeight(), Setting.BUTTON_REPORT_BACK);
			menuGroup.addActor(btnBack);
		}
		
		Sprite btn_close = app.pict.GetInterface("btn_report_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + wid - 10 - btn_close.getWidth(), midY + hgt - 10 - btn_close.getHeight(),
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_REPORT_CLOSE);
		menuGroup.addActor(btnClose);	
	}

	/**
	 * Like the lab view, this assumes the menu is already shown and leaves type unchanged; the
	 * AchievementUI fills achieveGroup and is not kept.
	 */
	public void ShowAchievementMenu(){
		clearMenu();
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "window_one_side");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor menubg = new PictActor("menuBG", bg, midX, midY, wid, hgt);
		
		// fake area on the unused top
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(menubg);
		
		Sprite title = app.pict.GetInterface("interfaces/window", 2, "window_title_achievements");
		float titleX = (Setting.APP_WIDTH - title.getWidth())/2;
		float titleY = midY + hgt - 35;
		PictActor pTitle = new PictActor("title", title, titleX, titleY, title.getWidth(), title.getHeight());
		
		Sprite btn_back = app.pict.GetInterface("btn_back");
		ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 828, midY + 90,
				btn_back.getWidth(), btn_back.getHeight(), Setting.BUTTON_MENU_BACK);
		
		Sprite btn_close = app.pict.GetInterface("btn_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + 828, midY + 20,
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_MENU_RETURN);

		Group achieveGroup = new Group();
		achieveGroup.setName("achieveContent");
		new AchievementUI("achieveList", midX + 31, midY + 83, 800, 400, achieveGroup);
		menuGroup.addActor(achieveGroup);
		
		menuGroup.addActor(pTitle);
		menuGroup.addActor(btnBack);
		menuGroup.addActor(btnClose);
	}

	/**
	 * The battle button opens the challenge list.
	 */
	public void ShowBattleMenu(){
		ShowChallengeMenu();
	}

	/**
	 * Has the same layout as the achievements view, filled by a ChallengeUI instead; the back
	 * button returns with BUTTON_MENU_BACK and close uses BUTTON_MENU_RETURN.
	 */
	public void ShowChallengeMenu(){
		clearMenu();
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "window_one_side");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor menubg = new PictActor("menuBG", bg, midX, midY, wid, hgt);
		
		// fake area on the unused top
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(menubg);
		
		Sprite title = app.pict.GetInterface("interfaces/window", 2, "window_title_challenge");
		float titleX = (Setting.APP_WIDTH - title.getWidth())/2;
		float titleY = midY + hgt - 35;
		PictActor pTitle = new PictActor("title", title, titleX, titleY, title.getWidth(), title.getHeight());
		
		Sprite btn_back = app.pict.GetInterface("btn_back");
		ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 828, midY + 90,
				btn_back.getWidth(), btn_back.getHeight(), Setting.BUTTON_MENU_BACK);
		
		Sprite btn_close = app.pict.GetInterface("btn_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + 828, midY + 20,
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_MENU_RETURN);
		
		Group challengeGroup = new Group();
		challengeGroup.setName("challengeContent");
		new ChallengeUI("challengeList", midX + 31, midY + 83, 800, 400, challengeGroup);
		menuGroup.addActor(challengeGroup);
		
		menuGroup.addActor(pTitle);
		menuGroup.addActor(btnBack);
		menuGroup.addActor(btnClose);
	}
	
	/**
	 * Can open the menu from hidden, unlike the lab or report views, and marks the view as INFO;
	 * it only reads fields from the given agent.
	 */
	public void ShowAgentInfoMenu(AgentC agent){
		clearMenu();
		if(!isShow) showMenu();
		type = INFO;
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "tutorial");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor reportBg = new PictActor("reportBG", bg, midX, midY, wid, hgt);
		
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(reportBg);
		
		float posTextX = midX + 60;
		float posTextY = midY + hgt - 40;
		
		TextActor nameTxtL = new TextActor("nameTxtL", 12, posTextX, posTextY, 350);
		nameTxtL.center = true;
		nameTxtL.text = agent.species;
		menuGroup.addActor(nameTxtL);
		
		TextActor statTxtL = new TextActor("statTxtL", 8, posTextX, posTextY - 60, 350);
		// Birth and last-evolve times are formatted through Utils.getDateString, and gender
		// through Utils.getGender.
		statTxtL.text = "birth: " + Utils.getDateString(agent.birthDate) + 
				"\nevolve: " + Utils.getDateString(agent.lastEvolveTime) + 
				"\nage: " + agent.age + 
				"\ngender: " + Utils.getGender(agent.gender) + 
				"\nweight: " + agent.weight + 
				"\nhappiness: " + agent.happiness + 
				"\ncleanliness: " + agent.cleanliness + 
				"\nsick count: " + agent.numOfSick + 
				"\nbattle count: " + agent.numOfBattle  + "\n";
		menuGroup.addActor(statTxtL);
		
		Sprite btn_close = app.pict.GetInterface("btn_report_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + wid - 15 - btn_close.getWidth(), midY + hgt - 10 - btn_close.getHeight(),
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_REPORT_CLOSE);
		menuGroup.addActor(btnClose);	
	}
	
	/**
	 * Opens the menu if needed and marks the view as MAP; there is no back button, only close.
	 */
	public void ShowRoomMenu(){
		clearMenu();
		if(!isShow) showMenu();
		type = MAP;
		// the list reads the saved rooms, so the current room is saved first
		app.roomCtrl.saveRoom();
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "window_one_side");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor menubg = new PictActor("menuBG", bg, midX, midY, wid, hgt);
		
		// fake area on the unused top
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(menubg);
		
		Sprite title = app.pict.GetInterface("interfaces/window", 2, "window_title_rooms");
		float titleX = (Setting.APP_WIDTH - title.getWidth())/2;
		float titleY = midY + hgt - 35;
		PictActor pTitle = new PictActor("title", title, titleX, titleY, title.getWidth(), title.getHeight());
		
		TextActor roomTxt = new TextActor("roomText",10, midX + 833, midY + hgt - 40, 110);
		roomTxt.center = true;
		roomTxt.text = "Room";
		
		TextActor roomNumTxt = new TextActor("roomNumTxt",10, midX + 833, midY + hgt - 75, 110);
		roomNumTxt.center = true;
		// Shows app.data.totRoom as a plain number under the Room label.
		roomNumTxt.text = app.data.totRoom + "";
		
		Sprite btn_close = app.pict.GetInterface("btn_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + 828, midY + 20,
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_MENU_RETURN);

		Group roomChangeGroup = new Group();
		roomChangeGroup.setName("roomChangeContent");
		new RoomUI("roomList", midX + 31, midY + 83, 800, 395, roomChangeGroup);
		menuGroup.addActor(roomChangeGroup);
		
		menuGroup.addActor(pTitle);
		menuGroup.addActor(roomTxt);
		menuGroup.addActor(roomNumTxt);
		menuGroup.addActor(btnClose);
	}

	/**
	 * tp is the 1-based page number; it picks the image named page + tp from the help pages sheet,
	 * drawn over the whole report window.
	 */
	public void ShowTutorial(int tp){
		clearMenu();
		if(!isShow) showMenu();
		type = TUTORIAL;
		curHelpNum = tp;
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "report");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor reportBg = new PictActor("reportBG", bg, midX, midY, wid, hgt);
		
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(reportBg);
		
		String page = "page" + curHelpNum;
		PictActor pageAct = new PictActor("page", app.pict.GetInterface("interfaces/helppages",2, page), midX, midY, wid, hgt);
		menuGroup.addActor(pageAct);
		
		// Pages run from 1 to Setting.APP_TOTAL_HELP: with 5 pages, page 1 shows only next, page 5
		// shows only back, and pages between show both.
		if(curHelpNum < Setting.APP_TOTAL_HELP){
			Sprite btn_next = app.pict.GetInterface("btn_report_next");
			ButtonActor btnNext = new ButtonActor("buttonNext", btn_next, midX + wid -10 - btn_next.getWidth(), midY + 10,
					btn_next.getWidth(), btn_next.getHeight(), Setting.BUTTON_TUTORIAL_NEXT);
			menuGroup.addActor(btnNext);
		}
		if(curHelpNum > 1){
			Sprite btn_back = app.pict.GetInterface("btn_report_back");
			ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 10, midY + 10,
					btn_back.getWidth(), btn_back.getHeight(), Setting.BUTTON_TUTORIAL_BACK);
			menuGroup.addActor(btnBack);
		}
		
		Sprite btn_close = app.pict.GetInterface("btn_report_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + wid - 10 - btn_close.getWidth(), midY + hgt - 10 - btn_close.getHeight(),
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_TUTORIAL_CLOSE);
		menuGroup.addActor(btnClose);
	}
	
	/**
	 * True while the lab sell view is open on a shown menu.
	 */
	public boolean isInSelling(){
		return isShow && sellList != null;
	}
	
	public boolean isSelling(ProjectActor itm){
		// && binds tighter than ?:, so the whole isShow && sellList != null test guards the call;
		// the actor's current position and size are passed to sellList.isInside.
		return isShow && sellList != null? sellList.isInside(itm.GetCurPos(), itm.GetSize()) : false;
	}
	
	/**
	 * Hands the item to the sell list; ignored when no sell view is open.
	 */
	public void sellItem(Item itm){
		if(isShow && sellList != null) sellList.addSellItem(itm);
	}
	
	/**
	 * Takes the item back out of the sell list; ignored when no sell view is open.
	 */
	public void cancelSellItem(Item itm){
		if(isShow && sellList != null) sellList.removeSellItem(itm);
	}
	
	/**
	 * Calls the SellUI's ConfirmSell; ConfirmConfirmMenu instead calls DoConfirmSell once the yes
	 * button is pressed.
	 */
	public void confirmSell(){
		if(isShow && sellList != null) sellList.ConfirmSell();
	}
	
	/**
	 * Cancels through the SellUI but, unlike clearMenu, keeps sellList so the sell view stays
	 * usable.
	 */
	public void cancelSell(){
		if(isShow && sellList != null) sellList.CancelSell();
	}
	
	/**
	 * Does not clear the group, so the box sits on top of the current view; tp is kept in
	 * curConfirmType for ConfirmConfirmMenu.
	 */
	public void DisplayConfirmMenu(byte tp, String msg){
		if(!isShow) showMenu();
		
		Group msgbox = new Group();
		msgbox.setName("confirmBox");
		curConfirmType = tp;
		Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "confirm");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = (840 - hgt)/2;
		PictActor msgbg = new PictActor("msgBG", bg, midX, midY, wid, hgt);
		
		// This full-screen area is the first child of the box, so it lies under the box but above
		// every actor of the view beneath.
		AreaActor fakearea = new AreaActor("fakeareaconfirm", 0, 0, Setting.APP_WIDTH, Setting.APP_HEIGHT, Setting.BUTTON_FAKE);
		msgbox.addActor(fakearea);
		msgbox.addActor(msgbg);
		
		TextActor msgContent = new TextActor("msgTxt", 10, midX + 30, midY + hgt - 60, 420);
		msgContent.ph = 80;
		msgContent.centerHeight = true;
		msgContent.center = true;
		msgContent.text = msg;
		msgbox.addActor(msgContent);
		
		Sprite yesSpr = App.GetInstance().pict.GetInterface("btn_yes");
		ButtonActor yesBtn = new ButtonActor("msgYesBtn", yesSpr, midX + 18, midY + 18, 
				 yesSpr.getWidth(), yesSpr.getHeight(), Setting.BUTTON_CONFIRM_YES);
		
		Sprite noSpr = App.GetInstance().pict.GetInterface("btn_cancel");
		// The cancel button starts 4 pixels right of the yes button: yes spans midX + 18 to midX +
		// 18 + its width, and cancel starts at midX + 22 + that width.
		ButtonActor noBtn = new ButtonActor("msgNoBtn", noSpr, 22 + midX + yesSpr.getWidth(), midY + 18, 
				 noSpr.getWidth(), noSpr.getHeight(), Setting.BUTTON_CONFIRM_NO);
		
		msgbox.addActor(yesBtn);
		msgbox.addActor(noBtn);
		
		menuGroup.addActor(msgbox);
		
	}
	
	/**
	 * Performs the action stored by DisplayConfirmMenu; a type matching no case does nothing, and
	 * the box is closed in every case.
	 */
	public void ConfirmConfirmMenu(){
		switch(curConfirmType){
		case Setting.CONFIRM_SELL: // sell
			// Guarded by isInSelling because the sell view may have closed since the box opened.
			if(isInSelling()) sellList.DoConfirmSell();		
			break;
		case Setting.CONFIRM_QUIT: // exit game
			app.bridge.quitApp();
			break;
		case Setting.CONFIRM_RETURN: // return to room
			app.roomCtrl.ReturnToRoom();
			break;	
		}
		CloseConfirmMenu();
	}
	
	public void CloseConfirmMenu(){
		try{
			if(menuGroup.findActor("confirmBox") != null) menuGroup.removeActor(menuGroup.findActor("confirmBox"));
			// When the box was opened on an empty group, nothing remains after removing it, so the
			// whole menu is closed and isShow goes back to false.
			if(menuGroup.getChildren().size == 0) closeMenu();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Works like ShowTutorial but uses the pagebattle images, the Setting.APP_TOTAL_BATTLE_HELP
	 * limit and the battle next and back codes; it shares the same close code and the same
	 * curHelpNum.
	 */
	public void ShowBattleTutorial(int tp){
		clearMenu();
		if(!isShow) showMenu();
		type = TUTORIAL;
		curHelpNum = tp;
		Sprite bg = app.pict.GetInterface("interfaces/window", 2, "report");
		float wid = bg.getWidth();
		float hgt = bg.getHeight();
		float midX = (Setting.APP_WIDTH - wid)/2;
		float midY = Setting.APP_HEIGHT - hgt - 80;
		PictActor reportBg = new PictActor("reportBG", bg, midX, midY, wid, hgt);
		
		float heightfake = Setting.APP_HEIGHT - midY;
		AreaActor fakearea = new AreaActor("fakearea", 0, midY, Setting.APP_WIDTH, heightfake, Setting.BUTTON_FAKE);
		menuGroup.addActor(fakearea);
		menuGroup.addActor(reportBg);
		
		String page = "pagebattle" + curHelpNum;
		PictActor pageAct = new PictActor("page", app.pict.GetInterface("interfaces/helppages",2, page), midX, midY, wid, hgt);
		menuGroup.addActor(pageAct);
		
		if(curHelpNum < Setting.APP_TOTAL_BATTLE_HELP){
			Sprite btn_next = app.pict.GetInterface("btn_report_next");
			ButtonActor btnNext = new ButtonActor("buttonNext", btn_next, midX + wid -10 - btn_next.getWidth(), midY + 10,
					btn_next.getWidth(), btn_next.getHeight(), Setting.BUTTON_TUTORIAL_BTL_NEXT);
			menuGroup.addActor(btnNext);
		}
		if(curHelpNum > 1){
			Sprite btn_back = app.pict.GetInterface("btn_report_back");
			ButtonActor btnBack = new ButtonActor("buttonBack", btn_back, midX + 10, midY + 10,
					btn_back.getWidth(), btn_back.getHeight(), Setting.BUTTON_TUTORIAL_BTL_BACK);
			menuGroup.addActor(btnBack);
		}
		
		Sprite btn_close = app.pict.GetInterface("btn_report_close");
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, midX + wid - 10 - btn_close.getWidth(), midY + hgt - 10 - btn_close.getHeight(),
				btn_close.getWidth(), btn_close.getHeight(), Setting.BUTTON_TUTORIAL_CLOSE);
		menuGroup.addActor(btnClose);
	}
	
	/**
	 * Adds the buy page on top of the current view without clearing it, and marks the view as ADS.
	 */
	public void ShowBuyFull(){
		if(!isShow) showMenu();
		type = ADS;
		
		Group buyFull = new Group();
		buyFull.setName("BuyFullPage");
		// split cuts the picture into 960 by 720 tiles, and [0][0] keeps the top-left tile, which
		// covers the whole 960 by 720 page.
		TextureRegion bg = TextureRegion.split(app.pict.GetPicture("interfaces/buyfullversion.png"),960, 720)[0][0];
		
		float wid = 960;
		float hgt = 720;
		float midX = 0;
		float midY = 0;
		// The background is itself a button and shares its code 64 with the close icon, so
		// touching the page outside the buy button acts like close; the buy button shares code 63
		// with the main menu's free-version button.
		ButtonActor adBg = new ButtonActor("tipBG", new Sprite(bg), midX, midY, wid, hgt, (byte) 64);
		buyFull.addActor(adBg);
		
		Sprite btn_buy = app.pict.GetInterface("btn_getingoogle");
		ButtonActor btnBuy = new ButtonActor("buttonBuy", btn_buy, (960 - btn_buy.getWidth())/2, 40,
				btn_buy.getWidth(), btn_buy.getHeight(), (byte) 63);
		buyFull.addActor(btnBuy);
		
		Sprite btn_close = new Sprite(app.pict.GetPicture("icons/icon_close.png")); 
		ButtonActor btnClose = new ButtonActor("buttonClose", btn_close, 890, 650, btn_close.getWidth(), btn_close.getHeight(), (byte) 64);
		
		buyFull.addActor(btnClose);
		
		menuGroup.addActor(buyFull);
	}
	
	/**
	 * Removes only the buy page; the menu closes as well when that page was the last child.
	 */
	public void CloseAd(){
		Group buyFull = (Group)menuGroup.findActor("BuyFullPage");
		if(buyFull != null ) menuGroup.removeActor(buyFull);
		if(menuGroup.getChildren().size == 0) closeMenu();
	}
	
	/**
	 * True while a buy page built by ShowBuyFull is still in the group.
	 */
	public boolean AdShown(){
		Group buyFull = (Group)menuGroup.findActor("BuyFullPage");
		return buyFull != null;
	}
	
	/**
	 * Clears app.isFirstOpen, so showing the tips once marks the first run as done; the page goes
	 * on top of the current view without clearing it.
	 */
	public void ShowTips(){
		if(!isShow) showMenu();
		app.isFirstOpen = false;
		type = TIPS;
		
		Group page = new Group();
		page.setName("TipsPage");
		
		TextureRegion bg = TextureRegion.split(app.pict.GetPicture("interfaces/tipbg.png"),Setting.APP_WIDTH, Setting.APP_HEIGHT)[0][0];
		
		float wid = Setting.APP_WIDTH;
		float hgt = Setting.APP_HEIGHT;
		float midX = 0;
		float midY = 0;
		// The full-screen background carries BUTTON_TIPS_CLOSE, so a touch anywhere on the page
		// closes it.
		ButtonActor tipBg = new ButtonActor("tipBG", new Sprite(bg), midX, midY, wid, hgt, Setting.BUTTON_TIPS_CLOSE);
		page.addActor(tipBg);
		
		int rnd_tip = (int)((Math.random()*10)%12) + 1;
		// Picks a tips image by its number from the tips sheet and draws it at the fixed position
		// (85, 120).
		Sprite tips = app.pict.GetInterface("interfaces/tips",2, "tips" + rnd_tip);
		PictActor tipsPict = new PictActor("tipContent", tips, 85, 120, tips.getWidth(), tips.getHeight());
		page.addActor(tipsPict);
		
		menuGroup.addActor(page);
	}
	
	/**
	 * Removes only the tips page and closes the menu when nothing else is left, matching CloseAd.
	 */
	public void CloseTips(){
		Group page = (Group)menuGroup.findActor("TipsPage");
		if(page != null ) menuGroup.removeActor(page);
		if(menuGroup.getChildren().size == 0) closeMenu();
	}
}
