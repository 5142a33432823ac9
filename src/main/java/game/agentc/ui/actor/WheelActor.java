/*
 * Spins a button image as a wheel from a random start angle. The speed cr changes by mr per second
 * and turns the angle md by cr per second. mr is cleared once cr passes 1000. When cr falls below
 * zero, the sector index floor((md % 360) / 5) goes to app.face.GetResultWheel.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class WheelActor extends ButtonActor {

    public WheelActor(String name, TextureRegion img, float x, float y, float wid, float hgt,byte cmd) {
        super(name, img,x,y,wid,hgt,cmd);
       
        md =  Math.round(Math.random()*360);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
		float dt = Gdx.graphics.getDeltaTime() * 1000;
		if (mt>0) {//DELTA TIME
			mt -= dt;
			if (mt < 0) dt += mt;
			px += mx * dt/1000;
			py += my * dt/1000;
			spr.setPosition(curX(),curY());
		} 
		if (mr!=0||cr>0) {//Rotation
			cr += mr * dt/1000;
			if (cr > 1000) mr = 0;
			md += cr * dt/1000;
			if (cr < 0) {
        		mr = 0;
                app.face.GetResultWheel((int) Math.floor( (md%360)/5 ));
			}
		}
		spr.setRotation(md);
        spr.draw(batch);
    }


}
