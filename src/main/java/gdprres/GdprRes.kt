/*
 * Groups the consent dialog's resource ids by kind (layout, views, strings and drawables) as
 * constants from the app's R class.
 */
package gdprres

import com.selvevik.allinone.android2023.R

object GdprLayouts {
    const val dialogGdpr = R.layout.dialog_gdpr
}

object GdprIds {
    const val textContent = R.id.textContent
    const val btnAgree = R.id.btnAgree
    const val btnThanks = R.id.btnThanks
    const val btnTap = R.id.btnTap
    const val imageConsentChecked = R.id.imageConsentChecked
    const val imageBackground = R.id.imageBackground
}

object GdprStrings {
    const val consentMessage = R.string.gdpr_consent_message
    const val consentLink = R.string.gdpr_consent_link
}

/**
 * The consent mark's two images, one per checked state.
 */
object GdprDrawables {
    const val consentChecked = R.drawable.consent_checked
    const val consentUnchecked = R.drawable.consent_unchecked
}
