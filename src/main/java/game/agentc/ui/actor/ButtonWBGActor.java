/*
 * Draws a button with a background sprite centred in its box and painted beneath the button image.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ButtonWBGActor extends ButtonActor{
	protected Sprite sprbg;
	protected float tx,ty;

	public ButtonWBGActor(String name, TextureRegion img, TextureRegion bg, float x, float y, float wid, float hgt,byte cmd) {
		super(name, img,x,y,wid,hgt,cmd);
		sprbg = new Sprite(bg);
		float w = sprbg.getWidth();
		float h = sprbg.getHeight();
		// The offset centres the background; a 100-wide box with a 60-wide background starts it 20
		// past curX().
		tx = curX() + (wid-w)/2;
		ty = curY() + (hgt-h)/2;
		sprbg.setPosition(tx, ty);
		
		
	}

	
	public void draw(SpriteBatch batch, float parentAlpha) {
		sprbg.draw(batch);
		super.draw(batch, parentAlpha);
	}	

	
}
