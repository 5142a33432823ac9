/*
 * Shows one frame of a region array at a fixed position. After doAnimate it plays the whole array
 * once at 0.08 s per frame and returns to frame 0 when the run time is used up.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.agentc.ui.ProjectActor;

public class SingleAnimActor extends ProjectActor{
	protected boolean animate = false;
	protected TextureRegion[] src;
	protected Animation animated;
	protected float state;
	protected float posX,posY;
	protected int curFrame;
	protected float timePass;
	

	public SingleAnimActor(String name, TextureRegion[] img, float pX, float pY) {
		super(name);
		src = img;
		posX = pX;
		posY = pY;
		state = 0;
		curFrame = 0;
	}
	
	public void doAnimate() {
		state = 0;
		animated = new Animation(0.08f, src);
		animate = true;
		// Run time is the frames' time, 0.08 s each; e.g. 12 frames give 0.96 s.
		timePass = 0.08f*src.length;
	}
	
	/**
	 * Out-of-range frames are ignored and the current frame is kept.
	 */
	public void gotoFrame(int frame) {
		if (frame>=0&&frame<src.length) {
			curFrame = frame;
		}
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		TextureRegion cPict; 
		if (animate) {
			timePass-=Gdx.graphics.getDeltaTime();
			// When time runs out it resets to frame 0, but this frame still draws the last key
			// frame, since the animation does not loop; the next frame draws src[0].
			if (timePass<=0) {
				animate = false;
				gotoFrame(0);
			}
			state += Gdx.graphics.getDeltaTime();
			cPict = animated.getKeyFrame(state, false);
		} else {
			cPict = src[curFrame]; 
		}
		// A fresh sprite is built from the chosen region on each draw, so no rotation or scale
		// carries over.
		Sprite spr = new Sprite(cPict);
		spr.setPosition(curX(),curY());
	    spr.draw(batch);
	}
	
	@Override
	protected float curX() {
		return app.LEFT + posX;
	}
	@Override
	protected float curY() {
		return app.UP + posY;
	}

}
