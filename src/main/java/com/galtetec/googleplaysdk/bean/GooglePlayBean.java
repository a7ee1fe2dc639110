/*
 * A plain holder for one purchase record: a consumption type, a product id and a purchase token,
 * readable through the public fields or the matching getters and setters.
 */
package com.galtetec.googleplaysdk.bean;

public class GooglePlayBean {
    //商品消耗类型
    public  String  playType;

    //商品id
    public String playId;
    public String  playToken;

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getPlayToken() {
        return playToken;
    }

    public void setPlayToken(String playToken) {
        this.playToken = playToken;
    }

}
