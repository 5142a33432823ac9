/*
 * Shows a horizontal strip of agents from a list the caller passes in and this class edits,
 * creating an AgentActor only for the agents in view. totaldx is the x offset of agent 0 from
 * this.x, kept between lastdx and firstdx, and agent i sits at totaldx + space_width*i. Drags and
 * the left/right buttons shift totaldx, CalculateShownInven derives showFrom..showTo from it and
 * rebuilds on a change, and ReleaseDrag snaps so that agent showFrom fills the first slot.
 * getBeforeIndex maps a screen x back to a list position.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.object.AgentC;
import game.agentc.ui.actor.AgentActor;
import game.agentc.ui.actor.ButtonScrollActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;

import java.util.List;

public class AgentUI extends ScrollUI {
	protected int firstdx = 9;
	protected int lastdx;
	protected int space_width = 110;
	protected int item_width = 64;
	protected int ui_width = 673;
	protected int ui_height = 93;
	protected int totaldx;

	protected int showFrom, showTo, howmanyshow;

	protected Group mGroup;

	List<AgentC> inven = null;

	public AgentUI(String name, Group gr, float ix, float iy, float wid, float hgt, List<AgentC> agents) {
		super(name, ix, iy, wid, hgt);
		inven = agents;

		// init
		Sprite reg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "inventory");
		Sprite scl = App.GetInstance().pict.GetInterface("scroll_hori_small");
		TextureRegion tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));

		mGroup = gr;

		float middleX = this.x + (ui_width - scl.getWidth())/2;

		PictActor bg = new PictActor("InventoryBG", reg, this.x, this.y-3, ui_width, ui_height);
		PictActor scroll = new PictActor("InventoryScrollUI", scl, middleX, this.y-8, scl.getWidth(), scl.getHeight());
		ButtonScrollActor left = new ButtonScrollActor("left", tmp, middleX, this.y-8, 25, 33, (byte) 0, this, SCROLL_LEFT);
		ButtonScrollActor right = new ButtonScrollActor("right", tmp, middleX + 35, this.y-8, 25, 33, (byte) 0, this, SCROLL_RIGHT);

		ui.add(bg);
		ui.add(scroll);
		ui.add(left);
		ui.add(right);

		// add all
		scroller = new ScrollContentActor("InventoryScroll", this.x, this.y-20, ui_width, 120, this);
		mGroup.addActor(bg);
		mGroup.addActor(scroll);
		mGroup.addActor(scroller);
		mGroup.addActor(left);
		mGroup.addActor(right);

		// init showing inven
		showFrom = 0;

		CountMiddle();

		// calculate shown content
		totaldx = firstdx - showFrom*space_width;
		CalculateShownInven();
	}

	public int getShowFrom() {
		return showFrom;
	}

	protected void CountMiddle()
	{
		// 673/110 is integer division and gives 6 slots; half of the 13 spare pixels (6) raises
		// firstdx to 15. With 10 agents lastdx is 15 - 4*110 = -425. With 6 or fewer it is clamped
		// to firstdx, and the strip cannot move. firstdx grows again on every call.
		howmanyshow = (int) Math.floor(ui_width/space_width);
		firstdx += (ui_width - howmanyshow * space_width)/2;

		lastdx = firstdx - (inven.size() - howmanyshow)*space_width;

		if(lastdx > firstdx){
			lastdx = firstdx;
		}
	}

	public void removeInven()
	{
		// Empties the whole shared group, background and controls included, then drops the
		// reference. No method that adds or removes actors may run afterwards.
		mGroup.clear();
		content.clear();

		mGroup = null;
	}

	protected void clearContent()
	{
		for(int i=0; i<content.size(); i++){
			mGroup.removeActor(content.get(i));
		}
		content.clear();
	}

	public void addContentItem(AgentC act, int idx)
	{
		inven.add(idx, act);
		showNewItem(idx);
		refreshContent();
	}

	public void removeContentItem(ProjectActor act)
	{
		try {
			// The suffix after the underscore is the list index that recreateContent put into the
			// name. A name that fails to parse throws before anything changes, and the exception
			// is ignored. The other actors keep their names and places until the next rebuild.
			int index = Integer.parseInt(act.getName().split("_")[1]);

			if(index < inven.size() && index >= 0){
				inven.remove(index);
			}

			mGroup.removeActor(act);
			content.remove(act);
		}
		catch(Exception e){ }
	}

	public void showNewItem(int idx)
	{
		// Example: showTo 8, 6 slots and idx 9 give showTo 10 and showFrom 4. showFrom may go
		// negative here; recreateContent clamps it.
		if(idx < showFrom){
			showFrom = idx;
		}
		else if(idx >= showTo){
			showTo = idx + 1;
			showFrom = showTo - howmanyshow;
		}
	}

	public void refreshContent()
	{
		clearContent();

		// Caps showFrom so the last page stays full after a removal. lastdx is recomputed because
		// the list size may have changed.
		showFrom = showFrom > inven.size() - howmanyshow ? inven.size() - howmanyshow : showFrom;
		lastdx = firstdx - (inven.size() - howmanyshow)*space_width;

		if(lastdx > firstdx){
			lastdx = firstdx;
		}

		int i;
		int shouldShowFrom = showFrom;

		if(shouldShowFrom >= inven.size()){
			shouldShowFrom--;
		}

		int shouldShowTo = inven.size();

		for(i=shouldShowFrom; i<inven.size(); i++){
			if(totaldx+space_width*i + item_width > ui_width){
				shouldShowTo = i;
				break;
			}
		}

		showFrom = shouldShowFrom;
		showTo = shouldShowTo;

		if(inven.size() < showTo){
			showTo = inven.size();
		}

		ReleaseDrag();

		// ReleaseDrag may have rebuilt the content already.
		clearContent();
		// content was emptied at the top. If the snap leaves showFrom and showTo as set above,
		// CalculateShownInven rebuilds nothing, so this call is what restores the actors.
		recreateContent();
	}

	protected void recreateContent()
	{
		if(showFrom < 0) {
			showFrom = 0;
		}

		for(int i=showFrom; i<showTo; i++)
		{
			AgentC cAgent = inven.get(i);
			cAgent.SetIdle();
			cAgent.isInven = true;

			AgentActor agent = new AgentActor("InvenAgent_"+i, cAgent, x + totaldx + space_width*i, y + 15);
			content.add(agent);
			mGroup.addActor(agent);
		}
	}

	public void GetScrollDrag(int dx, int dy)
	{
		totaldx += dx;

		if(totaldx > firstdx){
			// Here firstdx is the upper bound. Example: totaldx -400, lastdx -425 and dx -50 give
			// -450, so dx becomes -25 and totaldx -425.
			dx -= totaldx - firstdx;
			totaldx = firstdx;
		}

		if(totaldx < lastdx){
			dx -= totaldx - lastdx;
			totaldx = lastdx;
		}

		RepositionContentActor(dx, 0f);
		CalculateShownInven();
	}

	public void ReleaseDrag()
	{
		int dx = firstdx - showFrom*space_width - totaldx;

		GetScrollDrag(dx, 0);
	}

	public void DoScroll(byte which)
	{
		switch(which)
		{
			case SCROLL_LEFT:
				if(showFrom > 0){
					showFrom--;
				}
				ReleaseDrag();
				break;
			case SCROLL_RIGHT:
				if(showFrom < inven.size() - howmanyshow){
					showFrom++;
				}
				ReleaseDrag();
				break;
		}
	}

	public int getBeforeIndex(Vector2 pos)
	{
		// compare each show content
		for(int i=showFrom; i<showTo; i++)
		{
			// content holds one actor per index starting at showFrom, so content.get(i - showFrom)
			// is agent i. The first shown agent at or right of pos.x gives the index; showTo is
			// returned when pos lies past them all.
			if(content.get(i - showFrom).GetCurPos().x >= pos.x)
			{
				if(i < 0){
					i = 0;
				}
				return i;
			}
		}

		return showTo;
	}

	/* CALCULATE SHOWN INVENTORY */
	protected void CalculateShownInven()
	{
		// With an empty list, showFrom becomes -1 and showTo 0, and recreateContent clamps
		// showFrom to 0.
		int shouldShowFrom = inven.size()-1;
		int shouldShowTo = inven.size();
		int i;

		// calculate shouldShowFrom
		for(i=showFrom-1; i<inven.size(); i++)
		{
			// if there's item in left area
			if(totaldx + space_width*i >= 0){
				shouldShowFrom = i;
				break;
			}
		}

		// calculate shouldShowTo
		for(i=shouldShowFrom; i<inven.size(); i++)
		{
			// seems like there's no item in right area
			if(totaldx + space_width*i + item_width > ui_width){
				shouldShowTo = i;
				break;
			}
		}

		// if there's change state
		if(showFrom != shouldShowFrom || shouldShowTo != showTo)
		{
			showFrom = shouldShowFrom;
			showTo = shouldShowTo;

			if(inven.size() < showTo){
				showTo = inven.size();
			}

			clearContent();
			recreateContent();
		}
	}

	public int GetTotalAgentLeft() {
		return inven.size();
	}
}
