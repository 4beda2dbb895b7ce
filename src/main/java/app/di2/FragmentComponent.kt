package app.di2

import android.app.Activity
import androidx.fragment.app.Fragment

/** The objects of one fragment. */
class FragmentComponent(private val fragment: Fragment) {

    fun activity(): Activity = fragment.requireActivity()

    fun fragment(): Fragment = fragment
}
