/*
 * A button that on release calls DoAction on its parent ScrollUI with its stored action number, in
 * place of the command dispatch of ButtonActor.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;

import game.agentc.ui.ScrollUI;

public class ButtonActionActor extends ButtonActor {
	protected ScrollUI ui;
	protected int action;
	
	public ButtonActionActor(String name, Sprite spr, float x, float y, float wid, float hgt,
			byte cmd, ScrollUI parent, int act) {
		super(name, spr, x, y, wid, hgt, cmd);
		ui = parent; action = act;
	}

	@Override
	protected void DoTouchUp(float x, float y, int pointer) {
		ui.DoAction(action);
	}
}
