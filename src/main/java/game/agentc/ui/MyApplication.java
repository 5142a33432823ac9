package game.agentc.ui;

import com.badlogic.gdx.ApplicationListener;

/**
 * The ApplicationListener that the Activity hands to libGDX. ProjectAgentC fills in the rest.
 */
public abstract class MyApplication implements ApplicationListener {
	@Override
	public void resume() {
	}
}
