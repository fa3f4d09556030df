/*
 * Task that AccountStore.saveAccountAsync runs on the pool. It stores the record in
 * AccountDatabase first, then copies the record's name and password into a NameValue. That
 * NameValue is added to the encrypted file list only when external storage is mounted.
 */
package com.ld.sdk.account.api;

import android.content.Context;

import com.ld.sdk.account.db.AccountDatabase;
import com.ld.sdk.account.data.NameValue;
import com.ld.sdk.account.data.UserInfo2;

class SaveAccountTask implements Runnable {

    final AccountStore owner;
    final Context      context;
    final UserInfo2  accountRecord;

    SaveAccountTask(AccountStore owner, Context context, UserInfo2 accountRecord) {
        this.owner = owner;
        this.context = context;
        this.accountRecord = accountRecord;
    }

    @Override
    public void run() {
        AccountDatabase.getInstance (this.context).save (this.accountRecord);

        NameValue nameValue = new NameValue ();
        nameValue.name = this.accountRecord.userName;
        nameValue.value = this.accountRecord.password;
        this.owner.saveUserIfMounted (nameValue);
    }
}
