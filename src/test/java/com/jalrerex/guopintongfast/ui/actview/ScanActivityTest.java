/*
 * Tests the QR scanner's "pick from album" path and its torch button under Robolectric with native
 * graphics. `scan` makes a picture, saves it as a PNG in the cache, taps the album button, answers
 * the pick intent with that file and returns whatever screen the decoded text opened. The prefix
 * of the QR text decides the target: a user prefix opens a profile and a group prefix opens the
 * join-group screen, each with the id that follows the prefix.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.utils.EncodingUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Album pictures of QR codes as EncodingUtils draws them; decoding needs real pixels (NATIVE). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest extends AppTestCase {

    /** Picks the picture from the album as a user would and returns the screen the scan opened. */
    private static Intent scan(String qrText) throws Exception {
        // Camera permission is granted first so that the scanner screen can set up without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A null text gives a blank 200x200 picture with nothing to decode; any other text is
        // drawn as a 400x400 code with the app logo placed on it.
        Bitmap picture = qrText == null ? Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                : EncodingUtils.createQRCode(qrText, 400, 400,
                BitmapFactory.decodeResource(scan.getResources(), R.drawable.app_logo));
        File file = new File(scan.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(scan, R.id.zxing_select_pic);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Returns null when the decoded picture opened no screen, which is what the
        // refused-picture test expects.
        return shadowOf(scan).getNextStartedActivity();
    }

    @Test
    public void scanOpensProfileOrGroupByPrefix() throws Exception {
        // For example, "gpz_fast_10042" opens the profile with other_user_id "10042", while
        // "qun_gpz_fast_20042" carries "20042" as the group_id.
        Intent profile = scan("gpz_fast_10042");
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10042", profile.getStringExtra("other_user_id"));

        Intent group = scan("qun_gpz_fast_20042");
        assertEquals(AddGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("20042", group.getStringExtra("group_id"));
    }

    @Test
    public void pictureWithoutQrIsRefusedAndTorchFollowsTaps() throws Exception {
        assertEquals(null, scan(null));
        assertEquals("该二维码无法识别", ShadowToast.getTextOfLatestToast());

        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Each tap flips the torch and its label, so two taps bring the original label back, and
        // the scanner view stays shown throughout.
        click(scan, R.id.zxing_open_light);
        assertEquals("关闭手电筒", text(scan, R.id.zxing_open_light));
        click(scan, R.id.zxing_open_light);
        assertEquals("打开手电筒", text(scan, R.id.zxing_open_light));
        assertTrue(scan.findViewById(R.id.zxing_barcode_scanner).isShown());
    }
}
