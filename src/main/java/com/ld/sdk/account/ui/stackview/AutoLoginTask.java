/*
 * Logs in again in the background for a LoginCompleteView, using the credentials held in
 * LdService.userInfo. doInBackground runs the synchronous login on a worker thread. onPostExecute,
 * on the UI thread, parses the reply and passes it to handleLoginResult. With no stored user, no
 * reply, an unparseable reply or a rejected login, the view goes back instead.
 */
package com.ld.sdk.account.ui.stackview;

import android.os.AsyncTask;

import com.ld.sdk.LdService;
import com.ld.sdk.account.api.AccountApi;
import com.ld.sdk.account.data.LoginInfo;

class AutoLoginTask extends AsyncTask {
    final LoginCompleteView owner;

    AutoLoginTask(LoginCompleteView view) {
        this.owner = view;
    }

    protected String fetchLoginResult(Integer... params) {
        // With no stored user no request is made, and the null result leads straight to goBack.
        if (LdService.userInfo != null) {
            return AccountApi.getInstance(this.owner.activity).loginSync(LdService.userInfo.userName, LdService.userInfo.password, null);
        }
        return null;
    }

    protected void handleResult(String loginResult) {
        if (loginResult != null) {
            LoginInfo loginInfo = LoginInfo.parse(loginResult);
            if (loginInfo != null) {
                loginInfo.userName = LdService.userInfo.userName;
                loginInfo.password = LdService.userInfo.password;
                // A true result means the login was accepted and its next step has started, so
                // goBack must not run.
                if (this.owner.handleLoginResult(this.owner.activity, loginInfo.hasPhone ? 0 : 3, loginInfo, this.owner.clickListener)) {
                    return;
                }
            }
        }
        this.owner.goBack(this.owner.activity);
    }

    @Override
    protected Object doInBackground(Object[] paramArray) {
        return fetchLoginResult((Integer[]) paramArray);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
