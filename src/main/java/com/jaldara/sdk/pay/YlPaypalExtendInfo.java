/*
 * Gson reads a PayPal extend string into this type; its client_id key holds the client id.
 */
package com.jaldara.sdk.pay;

class YlPaypalExtendInfo {

    private String client_id;

    public String getClientId() {
        return client_id;
    }

    public void setClientId(String client_id) {
        this.client_id = client_id;
    }
}
