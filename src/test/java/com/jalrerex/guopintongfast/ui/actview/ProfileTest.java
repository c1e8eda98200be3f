/*
 * Robolectric tests for the profile screens. They cover changing nickname, sex and avatar from the
 * account screen, picking a five-level home address, completing the profile on the RuCun screen,
 * and the QR code dialog. login signs a phone in and copies the stored user's fields into
 * MyGlobal, and account waits for that screen's async auth check and upload token. Each test then
 * drives a screen and checks the change in the server's User object, MyGlobal, shared preferences,
 * sent broadcasts or the IM user cache. Avatar picking and refused uploads reuse helpers from
 * SettingsTest.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;
import com.jalrerex.guopintongfast.global.MyGlobal;
import com.jalrerex.guopintongfast.server.User;
import com.jalrerex.guopintongfast.utils.SharedPrefUtility;
import com.jalrerex.guopintongfast.widget.DialogAddressAdd;
import com.jalrerex.guopintongfast.widget.DialogMyQRCode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/** Profile: nickname, sex, avatar, home village, completing the profile, my QR code (issue 9). */
public class ProfileTest extends AppTestCase {

    /** Logged in, with the session fields LoginActivity fills. */
    private static User login(String phone) {
        signIn(phone);
        // The returned User is the store's own object, so tests read server-side changes straight
        // from its fields.
        User u = server.store().userByPhone(phone);
        MyGlobal.mobile = u.mobile;
        MyGlobal.sex = u.sex;
        MyGlobal.face = u.face;
        MyGlobal.cun_name = u.cun_name;
        return u;
    }

    private static String pref(String key) {
        // The default is an empty string. A preference stored as a non-string value makes the cast
        // throw.
        return (String) SharedPrefUtility.getParam(RuntimeEnvironment.getApplication(), key, "");
    }

    private static List<String> broadcasts() {
        // This returns the action of every broadcast the app has sent so far, in the order they
        // were sent.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
    }

