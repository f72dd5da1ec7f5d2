/*
 * A player control that sets a max/min progress range and a list of speed options with a selected
 * index.
 */
package com.pelrorex.tryfits.common.play.ui;

import java.util.List;

/**
 * <p> 速度控制器 </p>
 */
public interface SpeedControl extends PlayerControl {
    void setProgressRange(int max, int min);
    void setSpeedOptions(int index, List<Float> options);
}
