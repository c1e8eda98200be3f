/*
 * Exercises the group and private chat detail screens, the group QR code screen and sharing,
 * against ApiServer and the Rong IM client. Each test builds its own users with friendsOf and
 * newGroup, using phone numbers that no other test here uses, because the server's store lasts for
 * the whole JVM. Screens are opened through helpers that wait for their first request to answer
 * before acting on them. The private helpers run the same checks for group and private chats: send
 * writes text through IMCenter, messages reads the stored conversation back, and muteAndPin, clear
 * and search drive a screen. slowServer, or holding the store's lock directly, keeps answers back
 * so taps land before loading ends.
 */
package com.jalrerex.guopintongfast.ui.actview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalrerex.guopintongfast.AppTestCase;
import com.jalrerex.guopintongfast.R;
import com.jalrerex.guopintongfast.constant.URLConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** Group details, private-chat details, the group QR code and sharing (issue 6). */
public class ChatDetailsTest extends AppTestCase {

    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    /** A text message sent into the conversation, as the chat screen sends it. */
    private static Message send(Conversation.ConversationType type, String target, String text) {
        // Message.obtain takes the target id, then the type, then the content.
        Message message = Message.obtain(target, type, TextMessage.obtain(text));
        // The null callbacks send without waiting for a result; search later compares this same
        // object's sent time with the chat intent's.
        IMCenter.getInstance().sendMessage(message, null, null, null);
        return message;
    }

    private static List<Message> messages(Conversation.ConversationType type, String target) {
        Conversation conversation = RongIMClient.getInstance().conversation(type, target, false);
        // Null when the IM store has no such conversation, which the quit test expects after the
        // member leaves.
        return conversation == null ? null : conversation.getMessages();
    }

    /** 群组信息 as the group chat opens it, once its info has loaded. */
    private static ActivityController<GroupDetailsActivity> details(String groupId) {
        ActivityController<GroupDetailsActivity> c = Robolectric.buildActivity(GroupDetailsActivity.class,
                new Intent().putExtra("group_id", groupId)).setup();
        // An empty group name means the group info request has not answered yet.
        waitUntil(() -> !text(c.get(), R.id.tv_group_name).isEmpty());
        return c;
    }

    /** 用户详情 as the private chat opens it, once the friend's info has loaded. */
    private static ActivityController<PrivateUserDetailsActivity> friendDetails(String friendId) {
        ActivityController<PrivateUserDetailsActivity> c = Robolectric.buildActivity(PrivateUserDetailsActivity.class,
                new Intent().putExtra("targetId", friendId)).setup();
        // An empty name means the friend's info request has not answered yet.
        waitUntil(() -> !text(c.get(), R.id.tv_name).isEmpty());
        return c;
    }

