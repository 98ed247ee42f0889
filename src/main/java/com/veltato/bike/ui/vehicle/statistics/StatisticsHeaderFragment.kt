/*
 * Builds a statistics header that shows the associated vehicle's model name, a row of equally
 * weighted info items and a rounded, square vehicle image. The presenter is created in onCreate.
 * bindView then lays out the views and calls start, so the presenter can fill the header through
 * setupItem, updateItem and updateVehicleName. Item bindings are kept by position in
 * itemViewArray, which those calls index into. The image is loaded on an IO coroutine and set on
 * the main dispatcher.
 */
package com.veltato.bike.ui.vehicle.statistics

import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.image.XRImageUtils
import com.elnobex.utils.resources.XRResourcesUtils
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.FragmentStatisticsHeaderBinding
import com.veltato.bike.databinding.ViewHomeVehicleInfoItemBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.min

open class StatisticsHeaderFragment : BaseViewBindingFragment<FragmentStatisticsHeaderBinding>(FragmentStatisticsHeaderBinding::inflate) {

    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------

    private lateinit var presenter: StatisticsHeaderPresenter
    /**
     * Holds one binding per inflated item, in creation order, so position n in setupItem and
     * updateItem maps to index n. It is cleared in onDestroyView because setupLayout appends again
     * when the view is recreated, and old bindings would otherwise sit at the low indices.
     */
    private val itemViewArray = ArrayList<ViewHomeVehicleInfoItemBinding>()

    // ---------------------------------------------------------------------------------------------
    // Lifecycle events
    // ---------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before bindView runs, since setupLayout reads the model and the
        // item count from it.
        presenter = StatisticsHeaderPresenter(this)
    }

    /**
     * The layout must come before presenter.start(), because setupItem and updateItem silently
     * skip positions that are not yet inflated.
     */
    override fun bindView() {
        super.bindView()
        // setup the views
        setupLayout()
        // notify to the presenter that the view has been created
        presenter.start()
    }

    override fun onDestroyView() {
        itemViewArray.clear()
        super.onDestroyView()
    }

    // ---------------------------------------------------------------------------------------------
    // Layout
    // ---------------------------------------------------------------------------------------------

    private fun setupLayout(){
        viewBinding.vehicleModel.text = presenter.associatedVehicleModel?.modelName ?: ""
        // setup the entries
        val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f)
        val itemCount = presenter.getViewCount()
        // Each item has zero width and weight 1, and the weight sum equals the item count, so with
        // 4 items each one gets a quarter of the container width.
        viewBinding.infoContainer.weightSum = itemCount.toFloat()
        // inflate the info items containers
        val inflater = LayoutInflater.from(context)
        for (ii in 0 until itemCount){
            // The item is not attached to the fragment root; addView below places it in
            // infoContainer instead.
            val itemBinding = ViewHomeVehicleInfoItemBinding.inflate(inflater, view as ViewGroup, false)
            itemBinding.root.layoutParams = layoutParams
            itemViewArray.add(itemBinding)
            viewBinding.infoContainer.addView(itemBinding.root)
        }
        // setup the vehicle image
        lifecycleScope.launch(Dispatchers.IO){
            val file = DataManager.getVehiclePhotoFile(DataManager.getAssociatedVehicle())
            if (file != null){
                // If the file cannot be decoded, the coroutine ends and the image view keeps
                // whatever it showed before.
                val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@launch
                // The shorter side sets the crop size, so a 1200x800 photo gives a centred 800x800
                // square before rounding.
                val dim = min(bitmap.width, bitmap.height)
                val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, dim, dim) ?: return@launch
                withContext(Dispatchers.Main){
                    viewBinding.vehicleImage.setImageDrawable(XRImageUtils.createRoundedDrawable(requireContext(), thumbnail))
                }
            }
            else{
                // With no photo file, the image falls back to a drawable looked up by the model's
                // picture resource name and decoded sampled toward 400x400.
                val modelName = DataManager.getAssociatedVehicleModel()?.vehiclePictureResourceName ?: ""
                val imageResourceId = XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), modelName)
                val bitmap = XRImageUtils.decodeSampledBitmapFromResource(resources, imageResourceId, 400, 400)
                val dim = min(bitmap.width, bitmap.height)
                val thumbnail = ThumbnailUtils.extractThumbnail(bitmap, dim, dim) ?: return@launch
                withContext(Dispatchers.Main){
                    viewBinding.vehicleImage.setImageDrawable(XRImageUtils.createRoundedDrawable(requireContext(), thumbnail))
                }
            }
        }
    }

    fun setupItem(position: Int, iconResId: Int, label: String){
        // Positions outside the inflated range return without changing anything.
        val itemView = itemViewArray.getOrNull(position) ?: return
        itemView.icon.setImageResource(iconResId)
        itemView.label.text = label
    }

    fun updateItem(position: Int, value: String, unit: String){
        val itemView = itemViewArray.getOrNull(position) ?: return
        itemView.value.text = value
        itemView.labelUnit.text = unit
    }

    fun updateVehicleName(name: String?){
        // A null name leaves the previously shown text in place.
        if (name != null)
            viewBinding.vehicleName.text = name
    }

    // ---------------------------------------------------------------------------------------------
    // Companion object
    // ---------------------------------------------------------------------------------------------

    companion object{
        /**
         * Lets Java callers write StatisticsHeaderFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = StatisticsHeaderFragment()
    }
}
