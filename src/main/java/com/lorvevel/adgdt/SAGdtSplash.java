/*
 * Holds only a splash placement id; nothing here loads or shows.
 */
package com.lorvevel.adgdt;

public class SAGdtSplash 
{
	public String mSplashID;
}
