/*
 * Stand-in for the game engine's pay item (a host program, not rebuilt here): the price and the
 * custom string the engine hands to the publish channel.
 */
package org.hcg.stac.empire.pay;

public class PayItemData {
    private String price;
    private String custom;

    public PayItemData(String price, String custom) {
        this.price = price;
        this.custom = custom;
    }

    public String getPrice() {
        return price;
    }

    public String getCustom() {
        return custom;
    }
}