    /** The screen the view with this id opens, started from the intent it sends. */
    private static <T extends Activity> T next(Activity from, int id, Class<T> screen) {
        click(from, id);
        // The intent the click started is consumed here, and the new screen is built from it, so
        // it gets the extras the app passed.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static boolean checked(Activity a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    /** Mute and pin set the IM store, and a reopened screen shows them set. */
    private static void muteAndPin(ActivityController<? extends Activity> c, int mute, int top,
            Conversation.ConversationType type, String target) {
        click(c.get(), mute);
        click(c.get(), top);
        // Checks the IM store itself, not only the switches on screen.
        Conversation conversation = RongIMClient.getInstance().conversation(type, target, false);
        assertTrue(conversation.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation.getNotificationStatus());
        // Destroying the screen makes the caller's fresh screen read mute and pin back from the
        // store.
        c.pause().stop().destroy();
    }

    /** Clear, confirmed, empties the conversation's stored messages. */
    private static void clear(Activity screen, Conversation.ConversationType type, String target) {
        send(type, target, "第一条");
        send(type, target, "第二条");
        click(screen, R.id.tv_clear_msg);
        // Confirms the clear in the dialog the click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Empty rather than null: clearing keeps the conversation and drops only its messages.
        assertTrue(messages(type, target).isEmpty());
    }

    /** "周六去果园" amid 20 texts before and 20 after, as a long chat holds it. */
    private static Message amidOthers(Conversation.ConversationType type, String target) {
        for (int i = 0; i < 20; i++) {
            send(type, target, "早" + i);
        }
        // Settling on each side lets each batch land first, keeping the target between the twenty
        // earlier and twenty later texts.
        settle();
        Message sent = send(type, target, "周六去果园");
        settle();
        for (int i = 0; i < 20; i++) {
            send(type, target, "晚" + i);
        }
        return sent;
    }

    /** Whether the chat's row showing this text lies within its scrolled window. */
    private static boolean inView(Activity chat, String text) {
        View found = findText(chat.getWindow().getDecorView(), text);
        if (found == null) {
            return false;
        }
        // The text's parent is taken as the row and the row's grandparent as the scrolling list;
        // other nesting would make this test misread the layout.
        View row = (View) found.getParent();
        View scroll = (View) row.getParent().getParent();
        // Zero height means not laid out, which counts as out of view. With scrollY 400 and height
        // 800, a row spanning 500 to 560 is in view and one ending at 1250 is not.
        return scroll.getHeight() > 0 && row.getTop() >= scroll.getScrollY()
                && row.getBottom() <= scroll.getScrollY() + scroll.getHeight();
    }

    /** The search screen finds the sent text, opens the chat at it, and refuses an empty keyword. */
    private static void search(Activity search, Message sent, String title) {
        type(search, R.id.search_edit, "果园");
        // rowOf waits until the search answer shows the matching message.
        View row = rowOf(search, "周六去果园", R.id.iv_header);
        row.performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(sent.getTargetId(), chat.getStringExtra("targetId"));
        assertEquals(title, chat.getStringExtra("title"));
        // The chat gets the sent time to find the message by; the default of 0 means a missing
        // extra fails.
        assertEquals(sent.getSentTime(), chat.getLongExtra("fixedMsgSentTime", 0));
        MyConversationActivity at = Robolectric.buildActivity(MyConversationActivity.class, chat).setup().get();
        // The row must lie inside the chat's visible window, not just somewhere in its list.
        waitUntil(() -> inView(at, "周六去果园"));

        // Clearing the keyword must hide the results and show the no-data text.
        type(search, R.id.search_edit, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void memberSeesNameCountAndMembers() {
        // b holds the ids of the two friends; the owner is signed in again at the end.
        String[] b = friendsOf("13500000010", "13500000011", "13500000012");
        // newGroup adds the signed-in owner too, making three members.
        String g = newGroup("果园群", b[0], b[1]);
        // Opening as a member, so the member's quit label shows and the management row stays
        // hidden.
        signIn("13500000011");
        GroupDetailsActivity screen = details(g).get();
        assertEquals("果园群", text(screen, R.id.tv_group_name));
        assertEquals("3", text(screen, R.id.tv_member_num));
        assertEquals("删除并退出", text(screen, R.id.tv_quit));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_guanli).getVisibility());
        GridView grid = screen.findViewById(R.id.gridview);
        // The grid's adapter is set only after the member list answers, so the wait covers both it
        // and its count.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertNotNull(findText(grid, "13500000012"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ownerPicksNewAvatarAndItReachesTheServer() throws Exception {
        String[] b = friendsOf("13500000020", "13500000021");
        String g = newGroup("头像群", b[0]);
        GroupDetailsActivity screen = details(g).get();
        // The owner's label and the upload token both come from requests; the token is kept to
        // restore it in the loop below.
        waitUntil(() -> "解散本群".equals(text(screen, R.id.tv_quit)) && screen.qiniuToken != null);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap picked = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid red 8×8 image whose colour can still be recognised after upload.
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // first as if the token's answer had not come yet: that pick is refused with a toast
        for (String token : new String[]{null, screen.qiniuToken}) {
            screen.qiniuToken = token;
            click(screen, R.id.ll_header);
            // Tapping the header opens the choose-source dialog, whose album entry starts the
            // picker.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Answers the picker as the album would, with the PNG's file uri.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            if (token == null) {
                assertEquals("图片上传有误，请重新尝试", ShadowToast.getTextOfLatestToast());
            }
        }
        // The screen finishes once the new avatar is uploaded and saved.
        waitUntil(screen::isFinishing);

        String face = server.store().group(g).face();
        assertTrue(face, face.startsWith("http://img.cdn.example/"));
        byte[] stored = server.store().file(face.substring("http://img.cdn.example/".length()));
        assertTrue(stored.length > 0);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored file is JPEG although a PNG
        // was picked.
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
        GroupDetailsActivity reopened = details(g).get();
        // shows allows a small colour shift, since JPEG does not keep pure red exactly.
        waitUntil(() -> shows(reopened.iv_header, Color.RED));
    }

