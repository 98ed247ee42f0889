/*
 * Shows one tutorial page. newInstance puts the item and its page index into the fragment
 * arguments, and onCreate reads them back. bindView then loads the image, title and description by
 * resource keys. It shows the intro and notice only on index 0 and moves the illustration sideways
 * based on the index.
 */
package com.veltato.bike.ui.sos.tutorial

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.elnobex.utils.getDrawableIdForName
import com.elnobex.utils.getStringForId
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.databinding.FragmentSosTutorialPagerBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SosTutorialFragment : Hilt_SosTutorialFragment<FragmentSosTutorialPagerBinding>(FragmentSosTutorialPagerBinding::inflate) {

    private lateinit var tutorialItem: TutorialItem

    private var tutorialPosition: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments bundle is kept when the fragment is recreated, so a restored fragment gets
        // the same item back.
        tutorialItem = arguments?.getSerializable(KEY_TUTORIAL_ITEM) as TutorialItem
        // Bundle.getInt returns 0 for a missing key, so -1 remains only when there are no
        // arguments at all.
        tutorialPosition = arguments?.getInt(KEY_TUTORIAL_POSITION) ?: -1
    }

    override fun bindView() {
        super.bindView()
        // Set tutorial image
        viewBinding.ivTutorial.apply {
            setImageResource(getDrawableIdForName(context, tutorialItem.imageAssetKey))
        }

        // Set tutorial title
        viewBinding.tvTutorialTitle.text = getStringForId(context, tutorialItem.titleKey)

        // Set tutorial description
        viewBinding.tvTutorialDescription.text = getStringForId(context, tutorialItem.contentKey)

        // Set tutorial intro for first page
        viewBinding.tvTutorialIntro.visibility = if (tutorialPosition == 0) View.VISIBLE else View.GONE

        // Set tutorial notice for first page
        viewBinding.tvTutorialNotice.visibility = if (tutorialPosition == 0) View.VISIBLE else View.GONE

        // Move illustration images
        val layoutParams = viewBinding.ivTutorial.layoutParams as ConstraintLayout.LayoutParams
        // Horizontal bias runs from 0 (start) to 1 (end), and 0.5 centres the image. Index 0 uses
        // 0.76, which pushes the image right of centre. Index 2 uses 0.66. Index 1 and any other
        // index stay centred.
        layoutParams.horizontalBias = when (tutorialPosition) {
            0 -> {
                0.76f
            }
            2 -> {
                0.66f
            }
            else -> {
                0.5f
            }
        }
        // Setting the layout params again makes the view lay itself out with the new bias.
        viewBinding.ivTutorial.layoutParams = layoutParams
    }

    companion object {
        /**
         * Both keys must match between newInstance and onCreate.
         */
        private const val KEY_TUTORIAL_ITEM = "tutorialItem"
        private const val KEY_TUTORIAL_POSITION = "tutorialPosition"

        @JvmStatic
        fun newInstance(tutorialItem: TutorialItem, tutorialPosition: Int): SosTutorialFragment {
            val fragment = SosTutorialFragment()
            // bundleOf stores the item as a Serializable, which is the form onCreate reads it back
            // in.
            val args = bundleOf(
                KEY_TUTORIAL_ITEM to tutorialItem,
                KEY_TUTORIAL_POSITION to tutorialPosition
            )
            fragment.arguments = args
            return fragment
        }
    }
}
