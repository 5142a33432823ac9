/*
 * Shows one shop catalogue as a horizontally scrolling row of cards and carries out purchases made
 * from them. The constructor picks the catalogue list by the type byte. totaldx is the horizontal
 * offset, running from firstdx (0) down to a negative lastdx. CalculateShownInven works out which
 * card indexes fit and rebuilds the cards through clearContent and recreateContent when that range
 * changes. Drags come in through GetScrollDrag, and ReleaseDrag and the arrow buttons snap through
 * it too. Each buy button calls DoAction with a signed code that names the card and the coin,
 * which deducts coins and adds a material, room or agent, or passes type 6 to the bridge.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.object.Material;
import game.agentc.ui.actor.ButtonActionActor;
import game.agentc.ui.actor.ButtonScrollActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;
import game.agentc.ui.actor.TextActor;
import game.agentc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopUI extends ScrollUI{
	protected int lastdx;
	protected int firstdx = 0;
	/**
	 * Cards are 220 px wide with no gap; these widths also fix where the drag area and each card
	 * start.
	 */
	protected int space_width = 220;
	protected int item_width = 220;
	protected int size = 0;
	/**
	 * Catalogue kind from Setting; it decides which list cur points at and how images and buy
	 * buttons are built.
	 */
	protected byte type = 0;
	/**
	 * showFrom and showTo bound the visible card indexes, with showTo exclusive; howmanyshow is
	 * the number of whole cards that fit between the side margins.
	 */
	protected int showFrom, showTo, howmanyshow, totaldx;

	/**
	 * Gets assigned one of the DataList lists itself; with an unknown type it stays empty and size
	 * stays 0.
	 */
	protected List<DataList.shopdata> cur = new ArrayList<DataList.shopdata>();

	protected Group mGroup;
	protected Group mContentGroup;
	public ShopUI(String name, float x, float y, float wid, float hgt, Group gr, byte tp) {
		super(name, x, y, wid, hgt);
		mGroup = gr;
		mContentGroup = new Group();
		Sprite scl = App.GetInstance().pict.GetInterface("scroll_hori");
		TextureRegion tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));
		
		// The scroll strip is centred at the top, and the right arrow sits 62 px right of the left
		// one over the same strip.
		float middleX = this.x + (width - scl.getWidth()) / 2;
		float scrollY = this.y + height - scl.getHeight() + 7;
		PictActor scroll = new PictActor("InventoryScrollUI", scl, middleX, scrollY,
				scl.getWidth(), scl.getHeight());
		ButtonScrollActor left = new ButtonScrollActor("left", tmp, middleX, scrollY,
				40, 55, (byte)0, this, SCROLL_LEFT);
		
		ButtonScrollActor right = new ButtonScrollActor("right", tmp, middleX + 62, scrollY,
				40, 55, (byte)0, this, SCROLL_RIGHT);

		ui.add(scroll);
		ui.add(left);
		ui.add(right);
		
		// The drag area leaves one card width clear on each side, matching the space_width offset
		// each card gets in recreateContent.
		scroller = new ScrollContentActor("shopScroll", this.x+item_width, this.y, width-(item_width*2), height, this);
		// Adding mContentGroup first keeps the scroller and arrows above the cards in drawing
		// order.
		this.mGroup.addActor(mContentGroup);
		this.mGroup.addActor(scroller);
		
		this.mGroup.addActor(scroll);
		this.mGroup.addActor(left);
		this.mGroup.addActor(right);
		
		type = tp;
		switch(type){
			case Setting.TYPE_CREDIT:
				size = DataList.shop_credits.size();
				cur = DataList.shop_credits;
				break;

			case Setting.TYPE_AGENT:
				size = DataList.shop_agents.size();
				cur = DataList.shop_agents;
				break;
			case Setting.TYPE_ROOM:
				size = DataList.shop_rooms.size();
				cur = DataList.shop_rooms;
				break;
			case Setting.TYPE_MATERIAL:
				size = DataList.shop_foods.size();
				cur = DataList.shop_foods;
				break;
			default:
				break;
		}

		showFrom = 0;
		// CountMiddle needs size, so it runs after the list is chosen.
		CountMiddle();
		totaldx  = firstdx;
		CalculateShownInven();
	}

	protected void CountMiddle(){

		// Two card widths are kept for the side margins. Example: width 1100 gives 5-2 = 3 cards.
		howmanyshow =  (int)(Math.floor(width / space_width)-2);

		firstdx = 0;
		
		// Offsets go negative as the row scrolls left. Example: 8 cards with 3 shown give lastdx =
		// -(8-3)*220 = -1100; a short list is clamped to 0, so it cannot scroll.
		lastdx = firstdx-(size-howmanyshow) * space_width;
		
		if(lastdx>firstdx){
			lastdx=firstdx;
		}
	}
	
	protected void CalculateShownInven(){
		int shouldShowFrom = size-1;
		int i;
		for(i=showFrom-1;i<size;i++){
			// Picks the first card whose left edge is not left of the origin, starting one before
			// showFrom. Example: totaldx -500 skips card 2 (-60) and picks card 3 (160).
			if(totaldx + (space_width*i) >= 0){
				shouldShowFrom = i;
				break;
			}
		}
		int shouldShowTo = size;
		for(i=shouldShowFrom;i<size;i++){
			// Example: width 1100 and totaldx -500 put the end of card 6 at 1040 and of card 7 at
			// 1260, so showTo is 7.
			if(totaldx + (space_width*i)+item_width > width){
				shouldShowTo = i;
				break;
			}
		}
		if(showFrom != shouldShowFrom || shouldShowTo != showTo){
			showFrom = shouldShowFrom;
			showTo = shouldShowTo;
			if(size < showTo){
				showTo = size;
			}
			clearContent();
			recreateContent();
		}
	}
	
	protected void clearContent(){
		// Buy buttons were added to mGroup and the rest to mContentGroup, so each actor is removed
		// from both.
		for(int i=0;i<content.size();i++){
			this.mGroup.removeActor(content.get(i));
			this.mContentGroup.removeActor(content.get(i));
		}
		content.clear();
	}
	
	protected void recreateContent(){
		if(showFrom<0){
			showFrom = 0;
		}

		//add -1 and +1 for smooth scroll
		for(int i=showFrom-1;i<showTo+1;i++) {
			// Indexes outside the catalogue are skipped, so the first and last cards need no
			// special case.
			if(i<0||i>=size) {
				continue;	
			}
			// The extra space_width puts card 0 just right of the left margin, at x+220 when
			// totaldx is 0.
			float posX = x + totaldx + (space_width * i) + space_width;
			float posY = y;

			//get data
			DataList.shopdata curItem = cur.get(i);

			Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "shop_list");
			
			PictActor itembg = new PictActor("ShopItem"+i, bg, posX, posY, bg.getWidth(), bg.getHeight());
			content.add(itembg);
			this.mContentGroup.addActor(itembg);
			
			TextActor nameText = new TextActor("nameLabTxt", 10, posX+15, posY+bg.getHeight()-50, 190);
			nameText.text = curItem.name;
			nameText.center = true;
			nameText.setHeight(90);
			nameText.centerHeight = true;
			content.add(nameText);
			// Overlays are inserted after the background so they draw on top of it.
			this.mContentGroup.addActorAfter(itembg, nameText);
			
			//furniture and agent use interface sprites
			if(type!=Setting.TYPE_ROOM&&type!=Setting.TYPE_AGENT){
				// Other catalogues load a picture file, drawn 64 by 64 at 250 px above the card's
				// bottom edge.
				TextureRegion img = new TextureRegion(App.GetInstance().pict.GetPicture(curItem.image));
				PictActor itemico = new PictActor("ShopItem"+i, img, posX+(item_width-64)/2, posY+250, 64, 64);
				content.add(itemico);
				this.mContentGroup.addActorAfter(itembg, itemico);
			}
			else{
				Sprite img = App.GetInstance().pict.GetInterface(curItem.image);
				// Centred in a band 110 px high that starts 220 px above the card's bottom edge.
				float midX = posX+(item_width-img.getWidth())/2;
				float midY = 220+posY+(110-img.getHeight())/2;
    			PictActor itemico = new PictActor("ShopItem"+i, img, midX, midY, img.getWidth(), img.getHeight());
    			content.add(itemico);
    			this.mContentGroup.addActorAfter(itembg, itemico);
			}
			
			// A price below zero leaves out that coin's row and its buy button.
			if(curItem.silver>=0) {
				TextureRegion silico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/silver coin.png"));
		    	PictActor silver = new PictActor("silver", silico, (posX+16), posY + 95, 50, 50);
		    	TextActor silverText = new TextActor("silvLabTxt", 10, posX+70, posY + 135, 120);
		    	silverText.text = curItem.silver+"";
		    	
		    	content.add(silver);
		    	content.add(silverText);
		    	this.mContentGroup.addActorAfter(itembg, silver);
		    	this.mContentGroup.addActorAfter(itembg, silverText);
			}
	    	
			if(curItem.gold>=0) {
				TextureRegion goldico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/gold coin.png"));
		    	PictActor gold = new PictActor("gold", goldico, (posX+15), posY + 140, 50, 50);
		    	TextActor goldText = new TextActor("goldLabTxt", 10, posX+70, posY + 180, 120);
		    	goldText.text = curItem.gold+"";
		    	
		    	content.add(gold);
		    	content.add(goldText);
		    	this.mContentGroup.addActorAfter(itembg, gold);
		    	this.mContentGroup.addActorAfter(itembg, goldText);
			}
	    	
			if(type == Setting.TYPE_CREDIT){ //just buy with credit
				Sprite btn_buy = App.GetInstance().pict.GetInterface("btn_buy");
				// A button code is the card index plus one, negative for gold and credit and
				// positive for silver; the plus one keeps card 0 signed. Example: gold on card 4
				// sends -5.
				ButtonActionActor btnBuy = new ButtonActionActor("buttonClose", btn_buy, (posX+16), (posY + 15), btn_buy.getWidth(), btn_buy.getHeight(), Setting.BUTTON_SHOP_BUY, this, (i+1)*-1);	
				content.add(btnBuy);
		    	this.mGroup.addActor(btnBuy);
			} else if((curItem.silver>=0)&&(curItem.gold>=0)) {
				Sprite btn_buy_silver = App.GetInstance().pict.GetInterface("button_buy_silver");
				ButtonActionActor btnSilver = new ButtonActionActor("buttonClose", btn_buy_silver, (posX+111), (posY + 15), btn_buy_silver.getWidth(), btn_buy_silver.getHeight(), Setting.BUTTON_SHOP_BUY, this, i+1);	
				content.add(btnSilver);
		    	this.mGroup.addActor(btnSilver);
		    	
		    	Sprite btn_buy_gold = App.GetInstance().pict.GetInterface("button_buy_gold");
		    	ButtonActionActor btnGold = new ButtonActionActor("buttonClose", btn_buy_gold, (posX+16), (posY + 15), btn_buy_gold.getWidth(), btn_buy_gold.getHeight(), Setting.BUTTON_SHOP_BUY, this, (i+1)*-1);	
		    	content.add(btnGold);
		    	this.mGroup.addActor(btnGold);
			}
			else if(curItem.gold>=0) {
				Sprite btn_buy = App.GetInstance().pict.GetInterface("btn_buy_gold_long");
				ButtonActionActor btnBuy = new ButtonActionActor("buttonClose", btn_buy, (posX+16), (posY + 15), btn_buy.getWidth(), btn_buy.getHeight(), Setting.BUTTON_SHOP_BUY, this, (i+1)*-1);
				content.add(btnBuy);
		    	this.mGroup.addActor(btnBuy);
			}
			else if(curItem.silver>=0) {
				Sprite btn_buy = App.GetInstance().pict.GetInterface("btn_buy_silver_long");
				ButtonActionActor btnBuy = new ButtonActionActor("buttonClose", btn_buy, (posX+16), (posY + 15), btn_buy.getWidth(), btn_buy.getHeight(), Setting.BUTTON_SHOP_BUY, this, i+1);
				content.add(btnBuy);
		    	this.mGroup.addActor(btnBuy);
			}
		}
	}
	
	@Override
	public void GetScrollDrag(int dx, int dy) {
		// dx is trimmed by the overshoot, so the actors move only as far as totaldx did. Example:
		// totaldx -100 and dx 150 reach 50, so dx becomes 100 and totaldx 0.
		totaldx += dx;
		
		if(totaldx>firstdx){
			dx -= (totaldx-firstdx);
			totaldx = firstdx;
		}
		if(totaldx<lastdx){
			dx -= (totaldx-lastdx);
			totaldx = lastdx;
		}
		RepositionContentActor(dx, 0);
		CalculateShownInven();
	}

	@Override
	public void ReleaseDrag() {
		// Snaps so card showFrom sits at the left margin; showFrom 3 targets totaldx -660.
		int dx = firstdx - showFrom * space_width - totaldx;
		
		GetScrollDrag(dx, 0);
	}

	@Override
	public void DoScroll(byte which) {
		switch(which){
		case SCROLL_LEFT:
			// showFrom stays between 0 and size-howmanyshow, the last start that still fills the
			// view.
			if(showFrom>0){
				showFrom--;
			}
			ReleaseDrag();
			break;
		case SCROLL_RIGHT:
			if(showFrom<size-howmanyshow){
				showFrom++;
			}
			ReleaseDrag();
			break;
		default:
			break;
		}
		// ReleaseDrag's range check compares with the showFrom already moved above, so it can miss
		// the change; the cards are built again for the new range.
		clearContent();
		recreateContent();
	}

	@Override
	public void DoAction(int act) {
		// Example: -5 means card 4 bought with gold, and 5 means card 4 bought with silver.
		int num = Math.abs(act) - 1; //convert
		boolean usegold;
		boolean oktobuy = false;
		if(act<0){
			usegold = true;
		}
		else{
			usegold = false;
		}

		DataList.shopdata curItem = cur.get(num);
		
		// Type 6 skips the coin check; its purchase goes through the bridge below.
		if(type!=6){
			if(!usegold){
				// A negative price fails the second test, so that coin is refused with the same
				// message as a short balance.
				if(App.GetInstance().data.silver >= curItem.silver && curItem.silver>=0){
					App.GetInstance().data.silver -= curItem.silver;
					oktobuy = true;
				}else{
					//display error message
					App.GetInstance().face.DisplayMessage(Setting.MSG_NOT_ENOUGH_SILVER);
				}
			}
			else{
				if(App.GetInstance().data.gold >= curItem.gold && curItem.gold>=0){
					App.GetInstance().data.gold -= curItem.gold;
					oktobuy = true;
				}else{
					//display error message
					App.GetInstance().face.DisplayMessage(Setting.MSG_NOT_ENOUGH_GOLD);

				}
			}
		}else{ //just buy...
			oktobuy = true;
		}

		if(oktobuy){
			boolean showInven = false; //show inven new add
			
			//Achievement
			App.GetInstance().data.checkAchievement((byte)3, 3);
			
			if(type == Setting.TYPE_MATERIAL){
        		Material nItem = new Material();
            	// The material is built from the card's matchid and added to the inventory.
            	nItem.InitMaterial(curItem.matchid);
            	nItem.isInven = true;
            	showInven = true;
        		App.GetInstance().inven.add(nItem);
			}
			else if(type == Setting.TYPE_ROOM){
				App.GetInstance().data.addRoom(curItem.matchid);
				// The room's name is looked up in DataList.rooms by the same matchid.
				App.GetInstance().face.DisplayMessage(Utils.getMessage(Setting.MSG_ROOM_ADD)+"\n"+DataList.rooms.get(curItem.matchid).name);
				App.GetInstance().roomCtrl.GetMoreRoom();
				App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_FIRST_TIME, Setting.FIRST_BUY_ROOM);
				App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_TOTAL_ROOM, curItem.matchid);
			}
			else if(type == Setting.TYPE_AGENT){
				AgentC nItem = new AgentC(curItem.matchid); //add new id
            	nItem.isInven = true;
            	showInven = true;
                App.GetInstance().inven.add(nItem);
                // numAgent goes up by one with each agent bought.
                App.GetInstance().data.numAgent++;
                
                App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_TOTAL_AGENT, curItem.matchid);
			}
			else if(type == 6){
				App.GetInstance().bridge.doBuyCredit(curItem.matchid);
			}

			if(showInven){
				// The inventory panel is opened if it is closed, then refreshed at the index of
				// its last entry.
				if(!App.GetInstance().face.getOpenInven()){
					App.GetInstance().face.openInventory();	
				}
				App.GetInstance().face.refreshInventory(App.GetInstance().inven.size()-1);
			}
		}
		
        // Coin displays are refreshed even when the purchase was refused.
        App.GetInstance().menu.refreshCoins(); //refresh
        App.GetInstance().face.refreshCoins(); 
	}
}
