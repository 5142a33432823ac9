/*
 * Fills the screen margins around the app area with two bars cut from one texture: left and right
 * when app.LEFT is positive, else below and above when app.UP is positive.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.ui.ProjectActor;

public class CoverActor extends ProjectActor {

	private App app = App.GetInstance();
	/**
	 * Stays empty when neither margin is positive, so draw paints nothing.
	 */
	protected Sprite[] mcover = new Sprite[0];
	public CoverActor(Texture cov) {
		super("COVER");
		if (app.LEFT>0) {
			mcover = new Sprite[2];
			mcover[0] = new Sprite(cov);
			mcover[0].setPosition(0, 0);
			mcover[0].setSize(app.LEFT, Setting.APP_HEIGHT); 

			mcover[1] = new Sprite(cov);
			mcover[1].setSize(app.LEFT, Setting.APP_HEIGHT); 
			// The right bar starts past the margin and the app width, e.g. LEFT 40 puts it at 40 +
			// APP_WIDTH.
			mcover[1].setPosition(app.LEFT+Setting.APP_WIDTH, 0);
			
		} else if (app.UP > 0) {
			mcover = new Sprite[2];
			mcover[0] = new Sprite(cov);
			mcover[0].setPosition(0, 0);
			mcover[0].setSize(Setting.APP_WIDTH, app.UP); 

			mcover[1] = new Sprite(cov);
			mcover[1].setSize(Setting.APP_WIDTH, app.UP); 
			mcover[1].setPosition(0, app.UP+Setting.APP_HEIGHT);
			
		}
		

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for(int i=0;i<mcover.length;i++)
			mcover[i].draw(batch);
	}

	
}
