/*
 * Plain holder of play-time stamps and two point counters for the player.
 */
package game.agentc.object;

public class Player {
	public long firstPlay	= 0;
	public long lastPlay	= 0;
	public long longPlay	= 0;
	
	public long CP			= 0;
	public long DP			= 0;
}
