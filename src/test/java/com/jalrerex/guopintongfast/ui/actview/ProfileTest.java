package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.server.User;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import io.rong.imkit.userinfo.RongUserInfoManager;

/** Profile: nickname, sex, avatar, home village, completing the profile, my QR code (issue 9). */
public class ProfileTest extends AppTestCase {

    /** Logged in, with the session fields LoginActivity fills. */
    private static User login(String phone) {
        signIn(phone);
        User u = server.store().userByPhone(phone);
        MyGlobal.mobile = u.mobile;
        MyGlobal.sex = u.sex;
        MyGlobal.face = u.face;
        MyGlobal.cun_name = u.cun_name;
        return u;
    }

    private static String pref(String key) {
        return (String) SharedPrefUtility.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    private static List<String> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void nicknameChangeReachesServerSessionPrefsAndImCache() {
        User u = login("13000000010");
        UpNameActivity up = Robolectric.buildActivity(UpNameActivity.class).setup().get();
        assertEquals("13000000010", text(up, R.id.et_name));
        type(up, R.id.et_name, "果农老王");
        click(up, R.id.base_tv_right);
        waitUntil(up::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("果农老王", u.nickname);
        assertEquals("果农老王", MyGlobal.nickname);
        assertEquals("果农老王", pref("nickname"));
        assertEquals("果农老王", RongUserInfoManager.getInstance().getUserInfo(u.user_id).getName());
        assertTrue(broadcasts().containsAll(List.of("updata_user_info", "updata_main_user_info")));
    }

    @Test
    public void sexChangeReachesServerSessionAndPrefs() {
        User u = login("13000000020");
        UpSexActivity up = Robolectric.buildActivity(UpSexActivity.class).setup().get();
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_nan).getVisibility());
        click(up, R.id.ll_nv);
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_nv).getVisibility());
        click(up, R.id.base_tv_right);
        waitUntil(up::isFinishing);
        assertEquals("2", u.sex);
        assertEquals("2", MyGlobal.sex);
        assertEquals("2", pref("sex"));
        assertTrue(broadcasts().contains("updata_user_info"));
    }
}
