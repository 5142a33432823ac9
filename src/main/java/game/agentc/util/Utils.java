/*
 * Static helpers that format a millisecond timestamp as a day/month/year string, map gender and
 * message codes from Setting to display text, test whether a string parses as an int, and check
 * the shared App instance's game state. The class keeps no state of its own; isInBattle reads
 * App.GetInstance() on each call.
 */
package game.agentc.util;

import game.agentc.common.App;
import game.agentc.common.Setting;

import java.util.Calendar;

public class Utils {

	public static String getDateString(long milliSecond) {
		// Calendar.getInstance() uses the device's default time zone, so the same millisecond
		// value can yield a different day elsewhere.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(milliSecond);
		// Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded, so 5 March 2021
		// gives "5/3/2021".
		return new StringBuilder().append(c.get(Calendar.DAY_OF_MONTH))
				.append("/").append(c.get(Calendar.MONTH) + 1).append("/")
				.append(c.get(Calendar.YEAR)).toString();
	}

	public static String getGender(byte gender) {
		// Any code other than GENDER_FEMALE, including unknown values, yields "male".
		return gender == Setting.GENDER_FEMALE ? "female" : "male";
	}

	public static String getMessage(byte type) {
		// A code matching no case leaves this initial value, so the method returns "" rather than
		// null.
		String message = "";
		switch (type) {
		case Setting.MSG_NOT_ENOUGH_SILVER:
			message = "Sorry, you don't have enough silver to do this transaction.";
			break;
		case Setting.MSG_NOT_ENOUGH_GOLD:
			message = "Sorry, you don't have enough gold to do this transaction.";
			break;
		case Setting.MSG_ROOM_FULL:
			message = "You can not place another agent, maximum room size is 3.";
			break;
		case Setting.MSG_ROOM_NOT_READY:
			message = "Sorry, please try again after a while.";
			break;
		case Setting.MSG_HATCH_FULL:
			message = "Hatch machine is full, please remove the content first.";
			break;
		case Setting.MSG_ACHIEVEMENT:
			message = "Congratulation, another achievement is unlocked.";
			break;
		case Setting.MSG_REPORT:
			message = "Congratulation, another agent is unlocked.";
			break;
		case Setting.MSG_ACHIEVEMENTREPORT:
			message = "Congratulation, another achievement and agent are unlocked.";
			break;
		case Setting.MSG_SENDNEWAGENT:
			message = "It seems you run out of agent. We have sent you new agent, please be careful.";
			break;
		case Setting.MSG_CREDITUNIMPLEMENT:
			message = "Sorry, there seems to be a problem with the transaction. Your transaction is cancelled.";
			break;
		case Setting.MSG_FAILCREDIT:
			message = "The transaction is cancelled.";
			// Multi-line messages use \n breaks, and the success and room-added texts end at a
			// colon with no details added here.
			message += "\nThank you.";
			break;
		case Setting.MSG_SUCCESSCREDIT:
			message = "We appreciate your help.";
			message += "\nYou are awarded:";
			break;
		case Setting.MSG_REFUNDCREDIT:
			message = "Transaction is refunded.";
			break;
		case Setting.MSG_UNAVAILABLE:
			message = "Sorry, there is no connection available.";
			break;
		case Setting.MSG_ROOM_ADD:
			message = "New room is added:";
			break;
		case Setting.MSG_CREDITERROR:
		// These three credit error codes share the same text as MSG_CREDITUNIMPLEMENT.
		case Setting.MSG_CREDITDEVERROR:
		case Setting.MSG_CREDITBILLERROR:
			message = "Sorry, there seems to be a problem with the transaction. Your transaction is cancelled.";
			break;
		case Setting.MSG_CREDITITEMERROR:
			message = "Sorry, the item you are trying to buy is unavailable. Your transaction is cancelled.";
			break;
		case Setting.MSG_CREDITSERVICEERROR:
			message = "Sorry, there is no connection available, Your transaction is cancelled.";
			break;
		case Setting.MSG_CREDITINPROGRESS:
			message = "Sorry, another transaction is in progress, please wait till it is finished.";
			break;
		case Setting.MSG_NOMORECHALLENGE:
			message = "Congratulation, you have finished all currently available challenge.";
			break;
			
		}
		return message;
	}
	
	public static boolean isNumber(String txt) {
		boolean result = false;
		try {
			// parseInt rejects null, decimals, spaces and values beyond int range, so "3000000000"
			// returns false.
			Integer.parseInt(txt);
			result = true;
		} catch (Exception e) {
			// not a valid integer
		}
		return result;
	}

	// game states 10, 11 and 12 count as being in battle
	public static boolean isInBattle() {
		return App.GetInstance().gameState == Setting.GAME_PREBATTLE
				|| App.GetInstance().gameState == Setting.GAME_INBATTLE
				|| App.GetInstance().gameState == Setting.GAME_POSTBATTLE;
	}

}
