/*
 * Holds one boolean flag that callers set and read, kept for as long as this ViewModel lives.
 */
package com.bytedance.ttgame.sdk.module.account.login.viewmodel;

import androidx.lifecycle.ViewModel;

public class LoginWithoutUIViewModel extends ViewModel {

    private boolean dealed;

    public boolean isDealed() {
        return dealed;
    }

    public void setDealed(boolean dealed) {
        this.dealed = dealed;
    }

}
