package com.bytedance.ttgame.framework.module.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.framework.module.network.livedata.NetworkOnlyBoundResource;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.ss.android.common.applog.TeaAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import gameserver.GameServer;
import gameserver.TestGameServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkOnlyBoundResourceTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestGameServer.get();
        SdkConfig config = new SdkConfig();
        config.appId = "1128";
        SdkCoreData.getInstance().init(RuntimeEnvironment.getApplication(), config);
    }

    @Test
    public void visitorLoginReachesTheServerAndTheDeviceGetsItsVisitorBack() throws Exception {
        Resource<UserInfoResponse> created = await(visitorLogin(true, true));
        assertEquals(Resource.Status.SUCCESS, created.status);
        assertEquals(0, created.data.code);
        UserInfoData visitor = created.data.data;
        assertEquals(server.accounts.visitor(TeaAgent.getServerDeviceId()).userId, visitor.userId);
        assertNotNull(visitor.token);
        assertNotNull(created.logId);

        Resource<UserInfoResponse> again = await(visitorLogin(true, false));
        assertEquals(Resource.Status.SUCCESS, again.status);
        assertEquals(visitor.userId, again.data.data.userId);
        assertEquals(visitor.token, again.data.data.token);
    }

    @Test
    public void aCallTheServerRefusesEndsInErrorWithItsMessage() throws Exception {
        // without the common parameters the server does not know the device, and answers 400
        Resource<UserInfoResponse> refused = await(visitorLogin(false, false));
        assertEquals(Resource.Status.ERROR, refused.status);
        assertEquals("missing parameter device_id", refused.message);
        assertNull(refused.data);
    }

    /** The call as LoginRepositoryImpl.visitorLogin makes it. */
    private static LiveData<Resource<UserInfoResponse>> visitorLogin(boolean needCommon, boolean isCreate) {
        IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);
        return new NetworkOnlyBoundResource<UserInfoResponse>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("user_type", 1);
                params.put("login_id", GameSdkConfig.getLoginId());
                params.put("ui_flag", GameSdkConfig.getUiFlag());
                params.put("is_create", isCreate ? 1 : 0);
                return retrofit.create(AccountApi.class).visitorLogin(needCommon, params);
            }
        }.asLiveData();
    }

    private static <T> Resource<T> await(LiveData<Resource<T>> resource) throws InterruptedException {
        resource.observeForever(value -> { });
        long deadline = System.currentTimeMillis() + 10000;
        while (resource.getValue() == null || resource.getValue().status == Resource.Status.LOADING) {
            assertTrue("no answer in 10 s", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return resource.getValue();
    }
}
