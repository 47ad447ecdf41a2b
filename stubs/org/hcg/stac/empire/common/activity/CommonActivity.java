/*
 * Stand-in for the game engine's activity base (a host program, not rebuilt here): the switches
 * and the publish channel that the game activity fills in.
 */
package org.hcg.stac.empire.common.activity;

import org.hcg.IF.IF;
import org.hcg.stac.empire.publish.IPublishChannel;

public abstract class CommonActivity extends IF {
    protected boolean facebookEnabled = true;
    protected boolean googleplayEnabled = true;

    public abstract IPublishChannel getPublishImpl();
}
