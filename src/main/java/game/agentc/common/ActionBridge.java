/*
 * Outside operations the game calls: saving, loading, quitting, purchases and ads.
 */
package game.agentc.common;

public interface ActionBridge {
	public void load();
	public void save();
	public void quitApp();
	public void buyFull();
	public void doBuyCredit(int price);
	public void showAds(boolean show);	
}
