/*
 * A picture button built from a texture region or a sprite; it accepts every touch-down so it
 * receives the release, and on release passes its command byte to app.face.processButton.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ButtonActor extends PictActor {
	protected byte mCmd;
	
	public ButtonActor(String name, TextureRegion img, float x, float y, float wid, float hgt,byte cmd) {
		super(name,img, x, y, wid, hgt);
		mCmd = cmd;
	}

	public ButtonActor(String name, Sprite spr, float x, float y, float wid, float hgt,byte cmd) {
		super(name,spr, x, y, wid, hgt);
		mCmd = cmd;
	}
	
	@Override
	protected boolean DoTouchDown(float x, float y, int pointer) {
		return true;
	}

	@Override
	protected void DoTouchUp(float x, float y, int pointer) {
		app.face.processButton(mCmd);
	}
}
