/*
 * Holds the game's shared constants: screen and sprite sizes, durations in milliseconds, and the
 * byte and int codes that name agent states, tools, item types, buttons, messages, game states and
 * sounds. Other classes pass these codes around and switch on them. SoundManager picks sound files
 * by AGENT_* and SOUND_* codes. WheelController sizes its full-screen actors from APP_WIDTH and
 * APP_HEIGHT and tags them with BUTTON_* ids. Within each group the codes are distinct, but
 * different groups reuse the same numbers.
 */
package game.agentc.common;

public class Setting {
	/**
	 * Screen size in pixels. WheelController uses it for its full-screen tap area, to cut the
	 * loading background and to centre the title and the wheel.
	 */
	public static final int APP_WIDTH = 960;
	public static final int APP_HEIGHT = 720;
	/**
	 * Day and night codes. LIFETIME_DAY and LIFETIME_NIGHT further down use the same two values, 0
	 * and 1.
	 */
	public static final byte TIME_DAY = 0;
	public static final byte TIME_NIGHT = 1;
	/**
	 * A 64-pixel sprite scaled by 2 is 128 pixels. Scaled by the inventory factor 1.4 it is 89.6,
	 * close to APP_AGENT_HEIGHT_INVEN of 90.
	 */
	public static final float APP_SCALE_AGENT = 2f;
	public static final float APP_SCALE_AGENT_INVEN = 1.4f;
	public static final int APP_SPRITE_WIDTH = 64;
	public static final int APP_SPRITE_HEIGHT = 64;
	public static final int APP_AGENT_FRAME_COUNT = 12;
	public static final int APP_AGENT_HEIGHT_INVEN = 90;
	
	public static final float APP_ANIMATION_SPEED = 0.16f;
	public static final String PATH_BG = "bg/";
	/**
	 * The inventory slot width follows the sprite width, so it is 64 pixels and changes with
	 * APP_SPRITE_WIDTH.
	 */
	public static final int APP_INVEN_WIDTH = APP_SPRITE_WIDTH;
	public static final int APP_INVEN_LEFT_MARGIN = 20;
	/**
	 * Written as 920 + 20, this gives 940, which is APP_WIDTH minus the 20-pixel left margin. The
	 * two inventory margins therefore sit the same distance from each screen edge.
	 */
	public static final int APP_INVEN_RIGHT_MARGIN = 920 + 20;
	public static final int APP_INVEN_HEIGHT_MARGIN = 120;
	public static final int APP_INVEN_WIDTH_MARGIN = 110;
	
	public static final int MAXIMUM_AGENT_PER_ROOM = 3;
	public static final int MAXIMUM_MATERIAL_PER_FOOD = 3;

	public static final float SPACE_LEFT_ITEM = 10;
	public static final float SPACE_UPDOWN = 80f;

	public static final int APP_TOTAL_HELP = 9;
	public static final int APP_TOTAL_BATTLE_HELP = 2;
	
	/**
	 * Time units are milliseconds and each is built from the one before as a long: MINUTE is
	 * 60,000 and HOUR is 3,600,000. DAY, further down, is 86,400,000.
	 */
	public static final long SECOND = 1000;
	public static final long MINUTE = 60 * SECOND;
	public static final long HOUR = 60 * MINUTE;
	
	/**
	 * First-time event codes run from 0 to 6, one value per kind of event.
	 */
	public static final byte FIRST_CURE = 0;
	public static final byte FIRST_CREATE_FOOD = 1;
	public static final byte FIRST_HATCH = 2;
	public static final byte FIRST_BUY = 3;
	public static final byte FIRST_BUY_ROOM = 4;
	public static final byte FIRST_SELL = 5;
	public static final byte FIRST_DIE = 6;
	
	/**
	 * Achievement codes run from 1 to 7, and no achievement uses 0.
	 */
	public static final byte ACHIEVEMENT_EVOLVE_AGENT = 1;
	public static final byte ACHIEVEMENT_TOTAL_AGENT = 2;
	public static final byte ACHIEVEMENT_FIRST_TIME = 3;
	public static final byte ACHIEVEMENT_TOTAL_ROOM = 4;
	
