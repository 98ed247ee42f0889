/*
 * Runs the dealer locator flow. DealerLocatorFragment asks for a dealer's details through
 * openDetails, which shows MapDetailFragment in a mode chosen from the launching intent's action.
 * MapDetailFragment's onAddToFavourites hands the dealer back to the caller as the activity result
 * before finishing. The companion starters set that action, so the mode depends on which starter
 * opened the activity.
 */
package com.veltato.bike.ui.maps.dealerlocator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.databinding.ActivityPoiBinding
import com.veltato.bike.ui.maps.detail.MapDetailFragment
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint
class DealerLocatorActivity : Hilt_DealerLocatorActivity<ActivityPoiBinding>(ActivityPoiBinding::inflate),
  DealerLocatorFragment.MapInterface, MapDetailFragment.FragmentInterface {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setSupportActionBar(viewBinding.toolbarLayout.toolbar)
    enableHomeAsUpNavigation(true)

    // Only on first creation, so a recreated activity keeps its restored fragment instead of
    // stacking a new one.
    if (savedInstanceState == null) {
      replaceFragment(
        containerId = R.id.mainContainer,
        fragment = DealerLocatorFragment.newInstance(),
        addToBackStack = true
      )
    }
  }

  override fun openDetails(dealer: Dealer) {
    // The action comes only from the companion starters; start sets none, so it falls to the else
    // branch.
    when(intent.action) {
      ACTION_SELECT_DEALER -> {
        replaceFragment(
          containerId = R.id.mainContainer,
          fragment = MapDetailFragment.newInstance(dealer, MapDetailFragment.Mode.SELECT_DEALER),
          addToBackStack = true
        )
      }

      ACTION_SET_FAVOURITE_DEALER -> {
        replaceFragment(
          containerId = R.id.mainContainer,
          fragment = MapDetailFragment.newInstance(dealer, MapDetailFragment.Mode.SET_FAVOURITE_DEALER),
          addToBackStack = true
        )
      }

      else -> {
        // No mode is passed here, unlike the two branches above.
        replaceFragment(
          containerId = R.id.mainContainer,
          fragment = MapDetailFragment.newInstance(dealer),
          addToBackStack = true
        )
      }
    }
  }

  override fun onAddToFavourites(dealer: Dealer) {
    // The Serializable cast selects the putExtra overload that stores the dealer under
    // RESULT_EXTRA_DEALER for the caller to read back.
    val intent = Intent().putExtra(RESULT_EXTRA_DEALER, dealer as Serializable)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }


  companion object {

    /**
     * Private, so only the starters below can set these actions.
     */
    private const val ACTION_SELECT_DEALER = "selectDealer"
    private const val ACTION_SET_FAVOURITE_DEALER = "setFavouriteDealer"


    /**
     * Shared by both for-result starters, so a caller tells the two flows apart by which starter
     * it used, not by the request code.
     */
    const val REQUEST_CODE = 44523
    const val RESULT_EXTRA_DEALER = "dealer"

    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, DealerLocatorActivity::class.java))
    }

    /**
     * Opens a [DealerLocatorActivity] for result.
     *
     * @param fragment The [Fragment] that received the result.
     */
    @JvmStatic
    fun startForResultSelectDealer(fragment: Fragment) {
      fragment.startActivityForResult(
              Intent(fragment.requireContext(), DealerLocatorActivity::class.java).apply { action = ACTION_SELECT_DEALER },
              REQUEST_CODE
      )
    }

    /**
     * Opens a [DealerLocatorActivity] for result.
     *
     * @param fragment The [Fragment] that received the result.
     */
    @JvmStatic
    fun startForResultSetPreferredDealer(fragment: Fragment) {
      fragment.startActivityForResult(
        Intent(fragment.requireContext(), DealerLocatorActivity::class.java).apply { action = ACTION_SET_FAVOURITE_DEALER },
        REQUEST_CODE
      )
    }
  }
}
