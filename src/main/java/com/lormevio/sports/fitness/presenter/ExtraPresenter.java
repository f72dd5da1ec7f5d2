/*
 * Declares a view model with no members beyond those BaseViewModel provides.
 */
package com.lormevio.sports.fitness.presenter;

import com.pelrorex.tryfits.common.base.BaseViewModel;

public class ExtraPresenter extends BaseViewModel {
}
