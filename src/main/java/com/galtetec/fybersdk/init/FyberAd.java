/*
 * Gives game code a small front over FyberAdUtils. The query methods report whether any placement
 * id registered in FyberInit has an ad ready right now, and the show methods pass the callback
 * straight through.
 */
package com.galtetec.fybersdk.init;

import com.galtetec.fybersdk.callBack.AdInterstitialCallBack;
import com.galtetec.fybersdk.callBack.AdRewardedCallBack;

public class FyberAd {

    private static FyberAd fyberAd;

    public static FyberAd getInstance(){
        if (fyberAd==null){fyberAd = new FyberAd();}
        return fyberAd;
    }

    public boolean queryInterstitial(){
        // Checks ids in the order they were registered and stops at the first ready one; an empty
        // list gives false, and queryRewarded below follows the same rule.
        for (String interstitialId:FyberInit.getInstance().getIsInterstitialAdList()){
            boolean isAvailable = FyberAdUtils.getInstance().queryInterstitial(interstitialId);
            if (isAvailable){return true;}
        }
        return false;
    }
    public boolean queryRewarded(){
        for (String rewardedId: FyberInit.getInstance().getRewardedAdList()){
            boolean isAvailable = FyberAdUtils.getInstance().queryRewarded(rewardedId);
            if (isAvailable){return true;}
        }
        return false;
    }

    /**
     * 播放激励视频
     * @param adRewardedCallBack
     */
    public void showRewarded(AdRewardedCallBack adRewardedCallBack){
        FyberAdUtils.getInstance().showRewarded(adRewardedCallBack);
    }

    /**
     * 播放插页
     * @param adInterstitialCallBack
     */
    public void showInterstitial(AdInterstitialCallBack adInterstitialCallBack){
        FyberAdUtils.getInstance().showInterstitial(adInterstitialCallBack);
    }

}
