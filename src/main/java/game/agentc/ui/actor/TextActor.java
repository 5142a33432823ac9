/*
 * Draws text wrapped to width pw from a point relative to the app margins. It is left-aligned by
 * default, centred with center or right-aligned with right, and moves with the timed motion.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.agentc.ui.ProjectActor;

public class TextActor extends ProjectActor{
	
	public String text = "";
	protected int size = 8;
	public float px = 0;
	public float py = 0;
	public float pw = 0;
	public float ph = 0;
	public boolean center = false;
	public boolean right = false;
	public boolean centerHeight = false;
	protected BitmapFont mFont;
	
	public TextActor(String name, int size, float posX,float posY,float width) {
		super(name);
		px = posX;
		py = posY;
		pw = width;
		// Sizes other than 10 and 12 fall back to the 8 font.
		switch (size) {
		case 10:
			mFont = app.font10;
			break;
		case 12:
			mFont = app.font12;
			break;
		default:
			mFont = app.font8;
		 
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (mt>0) {//DELTA TIME
			float dt = Gdx.graphics.getDeltaTime() * 1000;
			mt -= dt;
			if (mt < 0) dt += mt;
			px += mx * dt/1000;
			py += my * dt/1000;
		}
		float wid = pw,x,hgt;
		if (right) wid = mFont.getBounds(text).width; 
		else 
		if (center) wid = mFont.getWrappedBounds(text,pw).width; 
		
		if (centerHeight) hgt = mFont.getWrappedBounds(text,pw).height;
		else hgt = ph;
		// Left alignment comes from wid equal to pw, which gives zero offset; e.g. pw 100 and
		// centred text 60 wide starts at curX()+20.
		if (right) x = curX() + pw - wid;
		else x = curX()+ (pw-wid)/2;
		// The vertical offset uses ph and hgt; with centerHeight, ph 40 and text 20 high, drawing
		// starts 10 below curY().
		mFont.drawWrapped(batch, text, x, curY()-(ph-hgt)/2,pw);
	}
	@Override
	public void RepositionActor(float dx, float dy) {
		px += dx;
		py += dy;
	}
	@Override
	protected float curX() {
		return app.LEFT + px;
	}
	@Override
	protected float curY() {
		return app.UP + py;
	}
	@Override
	public float getHeight() { 
		return mFont.getWrappedBounds(text,pw).height;
	}	

	
}
