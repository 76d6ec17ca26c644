// Stand-in for the TalkingData analytics account: it logs and sends nothing.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount
{
    public enum AccountType { ANONYMOUS }

    public static TDGAAccount setAccount(String accountId) {
        Log.d("TalkingData", "account " + accountId);
        return new TDGAAccount();
    }

    public void setAccountType(AccountType type) {
        Log.d("TalkingData", "type " + type);
    }
}
