/*
 * Lists the player's rooms vertically, scrolled by dragging or by up and down buttons; each row
 * shows a background, icon, numbered name, up to three agent names and either a you-are-here note
 * or a button to change room. totaldy counts pixels scrolled from the top, clamped between firstdy
 * and lastdy, and row i is drawn at y + height + totaldy - space_height*i - item_height - 6. Drags
 * and buttons clamp the offset, shift the row actors, then rebuild rows when the visible range
 * changes.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.DataList;
import game.agentc.object.UserData;
import game.agentc.ui.actor.ButtonActionActor;
import game.agentc.ui.actor.ButtonScrollActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;
import game.agentc.ui.actor.TextActor;

public class RoomUI extends ScrollUI {
	protected int firstdy = 0,
	lastdy,
	space_height = 123,
	item_height = 118;
	protected int showFrom, showTo, howmanyshow, totaldy, size = 0;
	protected Group mGroup, mContentGroup;
	
	public RoomUI(String name, float x, float y, float wid, float hgt, Group gr) {
		super(name, x, y, wid, hgt);
		
		Sprite scl;
		TextureRegion tmp;
		
		mGroup = gr;
		mContentGroup = new Group();
				
		scl = App.GetInstance().pict.GetInterface("scroll_vert");
		tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));
		
		float middleX = RoomUI.this.x + (RoomUI.this.width - scl.getWidth())/2,
			scrollY = RoomUI.this.y - scl.getHeight() + 15;
		
		PictActor
			scroll = new PictActor("roomScrollUI", scl, middleX, scrollY, scl.getWidth(), scl.getHeight());
		
		ButtonScrollActor
			up = new ButtonScrollActor("up", tmp, middleX, scl.getHeight() + scrollY - 45,
										scl.getWidth(), 45, (byte)0, RoomUI.this, SCROLL_UP),
			down = new ButtonScrollActor("down", tmp, middleX, scrollY,
										scl.getWidth(), 45, (byte)0, RoomUI.this, SCROLL_DOWN);
		ui.add(scroll);
		ui.add(up);
		ui.add(down);
		
		scroller = new ScrollContentActor("roomScroll", RoomUI.this.x, RoomUI.this.y, 
				RoomUI.this.width, RoomUI.this.height, RoomUI.this);
		
		mGroup.addActor(mContentGroup);
		mGroup.addActor(scroller);
		mGroup.addActor(scroll);
		mGroup.addActor(up);
		mGroup.addActor(down);
		
		// size must be set before CountMiddle, which derives lastdy from it.
		size = App.GetInstance().data.rooms.size();
		
		CountMiddle();
		
		// Starts at the current room, clamped so the list does not begin past the last page, and
		// scrolls to one row above that start.
		showFrom = App.GetInstance().data.curRoom;
		if (showFrom > (App.GetInstance().data.totRoom - (howmanyshow - 1)))
			showFrom = App.GetInstance().data.totRoom - (howmanyshow - 1);
		
		totaldy = (showFrom > 0) ? firstdy + (showFrom - 1) * space_height : firstdy;
				
		CalculateShownInven();
	}
	
	protected void CountMiddle() {
		// With a panel 369 high, three 123 pixel rows fit; eight rooms then give lastdy 5*123 =
		// 615.
		howmanyshow = (int)Math.floor(RoomUI.this.height / (RoomUI.this.space_height));
		firstdy = 0;
		lastdy = firstdy + (size - howmanyshow) * space_height;
		if (lastdy < firstdy) lastdy = firstdy;
	}
	
	protected void CalculateShownInven() {
		int shouldShowFrom, shouldShowTo;
		shouldShowFrom = showFrom;
		for (int i = showFrom - 1; i < size ; i++ ) {
			// The 2 pixel margin lets a row count as first when a drag leaves it slightly off its
			// exact offset.
			if (totaldy - space_height * i  <= 2) {
				shouldShowFrom = i;
				break;
			}
		}

		shouldShowTo = size;
		for (int i = shouldShowFrom ; i < size ; i++) {
			// A row ends the range once its bottom falls over 10 pixels below the panel: at height
			// 369 and totaldy 0, row 2 ends at -1 and stays, while row 3 at -124 does not.
			if (height + totaldy - space_height * i - item_height -6 < -10) {
				shouldShowTo = i;
				break;
			}
		}
		if ((showFrom != shouldShowFrom)
			|| (shouldShowTo != showTo)) {
			showFrom = shouldShowFrom;
			showTo = shouldShowTo;
			if (size < showTo)
				showTo = size;
			clearContent();
			recreateContent();
		}
	}
	
	/**
	 * Rows put their change button in mGroup and everything else in mContentGroup, so each actor
	 * is removed from both.
	 */
	protected void clearContent() {
		for (int i=0; i < content.size(); i++) {
			mGroup.removeActor(content.get(i));
			mContentGroup.removeActor(content.get(i));
		}
		content.clear();
	}
	
	protected void recreateContent() {
		if (showFrom < 0) showFrom = 0;
		Sprite bg, img, btn_change;
		ProjectActor itembg, itemico;
		TextActor nameText, agentText, hereText;
		for (int i = showFrom ; i < showTo ; i++ ) {
			if ((i>=0) && (i<size)) {
				float posX = RoomUI.this.x,
					posY = RoomUI.this.y + height + totaldy - space_height * i - item_height - 6;
				
				int curItem = App.GetInstance().data.rooms.get(i);
				DataList.roomdata cRoom = DataList.rooms.get(curItem);
				
				bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "room_list");
				itembg = new PictActor(
						"roomItem"+i,
						bg,
						posX, posY, 
						bg.getWidth(), bg.getHeight());
				content.add(itembg);
				mContentGroup.addActor(itembg);
				
				img = App.GetInstance().pict.GetInterface(cRoom.fileicon);
				itemico = new PictActor(
						"roomItemIcon"+i,
						img,
						posX + 20, posY + 20, 
						116, 78);
				content.add(itemico);
				// addActorAfter keeps the icon and texts drawn above the row background.
				mContentGroup.addActorAfter(itembg, itemico);
				
				nameText = new TextActor(
						"nameRoomTxt",
						10,
						posX + 160, posY + (bg.getHeight()) -25,
						410);
				nameText.text = (i+1)+". "+cRoom.name;
				content.add(nameText);
				mContentGroup.addActorAfter(itembg, nameText);
				
				agentText = new TextActor(
						"nameAgentTxt",
						8,
						posX + 180, posY + (bg.getHeight()) -60,
						390);
				UserData.UserAgent[] agen = App.GetInstance().data.agents.get(i);
				String agents = "";
				// Joins the names from this row's three agent slots with commas, skipping empty
				// slots and negative species ids.
				for (int ag=0; ag<3; ag++) {
					if ((agen[ag] != null) && (agen[ag].speciesid >= 0)) {
						agents += ((agents.length() == 0) ? "" : ", ");
						agents += DataList.agents.get(agen[ag].speciesid).name;
					}
				}
				agentText.text = agents;
				content.add(agentText);
				mContentGroup.addActorAfter(itembg, agentText);
				
				if (i == App.GetInstance().data.curRoom) {
					hereText = new TextActor(
							"hereRoomTxt",
							8,
							posX + 570, posY + (bg.getHeight()),
							250);
					hereText.ph = itembg.getHeight();
					hereText.centerHeight = true;
					hereText.text = "*you are here*";
					content.add(hereText);
					mContentGroup.addActorAfter(itembg, hereText);
				}
				else {
					btn_change = App.GetInstance().pict.GetInterface("btn_map_go");
					ButtonActionActor
						btnChange = new ButtonActionActor("buttonChange", btn_change,
								posX + 635, posY + 33,
								btn_change.getWidth(), btn_change.getHeight(), Setting.BUTTON_MAP_CHANGE, this, i);
					content.add(btnChange);
					// Added to mGroup after the scroller, so it is drawn and hit-tested above it;
					// the row index is passed as its action value.
					mGroup.addActor(btnChange);
				}
			}
		}
	}
	
	@Override
	public void GetScrollDrag(int dx, int dy) {
		totaldy += dy;
		
		// A larger totaldy shows later rows, the reverse of the inventory strip's sign; overshoot
		// is taken off dy so actors move only by what was applied.
		if (totaldy > lastdy) {
			dy -= (totaldy - lastdy);
			totaldy = lastdy;
		}
		
		if (totaldy < firstdy) {
			dy -= (totaldy - firstdy);
			totaldy = firstdy;
		}
		RepositionContentActor(0, dy);
		CalculateShownInven();
	}
	
	@Override
	public void ReleaseDrag() {
		int dy = firstdy + showFrom * space_height - totaldy;
		
		GetScrollDrag(0, dy);
	}

	@Override
	public void DoScroll(byte which) {
		switch(which) {
		case SCROLL_UP:
			if (showFrom > 0) showFrom--;
			ReleaseDrag();
			break;
		case SCROLL_DOWN:
			if (showFrom < size - howmanyshow) showFrom++;
			ReleaseDrag();
			break;
		}
	}
	@Override
	public void DoAction(int act) {
		App.GetInstance().menu.closeMenu();
		App.GetInstance().data.curRoom = act;
		App.GetInstance().roomCtrl.changeRoom();
	}
}
