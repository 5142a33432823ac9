/*
 * Runs the room scene. It builds three scene2d groups: one for the room background and fixtures,
 * one for agents and items, and one for drag copies. It picks each room's background picture by
 * the current hour. Once the pictures of the neighbouring rooms report ready, it fills the agent
 * group with actors for the room's agents and items. State is shared through the App singleton:
 * app.gameState goes from GAME_INIT through GAME_PREPARE to GAME_READY. Each drop handler first
 * discards the drag copy with deleteDragItem. The food and hatch rooms get extra fixture actors,
 * which clearRoomItemActors removes by field or by name before the room is left.
 */
package game.agentc.common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.agentc.object.AgentC;
import game.agentc.object.DataList;
import game.agentc.object.Item;
import game.agentc.object.Material;
import game.agentc.object.Room;
import game.agentc.ui.ProjectActor;
import game.agentc.ui.actor.AgentActor;
import game.agentc.ui.actor.AreaActor;
import game.agentc.ui.actor.ItemActor;
import game.agentc.ui.actor.PictActor;
import game.agentc.ui.actor.RoomActor;
import game.agentc.ui.actor.SingleAnimActor;

import java.util.ArrayList;
import java.util.Calendar;

public class RoomController {

    /**
     * Shared singleton through which every method reaches gameState, room data, pictures, root
     * stage, interface, menu and sound.
     */
    protected App app = App.GetInstance();
    /**
     * Index into app.data.rooms of the room on screen, -1 before the first load; moveRoom compares
     * it with app.data.curRoom to pick the slide direction.
     */
    protected int roomNumber = -1;

    /**
     * Model of the room on screen; it stays null until initRoom or moveRoom builds it, and only
     * saveRoom checks it for null, so the other methods need a loaded room.
     */
    protected Room cRoom;
    /**
     * Room that is sliding out during moveRoom; its actor stays in roomGroup after cRoom is
     * replaced.
     */
    protected Room oldRoom;
    /**
     * Holds the RoomActor, the food and hatch fixtures, and an agent sitting in the hatch.
     */
    public Group roomGroup;
    /**
     * Holds agent and item actors, kept in descending curZ order by putActorToRoom.
     */
    public Group agentGroup;
    /**
     * Holds only the copy being dragged; it is added to the root by readyRoom, after the room
     * interface is created.
     */
    public Group dragGroup;
    /**
     * Actor of the room on screen; changeTime switches its background.
     */
    protected RoomActor curRoom = null;

    /**
     * Set once readyRoom has placed the actors for cRoom; it gates run, readyRoom and the replay
     * in produceMaterial.
     */
    protected boolean isReady;
    /**
     * Set by the first successful readyRoom so the interface, tutorial and tips are created once;
     * only CloseRoom clears it.
     */
    protected boolean isInterfaceReady;

    protected ProjectActor curDrag = null;

    /**
     * Animated food-room fixtures; they are non-null only between createFoodRoomActors and
     * clearRoomItemActors.
     */
    protected SingleAnimActor P_Produce = null;
    protected SingleAnimActor V_Produce = null;
    protected SingleAnimActor C_Produce = null;
    protected SingleAnimActor Food_Arrow = null;
    protected SingleAnimActor Food_Light = null;
    /**
     * Drop area in the food room where materials are turned into food.
     */
    protected AreaActor foodProcess = null;

    /**
     * Drop area of the hatch; outside the hatch room it is null.
     */
    protected AreaActor hatchA = null;
    /**
     * Agent actor sitting in the hatch; isInHatching only accepts a new agent while this is null,
     * so there is at most one.
     */
    protected AgentActor curHatch = null;

    /**
     * Creates fresh groups and registers the room and agent groups with the root; dragGroup is
     * registered later, in readyRoom.
     */
    public void createRoomInterface() {
        roomGroup = new Group();
        roomGroup.setName("RoomGroup");

        agentGroup = new Group();
        agentGroup.setName("AgentGroup");

        dragGroup = new Group();
        dragGroup.setName("DragGroup");

        app.root.AddGroup(roomGroup);
        app.root.AddGroup(agentGroup);

        app.sound.PlayMusic(Setting.MUSIC_ROOM);
    }

    public void saveRoom() {
        if (cRoom != null)
            cRoom.SaveRoom();
    }

