/*
 * Shows one tutorial page: an image, a title and a description, each looked up at bind time from
 * resource name keys stored in a TutorialItem. newInstance packs the item and its page position
 * into the arguments bundle. onCreate reads them back into fields, and bindView, which runs after
 * onCreate, turns them into view content.
 */
package com.veltato.bike.ui.vehicle.configuration

import android.os.Bundle
import com.elnobex.utils.getDrawableIdForName
import com.elnobex.utils.getStringForId
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.databinding.FragmentVehicleTutorialItemBinding

class VehicleTutorialItemFragment :
        BaseViewBindingFragment<FragmentVehicleTutorialItemBinding>(FragmentVehicleTutorialItemBinding::inflate) {
    private lateinit var tutorialItem: TutorialItem
    private var tutorialItemPosition: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must come from newInstance; without a bundle the value is null and the
        // cast to the non-null TutorialItem throws.
        tutorialItem = arguments?.getSerializable(KEY_TUTORIAL_ITEM) as TutorialItem
        tutorialItemPosition = arguments?.getSerializable(KEY_TUTORIAL_ITEM_POSITION) as Int
    }

    override fun bindView() {
        super.bindView()
        viewBinding.imvTutorialItem.setImageResource(getDrawableIdForName(context, tutorialItem.imageAssetKey))
        // Position 0 shows the title string unchanged; any other position fills the title's format
        // placeholder with the position text, so position 2 inserts "2".
        if (tutorialItemPosition == 0) {
            viewBinding.tvTutorialTitleItem.text = getStringForId(context, tutorialItem.titleKey)
        } else {
            viewBinding.tvTutorialTitleItem.text = getStringForId(context, tutorialItem.titleKey)
                .format(tutorialItemPosition.toString())
        }
        viewBinding.tvTutorialDescriptionItem.text = getStringForId(context, tutorialItem.contentKey)
    }

    companion object {
        private const val KEY_TUTORIAL_ITEM = "vehicle_tutorial_item"
        private const val KEY_TUTORIAL_ITEM_POSITION = "vehicle_tutorial_item_position"
        @JvmStatic
        fun newInstance(tutorialItem: TutorialItem, position: Int): VehicleTutorialItemFragment {
            val fragment = VehicleTutorialItemFragment()
            val args = Bundle()
            args.putSerializable(KEY_TUTORIAL_ITEM, tutorialItem)
            args.putInt(KEY_TUTORIAL_ITEM_POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
