/*
 * Callback with one method that receives t, fps and ratio.
 */
package com.talbedor.game.pubg.booster.tinydancer;

public interface FrameDataCallback {
    void doFrame(long t, long fps, int ratio);
}
