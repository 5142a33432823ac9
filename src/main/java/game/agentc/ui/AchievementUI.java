/*
 * Shows the achievement list as a vertically scrolled column of rows, creating actors only for the
 * rows in view. The offset totaldy, kept between firstdy and lastdy, drives it all: drags and the
 * up/down buttons change it, and CalculateShownInven turns it into the visible range
 * showFrom..showTo. When that range changes, clearContent and recreateContent rebuild the rows at
 * positions taken from the same offset. ReleaseDrag and the buttons snap the offset so that row
 * showFrom sits exactly at the top.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.object.DataList;
import game.agentc.ui.actor.ButtonScrollActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;
import game.agentc.ui.actor.TextActor;

public class AchievementUI extends ScrollUI
{
	protected int size = 0;

	// scroll vars
	protected int firstdy = 0;
	protected int lastdy;
	protected int space_height = 100;
	protected int totaldy;

	protected int item_height = 98;
	protected int showFrom, showTo, howmanyshow;

	protected Group mGroup, mContentGroup;

	public AchievementUI(String name, float x, float y, float wid, float hgt, Group gr)
	{
		super(name, x, y, wid, hgt);

		mGroup = gr;
		mContentGroup = new Group();

		// init
		Sprite scl = App.GetInstance().pict.GetInterface("scroll_vert");
		TextureRegion tmp = new TextureRegion(App.GetInstance().pict.GetPicture("interfaces/button clear.png"));

		float middleX = this.x + (width - scl.getWidth())/2;
		float scrollY = this.y - scl.getHeight() + 15;

		PictActor scroll = new PictActor("InventoryScrollUI", scl, middleX, scrollY, scl.getWidth(), scl.getHeight());
		ButtonScrollActor up = new ButtonScrollActor("up", tmp, middleX, scl.getHeight() + scrollY - 45, scl.getWidth(), 45, (byte) 0, this, SCROLL_UP);
		ButtonScrollActor down = new ButtonScrollActor("down", tmp, middleX, scrollY, scl.getWidth(), 45, (byte) 0, this, SCROLL_DOWN);

		ui.add(scroll);
		ui.add(up);
		ui.add(down);

		// add all
		scroller = new ScrollContentActor("shopScroll", this.x, this.y, width, height, this);
		mGroup.addActor(mContentGroup);
		mGroup.addActor(scroller);
		mGroup.addActor(scroll);
		mGroup.addActor(up);
		mGroup.addActor(down);

		size = DataList.achievements.size();
		showFrom = 0;

		CountMiddle();

		// calculate shown content
		totaldy = firstdy;
		CalculateShownInven();
	}

	protected void CountMiddle()
	{
		// Example: a height of 420 fits 4 rows, so 10 achievements give lastdy (10-4)*100 = 600.
		// With 3 achievements it would be -100; it is raised to firstdy, so the list cannot
		// scroll.
		howmanyshow = (int) Math.floor(height/space_height);
		firstdy = 0;
		lastdy = firstdy + (size - howmanyshow)*space_height;

		if(lastdy < firstdy){
			lastdy = firstdy;
		}
	}

	protected void CalculateShownInven()
	{
		int shouldShowFrom = showFrom;
		int shouldShowTo = size;
		int i;

		// Scanning from one row above the current top lets the window move back up by at most one
		// row per call. Example: totaldy 250 picks row 3, since 250-300 <= 2 while 250-200 is not.
		for(i=showFrom-1; i<size; i++)
		{
			if(totaldy - space_height*i <= 2){
				shouldShowFrom = i;
				break;
			}
		}

		for(i=shouldShowFrom; i<size; i++){
			// The expression is a row's bottom edge relative to this.y. Example: height 420 and
			// totaldy 0 stop at i = 4 (420-400-104 = -84), while i = 3 gives 16, so rows 0 to 3
			// are shown.
			if(height + totaldy - space_height*i - item_height - 6< -10){
				shouldShowTo = i;
				break;
			}
		}

		// if must change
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

	protected void clearContent()
	{
		for(int i=0; i<content.size(); i++){
			mGroup.removeActor(content.get(i));
			mContentGroup.removeActor(content.get(i));
		}
		content.clear();
	}

	protected void recreateContent()
	{
		if(showFrom < 0) {
			showFrom = 0;
		}

		for(int i=showFrom; i<showTo; i++)
		{
			if(i >= 0 && i < size)
			{
				float posX = this.x;
				float posY = this.y + height + totaldy - space_height*i - item_height - 6;

				// The row's achievement index is read from achievements_order at position i, and
				// that index, not i, also selects the earned flag. The label number is the display
				// position i+1.
				int num = Integer.parseInt(DataList.achievements_order[i]);
				DataList.achievement curItem = DataList.achievements.get(num);

				Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "achievement_list");
				PictActor itembg = new PictActor("AchievementItem" + i, bg, posX, posY, bg.getWidth(), bg.getHeight());

				// name
				TextActor nameText = new TextActor("nameLabTxt", 10, posX + 40, bg.getHeight() + posY - 30, 500);
				nameText.text = (i+1) + ". " + curItem.name;

				// reward
				PictActor rewardCoin = null;
				TextActor rewardText = new TextActor("rewardTxt", 12, posX + 540, bg.getHeight() + posY - 30, 100);
				rewardText.right = true;

				// Silver wins when both rewards are positive. With neither, no coin is made and
				// rewardText.text is not set.
				if(curItem.silver > 0)
				{
					rewardText.text = curItem.silver + "";
					rewardCoin = new PictActor("AchievementCoin" + i, new Sprite(App.GetInstance().pict.GetPicture("icons/silver coin.png")), posX + 640, posY + 17, 64, 64);
				}
				else if(curItem.gold > 0)
				{
					rewardText.text = curItem.gold + "";
					rewardCoin = new PictActor("AchievementCoin" + i, new Sprite(App.GetInstance().pict.GetPicture("icons/gold coin.png")), posX + 640, posY + 17, 64, 64);
				}

				// medal
				TextureRegion medalico;

				if(App.GetInstance().data.achievements.get(num)){
					medalico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/medall_active.png"));
				}
				else{
					medalico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/medall_inactive.png"));
				}

				PictActor medal = new PictActor("AchievementMedal" + i, medalico, posX + 710, posY + 17, 64, 64);

				// add actors
				content.add(itembg);
				content.add(nameText);
				content.add(rewardText);

				if(rewardCoin != null){
					content.add(rewardCoin);
				}

				content.add(medal);

				mContentGroup.addActor(itembg);
				// Each actor is inserted directly after the background, so all of them draw above
				// it, and each later insert lands before the earlier ones.
				mContentGroup.addActorAfter(itembg, nameText);
				mContentGroup.addActorAfter(itembg, rewardText);

				if(rewardCoin != null){
					mContentGroup.addActorAfter(itembg, rewardCoin);
				}

				mContentGroup.addActorAfter(itembg, medal);
			}
		}
	}

	public void GetScrollDrag(int dx, int dy) {
		totaldy += dy;

		// Clamping cuts dy by the overshoot, so the content moves only as far as totaldy did.
		// Example: totaldy 580, lastdy 600 and dy 50 give 630, so dy becomes 20 and totaldy 600.
		if(totaldy > lastdy){
			dy -= totaldy - lastdy;
			totaldy = lastdy;
		}

		if(totaldy < firstdy){
			dy -= totaldy - firstdy;
			totaldy = firstdy;
		}

		RepositionContentActor(0, dy);
		CalculateShownInven();
	}

	public void ReleaseDrag() {
		int dy = firstdy + showFrom*space_height - totaldy;

		GetScrollDrag(0, dy);
	}

	public void DoScroll(byte which)
	{
		switch(which)
		{
			case SCROLL_UP:
				if(showFrom > 0){
					showFrom--;
				}
				ReleaseDrag();
				break;
			case SCROLL_DOWN:
				// This keeps the last page full. With fewer rows than fit, showFrom stays 0.
				if(showFrom < size - howmanyshow){
					showFrom++;
				}
				ReleaseDrag();
				break;
		}
	}
}
