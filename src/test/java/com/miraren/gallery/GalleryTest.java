/*
 * Drives the gallery screens under Robolectric, from company list to album list to image grid or
 * video list, then to the image pager or the video player. Each test first signs up a user
 * subscribed to some company ids, then opens a tab of GalleryActivity through tab. It moves deeper
 * with tap, which clicks part of the row showing a given text in R.id.lvCustomList and opens the
 * activity that click started. list and loaded re-check a condition through Launcher.waitFor with
 * an 8000 limit, because rows and pictures arrive from service calls after the screen is built.
 * Failure cases run their steps inside Launcher.serviceDown, and one test points http.proxyPort at
 * a local socket to see when a request is answered.
 */
package com.miraren.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDebug;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.miraren.Launcher;
import com.miraren.R;
import com.miraren.gallery.imagesclick.ImageClickActivity;
import com.miraren.gallery.imagesclick.imagegallery.GalleryImage;
import com.miraren.gallery.videos.VideosActivity;
import com.miraren.gallery.videosclick.VideoClickActivity;
import com.miraren.gallery.videosclick.VideoList;
import com.miraren.gallery.videosclick.videogallery.GalleryVideo;

/** Issue 6: the gallery's images and videos, from the gallery tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void imagesOpenFromCompanyToAlbumToPagerAndShareTheImageShown() throws Exception {
        // Subscribes a new user to company ids 1 and 3; every test passes its own mobile number,
        // so each one signs up a separate user.
        user("6600001", "1", "3");
        // Index 0 is the Images tab and index 1 is the Videos tab, as the helper's comment says.
        Activity images = tab(0);
        // Clicking the relative_image_main_screen part of the company row must start
        // ImageClickActivity, the album list for that company.
        Activity albums = tap(images, "Desert Grill", R.id.relative_image_main_screen);
        assertTrue(albums instanceof ImageClickActivity);
        Activity grid = tap(albums, "New Menu", R.id.relative_text);
        assertTrue(grid instanceof GalleryImage);
        // Needs exactly 3 grid cells, both in the adapter and as laid-out children, so a grid with
        // more images fails too.
        AbsListView cells = list(grid, R.id.gv_image, 3);
        assertTrue(Launcher.texts(grid).containsAll(List.of("New Menu", "Desert Grill")));

        // Tapping the first cell opens a dialog holding a ViewPager, read back as the latest
        // dialog.
        cells.getChildAt(0).performClick();
        Dialog pager = ShadowDialog.getLatestDialog();
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(2);
        pager.findViewById(R.id.btn_sahre).performClick();
        // Share starts a chooser; the real send intent is its EXTRA_INTENT, and the image Uri is
        // that intent's EXTRA_STREAM.
        Intent chooser = Launcher.waitForNext(grid, 8000);
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("menu_drinks.png", shared.getLastPathSegment());
        // A non-zero length shows the image was written to a local file before it was shared.
        assertTrue(new File(shared.getPath()).length() > 0);
    }

    @Test
    public void videosOpenFromCompanyToAlbumToPlayerAndShareTheDownloadedFile() throws Exception {
        // Subscribes to company ids 1 and 5; the second one supplies the video albums below.
        user("6600002", "1", "5");
        Activity videos = tab(1);
        assertTrue(videos instanceof VideosActivity);
        Activity albums = tap(videos, "Falcon Motors", R.id.relative_video_main_screen);
        assertTrue(albums instanceof VideoClickActivity);
        Activity grid = tap(albums, "Test Drives", R.id.relative_text_video);
        assertTrue(grid instanceof VideoList);
        // The video list uses R.id.grid and must hold exactly 2 cells.
        AbsListView cells = list(grid, R.id.grid, 2);
        assertEquals("Test Drives", text(grid, R.id.txt_header_gallery_main));
        assertEquals("Falcon Motors", text(grid, R.id.txt_sub_gallery_main));

        // The second cell, index 1, stands for the video whose full URL the play intent must carry
        // under the "video" extra.
        cells.getChildAt(1).performClick();
        Intent play = Launcher.waitForNext(grid, 8000);
        assertEquals("http://media-host.example/WebPages/Company/VideosList/Videos/sedan_test_drive.mp4",
                play.getStringExtra("video"));
        // Launcher.open starts the activity named by the intent so that the player screen can be
        // inspected.
        Activity player = Launcher.open(play);
        assertTrue(player instanceof GalleryVideo);
        // The player header shows the last path segment of the video URL.
        assertEquals("sedan_test_drive.mp4", text(player, R.id.txt_header_gallery_main_video));

        player.findViewById(R.id.btn_sahre).performClick();
        Intent chooser = Launcher.waitForNext(player, 8000);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("video/*", share.getType());
        assertEquals("file", file.getScheme());
        assertTrue(new File(file.getPath()).getPath().endsWith("/Miraren/Media/sedan_test_drive.mp4"));
        assertTrue(new File(file.getPath()).length() > 0);
    }

    @Test
    public void noImagesAndNoVideosShowTheNoRecordMessage() throws Exception {
        // With no company ids passed, the user has no subscriptions, so both tabs have nothing to
        // list.
        user("6600003");
        Activity images = tab(0);
        assertTrue(Launcher.waitFor(() -> images.findViewById(R.id.txt_no_record_image).isShown(), 8000));
        // When there are no records, the company search field must be disabled.
        assertFalse(images.findViewById(R.id.edt_search_company_name).isEnabled());
        Activity videos = tab(1);
        assertTrue(Launcher.waitFor(() -> videos.findViewById(R.id.txt_no_record_video).isShown(), 8000));
        // Both tabs show the same no_rec_found_eng string resource.
        assertEquals(images.getString(R.string.no_rec_found_eng), text(images, R.id.txt_no_record_image));
        assertEquals(images.getString(R.string.no_rec_found_eng), text(videos, R.id.txt_no_record_video));
    }

    @Test
    public void albumsAreGroupedUnderTheirDatesNewestFirst() throws Exception {
        // Companies 1 and 5 give albums on two dates, so each date header row can be checked
        // against its album.
        user("6600004", "1", "5");
        Activity images = tab(0);
        Activity albums = tap(images, "Desert Grill", R.id.relative_image_main_screen);
        list(albums, R.id.lvCustomList, 4);
        // rows() flattens every row's texts in order, so a date header is followed by its album
        // name, and the later date must come first.
        assertEquals(List.of("Thursday 02/05/2024", "New Menu", "Sunday 10/03/2024", "Grand Opening"), rows(albums));
        Activity videos = tab(1);
        Activity videoAlbums = tap(videos, "Desert Grill", R.id.relative_video_main_screen);
        list(videoAlbums, R.id.lvCustomList, 2);
        assertEquals(List.of("Sunday 05/05/2024", "Kitchen Tour"), rows(videoAlbums));
    }

    @Test
    public void searchKeepsCompaniesWhoseNameHoldsTheTextInAnyCase() throws Exception {
        user("6600005", "1", "3", "5");
        Activity images = tab(0);
        list(images, R.id.lvCustomList, 3);
        EditText search = images.findViewById(R.id.edt_search_company_name);
        // An upper-case fragment must still keep the one company whose mixed-case name contains
        // it.
        search.setText("MOT");
        assertTrue(Launcher.waitFor(() -> rows(images).equals(List.of("Falcon Motors")), 8000));
        search.setText("zz");
        // Text that matches no company name leaves the list with no rows.
        assertTrue(Launcher.waitFor(() -> rows(images).isEmpty(), 8000));
        // Clearing the search brings back all three companies in their first order.
        search.setText("");
        assertTrue(Launcher.waitFor(() -> rows(images).equals(List.of("Desert Grill", "Gulf Mall", "Falcon Motors")), 8000));
        // Filtering and then tapping checks that the filtered row opens its own company, whose
        // name the album screen shows as its header.
        search.setText("gulf");
        Activity albums = tap(images, "Gulf Mall", R.id.relative_image_main_screen);
        assertEquals("Gulf Mall", text(albums, R.id.txt_common_header_image_gallery_screen));
    }

    @Test
    public void logosCoversAndImagesLoadFromTheirFolders() throws Exception {
        // A single company, id 5, gives exactly one row in each company list below.
        user("6600006", "5");
        Activity images = tab(0);
        // loaded passes only when every visible row's logo ImageView has a drawable.
        assertTrue(loaded(list(images, R.id.lvCustomList, 1), R.id.img_image_main));
        Activity albums = tap(images, "Falcon Motors", R.id.relative_image_main_screen);
        assertTrue(loaded(list(albums, R.id.lvCustomList, 2), R.id.img_custom_image_gallery));
        Activity grid = tap(albums, "New Models", R.id.relative_text);
        assertTrue(loaded(list(grid, R.id.gv_image, 2), R.id.imageView1));
        Activity videos = tab(1);
        assertTrue(loaded(list(videos, R.id.lvCustomList, 1), R.id.img_image_main_video));
        Activity videoAlbums = tap(videos, "Falcon Motors", R.id.relative_video_main_screen);
        assertTrue(loaded(list(videoAlbums, R.id.lvCustomList, 2), R.id.img_custom_video_gallery));
        Activity videoGrid = tap(videoAlbums, "Test Drives", R.id.relative_text_video);
        // Video thumbnails use the same imageView1 id as the image grid cells.
        assertTrue(loaded(list(videoGrid, R.id.grid, 2), R.id.imageView1));
    }

    @Test
    public void aFailedAlbumListOrDownloadTellsTheUserAndSharesNothing() throws Exception {
        // Company 5 gives the "New Models" image album used below.
        user("6600007", "5");
        // The expected failure text is read from the technical_error_msg resource, so the checks
        // follow the app's own string.
        String error = RuntimeEnvironment.getApplication().getString(R.string.technical_error_msg);
        // Hand-built intents carrying the "name", "companyId" and "video" extras let the album
        // screen and the player be started directly while the service is down, without tapping
        // through screens.
        Intent company = new Intent().putExtra("name", "Falcon Motors").putExtra("companyId", "5");
        Intent video = new Intent().putExtra("video", "http://media-host.example/WebPages/Company/VideosList/Videos/sedan_test_drive.mp4");
        // The grid is reached before the service goes down, because every screen on the way loads
        // its rows from the service.
        Activity grid = tap(tap(tab(0), "Falcon Motors", R.id.relative_image_main_screen), "New Models", R.id.relative_text);
        // The pager dialog is opened while the service is still up, so only the share inside
        // serviceDown meets the failure.
        list(grid, R.id.gv_image, 2).getChildAt(0).performClick();
        Launcher.serviceDown(() -> {
            // A share tapped while the service is down must show the error text and must start no
            // chooser.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sahre).performClick();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(grid).contains(error), 8000));
            // getNextStartedActivity returning null means nothing was launched from the grid.
            assertNull(shadowOf(grid).getNextStartedActivity());
            // setup() runs the whole start-up, so the album list's own service call fails while
            // the service is down.
            Activity albums = Robolectric.buildActivity(VideoClickActivity.class, company).setup().get();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(albums).contains(error), 8000));
            Activity player = Robolectric.buildActivity(GalleryVideo.class, video).setup().get();
            player.findViewById(R.id.btn_sahre).performClick();
            assertTrue(Launcher.waitFor(() -> Launcher.texts(player).contains(error), 8000));
            assertNull(shadowOf(player).getNextStartedActivity());
        });
    }

    @Test
    public void tappingAVideoLeavesTheScreenFreeWhileTheVideoIsLookedUp() throws Exception {
        user("6600008", "5");
        Activity videoAlbums = tap(tab(1), "Falcon Motors", R.id.relative_video_main_screen);
        Activity grid = tap(videoAlbums, "Test Drives", R.id.relative_text_video);
        AbsListView cells = list(grid, R.id.grid, 2);
        // A proxy that answers the video's look-up only once the tap has returned (or after 10 s).
        CountDownLatch returned = new CountDownLatch(1);
        // The proxy thread sets this flag just before it writes its reply, and the test thread
        // reads it right after the click.
        AtomicBoolean answered = new AtomicBoolean();
        // The earlier proxy port is kept so that the finally block can put it back for later
        // tests.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket proxy = new ServerSocket(0)) {
            new Thread(() -> {
                // Only one connection is accepted, which is enough for the single look-up that one
                // tap makes.
                try (Socket socket = proxy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads request lines up to the blank line that ends the HTTP headers, so the
                    // reply only goes out after the request has fully arrived.
                    while (!in.readLine().isEmpty()) { }
                    returned.await(10, TimeUnit.SECONDS);
                    answered.set(true);
                    // An empty 200 reply with Connection: close ends the exchange, so the client
                    // does not wait for more bytes.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            // Only the port property is changed, so the look-up made by the tap goes to this
            // socket.
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            cells.getChildAt(1).performClick();
            // The flag is read before countDown, so the proxy cannot have answered yet unless the
            // tap itself waited for that answer.
            boolean answeredDuringTap = answered.get();
            returned.countDown();
            assertFalse(answeredDuringTap);
            // Once the answer is released, the tap still has to start the player intent for the
            // same video URL.
            Intent play = Launcher.waitForNext(grid, 8000);
            assertEquals("http://media-host.example/WebPages/Company/VideosList/Videos/sedan_test_drive.mp4",
                    play.getStringExtra("video"));
        } finally {
            // Restores the proxy port even when an assertion fails, so other tests keep the
            // earlier setting.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void leavingTheGalleryByTheBottomBarClosesItsDatabase() throws Exception {
        user("6600009");
        // Counts the databases open before the gallery starts; the count at the end must be the
        // same.
        int open = SQLiteDebug.getDatabaseInfo().dbStats.size();
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
        // btn_more on the bottom bar must finish the gallery.
        gallery.get().findViewById(R.id.btn_more).performClick();
        assertTrue(gallery.get().isFinishing());
        // Runs the rest of the lifecycle so that onDestroy happens before the database count is
        // taken again.
        gallery.pause().stop().destroy();
        assertEquals(open, SQLiteDebug.getDatabaseInfo().dbStats.size());
    }

    // ---- helpers

    /** A signed-up user subscribed to the given companies (through the stand-in's subscribe call). */
    private static void user(String mobile, String... companies) throws Exception {
        // signUp returns the new user's id, which the subscribe calls need.
        String userId = Launcher.signUp(mobile, "1");
        for (String company : companies) {
            // Each company id becomes one subscribe call, always under CategoryId "1".
            Launcher.call("SetCompanySubscribe", "UserId", userId, "Type", "Subscribe", "CompanyId", company, "CategoryId", "1");
        }
    }

    /** The gallery screen opened from the bottom bar, with its Images (0) or Videos (1) tab tapped. */
    private static Activity tab(int index) throws Exception {
        // Launcher.TabsInTabWidget.contents keeps the entries from earlier galleries, so this
        // gallery's entries begin at this offset. For example, with 2 earlier entries and tab 1
        // selected, index 3 is opened.
        int first = Launcher.TabsInTabWidget.contents.size();
        TabActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        gallery.getTabWidget().getChildTabViewAt(index).performClick();
        return Launcher.open(Launcher.TabsInTabWidget.contents.get(first + Launcher.TabsInTabWidget.selected));
    }

    /** The screen's list once it shows count rows. */
    private static AbsListView list(Activity screen, int id, int count) throws Exception {
        AbsListView list = screen.findViewById(id);
        // Both the adapter count and the child count must equal count, so the rows have been laid
        // out and can be clicked.
        assertTrue(Launcher.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count
                && list.getChildCount() == count, 8000));
        return list;
    }

    /** Taps the part (id) of the row that shows text, and opens the screen it asks for. */
    private static Activity tap(Activity screen, String text, int part) throws Exception {
        AbsListView list = screen.findViewById(R.id.lvCustomList);
        // The wait returns once any row shows the text; the loop below then finds that row among
        // the current children.
        assertTrue(Launcher.waitFor(() -> rows(screen).contains(text), 8000));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Launcher.texts(row).contains(text)) {
                row.findViewById(part).performClick();
                // The started intent is read from the screen and its activity is started, so the
                // caller gets the next screen.
                return Launcher.open(Launcher.waitForNext(screen, 8000));
            }
        }
        // Only reached if no child holds the text when the loop runs.
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects the texts of every laid-out child of lvCustomList, row after row in order; rows
     * outside the laid-out children are not included.
     */
    private static List<String> rows(Activity screen) {
        AbsListView list = screen.findViewById(R.id.lvCustomList);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.addAll(Launcher.texts(list.getChildAt(i)));
        return texts;
    }

    /**
     * Returns the text of the TextView with this id on the screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether every shown row's image (id) got a picture from the stand-in. */
    private static boolean loaded(AbsListView list, int id) throws Exception {
        return Launcher.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView image = list.getChildAt(i).findViewById(id);
                // Hidden images are skipped; a visible image with no drawable makes the check
                // return false, so the wait tries again until it gets true or the limit runs out.
                if (image.isShown() && image.getDrawable() == null) return false;
            }
            return true;
        }, 8000);
    }
}
