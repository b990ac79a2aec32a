package navigation

import com.gardeza.R

/** Action ids of the kiss module's navigation graph (xml/kiss_nav_graph) that its directions use. */
object HomeConstants {
    /**
     * Navigating with an action that the current destination lacks throws.
     */
    const val actionKissCameraFragmentToKissDetectFragment = R.id.actionKissCameraFragmentToKissDetectFragment
    const val actionKissDetectFragmentToKissLastFragment = R.id.actionKissDetectFragmentToKissLastFragment
}