    /**
     * Between HOUR_DAY (inclusive) and HOUR_NIGHT (exclusive) filepath1 is requested; otherwise
     * filepath2 is requested, unless it is the literal "usecover", in which case filepath1 is
     * reused. If the picture store already reports ready, initRoom builds the room at once;
     * otherwise only the loading screen is shown.
     */
    public void loadRoom() {
        clearRoom();

        // roomNumber is the list position, while id below is the key into DataList.rooms.
        roomNumber = app.data.curRoom;

        isReady = false;

        // Setting GAME_INIT keeps run from calling readyRoom while the room is being rebuilt.
        app.gameState = Setting.GAME_INIT;

        int id = app.data.rooms.get(app.data.curRoom);

        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (curHour >= Setting.HOUR_DAY && curHour < Setting.HOUR_NIGHT) {
            app.pict.GetPicture(DataList.rooms.get(id).filepath1);
        }
        else {
            if (DataList.rooms.get(id).filepath2.equals("usecover"))
                app.pict.GetPicture(DataList.rooms.get(id).filepath1);
            else
                app.pict.GetPicture(DataList.rooms.get(id).filepath2);
        }

        if (app.pict.isReady()) initRoom();
        else
            app.root.showLoading();

    }

    /**
     * Removes every actor in roomGroup, including the RoomActor and fixtures, and empties
     * agentGroup; the cRoom model is kept so it can still be saved.
     */
    public void clearRoom() {
        Actor[] child = roomGroup.getChildren().items;
        // From the end, since each removal shifts the later children down in the same array.
        for(int i = child.length-1;i>=0;i--) {
            roomGroup.removeActor(child[i]);
        }

        curRoom = null;

        clearContentRoom();
    }

    public void clearContentRoom() {
        agentGroup.clear();
    }