    /** 个人资料 once its auth state and upload token have loaded. */
    private static AccountActivity account() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Both values load asynchronously. Touching the screen earlier could send an upload with
        // no token, which is the separate case tested below.
        waitUntil(() -> account.checkAuthResponse != null && account.qiniuToken != null);
        return account;
    }

    /** Opens the address dialog once the region file has loaded, and picks the five levels. */
    private static DialogAddressAdd pickAddress(Activity screen, int row, String... names) {
        // The click is inside the wait condition, so it is retried on each poll until the address
        // dialog appears.
        waitUntil(() -> {
            click(screen, row);
            return ShadowDialog.getLatestDialog() instanceof DialogAddressAdd;
        });
        DialogAddressAdd dialog = (DialogAddressAdd) ShadowDialog.getLatestDialog();
        for (String name : names) {
            // Each level's names appear only after the level above has been picked, so the test
            // waits for each name before clicking it.
            waitUntil(() -> findText(dialog.getWindow().getDecorView(), name) != null);
            findText(dialog.getWindow().getDecorView(), name).performClick();
        }
        return dialog;
    }

    /** The screen the view with this id opens, started from the intent it sends. */
    private static <T extends Activity> T next(Activity from, int id, Class<T> screen) {
        click(from, id);
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void nicknameChangeReachesServerSessionPrefsAndImCache() {
        User u = login("13000000010");
        AccountActivity account = account();
        UpNameActivity up = next(account, R.id.ll_nickname, UpNameActivity.class);
        // A new user's nickname defaults to the phone number, and the edit field starts with it.
        assertEquals("13000000010", text(up, R.id.et_name));
        type(up, R.id.et_name, "果农老王");
        click(up, R.id.base_tv_right);
        waitUntil(up::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("果农老王", u.nickname);
        assertEquals("果农老王", MyGlobal.nickname);
        assertEquals("果农老王", pref("nickname"));
        // The new name must also reach the IM user cache, and both user-info broadcasts must have
        // been sent.
        assertEquals("果农老王", RongUserInfoManager.getInstance().getUserInfo(u.user_id).getName());
        assertTrue(broadcasts().containsAll(List.of("updata_user_info", "updata_main_user_info")));
        waitUntil(() -> "果农老王".equals(text(account, R.id.tv_nickname)));
    }

    @Test
    public void sexChangeReachesServerSessionAndPrefs() {
        User u = login("13000000020");
        AccountActivity account = account();
        UpSexActivity up = next(account, R.id.ll_sex, UpSexActivity.class);
        // Male is preselected. Choosing female stores sex "2" on the server, in MyGlobal and in
        // the prefs, and the account screen then shows "女".
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_nan).getVisibility());
        click(up, R.id.ll_nv);
        assertEquals(View.VISIBLE, up.findViewById(R.id.iv_nv).getVisibility());
        click(up, R.id.base_tv_right);
        waitUntil(up::isFinishing);
        assertEquals("2", u.sex);
        assertEquals("2", MyGlobal.sex);
        assertEquals("2", pref("sex"));
        assertTrue(broadcasts().contains("updata_user_info"));
        waitUntil(() -> "女".equals(text(account, R.id.tv_sex)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void accountShowsProfileAndAvatarUploads() throws Exception {
        User u = login("13000000030");
        AccountActivity account = account();
        // A new account shows the phone as its nickname, the user id, male, and the prompt to get
        // verified.
        assertEquals("13000000030", text(account, R.id.tv_nickname));
        assertEquals(u.user_id, text(account, R.id.tv_fast_id));
        assertEquals("13000000030", text(account, R.id.tv_phone));
        assertEquals("男", text(account, R.id.tv_sex));
        assertEquals("去认证", text(account, R.id.tv_auth));
        // The picked picture is solid green, so the header can be checked by color after the
        // upload.
        SettingsTest.pickPicture(account, R.id.ll_header, Color.GREEN);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(u.face, u.face.startsWith("http://img.imagehost.example/"));
        // The stored file's key is the face URL with the host prefix removed, and the stored bytes
        // must not be empty.
        assertTrue(server.store().file(u.face.substring("http://img.imagehost.example/".length())).length > 0);
        assertEquals(u.face, MyGlobal.face);
        assertEquals(u.face, pref("face"));
        assertTrue(broadcasts().contains("updata_main_user_info"));
        waitUntil(() -> shows(account.findViewById(R.id.civ_header), Color.GREEN));
        // A newly built main screen's tab must also show the green avatar, read from the updated
        // session.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_tab_3);
        waitUntil(() -> shows(main.findViewById(R.id.iv_header), Color.GREEN));
    }

    @Test
    public void homeAddressThroughFiveLevels() {
        User u = login("13000000040");
        AccountActivity account = account();
        pickAddress(account, R.id.ll_cz_adds, "山东省", "烟台市", "栖霞市", "翠屏街道", "西城村")
                .findViewById(R.id.dialog_yes).performClick();
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("西城村", text(account, R.id.tv_adds));
        assertEquals("西城村", u.cun_name);
        // Each level's id extends its parent's: 3706 starts with 37, 370686 with 3706, and so on
        // down to the village.
        assertEquals(List.of("37", "3706", "370686", "370686001", "37068600102"),
                List.of(u.sheng_id, u.shi_id, u.qu_id, u.zhen_id, u.cun_id));
        // A second account screen built from scratch must show the village read back from the
        // server.
        assertEquals("西城村", text(account(), R.id.tv_adds));
    }

    @Test
    public void completeProfileMarksItCompleted() throws Exception {
        User u = login("13000000050");
        // info is "0" until the profile is completed and "1" afterwards.
        assertEquals("0", request(URLConstant.URL_RU_CUN).getJSONObject("data").getString("info"));
        RuCunActivity ruCun = Robolectric.buildActivity(RuCunActivity.class).setup().get();
        waitUntil(() -> ruCun.qiniuToken != null);
        // A nickname made of a space is refused. With a valid name, the next check that fails is
        // the missing address.
        type(ruCun, R.id.et_name, " ");
        click(ruCun, R.id.tv_submit);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(ruCun, R.id.et_name, "李果农");
        click(ruCun, R.id.tv_submit);
        assertEquals("请选择常住地址", ShadowToast.getTextOfLatestToast());
        click(ruCun, R.id.tv_sex_nv);
        SettingsTest.pickPicture(ruCun, R.id.iv_header, Color.YELLOW);
        // imageUrl changes only after the avatar upload finishes, so the address is picked after
        // that.
        waitUntil(() -> ruCun.imageUrl.startsWith("http://img.cdn.example/"));
        pickAddress(ruCun, R.id.tv_adds, "陕西省", "延安市", "洛川县", "旧县镇", "安善村")
                .findViewById(R.id.dialog_yes).performClick();
        click(ruCun, R.id.tv_submit);
        waitUntil(ruCun::isFinishing);

        assertEquals("1", request(URLConstant.URL_RU_CUN).getJSONObject("data").getString("info"));
        assertEquals(List.of("李果农", "2", ruCun.imageUrl, "安善村"), List.of(u.nickname, u.sex, u.face, u.cun_name));
        assertEquals("安善村", MyGlobal.cun_name);
        // The sex field is compared as a number, so the assertion passes whether MyGlobal holds
        // "2" or a decimal form of 2.
        assertEquals(2d, Double.valueOf(MyGlobal.sex), 0);
    }

    /** An avatar picked with an expired upload token, or before the token came, is reported. */
    @Test
    public void avatarUploadWithoutAValidTokenIsReported() throws Exception {
        login("13000000080");
        RuCunActivity ruCun = Robolectric.buildActivity(RuCunActivity.class).setup().get();
        AccountActivity account = account();
        waitUntil(() -> ruCun.qiniuToken != null);
        // With expired tokens, and then with no token at all, both screens must report a refused
        // upload.
        server.store().expireUploadTokens();
        SettingsTest.uploadRefused(ruCun, R.id.iv_header);
        SettingsTest.uploadRefused(account, R.id.ll_header);
        ruCun.qiniuToken = null;
        account.qiniuToken = null;
        SettingsTest.uploadRefused(ruCun, R.id.iv_header);
        SettingsTest.uploadRefused(account, R.id.ll_header);
        // After every refused upload, the completion screen's image stays the avatar the session
        // already had.
        assertEquals(MyGlobal.face, ruCun.imageUrl);
    }

    /** Villages asked for by an address dialog closed before they came stay out of the one opened next. */
    @Test
    public void villagesForAClosedAddressDialogStayOutOfTheNextOne() {
        login("13000000090");
        RuCunActivity ruCun = Robolectric.buildActivity(RuCunActivity.class).setup().get();
        AccountActivity account = account();
        for (Activity screen : List.of(ruCun, account)) {
            int row = screen == ruCun ? R.id.tv_adds : R.id.ll_cz_adds;
            // Cancelling while the town's villages are still loading leaves that request in flight
            // while the dialog is reopened.
            pickAddress(screen, row, "山东省", "烟台市", "栖霞市", "翠屏街道").findViewById(R.id.dialog_no).performClick();
            Dialog villagesLoading = ShadowDialog.getLatestDialog();
            click(screen, row);
            View reopened = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            waitUntil(() -> !villagesLoading.isShowing());
            settle();
            // Once the old loading dialog closes, the reopened dialog must still be at the
            // province level and show no village from the old request.
            assertNull(findText(reopened, "西城村"));
            assertNotNull(findText(reopened, "山东省"));
        }
    }

    /** Five levels or none: the dialog wants all five, the server a village of the picked town. */
    @Test
    public void addressNeedsAllFiveLevelsAndAVillageOfTheTown() {
        login("13000000060");
        DialogAddressAdd dialog = pickAddress(account(), R.id.ll_cz_adds, "河北省", "石家庄市", "赵县", "赵州镇");
        // With only four levels picked, confirming is refused.
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertEquals("请选择完整地址", ShadowToast.getTextOfLatestToast());
        // all five, then another province: the city, county, town and village are to pick again
        View root = dialog.getWindow().getDecorView();
        // Picking the village and then switching province, first to the same one and then to
        // another, clears every level below, so confirming is refused again.
        for (String name : new String[]{"石塔村", "河北省", "陕西省"}) {
            waitUntil(() -> findText(root, name) != null);
            findText(root, name).performClick();
        }
        ShadowToast.reset();
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertEquals("请选择完整地址", ShadowToast.getTextOfLatestToast());
        waitForLoading();
        // The server itself refuses this cun_id, because it starts with 37 and not with the picked
        // town id 130133100. The profile stays incomplete.
        assertEquals("请选择完整地址", request(URLConstant.URL_RU_CUN_CHANGE, "sheng_id", "13", "shi_id", "1301",
                "qu_id", "130133", "zhen_id", "130133100", "cun_id", "37068600101").getString("msg"));
        assertEquals("0", request(URLConstant.URL_RU_CUN).getJSONObject("data").getString("info"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeDecodesToMyIdAndOffersSaveAndShares() throws Exception {
        User u = login("13000000070");
        AccountActivity host = account();
        DialogMyQRCode dialog = new DialogMyQRCode(host);
        // The dialog is shown before setData, so its views exist when the data is bound.
        dialog.show();
        dialog.setData(u.user_id, u.nickname, u.face);
        assertEquals("13000000070", ((TextView) dialog.findViewById(R.id.profile_tv_qr_info_main)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.profile_iv_qr_code)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The bitmap's pixels are decoded with ZXing, and the text must be "gpz_fast_" followed by
        // the user id.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("gpz_fast_" + u.user_id, new QRCodeReader().decode(image).getText());

        // Storage permission is granted so that saving to the gallery succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.profile_tv_qr_save_phone).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Sharing to the external chat app reports failure with the not-installed toast.
        dialog.findViewById(R.id.profile_tv_qr_share_to_wechat).performClick();
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        // Sharing inside the app starts ShareFastActivity with an image message whose local file
        // must not be empty.
        dialog.findViewById(R.id.profile_tv_qr_share_to_sealtalk).performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareFastActivity.class.getName(), share.getComponent().getClassName());
        Message message = share.<Message>getParcelableArrayListExtra("message_list").get(0);
        assertTrue(new File(((ImageMessage) message.getContent()).getLocalUri().getPath()).length() > 0);
    }
}
