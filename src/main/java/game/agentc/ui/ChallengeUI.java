/*
 * Shows the challenge list as a vertically scrolled column of rows, rebuilding row actors only
 * when the visible range changes, and starts a battle from a row's button. Drags and the up/down
 * buttons move the offset totaldy between firstdy and lastdy. CalculateShownInven turns that
 * offset into showFrom..showTo, and recreateContent places each row from the same offset. A row
 * gets a battle button only if it is the first challenge or the one before it is marked done in
 * the app data. DoAction passes the chosen value to the room controller.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.DataList;
import game.agentc.ui.actor.ButtonActionActor;
import game.agentc.ui.actor.ButtonScrollActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.ScrollContentActor;
import game.agentc.ui.actor.TextActor;

public class ChallengeUI extends ScrollUI
{
	protected int size = 0;

	// scroll vars
	protected int firstdy = 0;
	protected int lastdy;
	protected int space_height = 100;
	protected int totaldy;

	protected int item_height = 98;
	protected int showFrom, showTo, howmanyshow;

	/**
	 * mGroup is the caller's group. mContentGroup holds most row actors and sits beneath the
	 * scroller, scroll bar and buttons, because it is added to mGroup before them.
	 */
	protected Group mGroup, mContentGroup;

	public ChallengeUI(String name, float x, float y, float wid, float hgt, Group gr)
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

		size = DataList.challenges.size();
		showFrom = 0;

		CountMiddle();

		// calculate shown content
		totaldy = firstdy;
		CalculateShownInven();
	}

	protected void CountMiddle()
	{
		// Example: a height of 420 fits 4 rows, so 12 challenges give lastdy (12-4)*100 = 800.
		// With 4 or fewer challenges, lastdy is clamped to 0 and the list stays put.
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

		// The first row whose top has not risen more than 2 pixels above the upper edge becomes
		// the top row. Starting at showFrom-1 means the top can move back by at most one row per
		// call. Example: totaldy 150 gives row 2, since 150-200 = -50 <= 2 and 150-100 = 50 is
		// not.
		for(i=showFrom-1; i<size; i++)
		{
			if(totaldy - space_height*i <= 2){
				shouldShowFrom = i;
				break;
			}
		}

		for(i=shouldShowFrom; i<size; i++){
			// This is row i's bottom edge relative to this.y. The window ends at the first row
			// whose bottom lies more than 10 pixels below it.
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
		// Both groups are searched because coins and battle buttons go into mGroup, while the rest
		// of each row goes into mContentGroup.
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

				// Row i shows challenge i directly, and the same index selects its done flag in
				// the app data.
				DataList.challenge curItem = DataList.challenges.get(i);

				Sprite bg = App.GetInstance().pict.GetInterface("interfaces/window", 2, "achievement_list");
				PictActor itembg = new PictActor("ChallengeItem" + i, bg, posX, posY, bg.getWidth(), bg.getHeight());

				// name
				TextActor nameText = new TextActor("nameChalTxt", 10, posX + 170, posY + bg.getHeight(), 370);
				nameText.ph = itembg.getHeight();
				nameText.centerHeight = true;
				nameText.text = (i+1) + ". " + curItem.name;

				// reward
				PictActor rewardCoin = null;
				TextActor rewardText = new TextActor("rewardTxt", 12, posX + 540, posY + bg.getHeight(), 100);
				rewardText.ph = itembg.getHeight();
				rewardText.centerHeight = true;
				rewardText.right = true;

				// Silver takes precedence when both rewards are positive. With neither, the row
				// has no coin and rewardText.text is not set here.
				if(curItem.silver > 0)
				{
					rewardText.text = curItem.silver + "";
					rewardCoin = new PictActor("AchievementCoin" + i, new Sprite(App.GetInstance().pict.GetPicture("icons/silver coin.png")), posX + 640, posY + 16, 64, 64);
				}
				else if(curItem.gold > 0)
				{
					rewardText.text = curItem.gold + "";
					rewardCoin = new PictActor("AchievementCoin" + i, new Sprite(App.GetInstance().pict.GetPicture("icons/gold coin.png")), posX + 640, posY + 16, 64, 64);
				}

				// medal
				TextureRegion medalico;

				if(App.GetInstance().data.challenges.get(i)){
					medalico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/medall_active.png"));
				}
				else{
					medalico = new TextureRegion(App.GetInstance().pict.GetPicture("icons/medall_inactive.png"));
				}

				PictActor medal = new PictActor("AchievementMedal" + i, medalico, posX + 710, posY + 16, 64, 64);

				// add actors
				content.add(itembg);
				content.add(nameText);
				content.add(rewardText);

				if(rewardCoin != null){
					content.add(rewardCoin);
				}

				content.add(medal);

				mContentGroup.addActor(itembg);
				mContentGroup.addActorAfter(itembg, nameText);
				mContentGroup.addActorAfter(itembg, rewardText);

				if(rewardCoin != null){
					// The coin goes into mGroup right after mContentGroup, so it draws above the
					// row backgrounds but below the scroller and controls added earlier.
					mGroup.addActorAfter(mContentGroup, rewardCoin);
				}

				mContentGroup.addActorAfter(itembg, medal);

				// battle button only when the previous challenge is done
				boolean unlocked = i == 0;

				if(i > 0){
					unlocked = App.GetInstance().data.challenges.get(i-1);
				}

				if(unlocked)
				{
					Sprite btn_battle = App.GetInstance().pict.GetInterface("btn_challenge_battle");
					// The button is appended at the end of mGroup, so it draws above everything
					// there. Because scene2d hit testing checks children from last to first, it
					// also receives touches before the scroller. The row index i is given to the
					// button together with Setting.BUTTON_CHALLENGE_DO.
					ButtonActionActor btnBattle = new ButtonActionActor("buttonClose", btn_battle, posX + 20, posY + 22, btn_battle.getWidth(), btn_battle.getHeight(), Setting.BUTTON_CHALLENGE_DO, this, i);

					content.add(btnBattle);
					mGroup.addActor(btnBattle);
				}
			}
		}
	}

	public void GetScrollDrag(int dx, int dy) {
		totaldy += dy;

		if(totaldy > lastdy){
			dy -= totaldy - lastdy;
			totaldy = lastdy;
		}

		// The clamp cuts dy by the overshoot, so the rows move only as far as the offset changed.
		// Example: totaldy 30 and dy -50 give -20, so dy becomes -30 and totaldy 0.
		if(totaldy < firstdy){
			dy -= totaldy - firstdy;
			totaldy = firstdy;
		}

		RepositionContentActor(0, dy);
		CalculateShownInven();
	}

	public void ReleaseDrag() {
		// This is the offset that puts row showFrom exactly at the top; GetScrollDrag then moves
		// there and rechecks the visible range.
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
				// The limit size - howmanyshow keeps the final page full. Each press moves one row
				// and then snaps through ReleaseDrag.
				if(showFrom < size - howmanyshow){
					showFrom++;
				}
				ReleaseDrag();
				break;
		}
	}

	public void DoAction(int act)
	{
		// act is passed unchanged to GoToBattle; the battle buttons are built with their row
		// index.
		App.GetInstance().roomCtrl.GoToBattle(act);
	}
}
