/*
 * Base for scrolling panels: it keeps the panel rectangle, the fixed chrome actors in ui, the
 * rebuilt item actors in content and a scroller actor, and gives subclasses empty scroll and
 * action hooks.
 */
package game.agentc.ui;

import game.agentc.ui.actor.ScrollContentActor;

import java.util.ArrayList;

public class ScrollUI {
	protected ScrollContentActor scroller;
	protected ArrayList<ProjectActor> content, ui;
	
	protected float mx, my, mt = -1;
	
	protected String nm;
	protected float x, y, width, height;
	
	protected static final byte
		SCROLL_UP = 0,
		SCROLL_DOWN = 1,
		SCROLL_LEFT = 2,
		SCROLL_RIGHT = 3;
	
	public ScrollUI(String name, float px, float py, float wid, float hgt) {
		nm = name;
		x = px;
		y = py;
		width = wid;
		height = hgt;
		
		content = new ArrayList<ProjectActor>();
		ui = new ArrayList<ProjectActor>();
	}
	/**
	 * Moves the whole panel: the origin, chrome, scroller and content all get the same animated
	 * move.
	 */
	public void MoveActor(float dx, float dy, float time) {
		x += dx;
		y += dy;
		for (int i=0; i<ui.size(); i++) {
			ui.get(i).MoveActor(dx, dy, time);
		}
		if (scroller != null)
			scroller.MoveActor(dx, dy, time);
		MoveContentActor(dx, dy, time);
	}
	protected void MoveContentActor(float dx, float dy, float time) {
		for (int i=0; i<content.size(); i++) {
			content.get(i).MoveActor(dx, dy, time);
		}
	}
	/**
	 * Shifts only the item actors; scrolling uses this while the chrome stays put.
	 */
	protected void RepositionContentActor(float dx, float dy) {
		for (int i=0; i<content.size(); i++) {
			content.get(i).RepositionActor(dx, dy);
		}
	}
	
	public void GetScrollDrag(int dx, int dy) { }
	public void ReleaseDrag() { }
	public void DoScroll(byte which) {}
	public void DoAction(int act) {}
}
