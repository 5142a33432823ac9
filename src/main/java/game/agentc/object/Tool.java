package game.agentc.object;

public class Tool extends Item {
	public byte toolType;
	public String name;
	
	public Tool()
	{
		type = 5;
	}
	
	/**
	 * Does nothing, so using a plain Tool on an agent has no effect.
	 */
	public void UseOn(AgentC agent){}
}
