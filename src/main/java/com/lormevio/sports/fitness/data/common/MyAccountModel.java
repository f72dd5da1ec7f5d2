/*
 * Pairs a MyWallet with an AppTBPageModel so both can be passed as one value. They are filled
 * either through the two-argument constructor or through the setters after the no-arg constructor.
 */
package com.lormevio.sports.fitness.data.common;

import com.lormevio.sports.fitness.data.response.AppTBPageModel;
import com.lormevio.sports.fitness.data.response.MyWallet;

public class MyAccountModel {

    private MyWallet wallet;
    private AppTBPageModel tbModel;

    /**
     * Leaves both references null until the setters run.
     */
    public MyAccountModel() {
    }

    public MyAccountModel(MyWallet wallet, AppTBPageModel tbModel) {
        this.wallet = wallet;
        this.tbModel = tbModel;
    }

    public MyWallet getWallet() {
        return wallet;
    }

    public void setWallet(MyWallet wallet) {
        this.wallet = wallet;
    }

    public AppTBPageModel getTbModel() {
        return tbModel;
    }

    public void setTbModel(AppTBPageModel tbModel) {
        this.tbModel = tbModel;
    }

    @Override
    public String toString() {
        // Relies on the toString of MyWallet and AppTBPageModel; a null field prints as null.
        return "MyAccountModel{" +
                "wallet=" + wallet +
                ", tbModel=" + tbModel +
                '}';
    }
}
