/*
 * Holds the current mode, sticker or frame, and turns the fragment's taps and save action into
 * calls back on the fragment. Both temp files are fetched once at construction: the photo file is
 * the base for display and frames, and the editor file is where saves go.
 */
package com.veltato.bike.ui.community.photo.editor

import android.graphics.drawable.Drawable

import com.veltato.bike.ui.community.PhotoUtils

class PhotoEditorPresenter(private val view: PhotoEditorFragment) {

    private val file = PhotoUtils.getPhotoTempFile(view.requireContext())
    private val editedFile = PhotoUtils.getEditorTempFile(view.requireContext())
    private var selectionMode = PhotoEditorSelectionMode.MODE_STICKER

    fun start() {
        view.setupViews(file)
        setSelectionMode(selectionMode)
    }

    fun onDrawableSelected(d: Drawable) {
        if (selectionMode == PhotoEditorSelectionMode.MODE_STICKER) {
            view.addSticker(d)
        } else {
            // Frames always start from file, never from editedFile, so each frame is drawn over
            // the unedited photo.
            view.changeFrame(d, file)
        }
    }

    fun setSelectionMode(mode: PhotoEditorSelectionMode) {
        selectionMode = mode
        val list = if (mode == PhotoEditorSelectionMode.MODE_STICKER) {
            PhotoUtils.getStickers(view.requireContext())
        } else {
            PhotoUtils.getFrames(view.requireContext())
        }
        view.setList(list)
    }

    enum class PhotoEditorSelectionMode {
        MODE_STICKER,
        MODE_FRAME
    }

    fun onForward() {
        val imagePath = editedFile.absolutePath
        view.savePhoto(imagePath)
    }

    fun onImageSaved(imagePath: String) {
        view.openImageViewer()
    }

}
