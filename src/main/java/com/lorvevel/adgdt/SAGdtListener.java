/*
 * Callbacks from the GDT wrappers to the ad layer, each passing the network name from
 * SAGdtCommon.mAdName and the placement id. In the code shown here, SAGdtVideo calls the video
 * click, complete and skip methods, and SAGdtInterstitial calls the interstitial click and close
 * methods.
 */
package com.lorvevel.adgdt;

public interface SAGdtListener 
{
	void onGdtBannerClicked(String adNetwork, String adPlacementId);

	void onGdtVideoClicked(String adNetwork, String adPlacementId);

	void onGdtVideoComplete(String adNetwork, String adPlacementId);

	void onGdtVideoSkipped(String adNetwork, String adPlacementId);

	void onGdtInterstitialClicked(String adNetwork, String adPlacementId);

	void onGdtInterstitialClosed(String adNetwork, String adPlacementId);

	void onGdtFullVideoClicked(String adNetwork, String adPlacementId);

	void onGdtFullVideoComplete(String adNetwork, String adPlacementId);

	void onGdtFullVideoSkipped(String adNetwork, String adPlacementId);

	void onGdtSplashClicked(String adNetwork, String adPlacementId);

	void onGdtSplashClosed(String adNetwork, String adPlacementId);
}
