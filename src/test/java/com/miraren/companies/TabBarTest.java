/*
 * Opens each of twenty screens that carry the bottom bar on its own, with filler extras, and taps
 * all five buttons. The screen's own tab must start nothing and every other tab must start its
 * screen. After each tap, only the own button may show its active image. Mismatches are collected
 * and asserted together, so one run lists every failure.
 */
package com.miraren.companies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.miraren.Launcher;
import com.miraren.R;
import com.miraren.WebSiteWebView;
import com.miraren.gallery.GalleryActivity;
import com.miraren.gallery.imagesclick.ImageClickActivity;
import com.miraren.gallery.imagesclick.imagegallery.GalleryImage;
import com.miraren.gallery.videosclick.VideoClickActivity;
import com.miraren.gallery.videosclick.VideoList;
import com.miraren.gallery.videosclick.videogallery.GalleryVideo;
import com.miraren.more.ContactUs;
import com.miraren.more.MoreActivity;
import com.miraren.more.setting.ParkingDetailActivity;
import com.miraren.more.setting.SettingActivity;
import com.miraren.more.setting.favouritecategory.FavouriteCategory;
import com.miraren.more.setting.pushnotifee.PushMirarenActivity;
import com.miraren.noticeboard.NoticeBoardActivity;
import com.miraren.noticeboard.NoticeBoardDetails;
import com.miraren.notifeescreen.MirarenScreenActivity;
import com.miraren.notifeescreen.downloads.DownloadList;
import com.miraren.notifeescreen.miraren.MirarenDescription;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: the bottom tab bar of every screen that has one. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {
    /**
     * Indexed by tab number, the same in IDLE, ACTIVE and TABS and in the screens table below.
     */
    static final int[] BUTTONS = {R.id.btn_notice_board, R.id.btn_promotion, R.id.btn_notification, R.id.btn_my_companies,
            R.id.btn_more};
    static final int[] IDLE = {R.drawable.notice_board, R.drawable.promotions, R.drawable.notifications,
            R.drawable.my_companies, R.drawable.more};
    static final int[] ACTIVE = {R.drawable.notice_board_act, R.drawable.promotions_active,
            R.drawable.notifications_active, R.drawable.my_companies_active, R.drawable.more_active};
    /**
     * The screen each tab's button must start from any other tab's screen.
     */
    static final Class<?>[] TABS = {NoticeBoardActivity.class, GalleryActivity.class, MirarenScreenActivity.class,
            CompaniesActivity.class, MoreActivity.class};

    @Test
    public void eachButtonOpensItsTabWithTheScreensOwnTabActive() throws Exception {
        // Signs up first, so every screen opens as it would for a registered user.
        Launcher.signUp("7500010", "1");
        // screen, and the tab it belongs to (0 notice board, 1 gallery, 2 notifications, 3 my companies, 4 more)
        Object[][] screens = {{NoticeBoardActivity.class, 0}, {NoticeBoardDetails.class, 0}, {GalleryActivity.class, 1},
                {ImageClickActivity.class, 1}, {GalleryImage.class, 1}, {VideoClickActivity.class, 1}, {VideoList.class, 1},
                {GalleryVideo.class, 1}, {MirarenScreenActivity.class, 2}, {MirarenDescription.class, 2},
                {DownloadList.class, 2}, {CompaniesActivity.class, 3}, {CompanyDetailsActivity.class, 3},
                {WebSiteWebView.class, 3}, {MoreActivity.class, 4}, {ContactUs.class, 4}, {SettingActivity.class, 4},
                {FavouriteCategory.class, 4}, {PushMirarenActivity.class, 4}, {ParkingDetailActivity.class, 4}};
        // Gathers every mismatch, worded as screen, tab and what was started, instead of stopping
        // at the first.
        List<String> wrong = new ArrayList<>();
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) screen[0];
            int own = (Integer) screen[1];
            // Filled extras let screens that read them open without their usual caller.
            Activity activity = Robolectric.buildActivity(cls, extras(new Intent())).setup().get();
            for (int tab = 0; tab < 5; tab++) {
                Button button = activity.findViewById(BUTTONS[tab]);
                button.performClick();
                // Reading the started intent takes it off the queue, so each tap's check sees only
                // its own.
                Intent next = shadowOf(activity).getNextStartedActivity();
                String target = next == null ? "none" : next.getComponent().getClassName();
                // For example, on GalleryImage (own tab 1), tapping 1 must start nothing and
                // tapping 2 must start MirarenScreenActivity.
                if (!target.equals(tab == own ? "none" : TABS[tab].getName())) {
                    wrong.add(cls.getSimpleName() + " tab " + tab + " -> " + target);
                }
                for (int b = 0; b < 5; b++) { // after each tap, still the screen's own tab shown active
                    // getCreatedFromResId names the drawable resource the background was built
                    // from; only the own button may use its active one.
                    int res = shadowOf(activity.findViewById(BUTTONS[b]).getBackground()).getCreatedFromResId();
                    if (res != (b == own ? ACTIVE[b] : IDLE[b])) wrong.add(cls.getSimpleName() + " background " + b);
                }
            }
        }
        // Compared as a string, so a failure prints every wrong entry.
        assertEquals("[]", wrong.toString());
    }

    /** What the screens that open with extras read, so that each can be opened on its own. */
    static Intent extras(Intent intent) {
        // Keys with plain values all get "1"; keys read as addresses get a URL below.
        for (String key : new String[] {"AlbumId", "AlbumName", "name", "companyId", "companyID", "CompanyId", "companyName",
                "ComapanyName", "ComapanyImage", "ImagePath", "Message", "NotificationId", "PushType1", "ReadStatus",
                "Subject", "adminMessage", "adminSubject", "pushFromID", "requestStatus", "vehicleNo", "id", "image", "phone",
                "email", "sub"}) {
            intent.putExtra(key, "1");
        }
        for (String key : new String[] {"video", "website", "postBackUrl", "fb", "twitter", "instagram"}) {
            intent.putExtra(key, "http://site.example/1");
        }
        // putExtra returns the intent, so the last two keys chain straight into the return.
        return intent.putExtra("PushType", "Admin Push").putExtra("SentDateTime", "2026-01-01T10:00:00");
    }
}
