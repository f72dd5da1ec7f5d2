/*
 * Declares a BaseViewModel subclass that adds no members of its own.
 */
package com.lormevio.sports.fitness.presenter;

import com.pelrorex.tryfits.common.base.BaseViewModel;

public class PlaceholderPresenter extends BaseViewModel {
}
