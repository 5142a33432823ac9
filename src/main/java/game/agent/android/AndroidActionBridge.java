/*
 * Connects the game's shared action interface to the Android activity. Saving writes the game's
 * save string to an app-private file, and loading first resets the game to its starting data and
 * then restores it from that file. Purchases, ads, quitting and the full-version link are handed
 * to the activity.
 */
package game.agent.android;

import android.content.Context;
import android.util.Log;

import game.agentc.common.ActionBridge;
import game.agentc.common.App;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class AndroidActionBridge implements ActionBridge {
	protected String FILENAME = "AgentCSaveData";
	protected String URLFULL = "https://play.google.com/store/apps/details?id=game.full.agent.android"; 
    protected main parent;
    public AndroidActionBridge(main m) {
        this.parent = m;
    }
	
	@Override
	public void save() {
		String out = App.GetInstance().data.GetSaveData();
		// The file is private to the app and each save replaces it.
		try (FileOutputStream fos = parent.openFileOutput(FILENAME,Context.MODE_PRIVATE)) {
			fos.write(out.getBytes());
		}
		catch(Exception e){
			Log.i("AgentCAndroid","Error in saving file.");
			e.printStackTrace();
		}
	}

	@Override
	public void load() {
		// Defaults are set before reading, so a missing or unreadable file leaves starting data
		// loaded and isFirstRun untouched.
		App.GetInstance().data.GetFirstData();
		try (FileInputStream fis = parent.openFileInput(FILENAME)) {
		    BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		    String buffer = "";
            // Every line gets a trailing newline, so the buffer ends with one even if the file did
            // not.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                buffer += line + "\n";   
            }
		    App.GetInstance().data.loadData(buffer);
		    App.GetInstance().isFirstRun = false;
	    }
		catch(Exception e){
			Log.i("AgentCAndroid","Error in loading file.");
			e.printStackTrace();
		}
	}

	@Override
	public void doBuyCredit(final int id) {
		// The activity refuses a new purchase while another is still in flight.
		parent.StartBilling(id);
	}

	@Override
	public void showAds(boolean show) {
		parent.ShowAds(show);
	}
		

	@Override
	public void quitApp() {
		parent.finish();
	}

	@Override
	public void buyFull() {
		parent.openLink(URLFULL);
	}
}
