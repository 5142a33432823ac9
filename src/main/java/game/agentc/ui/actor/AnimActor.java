/*
 * Shows one of several sprites at a time: the constructor stores the frames and shows the first,
 * and gotoFrame wraps the number modulo the frame count, e.g. 5 with 4 frames gives 1, then
 * re-applies position and size.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class AnimActor extends PictActor {
	protected int totFrame = 0;
	protected int curFrame = 0;
	protected Sprite frm[] = null;
	
	public AnimActor(String name, Sprite[] mSpr, float mx, float my, float wid, float hgt) {
		super(name);
		setWidth(wid); setHeight(hgt); px = mx; py = my;
		frm = mSpr; totFrame = mSpr.length; curFrame = 0;
		spr = frm[curFrame];
		spr.setPosition(curX(),curY()); spr.setSize(getWidth(), getHeight());
	}
	
	public void gotoFrame(int num) {
		curFrame = num % totFrame; spr = frm[curFrame];
		spr.setPosition(curX(),curY()); spr.setSize(getWidth(), getHeight());
	}
	
	public int getFrameNumber() { return curFrame; }
}
