package com.veltato.bike.ui.community

/**
 * Screen actions with no arguments or results. Implementers decide what each one opens.
 */
interface MainInterface {


    /**
     * Open Camera
     */
    fun openCamera()

    /**
     * Open PhotoEditor
     */
    fun openPhotoEditor()

    /**
     * Open Image Viewer
     */
    fun openImageViewer()

    fun close()

}
