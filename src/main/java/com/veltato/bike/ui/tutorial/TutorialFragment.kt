/*
 * Shows one tutorial page. It takes its TutorialItem from the fragment arguments, sets the image,
 * title and description from the item's resource keys, and handles analytics when the view is
 * bound. newInstance must be used so that the arguments exist before onCreate reads them.
 */
package com.veltato.bike.ui.tutorial

import android.os.Bundle
import androidx.core.os.bundleOf
import com.elnobex.utils.getDrawableIdForName
import com.elnobex.utils.getStringForId
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.databinding.FragmentTutorialPagerBinding

class TutorialFragment :  BaseViewBindingFragment<FragmentTutorialPagerBinding>(FragmentTutorialPagerBinding::inflate) {

    companion object {
        /**
         * The same key writes the item in newInstance and reads it back in onCreate.
         */
        private const val KEY_TUTORIAL_ITEM = "tutorialItem"

        @JvmStatic
        fun newInstance(tutorialItem: TutorialItem): TutorialFragment {
            val fragment = TutorialFragment()
            // Arguments are kept when the fragment is recreated, so the item can be read again
            // after recreation.
            fragment.arguments = bundleOf(KEY_TUTORIAL_ITEM to tutorialItem)
            return fragment
        }
    }

    private lateinit var tutorialItem: TutorialItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the cast of null to a non-null TutorialItem
        // throws.
        this.tutorialItem = this.getArguments()?.getSerializable(KEY_TUTORIAL_ITEM) as TutorialItem
    }

    override fun bindView() {
        super.bindView()
        viewBinding.tutorialImageItem.setImageResource(getDrawableIdForName(context, tutorialItem.imageAssetKey))
        viewBinding.tutorialTitleItem.text = getStringForId(context, tutorialItem.titleKey)
        viewBinding.tutorialDescriptionItem.text = getStringForId(context, tutorialItem.contentKey)

        // The tutorial screen is reported only when there is a current user who is not a Chinese
        // user. In every other case the flag for tracking later is set to true. This runs each
        // time the view is bound.
        if (DataManager.getCurrentUser() != null && !DataManager.isChineseUser()) {
            firebaseAnalytics.setScreen(requireActivity(), "tutorial")
        } else {
            DataManager.setFirebaseTrackLater(true)
        }
    }
}
