/*
 * A Bomb that differs only in the magenta colour it sets after the Bomb constructor runs.
 */
package com.cytera.citydefence;

public class SmartBomb extends Bomb {
	
	 public SmartBomb(CityDefenceView.CityDefenceThread ct, int ox, int oy, int value) {
		 super(ct,ox,oy,value);
		 
		 mColour = 0xFFFF00FF;
	 }

}
