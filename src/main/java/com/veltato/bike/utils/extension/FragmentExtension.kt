/*
 * Fragment extensions that add, replace or pop child fragments in a container through the child
 * FragmentManager. The add and replace transactions are committed synchronously, and each one tags
 * the fragment with its class name so that popFragment can find it by class.
 */
package com.veltato.bike.utils.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

fun Fragment.addFragment(
    containerId: Int,
    fragment: Fragment,
    tag: String = fragment.javaClass.name,
    addToBackStack: Boolean = false
) {
    // The transaction runs at once and is allowed even after state has been saved, so a later
    // state restore may not include it.
    childFragmentManager.beginTransaction().apply {
        if (addToBackStack) {
            addToBackStack(tag)
        }
        add(containerId, fragment, fragment.javaClass.name)
    }.commitNowAllowingStateLoss()
}

fun Fragment.replaceFragment(
    containerId: Int,
    fragment: Fragment,
    tag: String = fragment.javaClass.name,
    addToBackStack: Boolean = false
) {
    childFragmentManager.beginTransaction().apply {
        if (addToBackStack) {
            addToBackStack(tag)
        }
        replace(containerId, fragment, fragment.javaClass.name)
    }.commitNowAllowingStateLoss()
}

fun Fragment.popFragment(containerId: Int, fragmentClass: Class<out Fragment>) {
    // Pops only when the fragment now in the container is of the given class;
    // POP_BACK_STACK_INCLUSIVE removes the entry named with the class name and every entry above
    // it.
    val fragment = childFragmentManager.findFragmentById(containerId)
    if (fragmentClass.isInstance(fragment)) {
        childFragmentManager.popBackStackImmediate(fragmentClass.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
