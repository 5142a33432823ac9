/*
 * Holds the state the whole game shares through one lazily created instance: the root application,
 * controllers and managers, bridge, player data, inventory, fonts, game state and screen offsets.
 * ProjectAgentC.init fills the controller and font references; bridge must be set before create
 * calls load on it.
 */
package game.agentc.common;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import game.agentc.ProjectAgentC;
import game.agentc.object.Item;
import game.agentc.object.UserData;

import java.util.List;

public class App {
	private static App instance = null;
	
	public ProjectAgentC root = null;
	public RoomController roomCtrl = null;
	public InterfaceController face = null;
	public MenuController menu = null;
	public BattleController battle = null;
	public PictureManager pict = null;
	public SoundManager sound = null;
	public LoadManager loader = null;
	public ActionBridge bridge = null;
	public UserData data = null;
	public List<Item> inven;
	public BitmapFont font8 = null;
	public BitmapFont font10 = null;
	public BitmapFont font12 = null;
	
	/**
	 * render and readyStage switch on this value.
	 */
	public int gameState = Setting.GAME_LOAD;
	public byte curTool = 0;
	public int inven_from = 0;
	/**
	 * LEFT and UP are set by ProjectAgentC.resize.
	 */
	public float LEFT = 0f;
	public float UP = 0f;
	
	// flags
	public boolean isFirstRun = true;
	public boolean isFirstOpen = true;
	public boolean isFreeVersion = true;
	public boolean showWheel = false;
	public boolean getWheel = false;
	
	//date data
	public long lastPlay = 0;
	
    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static App GetInstance() {
    	if (instance==null) instance = new App();
    	return instance;
    }
    
    public App() {
    	data = new UserData();
    }
}
