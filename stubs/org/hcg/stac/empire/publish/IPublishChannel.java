/*
 * Stand-in for the game engine's publish channel interface (a host program, not rebuilt here):
 * the calls the engine makes on a channel.
 */
package org.hcg.stac.empire.publish;

import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.stac.empire.pay.PayItemDataIap;

public interface IPublishChannel {
    void initlize();
    String getUserId();
    String getUserToken();
    String getGameToken();
    String getUserInfoStr();
    void parseInit();
    void parseTrackAppOpened();
    void doPlatformLogin();
    void doPay(PayItemData item);
    void doPayIap(PayItemDataIap item);
    void queryHistoryPurchase();
    void doResetLoginProccess();
    void onConsumeCallback(String orderId, int responseCode);
    String getPublishChannel();
    String getSendChannel();
}
