/*
 * Adapts the abstract publish layer to COK: user and token lookups, login and both payment paths
 * forward straight to COK's static methods, while channel names are fixed strings.
 */
package com.mellaren.of.publish;

import android.util.Log;

import com.mellaren.of.kings.COK;

import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.stac.empire.pay.PayItemDataIap;
import org.hcg.stac.empire.publish.AbstractPublishImpl;

public class PublishImpl extends AbstractPublishImpl {
	@Override
	public void initlize() {
		// Only the base class's initialisation runs; nothing is added.
		super.initlize();
	}

	@Override
	public String getUserId(){
		return COK.getUserId_2();
	}
	
	@Override
	public String getUserToken(){
		return COK.getUserToken();
	}
	
	@Override
	public String getGameToken(){
		return COK.getGameToken();
	}
	
	@Override
	public String getUserInfoStr(){
		return COK.getUserInfoStr();
	}
	
	@Override
	public void parseInit(){
	}

	@Override
	public void parseTrackAppOpened(){
	}

		
	@Override
	public void doPlatformLogin(){
		COK.doLogin();
	}
	
	@Override
	public void doPay(PayItemData item){
		COK.doPay(item);
	}
	
	@Override
	public void doPayIap(PayItemDataIap item){
		COK.doPayIap(item);
	}
	
	@Override
	public void queryHistoryPurchase(){
		Log.d("COK", "COK queryPurchaseOrder start");
	}
	
	@Override
	public void doResetLoginProccess(){
		// Resets the static login-progress field on COK to 0, which every reader of that field
		// then sees.
		COK.mLoginProccess = 0;
	}
	
	@Override
	public void onConsumeCallback(String orderId, int responseCode){
	}
	
	@Override
	public String getPublishChannel(){
		return "iap";
	}
	
	@Override
	public String getSendChannel(){
		// Differs from the publish channel, which is "iap".
		return "iap2";
	}
}
