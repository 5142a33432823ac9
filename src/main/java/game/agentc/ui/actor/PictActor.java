/*
 * Draws a picture sprite at px/py, relative to the app margins, moving it by mx/my per second
 * while the timer mt runs and shifting it on RepositionActor.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.agentc.ui.ProjectActor;

public class PictActor extends ProjectActor{
    protected float px;
    protected float py;
    protected Sprite spr;

    public PictActor(String name) {
        super(name);
    }

	public PictActor(String name,TextureRegion img,float mx, float my, float wid, float hgt) {
		super(name);
		setWidth(wid);
		setHeight(hgt);
		px=mx;
		py=my;
		spr = new Sprite(img);
		spr.setPosition(curX(),curY());
		spr.setSize(wid,hgt);
	}
	/**
	 * Uses the given sprite object itself, so its position and size are changed here.
	 */
	public PictActor(String name,Sprite mSpr,float mx, float my, float wid, float hgt) {
		super(name);
		setWidth(wid);
		setHeight(hgt);
		px=mx;
		py=my;
		spr = mSpr;
		spr.setPosition(curX(),curY());
		spr.setSize(wid,hgt);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// dt is read every frame but only used while mt is positive; e.g. mt 10 ms with a 16 ms
		// frame moves only 10 ms worth and ends the move.
		float dt = Gdx.graphics.getDeltaTime() * 1000;
		if (mt>0) {//DELTA TIME
			mt -= dt;
			if (mt < 0) dt += mt;
			px += mx * dt/1000;
			py += my * dt/1000;
			spr.setPosition(curX(),curY());
		}
			
		spr.draw(batch);
	}
	
	@Override
	public void RepositionActor(float dx, float dy) {
		px += dx;
		py += dy;
		spr.setPosition(curX(),curY());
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
