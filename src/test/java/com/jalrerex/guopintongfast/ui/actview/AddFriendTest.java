/*
 * Tests the add-friend screens against ApiServer and a fixed contacts provider. Before each test,
 * Contacts is registered under the com.android.contacts authority and answers every query with
 * three rows. The tests sign in phone numbers so that two of those rows belong to registered
 * users. They check that the hub routes the contact entries through the permission screen until
 * READ_CONTACTS is granted, and that registered contacts are listed and open profiles. They also
 * check that a late second page cannot replace a refreshed list, and that the chosen contacts
 * become one smsto address.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;

import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddFriendTest extends AppTestCase {

    /** The device's contacts: three people, two of them registered (one written the +86 way). */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The rows assume a two-column projection of name and number; a projection of another
            // width makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Written with spaces: the registered list must still match this to user 13200000011,
            // and the SMS test expects the spaces kept in the address.
            cursor.addRow(new Object[]{"张三", "132 0000 0011"});
            // The +86 prefix and dashes must still lead to user 13200000012 in the registered
            // list.
            cursor.addRow(new Object[]{"李四", "+86 132-0000-0012"});
            // This file never registers 13200000019, so the registered list holds two rows and
            // this contact can only be invited.
            cursor.addRow(new Object[]{"王五", "13200000019"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void contacts() {
        // Registered before each test so the app's contact queries reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Test
    public void hubOpensSearchContactsThroughPermissionAndMyQrCode() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        signIn("13200000010");
        AddFriendActivity hub = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        int[] entries = {R.id.ll_search, R.id.ll_contacts, R.id.ll_invite};
        // While the permission is denied, both contact entries open the permission screen, and
        // search opens directly.
        Class<?>[] denied = {SearchFriendActivity.class, RequestContactPermissionActivity.class, RequestContactPermissionActivity.class};
        Class<?>[] granted = {SearchFriendActivity.class, AddFriendFromContactActivity.class, InviteFriendFromContactActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(hub, entries[i]);
            // getNextStartedActivity removes the intent it returns, so each click is checked on
            // its own.
            assertEquals(denied[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        for (int i = 0; i < entries.length; i++) {
            click(hub, entries[i]);
            assertEquals(granted[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        click(hub, R.id.ll_my_qrcode);
        // The QR dialog's main line is the signed-in user's phone.
        assertEquals("13200000010", dialogText(R.id.profile_tv_qr_info_main));
    }

    @Test
    public void permissionScreenClosesOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<RequestContactPermissionActivity> controller =
                Robolectric.buildActivity(RequestContactPermissionActivity.class).setup();
        assertFalse(controller.get().isFinishing());
        click(controller.get(), R.id.request_permission_tv_to_setting);
        // The settings intent names this app through the standard package-name extra.
        assertEquals(app.getPackageName(),
                shadowOf(controller.get()).getNextStartedActivity().getStringExtra("android.intent.extra.PACKAGE_NAME"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Pausing and resuming makes the screen check again; with the permission now granted it
        // finishes itself.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void registeredContactsListedAndOpenProfile() {
        String zhang = signIn("13200000011");
        signIn("13200000012");
        // Signing in 13200000010 last leaves it as the current user whose contacts are matched.
        signIn("13200000010");
        AddFriendFromContactActivity list = Robolectric.buildActivity(AddFriendFromContactActivity.class).setup().get();
        // rowOf waits for the row, so the first page has loaded before the other row is tapped.
        rowOf(list, "13200000012", R.id.iv_header);
        rowOf(list, "13200000011", R.id.iv_header).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(zhang, profile.getStringExtra("other_user_id"));
        // Two of the three contacts are registered, so two rows.
        assertEquals(2, list.adapter.getData().size());
    }

    /** Page 2's answer landing after a second pull's page 1 neither blanks nor replaces the list. */
    @Test
    public void lateLoadMoreAfterRefreshKeepsFirstPage() {
        signIn("13200000011");
        signIn("13200000012");
        signIn("13200000010");
        AddFriendFromContactActivity list = Robolectric.buildActivity(AddFriendFromContactActivity.class).setup().get();
        rowOf(list, "13200000012", R.id.iv_header);
        // Lets the first load finish on real threads before the io scheduler is replaced.
        settle();
        List<Runnable> held = new ArrayList<>();
        // Each io task is queued in held instead of run, so the test chooses the order in which
        // answers arrive.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        try {
            pull(list.findViewById(R.id.swipeRefreshLayout));
            // Runs the first pull's page-1 request; its answer makes the list queue a page-2
            // request, which the wait below expects as the only held task.
            held.remove(0).run();
            waitUntil(() -> held.size() == 1);
            pull(list.findViewById(R.id.swipeRefreshLayout));
            // Index 1 is the second pull's page 1 and index 0 the older page 2, so page 2 lands
            // last, after the refresh.
            held.remove(1).run();
            held.remove(0).run();
            settle();
        } finally {
            // Restored in finally, so a failure does not leave later tests with a scheduler that
            // never runs tasks.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals(2, list.adapter.getData().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void inviteTwoContactsBySms() {
        signIn("13200000010");
        InviteFriendFromContactActivity invite = Robolectric.buildActivity(InviteFriendFromContactActivity.class).setup().get();
        click(invite, R.id.base_tv_right);
        // Inviting with nothing chosen only toasts and starts nothing.
        assertEquals("请选择要邀请的联系人", ShadowToast.getTextOfLatestToast());
        rowOf(invite, "张三", R.id.ll_item).performClick();
        rowOf(invite, "王五", R.id.ll_item).performClick();
        click(invite, R.id.base_tv_right);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The two chosen numbers are joined by ';' as Contacts wrote them, spaces included.
        assertEquals("smsto:132 0000 0011;13200000019", sms.getDataString());
    }
}
