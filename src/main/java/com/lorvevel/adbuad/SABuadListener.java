/*
 * Callbacks for ad events, grouped by ad type. The wrappers in this package call them through
 * SABuadCommon's listener, passing "Buad" as adNetwork and the placement ID held by the wrapper.
 */
package com.lorvevel.adbuad;

public interface SABuadListener {
    void onBuadBannerClicked(String adNetwork, String adPlacementId);

    void onBuadVideoClicked(String adNetwork, String adPlacementId);

    void onBuadVideoComplete(String adNetwork, String adPlacementId);

    /**
     * For a reward video, each close calls exactly one of complete or skipped, chosen by the
     * wrapper's completion flag.
     */
    void onBuadVideoSkipped(String adNetwork, String adPlacementId);

    void onBuadInterstitialClicked(String adNetwork, String adPlacementId);

    void onBuadInterstitialClosed(String adNetwork, String adPlacementId);

    void onBuadFullVideoClicked(String adNetwork, String adPlacementId);

    void onBuadFullVideoComplete(String adNetwork, String adPlacementId);

    void onBuadFullVideoSkipped(String adNetwork, String adPlacementId);

    void onBuadSplashClicked(String adNetwork, String adPlacementId);

    void onBuadSplashClosed(String adNetwork, String adPlacementId);
}
