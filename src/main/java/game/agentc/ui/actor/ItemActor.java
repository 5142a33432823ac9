/*
 * Shows a room item as a draggable sprite whose position is kept in the Item itself, offset by the
 * app margins. Touch down picks the item up from the room or the inventory and hands it to
 * roomCtrl as the drag item. Dragging moves item.x/y while keeping the grab offset. Touch up sells
 * the item, puts it in an inventory slot or returns it to the room.
 */
package game.agentc.ui.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.agentc.common.App;
import game.agentc.common.Setting;
import game.agentc.object.Food;
import game.agentc.object.Item;
import game.agentc.ui.ProjectActor;

public class ItemActor extends ProjectActor {

	public Item item;
	
	private float difTouchX;
	private float difTouchY;
	
	protected boolean doRoll = false;
	protected float rollDegree = 0;
	protected Sprite spr;
	protected boolean isDragged;
	
	/**
	 * Starts or stops a roll; draw lowers the angle by 10 each frame from deg until it drops below
	 * 0, e.g. deg 30 ends after 4 frames.
	 */
	public void doRoll(boolean val, float deg) {
		doRoll = val;
		rollDegree = deg;
	}
	
	public ItemActor(String name, Item pitem, float mx, float my, float wid, float hgt) {
		super(name);
		item = pitem;
		setWidth(wid);
		setHeight(hgt);
		item.x = mx;
		item.y = my; 
		spr = new Sprite(new TextureRegion(App.GetInstance().pict.GetPicture(item.image)));
		spr.setPosition(curX(),curY());
		spr.setSize(wid,hgt);
	}



	public void adjustPositionInRoom() {
		//KIEN TRA VI TRI , NEU BI KEO RA NGOAI CUA THI DAY VO TRONG
		float dy=0, dx=0;
		
		// Clamps y directly but shifts x through RepositionActor, which also stops any timed move.
		if (item.y > 320) item.y = 320;
		if (item.x < 110) dx = 110 - item.x;
		if (item.x > Setting.APP_WIDTH-174) dx = Setting.APP_WIDTH-174 - item.x;
		RepositionActor(dx, dy);
		
	}
	
	public ProjectActor copy() {
		return new ItemActor(getName(),item,item.x,item.y,getWidth(),getHeight()); 
	}
	
	@Override
	public void RepositionActor(float dx, float dy) {
		mt = 0;//Stop Moving
			item.x += dx;
			item.y += dy;
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!visible) return;
		if (mt>0) {//DELTA TIME
			float dt = Gdx.graphics.getDeltaTime() * 1000;
			mt -= dt;
			// On the last frame dt shrinks by the overshoot, so the move covers exactly the time
			// left; e.g. mt 10 with a 16 ms frame gives mt -6 and dt 10.
			if (mt < 0) dt += mt;
			item.x += mx * dt/1000;
			item.y += my * dt/1000;
		} 
		
		if (doRoll) {
			rollDegree-=10;
			if (rollDegree >=360 || rollDegree < 0) {
				rollDegree = 0;
				doRoll = false;
			}
			spr.setRotation(rollDegree);			
		}

		spr.setPosition(curX() ,curY());
		spr.draw(batch);
		// food items show their word
		if (item.type == Setting.TYPE_FOOD) {
			app.font8.draw(batch, ((Food) item).word, curX() + 10, curY() + 10);
		}
		
	}
	@Override
	protected boolean DoTouchDown(float touchX,float touchY,int pointer) {
		boolean pickedUp = false;
		// Inventory items can always be picked up, room items only while the menu is hidden;
		// returns false when nothing is picked up.
		if (item.isInven || !app.menu.shown()) {
			difTouchX = touchX - curX();
			difTouchY = touchY - curY();
			app.roomCtrl.createDragItem(this);
			if (item.isInven) {
				item.isInven = false;
				// A sold item picked back up cancels its sale instead of leaving an inventory
				// slot.
				if (item.isSold) {
					app.menu.cancelSellItem(item);
					item.isSold = false;
				} else {
					app.face.removeInventoryContent(this);
				}
				fromInventory = true;
			}
			pickedUp = true;
		}
		return pickedUp;
	}

	@Override
	protected void DoTouchUp(float x, float y, int pointer) {
		// fromInventory is set on touch down and cleared at the end here, so it covers only one
		// drag.
		if (fromInventory && app.menu.isSelling(this)) {
			app.menu.sellItem(item);
			app.roomCtrl.deleteDragItem();
		} else if (!app.face.isInInventory(GetCurPos()) && !app.menu.isInSelling()) {
			//is OUT OF THE INVENTORY -->PUT AN OBJECT BACK TO THE ROOM
			if (fromInventory) app.roomCtrl.putItemToRoom(this);
			else  app.roomCtrl.returnItemToRoom(this);
		} else 	{
			int index = app.face.getInventoryPosition(GetCurPos());
			app.roomCtrl.putItemToInventory(this,index, fromInventory);
		}	
		fromInventory = false;
	}
	
	@Override
	protected void DoTouchDragged(float touchX,float touchY,int pointer) {
		if (!isDragged) isDragged = true;
		if (isDragged) {
				// Subtracting the grab offset and the margins keeps the item under the finger at
				// the point where it was grabbed.
				item.x = touchX - difTouchX-app.LEFT;
				item.y = touchY - difTouchY-app.UP;
		}

	}



	@Override
	protected float curX() {
		return app.LEFT + item.x;
	}
	@Override
	protected float curY() {
		return app.UP + item.y;
	}
	public float curZ() {
		return app.UP + item.y;
	}

}
