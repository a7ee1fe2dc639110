package com.galtetec.interactivesdk.bean;

/**
 * One result handed to the game: a status and its data, serialized by Utils.toJsonResult.
 */
public class ResultBean {
    private String loginStatus;
    private Object data;

    /**
     * data may be any object; a map becomes a nested JSON object under "data".
     */
    public ResultBean(String loginStatus, Object data) {
        this.loginStatus = loginStatus;
        this.data = data;
    }

    public String getLoginStatus() {
        return loginStatus;
    }

    public Object getData() {
        return data;
    }
}
