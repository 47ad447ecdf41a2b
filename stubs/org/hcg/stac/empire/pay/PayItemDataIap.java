/*
 * Stand-in for the game engine's in-app pay item (a host program, not rebuilt here).
 */
package org.hcg.stac.empire.pay;

public class PayItemDataIap extends PayItemData {
    public PayItemDataIap(String price, String custom) {
        super(price, custom);
    }
}
