/*
 * Helpers on an activity that replace, push and pop fragments in a container, find the visible
 * fragment, and check whether a service is running. The replace and push helpers follow the same
 * transaction steps: optional slide animations, a replace that tags the fragment with its class
 * name, and an optional back-stack entry. The push helpers name that entry by the class name too.
 * This lets popFragment pop back to a fragment by its class alone.
 */
package com.veltato.bike.utils.extension

import android.app.ActivityManager
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.veltato.bike.R

/*
 Activity extension functions for fragment transactions and service checks
 */

fun AppCompatActivity.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    tag: String? = fragment.javaClass.name,
    enter: Int = 0,
    exit: Int = 0,
    popEnter: Int = 0,
    popExit: Int = 0,
    addToBackStack: Boolean = false
) {
    val transactionBuilder = supportFragmentManager.beginTransaction()
    // Animations are set only if at least one id is non-zero, so the all-zero defaults leave the
    // transaction's animations unset.
    if (!(enter == 0 && exit == 0 && popEnter == 0 && popExit == 0)) {
        transactionBuilder.setCustomAnimations(enter, exit, popEnter, popExit)
    }
    if (addToBackStack) {
        // The back-stack entry uses the tag argument, but the replace below always tags the
        // fragment with its class name. A custom tag therefore names only the back-stack entry.
        transactionBuilder.addToBackStack(tag)
    }
    // commitAllowingStateLoss lets this run even after the activity has saved its state, at the
    // cost that the change can be lost on restore.
    transactionBuilder.replace(containerId, fragment, fragment.javaClass.name)
        .commitAllowingStateLoss()
}

fun AppCompatActivity.replaceFragmentWithAnimation(
    containerId: Int,
    fragment: Fragment,
    tag: String = fragment.javaClass.name,
    addToBackStack: Boolean = false
) {
    replaceFragment(
        containerId,
        fragment,
        tag,
        R.anim.slide_in_from_right,
        R.anim.slide_out_to_left,
        R.anim.slide_in_from_left,
        R.anim.slide_out_to_right,
        addToBackStack
    )
}

/**
 * Unlike replaceFragment, this uses commit(), which throws if called after the activity has saved
 * its state.
 */
fun AppCompatActivity.pushFragment(containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, fragment.javaClass.name)
        .addToBackStack(fragment.javaClass.name)
        .commit()
}

fun AppCompatActivity.pushFragmentWithAnimation(containerId: Int, fragment: Fragment) {
    supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_from_right,
            R.anim.slide_out_to_left,
            R.anim.slide_in_from_left,
            R.anim.slide_out_to_right
        )
        .replace(containerId, fragment, fragment.javaClass.name)
        .addToBackStack(fragment.javaClass.name)
        .commit()
}

fun AppCompatActivity.popFragment(containerId: Int, fragmentClass: Class<out Fragment>) {
    val fragmentById = supportFragmentManager.findFragmentById(containerId)
    // isInstance is false for null, so an empty container does nothing. Otherwise this pops back
    // through the latest entry named by the class name, that entry included.
    if (fragmentClass.isInstance(fragmentById)) {
        supportFragmentManager.popBackStackImmediate(
            fragmentClass.name,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }
}

fun AppCompatActivity.getVisibleFragment(): Fragment? {
    // Returns the first visible fragment in the manager's list order, or null if none is visible.
    val fragments = supportFragmentManager.fragments
    for (fragment in fragments) {
        if (fragment?.isVisible == true) {
            return fragment
        }
    }
    return null
}

fun <T> Context.isServiceRunning(service: Class<T>): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Loop through the running services
    for (serviceInfo in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceInfo.service.className == service.name) {
            // If the service is running then return true
            return true
        }
    }
    return false
}