	public static final byte ACHIEVEMENT_UNLOCK_AGENT = 5;
	public static final byte ACHIEVEMENT_TOTAL_UNLOCK = 6;
	public static final byte ACHIEVEMENT_TOTAL_CHALLENGE = 7;
	// Achievement goal
	public static final int BONUS_HAPPY = 2;
	public static final int BONUS_UNLOCK_AGENT = 5;
	public static final int BONUS_EVOLVE_AGENT = 5;
	
	public static final int START_TIME_DAY = 7;
	public static final int START_TIME_NIGHT = 12;
	public static final int HOUR_DAY = 6;
	public static final int HOUR_NIGHT = 18;
	public static final int SLEEP_TIME_DAY = 20;
	public static final int SLEEP_TIME_NIGHT = 23;
	
	public static final byte SLEEP_GROUND = 0;
	public static final byte SLEEP_TOP = 1;
	public static final byte SLEEP_SIDE = 2;
	
	public static final int AGENT_HITBOX_WIDTH = 180;
	public static final int AGENT_HITBOX_HEIGHT = 140;
	public static final int AGENT_DEFAULT_WIDTH = APP_SPRITE_WIDTH;
	public static final int AGENT_DEFAULT_HEIGHT = APP_SPRITE_HEIGHT;
	/**
	 * Agent state codes run from 0 to 18. SoundManager.PlaySound switches on them, and states it
	 * does not list, such as AGENT_IDLE or AGENT_WALK, play no sound.
	 */
	public static final byte AGENT_IDLE = 0;
	public static final byte AGENT_HAPPY = 1;
	public static final byte AGENT_ANGRY = 2;
	public static final byte AGENT_SAD = 3;
	public static final byte AGENT_SICK = 4;
	public static final byte AGENT_EAT = 5;
	public static final byte AGENT_SLEEP = 6;
	public static final byte AGENT_EVOLVE_OUT = 7;
	public static final byte AGENT_EVOLVE_IN = 8;
	public static final byte AGENT_ATTACK = 9;
	public static final byte AGENT_WALK = 10;
	public static final byte AGENT_JUMPING = 11;
	public static final byte AGENT_FLYING = 12;
	public static final byte AGENT_WORK = 13;
	public static final byte AGENT_HUNGRY = 14;
	public static final byte AGENT_LOSE = 15;
	public static final byte AGENT_LOADING = 16;
	public static final byte AGENT_DIE = 17;
	public static final byte AGENT_FINISH = 18;
	
	/**
	 * DIR_LEFT has the same value as DIR_UP, and DIR_RIGHT the same as DIR_DOWN. A direction byte
	 * therefore only has meaning once it is known whether it is horizontal or vertical.
	 */
	public static final byte DIR_RIGHT = 0;
	public static final byte DIR_LEFT = 1;

	public static final byte DIR_UP = 1;
	public static final byte DIR_DOWN = 0;
	
	/**
	 * Bounds of the walking area in screen pixels: x runs from 80 to 880 and y from 150 to 630.
	 * The up bound is the larger y value.
	 */
	public static final float WALL_RIGHT = 880;
	public static final float WALL_LEFT = 80;
	public static final float WALL_UP = 630; //nilai ini ditambah 1/3 dari nilai tinggi agentnya
	public static final float WALL_DOWN = 150;	//nilai ini ditambah 2/3 tinggi agent
	
	public static final int PENALTY_SICK = -10;

	/**
	 * Animation durations in milliseconds. For example, TIME_TO_EVOLVE at 2000 lasts two seconds,
	 * four times TIME_TO_EVOLVE_IN.
	 */
	public static final long TIME_TO_EVOLVE = 2000; //in milisecond
	public static final long TIME_TO_EVOLVE_IN = 500; //in milisecond
	public static final long TIME_TO_EAT = 2000;
	public static final long TIME_TO_HAPPY = 1000;
	public static final long TIME_TO_SAD = 1000;
	public static final long TIME_TO_ANGRY = 1000;
	public static final long TIME_TO_LOSE = 500;
	public static final long TIME_TO_JUMP = 2000; //in milisecond
	public static final long TIME_TO_WORK = 1000;
	public static final long TIME_TO_ATTACK = 2000;
	/**
	 * Negative, at -60,000 ms, unlike every other TIME_TO_ value above.
	 */
	public static final long TIME_SHOW_AD = -MINUTE;