    @Test
    public void groupMuteAndPinShowAfterReopening() {
        String[] b = friendsOf("13500000030", "13500000031");
        String g = newGroup("置顶群", b[0]);
        ActivityController<GroupDetailsActivity> c = details(g);
        // Pin starts off, so the later check shows the click set it.
        assertFalse(checked(c.get(), R.id.sw_group_top));
        muteAndPin(c, R.id.sw_group_notfaction, R.id.sw_group_top, GROUP, g);
        GroupDetailsActivity again = details(g).get();
        assertTrue(checked(again, R.id.sw_group_notfaction) && checked(again, R.id.sw_group_top));
    }

    @Test
    public void groupClearEmptiesMessages() {
        String[] b = friendsOf("13500000040", "13500000041");
        String g = newGroup("清空群", b[0]);
        clear(details(g).get(), GROUP, g);
    }

    @Test
    public void groupSearchFindsTextAndOpensChatAtIt() {
        String[] b = friendsOf("13500000050", "13500000051");
        String g = newGroup("搜索群", b[0]);
        Message sent = amidOthers(GROUP, g);
        search(next(details(g).get(), R.id.tv_search_msg, SearchMsgQunActivity.class), sent, "搜索群");
    }

    @Test
    public void memberQuitsAndLosesTheConversation() {
        String[] b = friendsOf("13500000060", "13500000061");
        String g = newGroup("退出群", b[0]);
        send(GROUP, g, "欢迎");
        signIn("13500000061");
        // With answers held back, quit is tapped before the group info loads and meets the
        // still-loading guard.
        slowServer(() -> click(open(GroupDetailsActivity.class, "group_id", g), R.id.tv_quit));
        assertEquals("群信息加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        // details waits for the info, so this second quit goes through.
        GroupDetailsActivity screen = details(g).get();
        click(screen, R.id.tv_quit);
        waitUntil(screen::isFinishing);
        assertEquals("已退出群聊", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().group(g).members().contains(b[0]));
        // Quitting removes the conversation itself, not just its messages.
        assertNull(messages(GROUP, g));
    }

    @Test
    public void ownerDissolvesAndOnlyTheOwner() {
        String[] b = friendsOf("13500000070", "13500000071");
        String g = newGroup("解散群", b[0]);
        signIn("13500000071");
        // A member asking to dissolve gets code 400, and the group stays.
        assertEquals(400, request(URLConstant.URL_GROUP_DISSMISS, "group_id", g).getIntValue("code"));
        assertNotNull(server.store().group(g));

        signIn("13500000070");
        GroupDetailsActivity screen = details(g).get();
        // The owner's label only appears once the info has loaded, and only then does tapping quit
        // dissolve the group.
        waitUntil(() -> "解散本群".equals(text(screen, R.id.tv_quit)));
        click(screen, R.id.tv_quit);
        waitUntil(screen::isFinishing);
        assertNull(server.store().group(g));
    }

    @Test
    public void friendMuteAndPinShowAfterReopening() {
        String[] b = friendsOf("13500000080", "13500000081");
        // The private screen's switches have their own ids but the same effect on the store.
        muteAndPin(friendDetails(b[0]), R.id.sw_friend_notfaction, R.id.sw_freind_top, PRIVATE, b[0]);
        PrivateUserDetailsActivity again = friendDetails(b[0]).get();
        assertTrue(checked(again, R.id.sw_friend_notfaction) && checked(again, R.id.sw_freind_top));
    }

    @Test
    public void friendClearEmptiesMessages() {
        String[] b = friendsOf("13500000090", "13500000091");
        clear(friendDetails(b[0]).get(), PRIVATE, b[0]);
    }

    @Test
    public void friendSearchFindsTextAndOpensChatAtIt() {
        String[] b = friendsOf("13500000100", "13500000101");
        Message sent = amidOthers(PRIVATE, b[0]);
        // The private chat's title is the friend's phone, that of b[0].
        search(next(friendDetails(b[0]).get(), R.id.tv_search_msg, SearchMsgDanActivity.class), sent, "13500000101");
    }

    /** Typing keeps the keyboard open; a file found by its name lists no row, so the no-data text shows. */
    @Test
    public void searchKeepsKeyboardAndSkipsFileMatches() {
        String[] b = friendsOf("13500000170", "13500000171");
        String g = newGroup("文件群", b[0]);
        // Both search screens are open before the file messages are sent.
        Activity[] screens = {next(friendDetails(b[0]).get(), R.id.tv_search_msg, SearchMsgDanActivity.class),
                next(details(g).get(), R.id.tv_search_msg, SearchMsgQunActivity.class)};
        // The file name contains 果, so a search that matched file names would list a row.
        Message[] files = {Message.obtain(b[0], PRIVATE, FileMessage.obtain(Uri.parse("file:///sdcard/果园清单.pdf"))),
                Message.obtain(g, GROUP, FileMessage.obtain(Uri.parse("file:///sdcard/果园清单.pdf")))};
        for (int i = 0; i < 2; i++) {
            IMCenter.getInstance().sendMessage(files[i], null, null, null);
            InputMethodManager keyboard = screens[i].getSystemService(InputMethodManager.class);
            // The keyboard is shown first, so the later check shows that typing did not close it.
            keyboard.showSoftInput(screens[i].findViewById(R.id.search_edit), 0);
            type(screens[i], R.id.search_edit, "果");
            assertTrue(shadowOf(keyboard).isSoftInputVisible());
            // No-data shows: the file message is not listed although its name matches.
            assertEquals(View.VISIBLE, screens[i].findViewById(R.id.tv_nodata).getVisibility());
        }
    }

    /** The search opens from a user's details tapped before their request has answered. */
    @Test
    public void friendSearchOpensBeforeDetailsLoad() {
        String b = signIn("13500000161");
        signIn("13500000160");
        PrivateUserDetailsActivity screen;
        // Holding the store's lock keeps the details request from answering, so the tap happens
        // before the friend's info arrives.
        synchronized (server.store()) {
            screen = open(PrivateUserDetailsActivity.class, "targetId", b);
            click(screen, R.id.tv_search_msg);
        }
        // The search still gets the friend's id, which at that point only the screen's own launch
        // extras hold.
        assertEquals(b, shadowOf(screen).getNextStartedActivity().getStringExtra("targetId"));
    }

    /** 群二维码 as the group details open it. */
    private static GroupQrCodeActivity qrCode(String groupId) {
        GroupDetailsActivity screen = details(groupId).get();
        // The member count must be loaded too, since the QR screen shows it under the name.
        waitUntil(() -> !text(screen, R.id.tv_member_num).isEmpty());
        GroupQrCodeActivity qr = next(screen, R.id.ll_group_code, GroupQrCodeActivity.class);
        // Lets the QR screen's own requests finish before the caller inspects it.
        settle();
        return qr;
    }

    @Test
    public void qrCodeSavedToPictures() {
        String[] b = friendsOf("13500000110", "13500000111");
        String g = newGroup("二维码群", b[0]);
        GroupQrCodeActivity qr = qrCode(g);
        assertEquals("二维码群", text(qr, R.id.profile_tv_qr_info_main));
        // Owner plus one member makes 2人.
        assertEquals("2人", text(qr, R.id.profile_tv_qr_info_sub));
        assertEquals(View.VISIBLE, qr.findViewById(R.id.profile_iv_qr_code).getVisibility());
        // Saving needs the storage permission, so it is granted before the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(qr, R.id.profile_tv_qr_save_phone);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The saved picture must land in the public Pictures folder with some content.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved.length > 0 && saved[0].length() > 0);
    }

    @Test
    public void qrCodeSharedToAFriendAndAGroup() {
        String[] b = friendsOf("13500000120", "13500000121");
        String g = newGroup("分享群", b[0]);
        ShareFastActivity share = next(qrCode(g), R.id.profile_tv_qr_share_to_sealtalk, ShareFastActivity.class);

        ShareFriendActivity friends = next(share, R.id.ll_friends, ShareFriendActivity.class);
        // Tapping a friend forwards the code at once, without a confirmation.
        rowOf(friends, "13500000121", R.id.iv_header).performClick();
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        ImageMessage toFriend = (ImageMessage) messages(PRIVATE, b[0]).get(0).getContent();
        // The forwarded image's local file must hold data.
        assertTrue(new File(toFriend.getLocalUri().getPath()).length() > 0);

        ShareGroupActivity groups = next(share, R.id.ll_group, ShareGroupActivity.class);
        // Reset so the next success toast must come from the group forward, not the friend one.
        ShadowToast.reset();
        rowOf(groups, "分享群", R.id.iv_header).performClick();
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertTrue(messages(GROUP, g).get(0).getContent() instanceof ImageMessage);
        // Once logged out of IM, the same forward must report failure.
        RongIM.getInstance().logout();
        rowOf(groups, "分享群", R.id.iv_header).performClick();
        assertEquals("转发失败", ShadowToast.getTextOfLatestToast());
    }

    /** Pulled to refresh, then the end reached before the answer: no group shows twice. */
    @Test
    public void shareGroupsRefreshedWhileTheNextPageLoads() {
        String[] b = friendsOf("13500000150", "13500000151");
        // Twenty-one groups: one more than the first page of 20 shown below.
        for (int i = 0; i < 21; i++) {
            newGroup("转发群" + i, b[0]);
        }
        ShareGroupActivity share = open(ShareGroupActivity.class);
        waitUntil(() -> share.adapter.getData().size() == 20);
        // Both the refresh and the load-more wait on the held answers, so they arrive together
        // afterwards.
        slowServer(() -> {
            pull(share.swipeRefreshLayout);
            share.recyclerView.scrollTo(0, 100_000);
        });
        // There are 21 groups, so a larger count means duplicates, e.g. 20 + 20 = 40 if page 1
        // were appended instead of replacing the list.
        assertTrue(share.adapter.getData().size() <= 21);
    }

    @Test
    public void qrCodeToWeChatGetsTheSdkRefusal() {
        String[] b = friendsOf("13500000130", "13500000131");
        GroupQrCodeActivity qr = qrCode(newGroup("微信群", b[0]));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(qr, R.id.profile_tv_qr_share_to_wechat);
        // This is the toast WXManager shows when sendReq reports that nothing was sent.
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
    }

    /** The code shown decodes to the join text ScanActivity reads; real pixels need native graphics. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeDecodesToTheGroupJoinText() throws Exception {
        String[] b = friendsOf("13500000140", "13500000141");
        String g = newGroup("扫码群", b[0]);
        ImageView code = qrCode(g).findViewById(R.id.profile_iv_qr_code);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // getPixels fills row by row with stride w, the layout RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The join text is the fixed prefix followed by the group id.
        assertEquals("qun_gpz_fast_" + g, new QRCodeReader().decode(image).getText());
    }
}
