/*
 * Collects items the player puts up for sale, shows them as a scrolling grid of icons with a
 * running silver total, and on confirm either credits that total or hands the items back to the
 * inventory. Items live in sellItem, size counts grid rows, and totaldy is the vertical scroll
 * offset kept between firstdy and lastdy. CalculateShownInven works out which rows are in view.
 * Only when that range changes, or a refresh is forced, does it rebuild the actors through
 * clearContent and recreateContent. addSellItem and removeSellItem recompute size and lastdy
 * before forcing that refresh.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.AgentC;
import game.agentc.object.Item;
import game.agentc.ui.actor.AgentActor;
import game.agentc.ui.actor.ButtonActor;
import game.agentc.ui.actor.ItemActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;
import game.agentc.ui.actor.TextActor;

import java.util.ArrayList;

public class SellUI extends ScrollUI{
	/**
	 * Row and column layout set by CountMiddle; lastdy is the largest scroll offset, and firstdx
	 * is the left inset that centres the columns.
	 */
	protected int lastdy, howmanyrow;
	protected int firstdx, howmanycol;

	protected int firstdy = 0;
	/**
	 * Grid pitch in pixels, used for both row and column spacing; item_height is the icon size
	 * inside each cell.
	 */
	protected int space_height = 90;
	protected int item_height = 64;
	/**
	 * Number of grid rows, not items: addSellItem sets it to ceil(items / howmanycol).
	 */
	protected int size = 0;
	/**
	 * showFrom and showTo bound the rows whose actors exist, with showTo exclusive.
	 */
	protected int showFrom, showTo, howmanyshow, totaldy;
	protected float maxheight;
	protected int totalCoin = 0;
	protected TextActor coinText;
	protected ArrayList<Item> sellItem;
	/**
	 * Bottom strip kept for the buttons and total; rows reaching into it are not built.
	 */
	private int BELOW_MARGIN = 150;
	
	protected Group mGroup;
	protected Group mContentGroup;
	public SellUI(String name, float x, float y, float wid, float hgt, Group gr) {
		super(name, x, y, wid, hgt);
		mGroup = gr;
		
		// Item actors go into their own group, so clearContent can drop them without touching the
		// buttons and labels added to mGroup.
		mContentGroup = new Group();
		scroller = new ScrollContentActor("roomScroll", this.x, this.y, width, height, this);
		this.mGroup.addActor(scroller);
		this.mGroup.addActor(mContentGroup);
		
		Sprite btn_send = App.GetInstance().pict.GetInterface("btn_send");
		ButtonActor btnSend = new ButtonActor("buttonSend", btn_send, (x+5), (y+5), btn_send.getWidth(), btn_send.getHeight(), Setting.BUTTON_SELL_CONFIRM);
		this.mGroup.addActor(btnSend);

		Sprite btn_clear = App.GetInstance().pict.GetInterface("btn_clear");
		ButtonActor btnClear = new ButtonActor("buttonClear", btn_clear, (x+135), (y+5), btn_clear.getWidth(), btn_clear.getHeight(), Setting.BUTTON_SELL_CANCEL);
		this.mGroup.addActor(btnClear);
		
		TextActor totalText = new TextActor("totalTxt", 12, x+260, y+60, 200);
		totalText.text = "Total";
		
		TextureRegion silico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/silver coin.png"));
    	PictActor silver = new PictActor("silver", silico, (x+380), y + 5, 64, 64);
    	coinText = new TextActor("coinTotalTxt", 12, x+450, y+60, 400);
    	coinText.text = ":" + totalCoin;
    	
    	this.mGroup.addActor(totalText);
    	this.mGroup.addActor(silver);
    	this.mGroup.addActor(coinText);
    	
    	size = 0;
    	showFrom = 0;
		sellItem = new ArrayList<Item>();
		maxheight = height - BELOW_MARGIN; //minus bottom area
		// CountMiddle needs maxheight set first; with size still 0 it leaves lastdy at firstdy, so
		// nothing can scroll yet.
		CountMiddle();
		totaldy  = firstdy;
		totalCoin = 0;
		CalculateShownInven();
	}
	
	/**
	 * True only when the whole rectangle from pos to pos+size lies within the panel, shifted by
	 * the app's LEFT and UP offsets; touching an edge still counts as inside.
	 */
	public boolean isInside(Vector2 pos, Vector2 size){
		return !(pos.x<(App.GetInstance().LEFT)+x||pos.x+size.x>(App.GetInstance().LEFT)+x+width
				||pos.y<(App.GetInstance().UP)+y||pos.y+size.y>(App.GetInstance().UP)+y+height); 
	}
	
	protected void CountMiddle(){

		// Example: height 600 gives maxheight 450, so floor(450/90)+1 = 6 rows are in view.
		howmanyrow =  (int)(Math.floor(maxheight / space_height)+1);
		firstdy = 0;
		lastdy = firstdy + (size-howmanyrow) * space_height;
		if(lastdy<firstdy){
			lastdy=firstdy;
		}
		
		// Example: width 460 gives 5 columns and firstdx (460-360-64)/2 = 18, so 30 cells show at
		// once.
		howmanycol=(int)Math.floor(width/space_height);
		//center the columns horizontally
		firstdx = (int) ((width - (howmanycol-1) * space_height - item_height)/2);
		howmanyshow = howmanyrow * howmanycol;
		System.out.println("Total "+howmanyrow+","+howmanycol);
	}
	
	protected void CalculateShownInven(){
		CalculateShownInven(false);
	}
	
	protected void CalculateShownInven(boolean refresh){
		int shouldShowFrom = showFrom;
		int i;
		// Finds the first row whose top is within 20 px of the scroll offset, starting one row
		// above the current first row. Example: totaldy 100 skips row 0 (100) and stops at row 1
		// (10). If no row matches, showFrom is kept.
		for(i=showFrom-1;i<size;i++){
			if(totaldy - (space_height*i) <= 20){
				shouldShowFrom = i;
				break;
			}
		}
		
		int shouldShowTo = size;
		// Example: with height 600 and totaldy 100, the value 700-90i drops below 150 at i=7, so
		// rows up to 6 are built.
		for(i=shouldShowFrom;i<size;i++){
			//check if next (to) item became invisible
			if(height + totaldy - (space_height*i) < (BELOW_MARGIN)){
				shouldShowTo = i;
				break;
			}
		}

		// refresh forces a rebuild when the item set changed but the visible row range did not.
		if(refresh || showFrom != shouldShowFrom || shouldShowTo != showTo){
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
		for(int i=0;i<content.size();i++){
			this.mContentGroup.removeActor(content.get(i));
		}
		content.clear();
	}
	
	protected void recreateContent(){
		// The search above can leave showFrom at -1, so it is clamped here before indexing.
		if(showFrom<0){
			showFrom = 0;
		}
		
		// Items fill rows left to right, so row showFrom begins at item showFrom*howmanycol; the
		// early return handles a last row that is only partly filled.
		int num = showFrom * howmanycol;
		for(int i=showFrom;i<showTo;i++) {
			for (int j = 0; j < howmanycol; j++) {
				
				if(num >= sellItem.size()){
					return;
				}
				
				float posX = x + firstdx + (space_height * j);
				// Rows run downward from the panel's top edge; a larger totaldy moves every row up
				// by the same amount.
				float posY = y + (height) + totaldy - (space_height * i) - item_height;

				// Agents get their own actor and must be AgentC instances; every other type gets a
				// 64-px ItemActor.
				switch (sellItem.get(num).type) {
				case Setting.TYPE_AGENT:
					AgentActor agent = new AgentActor("SellItem_"+num, (AgentC) sellItem.get(num), posX, posY);	
					content.add(agent);
					this.mContentGroup.addActor(agent);
					break;
				default:
					ItemActor item = new ItemActor("SellItem_"+num, sellItem.get(num), posX, posY, item_height, item_height);	
					content.add(item);
					this.mContentGroup.addActor(item);						
					break;
				}

				num++;
			}
		}
	}
	
	@Override
	public void GetScrollDrag(int dx, int dy) {
		// dy is cut by the overshoot, so the actors move only as far as totaldy really changed.
		// Example: totaldy 170, lastdy 180 and dy 30 give 200, which is trimmed to dy 10 and
		// totaldy 180. When lastdy is below firstdy, the second check runs last and totaldy ends
		// at firstdy.
		totaldy += dy;
		if(totaldy>lastdy){
			dy -= (totaldy-lastdy);
			totaldy = lastdy;
		}
		if(totaldy<firstdy){
			dy -= (totaldy-firstdy);
			totaldy = firstdy;
		}
		
		//x not change
		RepositionContentActor(0,dy);
		// The existing actors were already shifted, so only a change in visible rows triggers a
		// rebuild.
		CalculateShownInven();
	}

	@Override
	public void ReleaseDrag() {
        // Snaps to the top of row showFrom. For example, showFrom 2 sits at 180.
        int dy = firstdy + (showFrom) * space_height - totaldy;
		GetScrollDrag(0, dy);
	}	
	
	public void addSellItem(Item itm){
		// sendCP is the silver value added to the total; the item is flagged as in inventory and
		// sold while it sits here.
		totalCoin += itm.sendCP;
		coinText.text = ":" + totalCoin;
		sellItem.add(itm);
		itm.isInven = true;
		itm.isSold = true;

		// Example: 7 items in 5 columns give 2 rows; with no columns the row count is 0, which
		// avoids dividing by zero.
		size = (howmanycol==0?0:(int)Math.ceil(sellItem.size() * 1.0 / howmanycol));
		
		// lastdy is recomputed here without the clamp in CountMiddle, so a short list leaves it
		// below firstdy and GetScrollDrag then pins totaldy at firstdy.
		lastdy = firstdy + (size-howmanyrow) * space_height;
		CalculateShownInven(true);
	}
	
	public void removeSellItem(Item itm){
		// Mirrors addSellItem: the total, row count and lastdy follow the smaller list, and the
		// forced refresh rebuilds the grid.
		sellItem.remove(itm);
		totalCoin -= itm.sendCP;
		coinText.text = ":" + totalCoin;
		size = (howmanycol==0?0:(int)Math.ceil(sellItem.size() * 1.0 / howmanycol));
		lastdy = firstdy + (size-howmanyrow) * space_height;
		
		CalculateShownInven(true);
	}
	
	public void ConfirmSell() {
		// Only opens the confirmation dialog under the CONFIRM_SELL code; coins are credited by
		// DoConfirmSell.
		if(sellItem.size()>0){
			App.GetInstance().menu.DisplayConfirmMenu(Setting.CONFIRM_SELL, "Sell all for " + totalCoin + " coins?");
		}
	}

	public void DoConfirmSell() {
		App.GetInstance().data.checkAchievement(Setting.ACHIEVEMENT_FIRST_TIME, Setting.FIRST_SELL);
		// The items are not put back into the inventory; they leave the sell list still flagged as
		// sold.
		App.GetInstance().data.silver += totalCoin;
		
		sellItem.clear();
		clearContent();
		totalCoin = 0;
		coinText.text = ":" + totalCoin;
		
		//refresh
		App.GetInstance().face.refreshCoins();
		App.GetInstance().menu.refreshCoins();
	}
	
	public void DoPutBackSellItem(){
		//return sold back to inventory when exit etc
		for(int i=0;i<sellItem.size();i++){
			sellItem.get(i).isSold = false;
			App.GetInstance().inven.add(0, sellItem.get(i));
		}
	}

	public void DoReturnSellItem(){
		//take sold items out of the inventory again
		for(int i=0;i<sellItem.size();i++){
			App.GetInstance().inven.remove(sellItem.get(i));
			sellItem.get(i).isSold = true;
		}
	}

	public void CancelSell(){
		// Does the same put-back as DoPutBackSellItem, then empties the list and resets the total,
		// so the items remain only in the inventory.
		for(int i=0;i<sellItem.size();i++){
			sellItem.get(i).isSold = false;
			App.GetInstance().inven.add(0, sellItem.get(i));
		}
		//refresh
		App.GetInstance().face.refreshInventory();
		
		sellItem.clear();
		clearContent();
		totalCoin = 0;
		coinText.text = ":" + totalCoin;

		//refresh
		App.GetInstance().face.refreshCoins();
		App.GetInstance().menu.refreshCoins();
	}

}