	/**
	 * Also negative, at -86,400,000 ms, which is DAY with the sign flipped. All the other LONG_
	 * spans below are positive.
	 */
	public static final long LONG_UNFEED_SURVIVE = -24 * HOUR;
	public static final long LONG_AGENT_WORK = 20 * MINUTE;
	public static final long LONG_NEGLECT_HEALTHY = 3 * 24 * HOUR; //3 days
	public static final long LONG_EVOLVE_SURVIVE = 7 * 24 * HOUR; // 7 days
	public static final long LONG_FEED_MATERIAL = 11 * MINUTE;
	public static final long LONG_FEED_FOOD = 35 * MINUTE;
	public static final long LONG_GET_DIRTY = 30 * MINUTE;
	public static final long LONG_DROP_CLEAN = 210 * MINUTE;
	public static final long LONG_DROP_HAPPY = 120 * MINUTE;
	public static final long LONG_FEEL_FULL = 30 * MINUTE;
	/**
	 * Together with LONG_EXCRETE_MAX, this bounds a span from 14,400,000 to 21,600,000 ms, that
	 * is, four to six hours.
	 */
	public static final long LONG_EXCRETE_MIN = 240 * MINUTE;
	public static final long LONG_EXCRETE_MAX = 360 * MINUTE;	
	/**
	 * 180 minutes is 10,800,000 ms.
	 */
	public static final long LONG_PENALTY_CLEAN = 180 * MINUTE; // +/- 3 j
	/**
	 * The same span as LONG_NEGLECT_HEALTHY, 259,200,000 ms.
	 */
	public static final long LONG_SURVIVE_SICK = 3 * 24 * HOUR;	// 3 hari
	public static final long LONG_SHOW_AD = 10 * SECOND;
	
	/**
	 * Parameters are scaled from 0 to 100, while weight has its own ceiling of 300.
	 */
	public static final int PARAMETER_MAX = 100; 
	public static final int PARAMETER_MIN = 0; //blm dibutuhkan
	public static final int PARAMETER_MAX_WEIGHT = 300;
	
	/**
	 * SPEED_MOVE and SPEED_RUN hold the same value. SPEED_FLY is 2.5 times larger at 0.05.
	 */
	public static final double SPEED_MOVE = 0.02;
	public static final double SPEED_RUN = 0.02 ;
	public static final double SPEED_FLY = 0.05 ;
	
	/**
	 * Game state codes are declared out of numeric order, but together they cover 0 to 12 with
	 * each value used once.
	 */
	public static final int GAME_INIT = 1;
	public static final int GAME_READY = 3;
	public static final int GAME_PREPARE = 2;
	public static final int GAME_MOVE_ROOM = 4;
	public static final int GAME_PAUSE = 5;
	public static final int GAME_CLOSE = 8;
	
	public static final int GAME_LOAD = 0;	
	public static final int GAME_SAVE_DATA = 7;
	public static final int GAME_LOAD_DATA = 6;
	public static final int GAME_PREBATTLE = 10;
	public static final int GAME_INBATTLE = 11;
	public static final int GAME_CHANGE_TIME = 9;
	public static final int GAME_POSTBATTLE = 12;
	
	// tool
	public static final byte TOOL_HAND = 0;
	/**
	 * Tool codes run from 0 to 6 but are not declared in value order: TOOL_CURE is 5 and
	 * TOOL_SUCKER is 3.
	 */
	public static final byte TOOL_CHECK = 1;
	public static final byte TOOL_BRUSH = 2;
	public static final byte TOOL_CURE = 5;
	public static final byte TOOL_SUCKER = 3; //alat untuk food
	public static final byte TOOL_SPIKE = 4;
	public static final byte TOOL_MATE = 6;
	// type
	public static final byte TYPE_MATERIAL = 2;
	/**
	 * Item type codes here run from 2 to 6, and TYPE_AGENT below takes 1.
	 */
	public static final byte TYPE_FOOD = 3;
	public static final byte TYPE_ROOM = 4;
	public static final byte TYPE_TOOL = 5;
	public static final byte TYPE_CREDIT = 6;
		
