/*
 * Draws a room's background: the day image, or at night the night image unless nightImage is
 * "usecover". changeBgImage lays the image of the opposite day/night state over the new background
 * and fades it out. While a timed slide runs, draw moves the Room's own x/y. When the slide ends,
 * it asks roomCtrl to remove the room if it is no longer the current one, or to ready it
 * otherwise.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.Room;
import game.agentc.ui.ProjectActor;

public class RoomActor extends ProjectActor {

    public Room mRoom = null;
    private Sprite mBG = null;
    protected float alphaT = 0;
    private Sprite mCov = null;
    public RoomActor(Room nRoom) {
        super("Room" + nRoom.id);
        mRoom = nRoom;
        // Links the room back to this actor.
        mRoom.mActor = this;
        setWidth(Setting.APP_WIDTH);
        setHeight(Setting.APP_HEIGHT);
        setBgImage();
    }
    
    public void changeBgImage() {
    	if (!mRoom.nightImage.equals("usecover")) {
    		Texture texture ;
    		if (!mRoom.isNight) 
    			texture = app.pict.GetPicture(mRoom.nightImage);
    		else
    			texture = app.pict.GetPicture(mRoom.image);
    		// The cover shows the image for the day/night state opposite to mRoom.isNight.
    		mCov = new Sprite(texture,Setting.APP_WIDTH,Setting.APP_HEIGHT);
    		alphaT=1;
    	}
    	setBgImage(); 
    }

    public void setBgImage() {
    	Texture texture;
    	if (!mRoom.isNight) 
    		texture = app.pict.GetPicture(mRoom.image);
        else
        	if (mRoom.nightImage.equals("usecover"))
        		texture = app.pict.GetPicture(mRoom.image);
        	else
        		texture = app.pict.GetPicture(mRoom.nightImage);
        mBG = new Sprite(texture,Setting.APP_WIDTH,Setting.APP_HEIGHT);
       
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
		float dt;
		if (mt > 0) {//DELTA TIME
			dt = Gdx.graphics.getDeltaTime() * 1000;
			mt -= dt;
			if (mt < 0)
				dt += mt;
			mRoom.x += mx * dt / 1000;
			mRoom.y += my * dt / 1000;
			// This is checked only inside the timed branch, so the room is removed or readied
			// once, on the frame the slide ends.
			if (mt<=0) {
				if (app.data.curRoom != mRoom.roomIndex)
					App.GetInstance().roomCtrl.removeRoom(this);
				else {
					App.GetInstance().roomCtrl.readyRoom();
				}
			}
		}
        mRoom.checkIsNight();
    	mBG.setPosition(curX(),curY());
        mBG.draw(batch);
        if (alphaT > 0) {
            // Fades at 2 per second, so alpha 1 is gone after 0.5 s; the cover is dropped once
            // alpha reaches zero.
            alphaT -= Gdx.graphics.getDeltaTime() * 2;
            if (alphaT > 0) {
            	mCov.setPosition(curX(), curY());
            	mCov.draw(batch, alphaT);
            }
            else mCov = null;
        }
    }

    @Override
    protected float curX() {
        return app.LEFT + mRoom.x;
    }
    @Override
    protected float curY() {
        return app.UP + mRoom.y;
    }

    @Override
    public boolean DoTouchDown(float x,float y,int pointer) {
        return false;
    }
}
