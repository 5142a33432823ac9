package game.agentc.util;

import game.agentc.common.App;

import java.util.Calendar;

public class Utils {

	public static String getDateString(long milliSecond) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(milliSecond);
		// Calendar.MONTH is zero-based, hence the +1. Fields follow the default time zone and are
		// not zero-padded, so 5 March 2021 gives "5/3/2021".
		return new StringBuilder().append(c.get(Calendar.DAY_OF_MONTH))
				.append("/").append(c.get(Calendar.MONTH) + 1).append("/")
				.append(c.get(Calendar.YEAR)).toString();
	}

	public static String getGender(byte gender) {
		// Any value other than 1, including 0 or unknown codes, reads as male.
		return gender == 1 ? "female" : "male";
	}

	public static String getMessage(byte type) {
		// Unlisted types keep this empty string, so callers never receive null.
		String message = "";
		switch (type) {
		case 1:
			message = "Sorry, you don't have enough silver to do this transaction.";
			break;
		case 2:
			message = "Sorry, you don't have enough gold to do this transaction.";
			break;
		case 3:
			message = "You can not place another agent, maximum room size is 3.";
			break;
		case 4:
			message = "Sorry, please try again after a while.";
			break;
		case 5:
			message = "Hatch machine is full, please remove the content first.";
			break;
		case 6:
			message = "Congratulation, another achievement is unlocked.";
			break;
		case 7:
			message = "Congratulation, another agent is unlocked.";
			break;
		case 8:
			message = "Congratulation, another achievement and agent are unlocked.";
			break;
		case 9:
			message = "It seems you run out of agent. We have sent you new agent, please be careful.";
			break;
		case 10:
			message = "Sorry, there seems to be a problem with the transaction. Your transaction is cancelled.";
			break;
		case 11:
			message = "The transaction is cancelled.";
			message += "\nThank you.";
			break;
		case 12:
			message = "We appreciate your help.";
			message += "\nYou are awarded:";
			break;
		case 13:
			message = "Transaction is refunded.";
			break;
		case 14:
			message = "Sorry, there is no connection available.";
			break;
		case 15:
			message = "New room is added:";
			break;
		// These types share the wording of type 10.
		case 16:
		case 17:
		case 20:
			message = "Sorry, there seems to be a problem with the transaction. Your transaction is cancelled.";
			break;
		case 18:
			message = "Sorry, the item you are trying to buy is unavailable. Your transaction is cancelled.";
			break;
		case 19:
			message = "Sorry, there is no connection available, Your transaction is cancelled.";
			break;
		case 21:
			message = "Sorry, another transaction is in progress, please wait till it is finished.";
			break;
		case 22:
			message = "Congratulation, you have finished all currently available challenge.";
			break;
			
		}
		return message;
	}
	
	public static boolean isNumber(String txt) {
		boolean result = false;
		try {
			// Only values within int range count, so "2147483648" returns false. Null, blank text
			// and decimals also return false, while a leading sign is accepted.
			Integer.parseInt(txt);
			result = true;
		} catch (Exception e) {
			// not a valid integer
		}
		return result;
	}

	// game states 10, 11 and 12 count as being in battle
	public static boolean isInBattle() {
		return App.GetInstance().gameState == 10
				|| App.GetInstance().gameState == 11
				|| App.GetInstance().gameState == 12;
	}

}