	public static final byte TYPE_AGENT = 1;
	public static final int AGENT_EGG_TYPE = 1;

	public static final int MAXIMUM_TIPS = 12;

	// GENDER
	public static final byte GENDER_MALE = 0;
	public static final byte GENDER_FEMALE = 1;

	// BUTTON
	public static final int BUTTON_SIZE = 64;

	/**
	 * Button ids are bytes from 7 to 65, each used once. WheelController tags its tap area with
	 * BUTTON_FAKE and its wheel with BUTTON_TOGGLE_WHEEL. Because the ids are bytes, a new id must
	 * not exceed 127.
	 */
	public static final byte BUTTON_INVENTORY = 8;
	public static final byte BUTTON_TOOL = 7;
	public static final byte BUTTON_MAP = 9;

	public static final byte BUTTON_LEFT_ARROW = 11;

	public static final byte BUTTON_RIGHT_ARROW = 10;

	public static final byte BUTTON_PRODUCE_P = 12;

	public static final byte BUTTON_PRODUCE_V = 13;

	public static final byte BUTTON_PRODUCE_C = 14;

	public static final byte BUTTON_PROCESS_FOOD = 15;

	public static final byte BUTTON_HATCH_GLASS = 17;
	
	public static final byte BUTTON_TUTOR_FOOD = 16;
	public static final byte BUTTON_TUTOR_HATCH = 18;
	
	public static final byte BUTTON_HATCH_TEMP = 19;

	public static final byte BUTTON_HATCH_CTRL = 20;
	
	public static final byte BUTTON_MENU_LAB = 21;
	public static final byte BUTTON_MENU_CREDIT = 22;
	public static final byte BUTTON_MENU_REPORT = 23;
	public static final byte BUTTON_MENU_ACHIEVEMENT = 24;
	public static final byte BUTTON_MENU_TRADE = 25;
	public static final byte BUTTON_MENU_RETURN = 26;
	public static final byte BUTTON_MENU_BACK = 27;
	
	public static final byte BUTTON_SHOP_ROOM = 28;
	public static final byte BUTTON_SHOP_EGG = 29;
	public static final byte BUTTON_SHOP_MATERIAL = 30;
	public static final byte BUTTON_SHOP_GOLD = 31;
	public static final byte BUTTON_SHOP_SELL = 32;
	public static final byte BUTTON_SHOP_BUY = 33;
	
	public static final byte BUTTON_REPORT_BACK = 34;
	public static final byte BUTTON_REPORT_NEXT = 35;
	public static final byte BUTTON_REPORT_CLOSE = 36;
	public static final byte BUTTON_MENU_BATTLE = 37;
	public static final byte BUTTON_CHALLENGE_DO = 38;
	public static final byte BUTTON_MAIN_MENU = 39;
	public static final byte BUTTON_MAP_CHANGE = 40;
	public static final byte BUTTON_CLOSE_MESSAGE = 41;
	
	public static final byte BUTTON_SELL_CONFIRM = 42;
	public static final byte BUTTON_SELL_CANCEL = 43;
	
	public static final byte BUTTON_CONFIRM_YES = 44;
	public static final byte BUTTON_CONFIRM_NO = 45;

	public static final byte BUTTON_FAKE = 46;
	
	public static final byte BUTTON_TUTORIAL_BACK = 47;
	public static final byte BUTTON_TUTORIAL_NEXT = 48;
	public static final byte BUTTON_TUTORIAL_CLOSE = 49;
	
	public static final byte BUTTON_TUTORIAL = 50;
	public static final byte BUTTON_BATTLE = 51;
	
