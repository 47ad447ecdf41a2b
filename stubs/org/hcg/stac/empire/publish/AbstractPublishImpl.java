/*
 * Stand-in for the game engine's publish channel base (a host program, not rebuilt here).
 */
package org.hcg.stac.empire.publish;

public abstract class AbstractPublishImpl implements IPublishChannel {
    @Override
    public void initlize() {
    }
}
