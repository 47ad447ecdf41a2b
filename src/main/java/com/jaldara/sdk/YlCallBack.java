/*
 * Groups the callback interfaces a game implements to get login, payment and logout results, which
 * YlGameSdk forwards to them.
 */
package com.jaldara.sdk;

import com.jaldara.sdk.records.YlPayInfo;

public class YlCallBack{
    public interface LoginCallback{
    	public static final String TAG = "YlLoginCallback"; 
    	 void onSuccess(String userId, String accessToken, String gameToken);
         void onCancle();
         void onError(Exception e);
    }

    public interface PayCallback{
    	public static final String TAG = "YlPayCallback"; 
    	 void onSuccess(YlPayInfo ylPayInfo);
         void onCancle();
         void onError(String errormsg);
         /**
          * YlGameSdk.pay sends -1, -2 or -6 from its own checks, and otherwise passes on the code
          * given to YlPayEvent.onPayFault.
          */
         void onFault(int errorCode);
    }

    public interface LogoutCallback{
        void onLogout();
    }

}
