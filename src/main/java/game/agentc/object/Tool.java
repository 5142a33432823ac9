/*
 * Tool item carrying a tool type and name; the base UseOn has an empty body.
 */
package game.agentc.object;

import game.agentc.common.Setting;

public class Tool extends Item {
	public byte toolType;
	public String name;
	
	public Tool()
	{
		type = Setting.TYPE_TOOL;
	}
	
	public void UseOn(AgentC agent){}
}
