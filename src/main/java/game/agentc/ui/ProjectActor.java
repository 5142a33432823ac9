/*
 * Base actor for the game's UI pieces: its listener forwards scene2d touch events to overridable
 * DoTouch methods, and hit testing uses the curX and curY positions that subclasses supply rather
 * than the actor's own position.
 */
package game.agentc.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.agentc.common.App;

public class ProjectActor extends Actor {
	protected App app = App.GetInstance();
	
	protected float mt = -1, mx, my, mr = 0, cr = 0, md = 0;
	public boolean mTouch = true;
	protected boolean visible = true, fromInventory = false;

	public ProjectActor(String name) {
		setName(name);
		
		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				return DoTouchDown(x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				DoTouchUp(x, y, pointer);
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				DoTouchDragged(x, y, pointer);
			}
		});
	}
	
	public ProjectActor copy() {
		return null;
	}
	
	public float GetRotation() { return md; }
	public void SetVisible(boolean val) { visible = val; }
	
	public void RotateActor(float speed) { mr = speed; }
	public void RepositionActor(float dx, float dy) {}
	
	/**
	 * Turns a distance and a duration in milliseconds into a speed per second: dx 50 over time 250
	 * gives mx 200.
	 */
	public void MoveActor(float dx, float dy, float time) {
		mt = time; 
		mx = dx*1000 / time;
		my = dy*1000 / time;
	}
	
	protected float curX() { return 0; }
	protected float curY() { return 0; }
		
	/**
	 * Returning false tells scene2d not to send the later drag and up events of this touch here,
	 * so subclasses that need them must return true.
	 */
	protected boolean DoTouchDown(float hx, float hy, int pointer) {
		return false;
	}

	protected void DoTouchDragged(float hx, float hy, int pointer) {}
	protected void DoTouchUp(float hx, float hy, int pointer) {}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {}

	/**
	 * The touchable flag is not consulted; only mTouch and the bounds decide.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return (mTouch && isHit(x,y)) ? this : null;
	}

	/**
	 * Points on an edge count as hits.
	 */
	public boolean isHit(float hx, float hy) {
		return (hx >= curX() 
				&& hx <= curX()+getWidth()
				&& hy >= curY()
				&& hy <= curY()+getHeight());
	}
	
	/**
	 * True only when the whole wid by hgt rectangle at hx, hy lies within this actor's bounds.
	 */
	public boolean isInside(float hx, float hy, float wid, float hgt) {
		return (hx >= curX() 
				&& (hx+wid <= curX()+getWidth())
				&& hy >= curY()
				&& (hy+hgt <= curY()+getHeight()));
	}
	
	public Vector2 GetCurPos() {
		return new Vector2(curX(), curY());
	}
	
	public Vector2 GetSize() {
		return new Vector2(getWidth(),getHeight());
	}
	
	public float curZ() {
		return 0;
	}
}
