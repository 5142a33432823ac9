/*
 * A button that on release scrolls its parent ScrollUI in its stored direction instead of
 * dispatching its command byte, which it still passes to ButtonActor.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.agentc.ui.ScrollUI;

public class ButtonScrollActor extends ButtonActor {
	protected ScrollUI ui;
	protected byte dir;
	
	public ButtonScrollActor(String name, TextureRegion img, float x,
			float y, float wid, float hgt, byte cmd, ScrollUI parent, byte direction) {
		super(name, img, x, y, wid, hgt, cmd);
		ui = parent; dir = direction;
	}


	@Override
	protected void DoTouchUp(float x, float y, int pointer) {
		ui.DoScroll(dir);
	}
}