	public static final byte BUTTON_HOME_BATTLE = 52;
	public static final byte BUTTON_HELP_BATTLE = 53;
	public static final byte BUTTON_READY_BATTLE = 54;
	public static final byte BUTTON_RESULT_RETRY = 55;
	public static final byte BUTTON_RESULT_NEXT = 56;
	public static final byte BUTTON_RESULT_BACK = 57;
	
	public static final byte BUTTON_TUTORIAL_BTL_BACK = 58;
	public static final byte BUTTON_TUTORIAL_BTL_NEXT = 59;
	public static final byte BUTTON_TUTORIAL_BTL = 60;
	public static final byte BUTTON_TOGGLE_SOUND = 61;
	public static final byte BUTTON_TOGGLE_WHEEL = 62;
	public static final byte BUTTON_AD = 63;
	public static final byte BUTTON_AD_CLOSE = 64;
	public static final byte BUTTON_TIPS_CLOSE = 65;

	/**
	 * Room ids are plain ints, unlike the byte codes around them.
	 */
	public static final int ROOM_HATCH_ID = 2;
	public static final int ROOM_FOOD_ID = 3;

	// OTHER
	public static final byte CONFIRM_SELL = 1;
	public static final byte CONFIRM_QUIT = 2;
	public static final byte CONFIRM_RETURN = 3;

	/**
	 * Message codes run from 0 to 22, each used once, with MSG_UNKNOWN_ERROR at 0.
	 */
	public static final byte MSG_UNKNOWN_ERROR = 0;
	public static final byte MSG_NOT_ENOUGH_SILVER = 1;
	public static final byte MSG_NOT_ENOUGH_GOLD = 2;
	public static final byte MSG_ROOM_FULL = 3;
	public static final byte MSG_ROOM_NOT_READY = 4;
	public static final byte MSG_HATCH_FULL = 5;
	public static final byte MSG_ACHIEVEMENT = 6;
	public static final byte MSG_REPORT = 7;
	public static final byte MSG_ACHIEVEMENTREPORT = 8;
	public static final byte MSG_SENDNEWAGENT = 9;
	
	public static final byte MSG_CREDITUNIMPLEMENT = 10;
	public static final byte MSG_FAILCREDIT = 11;
	
	public static final byte MSG_SUCCESSCREDIT = 12;
	public static final byte MSG_REFUNDCREDIT = 13;
	public static final byte MSG_UNAVAILABLE = 14;
	public static final byte MSG_ROOM_ADD = 15;
	public static final byte MSG_CREDITERROR = 16;
	public static final byte MSG_CREDITDEVERROR = 17;
	public static final byte MSG_CREDITITEMERROR = 18;
	public static final byte MSG_CREDITSERVICEERROR = 19;
	public static final byte MSG_CREDITBILLERROR = 20;
	public static final byte MSG_CREDITINPROGRESS = 21;
	public static final byte MSG_NOMORECHALLENGE = 22;
	
	// agent life
	public static final byte LIFETIME_DAY = 0;
	public static final byte LIFETIME_NIGHT = 1;
	
	// sound
	public static final String MUSIC_ROOM = "room.mp3";
	/**
	 * Music and sound file names are relative. SoundManager adds its "sound/" prefix before
	 * loading them.
	 */
	public static final String MUSIC_BATTLE = "battle.mp3";
	
	/**
	 * Creature sound codes run from 0 to 6. SoundManager uses them only for happy and angry
	 * states, to pick a file such as cat_happy.mp3.
	 */
	public static final byte SOUND_DEFAULT = 0;
	public static final byte SOUND_BIRD = 1;
	public static final byte SOUND_CAT = 2;
	public static final byte SOUND_COW = 3;
	public static final byte SOUND_DOG = 4;
	public static final byte SOUND_DRAGON = 5;
	public static final byte SOUND_STONE = 6;
	
	public static final String SOUND_RESULT = "result.mp3";
	public static final String SOUND_WHISTLE = "whistle.mp3";
	/**
	 * The same span as LONG_UNFEED_SURVIVE but positive.
	 */
	public static final long DAY = 24 * HOUR;
	
	// BATTLE
	public static final byte MATCH_COMP = 0;
	public static final byte MATCH_PVP = 1;
}
