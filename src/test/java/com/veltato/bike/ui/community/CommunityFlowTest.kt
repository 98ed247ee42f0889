/*
 * Robolectric tests for the community screen that share one feed folder, emptied before each test
 * so that file counts start at zero. Each test writes small JPEG files into that folder, signs in
 * and opens the fun section of HomeActivity, then polls the views until their lists fill. The
 * longest test follows one gallery photo from PhotoActivity's camera screen through the crop and
 * the sticker editor to the image viewer, whose save button writes the result into the feed
 * folder.
 */
package com.veltato.bike.ui.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.veltato.bike.R
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.ui.community.photo.PhotoActivity
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import ja.burhanrashid52.photoeditor.PhotoEditorView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityFlowTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The feed folder is the parent of a file name that PhotoUtils hands out, so it is wherever
     * PhotoUtils puts new images. The "x" name only locates that folder.
     */
    private val feedDir = PhotoUtils.getNewImageFile(context, "x").parentFile!!

    @Before
    fun emptyFeed() {
        // Deletes every file in the feed folder so that counts such as "one feed row" depend only
        // on the current test. The !! means the folder must already exist.
        feedDir.listFiles()!!.forEach { it.delete() }
    }

    /**
     * Signs in first, then passes HomeActivity a menu item named "fun" so that it shows the
     * community views the tests look up by id.
     */
    private fun openFun(): HomeActivity {
        signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onMenuItemClick(HomeMenuItem(0, 0, "fun", "home_menu_item_fun", "", listOf()))
        return home
    }

    /**
     * Compresses a 64x64 ARGB bitmap to JPEG at quality 90, which is enough to give the feed a
     * real image file to list.
     */
    private fun writePhoto(file: File) = file.outputStream().use {
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    @Test
    fun myFeedListsTheSavedPhotosAndTheStickersTabTheStickers() {
        writePhoto(PhotoUtils.getNewImageFile(context, "1"))
        val home = openFun()
        // One saved file should give exactly one feed row. waitUntil keeps polling because the
        // adapter may not be filled yet when the activity returns.
        waitUntil { home.findViewById<RecyclerView>(R.id.myFeedRecyclerView)?.adapter?.itemCount == 1 }

        // Tab index 1 is the stickers tab, and its list is expected to hold exactly one item.
        home.findViewById<TabLayout>(R.id.communityTabLayout).getTabAt(1)!!.select()
        waitUntil { home.findViewById<RecyclerView>(R.id.stickersRecyclerView)?.adapter?.itemCount == 1 }
    }

    @Test
    fun aPostsViewHolderShowsItsDate() {
        val file = PhotoUtils.getNewImageFile(context, "1").also { writePhoto(it) }
        val item = android.view.LayoutInflater.from(context).inflate(R.layout.view_community_photo_item, null)
        // Binds a post with the timestamp 1_700_000_000_000 ms. The test checks only that the date
        // text is not empty, not its format.
        CommunityPost.ViewHolder(item).bindView(CommunityPost(file.path, 1_700_000_000_000L), emptyList())
        assertTrue(item.findViewById<android.widget.TextView>(R.id.feedDate).text.isNotEmpty())
    }

    @Test
    fun photoFromTheGalleryIsCroppedDecoratedAndSavedToMyFeed() {
        val home = openFun()
        waitUntil { home.findViewById<View>(R.id.myFeedTakePictureButton) != null }
        home.findViewById<View>(R.id.myFeedTakePictureButton).performClick()
        // The button click only records an intent, so the test builds PhotoActivity itself from
        // that intent.
        val photo = Robolectric.buildActivity(PhotoActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()

        // Camera screen: pick from the gallery; the crop hands the picked image on to the editor.
        val picked = Uri.fromFile(File(home.cacheDir, "picked.jpg").also { writePhoto(it) })
        // Robolectric's content resolver opens no file: URIs by itself.
        shadowOf(photo.contentResolver).registerInputStream(picked, File(picked.path!!).inputStream())
        // The crop writes its result through the content resolver to the temp file's URI, so that
        // URI also needs a registered output stream.
        val temp = PhotoUtils.getPhotoTempFile(context)
        shadowOf(photo.contentResolver).registerOutputStream(Uri.fromFile(temp), temp.outputStream())
        photo.findViewById<View>(R.id.cameraImportFromGallery).performClick()
        // Answers the gallery request with RESULT_OK and the picked URI, as a picker would.
        val pick = shadowOf(photo).nextStartedActivityForResult.intent
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked))
        // The first sticker cell appearing marks that the crop has finished and the editor is on
        // screen.
        waitUntil { photo.findViewById<RecyclerView>(R.id.recyclerView)?.getChildAt(0) != null }

        // Editor: tap the first sticker, then save.
        val editor = photo.findViewById<PhotoEditorView>(R.id.photoEditorView)
        val before = editor.childCount
        val stickers = photo.findViewById<RecyclerView>(R.id.recyclerView)
        val cell = stickers.getChildAt(0)
        // The touch point is the centre of the first cell, in the sticker list's own coordinates.
        // For example, a cell at left 0 with width 100 gives x = 50.
        val (x, y) = cell.left + cell.width / 2f to cell.top + cell.height / 2f
        val t = SystemClock.uptimeMillis()
        // A DOWN at time t and an UP 50 ms later at the same point form a tap, which should add
        // exactly one child view (the sticker) to the editor.
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertEquals(before + 1, editor.childCount)
        shadowOf(photo).clickMenuItem(R.id.photo_editor_menu_save)

        // Viewer: save into my feed, which closes the photo screens.
        waitUntil { photo.findViewById<View>(R.id.imageViewerSave) != null }
        photo.findViewById<View>(R.id.imageViewerSave).performClick()
        // Saving in the viewer finishes the photo activity and leaves exactly one file in the feed
        // folder that was emptied before the test.
        assertTrue(photo.isFinishing)
        assertEquals(1, feedDir.listFiles()!!.size)
    }
}
