/*
 * A rectangular touch area at px, py relative to app.LEFT and app.UP; it accepts every touch-down
 * so it receives the release, then asks the room controller to act on its type byte.
 */
package game.agentc.ui.actor;

import game.agentc.ui.ProjectActor;

public class AreaActor extends ProjectActor {
	protected float px,py;
	protected boolean dropable = false;
	protected byte type;
	
	public AreaActor(String name, float mx, float my, float wid, float hgt, byte tp) {
		super(name);
		setWidth(wid); setHeight(hgt); px = mx; py = my;
		type = tp;
	}
	
	@Override
	protected boolean DoTouchDown(float x, float y, int pointer) {
		return true;
	}

	@Override
	protected void DoTouchUp(float x, float y, int pointer) {
		app.roomCtrl.DoRoomActors(type);
	}
	
	@Override
	protected float curX() {
		return app.LEFT + px;
	}
	@Override
	protected float curY() {
		return app.UP + py;
	}
}
