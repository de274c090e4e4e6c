/*
 * Keeps the callbacks a game registers (pay, user action, SNS hook, Weixin, service open) and
 * routes login results. The single wrapper from getLoginListener sorts codes: 1, 3 and 4 go to
 * every added login listener with a code mapped by LoginManager, while 0, 2, 5 and 6 go to
 * LoginManager.loginFailed. The first getIns call creates the instance and runs init. init
 * subscribes to the two service-view events on EventBus and calls GameUtilCallBack.getIns.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.android.SnsCallbackHook;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.gameutil.GameUtilCallBack;
import com.alritra.gamesdk.gameutil.model.GameUtilModel;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SDKCallBacks {

    /**
     * Created lazily without locking, so init runs once, on the thread that first calls getIns.
     */
    private static SDKCallBacks _ins;
    private SnsCallbackHook snsCallbackHook;
    private SDKCallBack.Pay payCallback;
    private SDKCallBack.UserAction userAction;
    /**
     * Set by the VIEW_SHOW_SERVICE handler in init and called by the VIEW_SHOW_SERVICE_BACK
     * handler.
     */
    public SDKCallBack.UserInfo serviceOpenCallback;
    private SDKCallBack.Weixin weixin;
    private SDKCallBack.Login wrapperListener;
    private Set<SDKCallBack.Login> loginListeners;


    public SDKCallBack.Login getLoginListener() {
        // Created once and then reused. This matters because addLoginListener compares against
        // this same object.
        if (wrapperListener == null)
            wrapperListener = new SDKCallBack.Login() {

                @Override
                public void callback(int code, String userdata) {
                    // Example: code 3 reaches loginCallback, and each listener gets
                    // getLoginCallbackCode(3). Code 7 matches no case and is dropped.
                    switch (code) {
                        case 4:
                        case 1:
                        case 3:
                            loginCallback(code, userdata);
                            break;
                        case 0:
                        case 5:
                        case 6:
                        case 2:
                            LoginManager.getInstance().loginFailed(code);
                        // Case 2 falls into default, which only breaks, so failure codes end after
                        // loginFailed.
                        default:
                            break;
                    }
                }

            };
        return wrapperListener;
    }

    public void loginCallback(final int code, final String userdata) {

        // A HashSet has no set order, so listeners are called in no fixed sequence.
        if(loginListeners != null && loginListeners.size()>0){
            SDKLog.i("===loginListeners:===="+loginListeners.size()+loginListeners.toString());
            // Iterating a copy lets a listener add listeners during its callback without a
            // ConcurrentModificationException on the set.
            List<SDKCallBack.Login> loginListenerCopy=  new ArrayList<SDKCallBack.Login>(loginListeners.size());
            loginListenerCopy.addAll(loginListeners);
            for ( SDKCallBack.Login loginListener :loginListenerCopy) {
                // Each listener gets the code after LoginManager's mapping, not the raw code.
                // userdata is passed unchanged.
                loginListener.callback(LoginManager.getInstance().getLoginCallbackCode(code),userdata);
            }
        }else{
            SDKLog.i("loginListeners.size() == 0");
        }

    }



    public static SDKCallBacks getIns() {
        if (_ins == null) {
            _ins = new SDKCallBacks();
            _ins.init();
        }
        return _ins;
    }

    private void init() {
        EventBus.subscribe("VIEW_SHOW_SERVICE", new EventHandler() {
            @Override
            public void call(Object ob) {
                // The event payload must be a GameUtilModel.SERVICE; any other type throws
                // ClassCastException.
                GameUtilModel.SERVICE model = (GameUtilModel.SERVICE) ob;
                serviceOpenCallback = model.callback;
            }
        });


        EventBus.subscribe("VIEW_SHOW_SERVICE_BACK", new EventHandler() {
            @Override
            public void call(Object ob) {
                if (serviceOpenCallback != null) {
                    // The stored callback is kept after the call, so each later back event calls
                    // it again with (0, "").
                    serviceOpenCallback.callback(0, "");
                }
            }
        });

        GameUtilCallBack.getIns();
    }

    public void setPayCallback(SDKCallBack.Pay payCallback) {
        // Unlike the other setters, this one rejects null.
        if (payCallback == null) throw new NullPointerException("pay call back null");
        this.payCallback = payCallback;
    }


    public void onWeixinCallback(int param) {
        // Ignored when no Weixin callback is set.
        if (weixin != null)
            weixin.callback(param);

    }

    public void addLoginListener(SDKCallBack.Login otherCallBack) {
        if(loginListeners == null ){
            // The set compares listeners by equals and hashCode, so the same listener added twice
            // is kept once.
            loginListeners = new HashSet<>();
        }
        if(otherCallBack != null && !loginListeners.contains(otherCallBack)){
            // The wrapper is kept out because calling it from loginCallback would run
            // loginCallback again.
            if(!otherCallBack.equals(getLoginListener())){
                loginListeners.add(otherCallBack);
            }
        }
    }

    public SDKCallBack.Pay getPayCallBack() {
        return payCallback;
    }

    public SnsCallbackHook getSnsCallbackHook() {
        return snsCallbackHook;
    }

    public SDKCallBack.UserAction getUserAction() {
        return userAction;
    }

    public void setSnsCallbackHook(SnsCallbackHook snsCallbackHook) {
        this.snsCallbackHook = snsCallbackHook;
    }

    public void setUserAction(SDKCallBack.UserAction userAction) {
        this.userAction = userAction;
    }

    public void setWeixin(SDKCallBack.Weixin weixin) {
        this.weixin = weixin;
    }

}
