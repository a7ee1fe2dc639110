/*
 * Starts the FairBid SDK, holds the interstitial and rewarded placement ids and keeps them loaded
 * on a timer. Every init variant starts the SDK, registers the listeners in FyberAdUtils and then
 * resets both id lists, so ids must be added with interstitialId and rewardedId after init. start
 * then runs a Handler loop that, every 30 seconds, requests an ad for each id that has none ready.
 */
package com.galtetec.fybersdk.init;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fyber.FairBid;
import com.fyber.fairbid.user.UserInfo;
import com.galtetec.interactivesdk.config.GameConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FyberInit {
    private static FyberInit fyberInit;

    private List<String> isInterstitialAdList;
    private List<String> rewardedAdList;
    /**
     * Delay in milliseconds between refresh rounds, here 30 seconds.
     */
    private int time = 30000;

    public static FyberInit getInstance(){
        if (fyberInit==null){
            fyberInit = new FyberInit();
        }
        return  fyberInit;
    }
    /**
     * 普通初始化
     * @param appId
     * @return
     */
    public FyberInit init(String appId) {
        FairBid.start(appId, GameConfig.getActivity());
        FyberAdUtils.getInstance().init();
        init();
        return this;
    }

    /**
     * 注入用户id
     * @param appId
     * @return
     */
    public FyberInit init(String appId ,String userId) {
        FairBid.start(appId, GameConfig.getActivity());
        UserInfo.setUserId(userId);
        FyberAdUtils.getInstance().init();
        init();
        return this;
    }

    private void init(){
        // Replaces both lists with empty ones, which drops any ids added before this point.
        isInterstitialAdList = new ArrayList<>();
        rewardedAdList = new ArrayList<>();
    }
    /**
     * 测试模式初始化
     * @param appId
     * @return
     */
    public FyberInit initTest(String appId) {
        // Does the same as init(appId), but goes through the configuration builder with SDK
        // logging turned on.
        FairBid.configureForAppId(appId)
                .enableLogs()
                .start(GameConfig.getActivity());
        FyberAdUtils.getInstance().init();
        init();
        return this;
    }

    public List<String> getIsInterstitialAdList() {
        return isInterstitialAdList;
    }

    public List<String> getRewardedAdList() {
        return rewardedAdList;
    }

    public FyberInit interstitialId(String... ids){
        // Creates the list if no init has run yet, though a later init empties it again.
        if (isInterstitialAdList==null){isInterstitialAdList = new ArrayList<>();}
        // Ids are appended, so a duplicate is kept and is queried once per copy each round.
        Collections.addAll(isInterstitialAdList,ids);
        return this;
    }

    public FyberInit rewardedId(String... ids){
        if (rewardedAdList==null){rewardedAdList = new ArrayList<>();}
        Collections.addAll(rewardedAdList,ids);
        return this;
    }

    /**
     * 开启定时缓存广告
     * @return
     */
    public FyberInit start(){
        // Drops a chain an earlier start queued, so only one refresh chain runs.
        handler.removeMessages(17);
        handler.sendEmptyMessage(17);
        return this;
    }

    //获取所有插页缓存结果
    private void getInterstitialCache(){
        // Requests only placements that have no ready ad, so ads already loaded are kept.
        for (String interstitialId:isInterstitialAdList){
            boolean isAvailable = FyberAdUtils.getInstance().queryInterstitial(interstitialId);
            Log.e("fyber",interstitialId+"插页查询结果"+isAvailable);
            if (!isAvailable){
                FyberAdUtils.getInstance().loadInterstitial(interstitialId);
            }
        }
    }
    //获取所有激励缓存结果
    private void getRewarded(){
        for (String rewardedId: rewardedAdList){
            boolean isAvailable = FyberAdUtils.getInstance().queryRewarded(rewardedId);
            Log.e("fyber",rewardedId+"激励查询结果"+isAvailable);
            if (!isAvailable){
                FyberAdUtils.getInstance().loadRewarded(rewardedId);
            }
        }
    }
    /**
     * Each message refreshes both lists and then queues the next message 17 after time
     * milliseconds, so one start keeps the loop running. Starting at t=0 gives refreshes at 0, 30
     * s, 60 s and so on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("fyber","定时查询开始");
            getInterstitialCache();
            getRewarded();
            handler.sendEmptyMessageDelayed(17,time);
        }
    };

}
