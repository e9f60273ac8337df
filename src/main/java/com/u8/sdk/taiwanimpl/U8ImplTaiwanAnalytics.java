/*
 * Receives the game's analytics calls and passes five of them to the U8ImplTaiwanSDK singleton:
 * role info, app comments, Line sharing, Facebook sharing and paid amounts. The level, task, item,
 * login and levelup hooks have empty bodies. Every method name is reported as supported.
 */
package com.u8.sdk.taiwanimpl;

import android.app.Activity;

import com.u8.sdk.IAnalytics;

public class U8ImplTaiwanAnalytics implements IAnalytics {

    public U8ImplTaiwanAnalytics(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Returns true for any name, including null, so a caller that checks first goes on to call
        // each method.
        return true;
    }

    @Override
    public void startLevel(String level) {

    }

    @Override
    public void failLevel(String level) {

    }

    @Override
    public void finishLevel(String level) {

    }

    @Override
    public void startTask(String task, String desc) {

    }

    @Override
    public void failTask(String task) {

    }

    @Override
    public void finishTask(String task) {

    }

    @Override
    public void pay(double amount, int type) {

    }

    @Override
    public void buy(String item, int itemCount, double itemPrice) {

    }

    @Override
    public void use(String item, int itemCount, double itemPrice) {

    }

    @Override
    public void bonus(String item, int itemCount, double itemPrice, int type) {

    }

    @Override
    public void login(String userID) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void levelup(int level) {

    }

    @Override
    public void submitRoleInfo(String data) {
        // The role data string is passed on unchanged and is not parsed here.
        U8ImplTaiwanSDK.getInstance().doSdkGetUserInfoByCP(data);
    }

    @Override
    public void appComment() {
        U8ImplTaiwanSDK.getInstance().appComment();
    }

    @Override
    public void shareLine(String content,String title,String desc ) {
        // Arguments keep the same order, content then title then desc, as the SDK method takes
        // them.
        U8ImplTaiwanSDK.getInstance().shareLine( content, title,desc );
    }

    @Override
    public void shareFacebook(String content, String title,String desc ) {
        U8ImplTaiwanSDK.getInstance().shareFacebook( content, title,desc );
    }

    @Override
    public void submitPaySuccessPrice(String amount) {
        // The amount stays a string as received, with no numeric conversion before the SDK call.
        U8ImplTaiwanSDK.getInstance().submitPaySuccessPrice( amount );
    }


}
