// Stand-in for Kakao SDK v1 (com.kakao.auth): application settings of the adapter.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