    /**
     * Called each frame; only in GAME_READY, and only while isReady is false, does it retry
     * readyRoom once cRoom reports ready.
     */
    public void run(float time) {
        switch (app.gameState) {
            case Setting.GAME_READY:
                if (!isReady && cRoom.isReady()) {
                    readyRoom();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new model and RoomActor for roomNumber. Queued produce requests are dropped before
     * readyRoom, so requests from an earlier room are not replayed.
     */
    private void initRoom() {
        cRoom = new Room();
        cRoom.InitRoom(roomNumber);

        cRoom.mActor = new RoomActor(cRoom);
        roomGroup.addActor(cRoom.mActor);

        curRoom = cRoom.mActor;

        app.gameState = Setting.GAME_PREPARE;

        produceList.clear();

        readyRoom();
    }

    /**
     * If isRoomReady succeeds, the state returns to GAME_READY and the background is swapped.
     * Otherwise the state stays GAME_CHANGE_TIME and the loading screen is shown.
     */
    public void changeTime() {
        app.gameState = Setting.GAME_CHANGE_TIME;

        if (isRoomReady()) {
            app.gameState = Setting.GAME_READY;

            curRoom.changeBgImage();
        } else {
            app.root.showLoading();
        }
    }

    /**
     * Slides to a neighbour, but only from GAME_READY. dir is the old index minus the new one.
     * Moving from 2 to 3 gives -1, so the new room starts at x = APP_WIDTH and both actors move by
     * -APP_WIDTH. isReady is false and the state is GAME_MOVE_ROOM, so run does nothing during the
     * slide.
     */
    public void moveRoom() {
        if (app.gameState == Setting.GAME_READY) {
            clearRoomItemActors();

            isReady = false;

            app.gameState = Setting.GAME_MOVE_ROOM;
            // The old room is kept in oldRoom so its actor can still be moved and later removed
            // after cRoom is replaced.
            oldRoom = cRoom;

            // Saved before cRoom is overwritten, because afterwards only oldRoom refers to it.
            cRoom.SaveRoom();

            // refresh current room
            int dir = roomNumber - app.data.curRoom;
            roomNumber = app.data.curRoom;

            cRoom = new Room();
            cRoom.InitRoom(roomNumber);
            cRoom.mActor = new RoomActor(cRoom);
            roomGroup.addActor(cRoom.mActor);

            cRoom.x = dir * (-1) * Setting.APP_WIDTH;
            cRoom.mActor.MoveActor(dir * Setting.APP_WIDTH, 0f, 500f);
            oldRoom.mActor.MoveActor(dir * Setting.APP_WIDTH, 0f, 500f);
        }
    }

    /**
     * Jumps without sliding. clearRoomItemActors runs while cRoom is still the old room, because
     * it chooses what to remove by cRoom.id and must return a hatched agent to its row. The load
     * that follows repeats loadRoom.
     */
    public void changeRoom() {
        cRoom.SaveRoom();
        clearRoomItemActors();
        clearRoom();

        roomNumber = app.data.curRoom;

        isReady = false;

        app.gameState = Setting.GAME_INIT;

        int id = app.data.rooms.get(app.data.curRoom);

        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (curHour >= Setting.HOUR_DAY && curHour < Setting.HOUR_NIGHT) {
            app.pict.GetPicture(DataList.rooms.get(id).filepath1);
        }
        else {
            if (DataList.rooms.get(id).filepath2.equals("usecover"))
                app.pict.GetPicture(DataList.rooms.get(id).filepath1);
            else
                app.pict.GetPicture(DataList.rooms.get(id).filepath2);
        }

        if (app.pict.isReady()) initRoom();
        else
            app.root.showLoading();
    }

    public void removeRoom(RoomActor oRoom) {
        roomGroup.removeActor(oRoom);
    }

    /**
     * Does nothing once isReady is set. If the neighbours' pictures are ready, it makes one
     * AgentActor per non-null slot in cRoom.agents and one 64×64 ItemActor per item, named "Item_"
     * plus the index, each inserted by depth. Otherwise it shows the loading screen and leaves the
     * state at GAME_PREPARE, where run does not retry.
     */
    public void readyRoom() {
        if (!isReady) {
            deleteDragItem();

            app.gameState = Setting.GAME_PREPARE;

            if (isRoomReady()) {
                curRoom = cRoom.mActor;

                for(int i=0;i<cRoom.agents.length;i++) {
                    if (cRoom.agents[i] != null) {
                        AgentActor agent = new AgentActor(cRoom.agents[i]);
                        agent.mAgent.SetMoveAgent();
                        putActorToRoom(agent);
                    }
                }

                for (int i = 0; i < cRoom.items.size(); i++) {
                    ItemActor itemAct = new ItemActor("Item_" + i,
                            cRoom.items.get(i), cRoom.items.get(i).x, cRoom.items.get(i).y,
                            64f, 64f);
                    putActorToRoom(itemAct);
                }

                // On the first run, tutorial 1 is shown and isFirstRun is cleared, which skips the
                // tips and the buy prompt that time. Later calls only recreate the room items.
                if (!isInterfaceReady) {
                    isInterfaceReady = true;

                    app.face.createInterfaceRoom();
                    app.root.AddGroup(dragGroup);

                    if (app.isFirstRun) {
                        app.menu.ShowTutorial(1);
                        app.isFirstRun = false;
                    } else {
                        if (app.isFirstOpen) app.menu.ShowTips();

                        if (app.isFreeVersion)
                            app.menu.ShowBuyFull();
                    }
                } else
                    app.face.recreateRoomItems();

                if (cRoom.id == Setting.ROOM_FOOD_ID) {
                    createFoodRoomActors();
                } else if (cRoom.id == Setting.ROOM_HATCH_ID) {
                    createHatchRoomActors();
                }

                // isReady and GAME_READY are set before produceMaterial, which replays queued
                // requests only when isReady is true.
                isReady = true;

                app.gameState = Setting.GAME_READY;

                produceMaterial();

            } else {
                app.root.showLoading();
            }

        }
    }

    /**
     * Refreshes the room items and requests the neighbours' pictures; the loading screen is shown
     * while they are not ready.
     */
    public void GetMoreRoom() {
        app.face.recreateRoomItems();
        if (!isRoomReady()) {
            app.root.showLoading();
        }
    }

    /**
     * Requests the pictures of the rooms just before and after curRoom, using the same day or
     * night rule as loadRoom, then returns whether the picture store is ready. With four rooms and
     * curRoom 0 only index 1 is requested; with curRoom 3 only index 2.
     */
    protected boolean isRoomReady() {
        int id;

        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (app.data.curRoom > 0) {
            id = app.data.rooms.get(app.data.curRoom - 1);

            if (curHour >= Setting.HOUR_DAY && curHour < Setting.HOUR_NIGHT) {
                app.pict.GetPicture(DataList.rooms.get(id).filepath1);
            }
            else {
                if (DataList.rooms.get(id).filepath2.equals("usecover"))
                    app.pict.GetPicture(DataList.rooms.get(id).filepath1);
                else
                    app.pict.GetPicture(DataList.rooms.get(id).filepath2);
            }
        }

        if (app.data.curRoom < app.data.rooms.size() - 1) {
            id = app.data.rooms.get(app.data.curRoom + 1);

            if (curHour >= Setting.HOUR_DAY && curHour < Setting.HOUR_NIGHT) {
                app.pict.GetPicture(DataList.rooms.get(id).filepath1);
            }
            else {
                if (DataList.rooms.get(id).filepath2.equals("usecover"))
                    app.pict.GetPicture(DataList.rooms.get(id).filepath1);
                else
                    app.pict.GetPicture(DataList.rooms.get(id).filepath2);
            }
        }

        return app.pict.isReady();
    }

    /**
     * The original is hidden rather than removed, so a drop back onto the room can show it again.
     */
    public void createDragItem(ProjectActor act) {
        ProjectActor tmp = act.copy();
        act.SetVisible(false);
        curDrag = tmp;
        dragGroup.addActor(tmp);
    }

    /**
     * The item is inserted into the inventory at index. Only when it came from the room (fromInven
     * false) are its actor and model entry removed from the room.
     */
    public void putItemToInventory(ItemActor act, int index, boolean fromInven) {
        deleteDragItem();
        app.inven.add(index, act.item);

        act.item.isInven = true;
        if (!fromInven) {
            agentGroup.removeActor(act);
            cRoom.items.remove(act.item);
        }

        app.face.refreshInventory(index);
    }

    /**
     * The agent's slot in cRoom.agents is indexed by its id. If it was in the hatch, the separate
     * hatch actor curHatch is also taken out of roomGroup.
     */
    public void putItemToInventory(AgentActor act, int index, boolean fromInven) {
        deleteDragItem();
        app.inven.add(index, act.mAgent);

        act.mAgent.isInven = true;
        if (!fromInven) {
            agentGroup.removeActor(act);

            cRoom.agents[act.mAgent.id] = null;

            // delete from inside hatching room
            if (act.mAgent.isInHatching) {
                roomGroup.removeActor(curHatch);
                curHatch = null;

                act.mAgent.isInHatching = false;
            }
        }

        app.face.refreshInventory(index);
    }

    public boolean isRoomFull() {
        return cRoom.isFull();
    }

    /**
     * The item always goes into the model, but an actor is made only in GAME_READY; otherwise
     * readyRoom makes it later from cRoom.items. With two items already present, the actor id is
     * "item_21".
     */
    public void addItemToRoom(Item item) {
        String id = "item_" + cRoom.items.size() + "1";

        cRoom.putToRoom(item);

        if (app.gameState == Setting.GAME_READY) {
            ItemActor act = new ItemActor(id, item, item.x, item.y, 64f, 64f);
            act.MoveActor(10f, 0f, 250f);
            act.doRoll(true, 150f);

            putActorToRoom(act);
        }
    }

    /**
     * Handles a drop from the inventory. If checkAgentFeed returns true, nothing more happens
     * here. In the food room, a material dropped inside foodProcess goes to addMaterials. Any
     * other drop places an adjusted copy in the room.
     */
    public void putItemToRoom(ItemActor act) {
        deleteDragItem();

        Vector2 itempos = act.GetCurPos();

        if (!cRoom.checkAgentFeed(act.item, itempos.x, itempos.y)) {
            if (cRoom.id == Setting.ROOM_FOOD_ID && foodProcess.isHit(itempos.x, itempos.y) && act.item.type == Setting.TYPE_MATERIAL) {
                // put to food room and process for food

                if (cRoom.addMaterials((Material) act.item)) {

                    int matNum = cRoom.foodsReady();
                    Food_Light.gotoFrame(matNum);

                    // When the count reaches the maximum, food is produced and the light falls
                    // back to frame 0 after briefly showing the full count.
                    if (matNum == Setting.MAXIMUM_MATERIAL_PER_FOOD) {
                        ProduceFood();
                        matNum = 0;
                    }

                    Food_Light.gotoFrame(matNum);
                }
            } else {
                ItemActor newItem = (ItemActor) act.copy();

                newItem.adjustPositionInRoom();
                cRoom.putToRoom(newItem.item);

                putActorToRoom(newItem);
            }
        }
    }

    /**
     * curAgent.actor is set to the new actor so the model refers to the actor on screen.
     */
    public void putItemToRoom(AgentActor act) {
        AgentC curAgent = act.mAgent;

        curAgent.isInven = false;

        deleteDragItem();
        cRoom.putToRoom(curAgent);

        AgentActor newItem = new AgentActor(curAgent);
        curAgent.actor = newItem;

        putActorToRoom(newItem);
    }

    /**
     * Keeps agentGroup in descending curZ order: the new actor goes before the first child with a
     * smaller curZ. For children with curZ 300 and 200, a new actor with 250 ends up in between.
     * Children that fail the cast or the call are skipped. If no child has a smaller curZ, the
     * actor is appended.
     */
    private void putActorToRoom(ProjectActor act) {
        Actor[] child = agentGroup.getChildren().items;
        for(int i = 0;i<child.length;i++) {
            try {
                if (((ProjectActor)child[i]).curZ() < act.curZ()) {
                    agentGroup.addActorBefore(child[i], act);
                    return;
                }
            }catch (Exception e) {
            }
        }

        agentGroup.addActor(act);
    }

    /**
     * Handles an item dragged from the room and dropped back onto it. When an agent feeds on it,
     * or the food process takes it, it is removed from the model. Otherwise it is reinserted at
     * its depth and made visible again after createDragItem hid it.
     */
    public void returnItemToRoom(ItemActor act) {
        deleteDragItem();
        try {
            agentGroup.removeActor(act);
        } catch (Exception e) {
        }

        Vector2 itempos = act.GetCurPos();
        if (cRoom.checkAgentFeed(act.item, itempos.x, itempos.y)) {
            cRoom.items.remove(act.item);
        } else {
            if (cRoom.id == Setting.ROOM_FOOD_ID && foodProcess.isHit(itempos.x, itempos.y) && act.item.type == Setting.TYPE_MATERIAL) {
                // put to food room and process for food
                cRoom.items.remove(act.item);

                if (cRoom.addMaterials((Material) act.item)) {

                    int matNum = cRoom.foodsReady();
                    Food_Light.gotoFrame(matNum);

                    if (matNum == Setting.MAXIMUM_MATERIAL_PER_FOOD) {
                        matNum = 0;

                        ProduceFood();
                    }

                    Food_Light.gotoFrame(matNum);
                }
            } else {
                putActorToRoom(act);
                act.adjustPositionInRoom();
                act.SetVisible(true);
            }
        }
    }

    /**
     * Food always appears at the fixed point 520, 360.
     */
    public void ProduceFood() {
        cRoom.produceFood(520f, 360f);
        Food_Arrow.doAnimate();
    }

    /**
     * A new actor replaces the dragged one. The row is 150 + (2 - id) * 80, so id 0 gives 310, id
     * 1 gives 230 and id 2 gives 150.
     */
    public void returnItemToRoom(AgentActor act) {
        AgentC curAgent = act.mAgent;

        deleteDragItem();
        agentGroup.removeActor(act);

        if (curAgent.isInHatching) {
            roomGroup.removeActor(curHatch);
            curHatch = null;

            curAgent.isInHatching = false;
        }

        AgentActor newItem = new AgentActor(curAgent);
        curAgent.actor = newItem;

        curAgent.defaultY = 150f + (3 - curAgent.id - 1) * 80f;
        curAgent.repositionAgent(true);
        curAgent.SetMoveAgent();

        putActorToRoom(newItem);
    }

    /**
     * Takes the dropped actor off the root stage and redraws the inventory.
     */
    public void returnItemToInventory(ProjectActor act) {
        app.root.RemoveGroup(act);

        app.face.refreshInventory();
    }

    /**
     * Exceptions, such as an id outside the agents array, are printed and not passed on.
     */
    public void removeAgentFromRoom(AgentActor act) {
        try {
            agentGroup.removeActor(act);
            cRoom.agents[act.mAgent.id] = null;
        } catch (Exception ez) {
            ez.printStackTrace();
        }
    }

    /**
     * Fixtures are removed either through their fields or by the names given in
     * createFoodRoomActors and createHatchRoomActors, so those names must match. A hatched agent
     * is put back on its row and its isInHatching flag is cleared, so the next room does not see
     * it in a hatch.
     */
    protected void clearRoomItemActors() {
        if (cRoom.id == Setting.ROOM_FOOD_ID) {
            // delete all produce room items

            roomGroup.removeActor(P_Produce);
            roomGroup.removeActor(C_Produce);
            roomGroup.removeActor(V_Produce);
            roomGroup.removeActor(Food_Light);
            roomGroup.removeActor(Food_Arrow);

            roomGroup.removeActor(roomGroup.findActor("PProduce"));
            roomGroup.removeActor(roomGroup.findActor("VProduce"));
            roomGroup.removeActor(roomGroup.findActor("CProduce"));
            roomGroup.removeActor(foodProcess);
            roomGroup.removeActor(roomGroup.findActor("TutorialFood"));

            P_Produce = null;
            C_Produce = null;
            V_Produce = null;
            Food_Light = null;
            Food_Arrow = null;
            foodProcess = null;

        } else if (cRoom.id == Setting.ROOM_HATCH_ID) {
            // delete items for hatching room
            roomGroup.removeActor(roomGroup.findActor("HatchCtrl"));
            roomGroup.removeActor(hatchA);
            roomGroup.removeActor(roomGroup.findActor("ButtonHatch"));
            roomGroup.removeActor(roomGroup.findActor("HatchTemp"));
            roomGroup.removeActor(roomGroup.findActor("HatchStart"));

            hatchA = null;

            if (curHatch != null) {
                roomGroup.removeActor(curHatch);
                curHatch.mAgent.defaultY = 150f + (3 - curHatch.mAgent.id - 1) * 80f;
                curHatch.mAgent.y = curHatch.mAgent.defaultY;

                curHatch.mAgent.isInHatching = false;

                curHatch = null;
            }
        }
    }

    /**
     * handle.png is cut into 36×36 cells, and the first nine cells of row 0 become the handle
     * frames. food light.png is cut into 54×16 cells, and the first cell of each of rows 0 to 3
     * becomes a frame, so gotoFrame accepts counts 0 to 3. The arrow uses six 36×36 cells from row
     * 0.
     */
    protected void createFoodRoomActors() {
        TextureRegion[] handleImg = new TextureRegion[9];
        TextureRegion[][] src = TextureRegion.split(app.pict.GetPicture("things/handle.png"),
                36, 36);
        for(int i=0;i<9;i++) {
            handleImg[i] = src[0][i];
        }

        P_Produce = new SingleAnimActor("pProduce", handleImg, 390f, 478f );
        C_Produce = new SingleAnimActor("cProduce", handleImg, 290f, 465f );
        V_Produce = new SingleAnimActor("vProduce", handleImg, 200f, 440f );

        TextureRegion[] lightImg = new TextureRegion[4];
        src = TextureRegion.split(app.pict.GetPicture("things/food light.png"),
                54, 16);
        for(int i=0;i<4;i++) {
            lightImg[i] = src[i][0];
        }

        Food_Light = new SingleAnimActor("lFood", lightImg, 602f, 443f );

        TextureRegion[] arrowImg = new TextureRegion[6];
        src = TextureRegion.split(app.pict.GetPicture("things/food arrow.png"),
                36, 36);
        for(int i=0;i<6;i++) {
            arrowImg[i] = src[0][i];
        }

        Food_Arrow = new SingleAnimActor("aFood", arrowImg, 658f, 422f );

        roomGroup.addActor(P_Produce);
        roomGroup.addActor(V_Produce);
        roomGroup.addActor(C_Produce);
        roomGroup.addActor(Food_Light);
        roomGroup.addActor(Food_Arrow);

        // These names are looked up again in clearRoomItemActors; foodProcess is removed through
        // its field.
        AreaActor vButton = new AreaActor("VProduce", 150f, 420f, 70f, 170f, Setting.BUTTON_PRODUCE_V);
        AreaActor cButton = new AreaActor("CProduce", 260f, 450f, 70f, 170f, Setting.BUTTON_PRODUCE_C);
        AreaActor pButton = new AreaActor("PProduce", 360f, 470f, 70f, 170f, Setting.BUTTON_PRODUCE_P);
        foodProcess = new AreaActor("FoodProduce", 480f, 410f, 280f, 310f, Setting.BUTTON_PROCESS_FOOD);
        AreaActor tbutton = new AreaActor("TutorialFood", 750f, 450f, 70f, 130f, Setting.BUTTON_TUTOR_FOOD);

        roomGroup.addActor(pButton);
        roomGroup.addActor(vButton);
        roomGroup.addActor(cButton);
        roomGroup.addActor(foodProcess);
        roomGroup.addActor(tbutton);
    }

    /**
     * The "ButtonHatch" area carries code 18, the literal that DoRoomActors checks before calling
     * DoEvolve. curHatch is reset because a freshly built hatch is empty.
     */
    protected void createHatchRoomActors() {
        PictActor hatchC = new PictActor("HatchCtrl",
                new TextureRegion(app.pict.GetPicture("things/hatch controller.png")),
                350f, 410f, 64f, 128f);

        hatchA = new AreaActor("HatchCore", 320f, 380f, 200f, 230f, Setting.BUTTON_HATCH_GLASS);
        AreaActor tButton = new AreaActor("ButtonHatch", 120f, 360f, 180f, 240f, (byte) 18);
        AreaActor tempBtn = new AreaActor("HatchTemp", 350f, 470f, 64f, 64f, Setting.BUTTON_HATCH_TEMP);
        AreaActor ctrlBtn = new AreaActor("HatchStart", 350f, 470f, 64f, 64f, Setting.BUTTON_HATCH_CTRL);

        roomGroup.addActor(hatchA);
        roomGroup.addActor(hatchC);
        roomGroup.addActor(tButton);
        roomGroup.addActor(tempBtn);
        roomGroup.addActor(ctrlBtn);
        curHatch = null;
    }

    /**
     * In the food room, the P, V and C buttons animate their handle and produce material ids 3, 2
     * and 1 at fixed points. In the hatch room, code 18 evolves the hatched agent, if there is
     * one. Any other code or room is ignored.
     */
    public void DoRoomActors(byte type) {
        if (cRoom.id == Setting.ROOM_FOOD_ID) {
            switch (type) {
                case Setting.BUTTON_PRODUCE_P:
                    P_Produce.doAnimate();
                    cRoom.produceMaterial(3, 390f, 415f);
                    break;
                case Setting.BUTTON_PRODUCE_V:
                    V_Produce.doAnimate();
                    cRoom.produceMaterial(2, 220f, 360f);
                    break;
                case Setting.BUTTON_PRODUCE_C:
                    C_Produce.doAnimate();
                    cRoom.produceMaterial(1, 300f, 410f);
                    break;
                default:
                    break;
            }
        } else if (cRoom.id == Setting.ROOM_HATCH_ID) {
            switch (type) {
                case 18:
                    if (curHatch != null)
                        curHatch.mAgent.DoEvolve();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The room id is tested first, so hatchA, which is null outside the hatch room, is only used
     * in the hatch room.
     */
    public boolean isInHatching(Vector2 pos, Vector2 size) {
        return (cRoom.id == Setting.ROOM_HATCH_ID && hatchA.isInside(pos.x, pos.y, size.x, size.y) && curHatch == null);
    }

    public int curRoomType() {
        return cRoom.id;
    }

    /**
     * Centres the agent across the hatch: x = hatch x - app.LEFT + (hatch width - agent width) /
     * 2, so a 200-wide hatch and a 64-wide agent give an offset of 68. The vertical offset also
     * uses widths, divided by 2.1. The actor goes into roomGroup right after hatchA, which puts it
     * below the controller picture that was added after hatchA.
     */
    public void putAgentToHatch(AgentActor act) {
        AgentC curAgent = act.mAgent;

        curAgent.isInven = false;

        deleteDragItem();
        cRoom.putToRoom(curAgent);

        Vector2 posHatch = hatchA.GetCurPos();
        curAgent.x = posHatch.x - app.LEFT + (hatchA.getWidth() - curAgent.width) / 2f;
        curAgent.defaultY = (float) (posHatch.y - app.UP + (hatchA.getWidth() - curAgent.width) / 2.1);
        curAgent.y = curAgent.defaultY;

        AgentActor newItem = new AgentActor(curAgent);
        curAgent.actor = newItem;

        curAgent.isInHatching = true;
        curHatch = newItem;

        roomGroup.addActorAfter(hatchA, newItem);
    }

    /**
     * Same placement as putAgentToHatch, for an agent dragged from the hatch and dropped back; its
     * old actor leaves agentGroup.
     */
    public void returnAgentToHatch(AgentActor act) {
        AgentC curAgent = act.mAgent;

        deleteDragItem();
        agentGroup.removeActor(act);

        Vector2 posHatch = hatchA.GetCurPos();
        curAgent.x = posHatch.x - app.LEFT + (hatchA.getWidth() - curAgent.width) / 2f;
        curAgent.defaultY = (float) (posHatch.y - app.UP + (hatchA.getWidth() - curAgent.width) / 2.1);
        curAgent.y = curAgent.defaultY;

        AgentActor newItem = new AgentActor(curAgent);
        curAgent.actor = newItem;

        curAgent.isInHatching = true;
        curHatch = newItem;

        roomGroup.addActorAfter(hatchA, newItem);
    }

    /**
     * Needs a non-null curHatch. It moves the agent back into agentGroup at its row, using the
     * same row formula as returnItemToRoom.
     */
    public void removeHatchEgg() {
        AgentC curAgent = curHatch.mAgent;

        roomGroup.removeActor(curHatch);
        curHatch = null;

        AgentActor newItem = new AgentActor(curAgent);

        curAgent.isInHatching = false;
        curAgent.actor = newItem;
        curAgent.defaultY = 150f + (3 - curAgent.id - 1) * 80f;
        curAgent.y = curAgent.defaultY;

        putActorToRoom(newItem);
    }

    /**
     * One queued produce request: a material id and the position where it appears.
     */
    public class ItemProd {
        public int id;
        public float px;
        public float py;

        public ItemProd(int id, float px, float py) {
            this.id = id;
            this.px = px;
            this.py = py;
        }
    }

    /**
     * After removing the tracked copy, the whole dragGroup is cleared so no stray copy remains;
     * any exception is swallowed.
     */
    public void deleteDragItem() {
        try {
            if (curDrag != null) {
                dragGroup.removeActor(curDrag);
                curDrag = null;
            }
            dragGroup.clear();
        } catch (Exception ez) {
        }
    }

    /**
     * Drained by produceMaterial() once the room is ready, and discarded by initRoom.
     */
    protected ArrayList<ItemProd> produceList = new ArrayList<ItemProd>();

    /**
     * Replays the requests in order, then empties the queue; while not ready, the queue is kept.
     */
    public void produceMaterial() {
        if (isReady) {
            if (produceList.size() > 0) {
                for (int i = 0; i < produceList.size(); i++) {
                    ItemProd itm = produceList.get(i);
                    cRoom.produceMaterial(itm.id, itm.px, itm.py);
                }
            }
            produceList.clear();
        }
    }

    /**
     * Produces at once, with no queue and no isReady check.
     */
    public void produceMaterial(int id, float px, float py) {
        cRoom.produceMaterial(id, px, py);
    }

    /**
     * Clearing isInterfaceReady makes the next readyRoom rebuild the interface. The groups leave
     * the root; ReturnToRoom creates new ones through createRoomInterface.
     */
    public void CloseRoom() {
        cRoom.SaveRoom();

        clearRoomItemActors();
        clearRoom();
        deleteDragItem();

        isReady = false;
        isInterfaceReady = false;
        app.face.destroyInterface();

        app.root.RemoveGroup(agentGroup);
        app.root.RemoveGroup(roomGroup);
        app.root.RemoveGroup(dragGroup);
    }

    /**
     * The room is closed and saved through the bridge before the challenge number is stored and
     * the battle starts.
     */
    public void GoToBattle(int num) {
        CloseRoom();

        App.GetInstance().menu.closeMenu();

        App.GetInstance().bridge.save();

        App.GetInstance().sound.StopMusic();

        App.GetInstance().sound.PlayMusic(Setting.MUSIC_BATTLE);

        App.GetInstance().battle.curNumChallenge = num;

        App.GetInstance().battle.GoToBattle();
    }

    /**
     * Builds fresh groups and sets GAME_INIT, which keeps run idle until a room is readied.
     */
    public void ReturnToRoom() {
        app.battle.CloseBattle();
        if (app.menu.shown())
            app.menu.closeMenu();

        app.sound.StopMusic();
        createRoomInterface();

        app.gameState = Setting.GAME_INIT;
        app.root.readyStage();
    }
}
