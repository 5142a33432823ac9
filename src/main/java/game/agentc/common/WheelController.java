/*
 * Builds and drives a full-screen wheel screen as one scene2d Group. The layers are stacked in
 * this order: a tap area tagged BUTTON_FAKE that covers the screen, the loading background, a
 * 600-pixel wheel actor, an arrow icon, and a centred title. createInterfaceWheel must run before
 * turnWheel, GetGroup or Clear, since it creates wheelAct and wheelGroup. After Clear, GetGroup
 * returns null.
 */
package game.agentc.common;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.ui.actor.AreaActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.WheelActor;

public class WheelController {
	protected WheelActor wheelAct;
	protected Group wheelGroup;

	protected boolean isTurning = false;
	protected boolean isDone = false;

	protected float SPEED = 100;

	public Group createInterfaceWheel() {
		wheelGroup = new Group();
		wheelGroup.setName("WheelGroup");

		AreaActor taparea = new AreaActor("taparea", 0, 0, Setting.APP_WIDTH,
				Setting.APP_HEIGHT, Setting.BUTTON_FAKE);

		wheelGroup.addActor(taparea);

		// background
		final String LOAD_UI_PATH = "interfaces/load.png";
		// split(...)[0][0] takes the top-left region of the given size from the texture.
		TextureRegion back = TextureRegion.split(
				App.GetInstance().pict.GetPicture(LOAD_UI_PATH),
				Setting.APP_WIDTH, Setting.APP_HEIGHT)[0][0];
		PictActor loadingUI = new PictActor("loader", back, 0, 0,
				Setting.APP_WIDTH, Setting.APP_HEIGHT);
		wheelGroup.addActor(loadingUI);

		int wheelSize = 600;

		TextureRegion wheel = TextureRegion.split(
				App.GetInstance().pict.GetPicture("interfaces/wheel.png"),
				wheelSize, wheelSize)[0][0];

		// (960 - 600) / 2 = 180 and (720 - 600) / 2 = 60, so the wheel is centred on the screen.
		wheelAct = new WheelActor("silver", wheel, 180, 60, wheelSize,
				wheelSize, Setting.BUTTON_TOGGLE_WHEEL);
		wheelGroup.addActor(wheelAct);

		TextureRegion rightico = new TextureRegion(App.GetInstance().pict
				.GetPicture("icons/arrow gold.png"));
		// At (140, 328) with size 64, the arrow's vertical middle is 360, the middle of the
		// screen, and it overlaps the wheel's left edge at x = 180.
		PictActor rightarrowBtn = new PictActor("rightarrow", rightico, 140,
				328,
				Setting.BUTTON_SIZE, Setting.BUTTON_SIZE);

		wheelGroup.addActor(rightarrowBtn);

		final String WINDOW_PATH = "interfaces/window";

		// title
		Sprite title = App.GetInstance().pict
				.GetInterface(WINDOW_PATH, 2, "title_daily_chance");

		// For example, a 400-pixel title gets x = (960 - 400) / 2 = 280 and sits 20 pixels below
		// the top of the screen.
		PictActor titleAct = new PictActor("titleWheel", title, (Setting.APP_WIDTH - title
				.getWidth()) / 2, Setting.APP_HEIGHT - title.getHeight() - 20,
				title.getWidth(), title.getHeight());

		wheelGroup.addActor(titleAct);

		return wheelGroup;
	}
	
	public void turnWheel() {
		// The first call rotates by SPEED. The second rotates by -2 * SPEED and sets isDone. Any
		// later call does nothing.
		if (!isTurning) {
			isTurning = true;
			wheelAct.RotateActor(SPEED);
		} else {
			if (!isDone) {
				wheelAct.RotateActor(-2 * SPEED);
				isDone = true;
			}
		}
	}

	public boolean IsDone() {
		return isDone;
	}

	public void Clear() {
		wheelGroup.clear();
		wheelGroup = null;
	}

	public Group GetGroup() {
		return wheelGroup;
	}
}
