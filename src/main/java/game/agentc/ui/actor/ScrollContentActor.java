/*
 * Turns drags inside its own box into whole-pixel scroll deltas for the owning ScrollUI and tells
 * it when the drag is released; draw paints nothing and only advances the timed move of cx/cy.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.agentc.ui.ProjectActor;
import game.agentc.ui.ScrollUI;

public class ScrollContentActor extends ProjectActor {
	protected ScrollUI ui;
	protected float cx,cy;
	protected float cTouchX;
	protected float cTouchY;
	
	
	public ScrollContentActor(String name,float sx, float sy, float sw, float sh,ScrollUI src) {
		super(name);
		cx = sx;
		cy = sy;
		setWidth(sw);
		setHeight(sh); 
		ui = src;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (mt>0) {
			float dt = Gdx.graphics.getDeltaTime() * 1000;
			mt -= dt;
			if (mt < 0) dt += mt;
			cx += mx * dt/1000;
			cy += my * dt/1000;
		}	
	}
	
	@Override
	protected boolean DoTouchDown(float touchX,float touchY,int pointer) {
		// Records the start point that drag deltas are measured from; always returns true.
		cTouchX = touchX;
		cTouchY = touchY;
		return true;
	}

	@Override
	protected void DoTouchUp(float x, float y, int pointer) {ui.ReleaseDrag();}
	
	@Override
	protected void DoTouchDragged(float touchX,float touchY,int pointer) {
	     // Drag points outside the actor's box are ignored and leave the stored point unchanged.
	     if (touchX >= curX() && touchX <= curX()+getWidth())
             if (touchY >= curY() && touchY <= curY()+getHeight()) { 
              	// Truncated to int; the stored point moves by the same amount, so the fraction
              	// counts towards the next delta.
              	int difX = (int) (touchX - cTouchX);
            	// For example, moving from 10 to 13.7 sends 3 and leaves the stored point at 13.
            	int difY = (int) (touchY - cTouchY);
            	cTouchX += difX;
            	cTouchY += difY;
            	ui.GetScrollDrag(difX,difY);
             } 
	}
	@Override
	protected float curX() {
		return app.LEFT + cx;
	}
	@Override
	protected float curY() {
		return app.UP + cy;
	}

}
