/*
 * Shows the inventory as a horizontal strip that can be dragged or stepped with left and right
 * buttons. Items sit in slots space_width apart, and totaldx is the x offset of slot zero, kept
 * between lastdx and firstdx; only items from showFrom up to showTo get actors. Drags reach
 * GetScrollDrag, which clamps totaldx, shifts the existing actors and calls CalculateShownInven to
 * rebuild them when the range changes. ReleaseDrag and DoScroll snap to a whole slot through that
 * same path.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.AgentC;
import game.agentc.ui.actor.AgentActor;
import game.agentc.ui.actor.ButtonScrollActor;
import game.agentc.ui.actor.ItemActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;

public class InventoryUI extends ScrollUI {
	protected int firstdx = 9,
		lastdx,
		space_width = 110,
		item_width = 64,
		ui_width = 673,
		ui_height = 93;
	protected int showFrom, showTo, howmanyshow, totaldx;
	protected Group mGroup;
	
	public InventoryUI(String name, Group gr, float ix, float iy, float wid, float hgt) {
		super(name, ix, iy, wid, hgt);
		
		Sprite reg, scl;
		TextureRegion tmp;
		
		reg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "inventory");
		scl = App.GetInstance().pict.GetInterface("scroll_hori_small");
		tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));
		
		mGroup = gr;
		
		float middleX = x + (InventoryUI.this.ui_width - scl.getWidth())/2;
		
		PictActor
			bg = new PictActor("InventoryBG", reg, InventoryUI.this.x, InventoryUI.this.y - 3, InventoryUI.this.ui_width, InventoryUI.this.ui_height),
			scroll = new PictActor("InventoryScrollUI", scl, middleX, InventoryUI.this.y - 8, scl.getWidth(), scl.getHeight());
		
		ButtonScrollActor
			left = new ButtonScrollActor("left", tmp, middleX, InventoryUI.this.y - 8,
									25, 33, (byte)0, InventoryUI.this, SCROLL_LEFT),
			right = new ButtonScrollActor("right", tmp, middleX + 35, InventoryUI.this.y - 8,
									25, 33, (byte)0, InventoryUI.this, SCROLL_RIGHT);
		ui.add(bg);
		ui.add(scroll);
		ui.add(left);
		ui.add(right);
		
		scroller = new ScrollContentActor("InventoryScroll", InventoryUI.this.x, InventoryUI.this.y - 10, 
				InventoryUI.this.ui_width, 120, InventoryUI.this);
		
		mGroup.addActor(bg);
		mGroup.addActor(scroll);
		mGroup.addActor(scroller);
		mGroup.addActor(left);
		mGroup.addActor(right);
		
		showFrom = App.GetInstance().inven_from;
		
		CountMiddle();
		
		totaldx = firstdx - showFrom * space_width;
		
		CalculateShownInven();
	}
		
	public int getShowFrom() {
		return showFrom;
	}
		
	/**
	 * With the 673 and 110 widths, six slots fit and the 13 spare pixels give a 6 pixel margin, so
	 * firstdx becomes 15. Each call adds the margin again, so it runs once. Ten items give lastdx
	 * 15 - 4*110 = -425; fewer than six would put it above firstdx, so it is clamped and the strip
	 * cannot scroll.
	 */
	protected void CountMiddle() {
		howmanyshow = (int)Math.floor(InventoryUI.this.ui_width / (InventoryUI.this.space_width));
		firstdx += (InventoryUI.this.ui_width - howmanyshow * InventoryUI.this.space_width)/2;
		lastdx = firstdx - (App.GetInstance().inven.size() - howmanyshow) * space_width;
		if (lastdx > firstdx) lastdx = firstdx;
	}
	
	/**
	 * Clears the whole group, chrome included, and drops it; later calls that touch mGroup need a
	 * group, so nothing else should run on this instance afterwards.
	 */
	public void removeInven() {
		mGroup.clear();
		content.clear();
		mGroup = null;
	}
	
	protected void clearContent() {
		for (int i=0; i < content.size(); i++) {
			try {mGroup.removeActor(content.get(i));}
			catch (Error e) {}
		}
		content.clear();
	}
	
	public void removeContent(ProjectActor act) {
		try {
			mGroup.removeActor(act);
			content.remove(act);
		} catch (Error e) {}
	}
	
	/**
	 * Moves the window just enough to include idx, without rebuilding actors: with showFrom 2,
	 * showTo 8 and six shown, idx 9 gives showTo 10 and showFrom 4.
	 */
	public void showNewItem(int idx) {
		if (idx < showFrom) showFrom = idx;
		else if (idx >= showTo)	{
			showTo = idx + 1;
			showFrom = showTo - howmanyshow;
		}
	}
	
	public void refreshContent() {
		clearContent();
		
		// Keeps the window from running past the end after the list shrinks; with fewer items than
		// slots this goes negative, which recreateContent lifts to 0.
		showFrom = (showFrom > (App.GetInstance().inven.size() - howmanyshow)) ? App.GetInstance().inven.size() - howmanyshow : showFrom;
		lastdx = firstdx - (App.GetInstance().inven.size() - howmanyshow) * space_width;
		if (lastdx > firstdx) lastdx = firstdx;
		
		int shouldShowFrom, shouldShowTo;
		
		shouldShowFrom = showFrom;
		if (shouldShowFrom >= App.GetInstance().inven.size()) shouldShowFrom--;
		
		shouldShowTo = App.GetInstance().inven.size();
		
		for (int i = shouldShowFrom ; i < App.GetInstance().inven.size() ; i++) {
			if ((totaldx + space_width * i + item_width) > InventoryUI.this.ui_width) {
				shouldShowTo = i;
				break;
			}
		}
		showFrom = shouldShowFrom;
		showTo = shouldShowTo;
		if (App.GetInstance().inven.size() < showTo)
			showTo = App.GetInstance().inven.size();
		// Snaps totaldx to the slot of showFrom before rebuilding, since new actors are placed
		// from totaldx. The snap may have rebuilt the content already.
		ReleaseDrag();
		// Rebuilt every time, so changed items show even when the snap left the range as it was.
		clearContent();
		recreateContent();
	}
	
	protected void recreateContent() {
		if (showFrom < 0) showFrom = 0;
		for (int i = showFrom ; i < showTo ; i++ ) {
			// Agents get an AgentActor flagged as held in inventory; every other type gets a
			// square ItemActor. Both sit at the panel x plus totaldx plus their slot.
			switch (App.GetInstance().inven.get(i).type) {
			case Setting.TYPE_AGENT:
				AgentC cagent = (AgentC)App.GetInstance().inven.get(i);
				
				cagent.isInven = true;
				
				AgentActor agent = new AgentActor(
						"InvenAgent_"+ i,
						cagent,
						InventoryUI.this.x + totaldx + space_width * i, InventoryUI.this.y + 15);
				content.add(agent);
				mGroup.addActor(agent);
				break;
			default:
				ItemActor item = new ItemActor(
						"InvenItem_"+ i, 
						App.GetInstance().inven.get(i), 
						InventoryUI.this.x + totaldx + space_width * i,
						InventoryUI.this.y + 10,
						InventoryUI.this.item_width, InventoryUI.this.item_width);
				content.add(item);
				mGroup.addActor(item);
				break;
			}
		}
	}
	
	@Override
	public void GetScrollDrag(int dx, int dy) {
		// Overshoot past either bound is taken off dx, so actors move only by what was applied: at
		// totaldx 10 with firstdx 15, a drag of 20 moves them 5.
		totaldx += dx;
		
		if (totaldx > firstdx) {
			dx -= (totaldx - firstdx);
			totaldx = firstdx;
		}
		
		if (totaldx < lastdx) {
			dx -= (totaldx - lastdx);
			totaldx = lastdx;
		}
		RepositionContentActor(dx, 0);
		
		CalculateShownInven();
	}
	
	@Override
	public void ReleaseDrag() {
		// From the current offset to the one at which item showFrom lands exactly in the first slot.
		int dx = firstdx - showFrom * space_width - totaldx;
		
		GetScrollDrag(dx, 0);
	}

	@Override
	public void DoScroll(byte which) {
		switch(which) {
		case SCROLL_LEFT:
			if (showFrom > 0) showFrom--;
			ReleaseDrag();
			break;
		case SCROLL_RIGHT:
			if (showFrom < App.GetInstance().inven.size() - howmanyshow) showFrom++;
			ReleaseDrag();
			break;
		}
	}
	
	/**
	 * Returns the first shown item whose actor starts at or right of pos.x, or showTo when none
	 * does. It reads content at i - showFrom, relying on recreateContent adding one actor per item
	 * in order.
	 */
	public int getBeforeIndex(Vector2 pos) {
		for (int i=showFrom; i<showTo; i++) {
			if (content.get(i - showFrom).GetCurPos().x >= pos.x) {
				return (i < 0) ? 0 : i;
			}
		}
		return showTo;
	}
	
	protected void CalculateShownInven() {
		int shouldShowFrom, shouldShowTo;
		shouldShowFrom = App.GetInstance().inven.size() - 1;
		// Starts one slot before showFrom to catch an item dragged in from the left; the first
		// slot with a non-negative left edge becomes showFrom. With totaldx -205, slot 2 sits at
		// 15, so showFrom is 2.
		for (int i = showFrom - 1; i < App.GetInstance().inven.size() ; i++ ) {
			if (totaldx + space_width * i  >= 0) {
				shouldShowFrom = i;
				break;
			}
		}

		shouldShowTo = App.GetInstance().inven.size();
		// showTo is the first item whose right edge passes the panel width: at -205, slot 8 ends
		// at 739, so items 2 to 7 show.
		for (int i = shouldShowFrom ; i < App.GetInstance().inven.size() ; i++) {
			if (totaldx + space_width * i + item_width > InventoryUI.this.ui_width) {
				shouldShowTo = i;
				break;
			}
		}
		if ((showFrom != shouldShowFrom)
			|| (shouldShowTo != showTo)) {
			showFrom = shouldShowFrom;
			showTo = shouldShowTo;
			if (App.GetInstance().inven.size() < showTo)
				showTo = App.GetInstance().inven.size();
			clearContent();
			recreateContent();
		}
	}
}
