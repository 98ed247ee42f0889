/*
 * Displays a temp photo in a photo editor view and lets the user place stickers on it or draw a
 * frame over it, while PhotoEditorPresenter decides what each tap and the save action do.
 * onViewCreated builds the presenter, whose start runs setupViews and then setList, so the adapter
 * and the PhotoEditor exist before any tap reaches them. A tap on the horizontal list goes through
 * the adapter's getItem to the presenter, which calls back addSticker or changeFrame depending on
 * the mode. The save menu item makes the presenter call savePhoto, and a successful save opens the
 * image viewer through the host activity.
 */
package com.veltato.bike.ui.community.photo.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elnobex.utils.view.recyclerView.XRRecyclerViewSimpleItemClickListener
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentCommunityPhotoEditorBinding
import com.veltato.bike.databinding.ViewCommunityStickerGridItemBinding
import com.veltato.bike.ui.community.MainInterface
import com.veltato.bike.utils.ImageUtils

import ja.burhanrashid52.photoeditor.PhotoEditor

import java.io.File
import java.util.Date

class PhotoEditorFragment :
    BaseViewBindingFragment<FragmentCommunityPhotoEditorBinding>(
        FragmentCommunityPhotoEditorBinding::inflate
    ) {

    companion object {

        @JvmStatic
        fun newInstance() =
            PhotoEditorFragment()
    }

    private var adapter: StickersRecyclerViewAdapter? = null
    private lateinit var presenter: PhotoEditorPresenter
    private var photEditor: PhotoEditor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than in onCreate because start reaches viewBinding through setupViews,
        // which needs the created view.
        presenter = PhotoEditorPresenter(this)
        presenter.start()

        viewBinding.btStickers.setOnClickListener {
            this.onStickersClick()
        }
        viewBinding.btFrames.setOnClickListener {
            this.onFramesClick()
        }
        viewBinding.recyclerView.addOnItemTouchListener(object : XRRecyclerViewSimpleItemClickListener() {
            override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int): Boolean {
                // getItem gives null for a position outside the current list, so such a tap is
                // ignored.
                adapter?.getItem(position)?.let { drawable ->
                    this@PhotoEditorFragment.onImageClick(drawable)
                }
                return true
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_photo_editor, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.photo_editor_menu_save -> {
                // The presenter chooses the output path and calls savePhoto on this fragment.
                presenter.onForward()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    internal fun onStickersClick() {
        presenter.setSelectionMode(PhotoEditorPresenter.PhotoEditorSelectionMode.MODE_STICKER)
    }

    internal fun onFramesClick() {
        presenter.setSelectionMode(PhotoEditorPresenter.PhotoEditorSelectionMode.MODE_FRAME)
    }

    fun onImageClick(d: Drawable) {
        presenter.onDrawableSelected(d)
    }

    internal fun setupViews(photo: File) {
        // Setup image view
        val editedImage = viewBinding.photoEditorView.source
        // The third argument is the current time in milliseconds as text, so it differs on every
        // call.
        ImageUtils.setImageFromFile(editedImage, photo, "" + Date().time)

        // Setup recycler view
        this.adapter = StickersRecyclerViewAdapter()
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding.recyclerView.adapter = this.adapter

        // The editor wraps the same view whose source was just filled; addSticker and savePhoto
        // use it, so this must run before either.
        photEditor = PhotoEditor.Builder(requireContext(), viewBinding.photoEditorView).build()
    }

    internal fun setList(list: List<Drawable>) {
        // Throws if called before setupViews has created the adapter; the presenter's start keeps
        // that order.
        adapter!!.updateList(list)
    }

    internal fun addSticker(d: Drawable) {
       // Each call adds another image layer, and earlier stickers stay.
       photEditor!!.addImage(ImageUtils.drawableToBitmap(d))
    }

    internal fun changeFrame(d: Drawable, photoFile: File) {
        // The photo is decoded fresh from the file each time, so a new frame replaces the previous
        // one instead of stacking on it.
        val myBitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
        val drawableBitmap = ImageUtils.drawableToBitmap(d)
        // Create scaled frame
        val sticker = Bitmap.createScaledBitmap(drawableBitmap, myBitmap.width, myBitmap.height, false)
        // Create bitmap based on original picture
        mutable = null
        // createBitmap(src) returns an immutable bitmap, so copy makes a mutable one that a Canvas
        // can draw into; RGB_565 stores no alpha.
        mutable = Bitmap.createBitmap(myBitmap).copy(Bitmap.Config.RGB_565, true)
        // Create canvas
        val canvas = Canvas(mutable!!)
        // Draw
        canvas.drawBitmap(sticker, 0f, 0f, null)
        canvas.save()
        // Show
        val editedImage = viewBinding.photoEditorView.source
        // The framed bitmap is only displayed and never written to photoFile, which is why the
        // next frame starts again from the plain photo.
        ImageUtils.setImageFromBitmap(editedImage, mutable, "" + Date().time)
    }
    /**
     * Holds the last framed bitmap so it stays referenced while it is displayed.
     */
    private var mutable: Bitmap? = null
    fun savePhoto(imagePath: String) {
        // Does nothing if setupViews has not yet created the editor; success is passed on to the
        // presenter.
        photEditor?.saveAsFile(imagePath, object : PhotoEditor.OnSaveListener {
            override fun onSuccess(imagePath: String) {
                presenter.onImageSaved(imagePath)
            }

            override fun onFailure(exception: Exception) {
                Log.e("SAVE_IMAGE", "" + exception.message)
                // The message is the error text, a line break, then the exception's message, which
                // may print as null.
                val error = getString(R.string.fun_photo_sticker_save_error) + System.lineSeparator() + exception.message
                Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Throws ClassCastException unless the host activity implements MainInterface.
     */
    fun openImageViewer() {
        (activity as MainInterface).openImageViewer()
    }


    /**
     * Shows one drawable per row; updateList swaps the whole list and redraws every row.
     */
    class StickersRecyclerViewAdapter(private var mValues: List<Drawable> = arrayListOf()) : RecyclerView.Adapter<StickersRecyclerViewAdapter.ViewHolder>() {

        init {
            setHasStableIds(true)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ViewCommunityStickerGridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val d = mValues[position]
            holder.imageView.setImageDrawable(d)
        }

        override fun getItemCount(): Int = mValues.size

        fun getItem(position: Int): Drawable? {
            return mValues.getOrNull(position)
        }

        fun updateList(data: List<Drawable>) {
            this.mValues = data
            notifyDataSetChanged()
        }

        /**
         * Ids equal positions, so after updateList an id refers to whatever drawable now sits at
         * that index.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        inner class ViewHolder(itemBinding: ViewCommunityStickerGridItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            val imageView: ImageView = itemBinding.stickerImage
        }

    }
}
