/*
 * Keeps three ID strings in one process-wide instance and broadcasts string messages to registered
 * observers through java.util.Observable. Setting an ID notifies no one; only postMessage reaches
 * observers.
 */
package com.calrivik.log.observer;

import java.util.Observable;

public class IDObservable extends Observable {

    // 存储oa_id
    private String GA_OAID = "";
    // 存储Googl ID
    private String GA_GAID = "";
    // 存储设备id
    private String GA_DVID = "";

    /**
     * The JVM loads this nested class, and so builds the instance, only on the first getInstance
     * call.
     */
    private static class  Holder{
        private final static IDObservable ins = new IDObservable();
    }

    public static IDObservable getInstance(){
        return Holder.ins;
    }

    private IDObservable(){

    }

    public void postMessage(String msg){
        // Observable's notifyObservers returns without notifying unless the changed flag is set,
        // so setChanged must come first; notifying clears the flag again.
        setChanged(); // 标记状态发生变化
        notifyObservers(msg);// 将状态通知给所有观察者
    }

    public String getGA_DVID() {
        return GA_DVID;
    }

    public String getGA_GAID() {
        return GA_GAID;
    }

    public String getGA_OAID() {
        return GA_OAID;
    }

    public void setGA_DVID(String GA_DVID) {
        this.GA_DVID = GA_DVID;
    }

    public void setGA_GAID(String GA_GAID) {
        this.GA_GAID = GA_GAID;
    }

    public void setGA_OAID(String GA_OAID) {
        this.GA_OAID = GA_OAID;
    }
}
