/*
 * Carries one result of any type T together with three string fields, type, theCallback and
 * identifier, as plain mutable properties. It can be built empty and filled through setters, or
 * built in one step.
 */
package com.galtetec.interactivesdk.bean;

public class CocosBean<T>{
    private T result;
    private String type;
    private String theCallback;
    private String identifier;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public CocosBean() {
    }

    /**
     * Stores all four values as given, with no checks, so nulls are kept.
     */
    public CocosBean(T result, String type, String theCallback, String identifier) {
        this.result = result;
        this.type = type;
        this.theCallback = theCallback;
        this.identifier = identifier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTheCallback() {
        return theCallback;
    }

    public void setTheCallback(String theCallback) {
        this.theCallback = theCallback;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
