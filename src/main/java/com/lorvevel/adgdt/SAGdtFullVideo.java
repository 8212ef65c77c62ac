/*
 * Holds a full-screen video id so SAGdtCommon can find it by id. isFullVideoAvailable always
 * returns false, and showFullVideo only writes a log line.
 */
package com.lorvevel.adgdt;

public class SAGdtFullVideo 
{
	public String    mFullVideoID;
	
	//1.初始化全屏，不可用
	public void initFullVideo(String  strFullVideoID)
	{
		SAGdtCommon.instance().log("SAGdtFullVideo initFullVideo " + strFullVideoID);
		mFullVideoID = strFullVideoID;
	}

	//2.全屏广告是否可用
	public boolean isFullVideoAvailable() 
	{
		SAGdtCommon.instance().log("SAGdtFullVideo isFullVideoAvailable NO");
		return false;
	}	
	
	//3.展现全屏广告
	public void showFullVideo()
	{
		SAGdtCommon.instance().log("SAGdtFullVideo showFullVideo");
	}
}
