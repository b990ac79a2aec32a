/*
 * Opens a licenses screen that lists every library from the generated metadata plus two hand-made
 * entries covering font licenses. buildLicenseList reads the metadata through Libs.Builder, reuses
 * an OFL or Apache license from it when the hash matches or else builds one, and wraps each
 * license in a Library with no developers or funding. showLicenses hands the combined Libs to
 * LibsBuilder and starts the screen.
 */
package app.util

import android.app.Activity
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.entity.Library
import com.mikepenz.aboutlibraries.entity.License
import com.mikepenz.aboutlibraries.util.withContext
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet

object LicenseProvider {


    private fun buildLicenseList(activity: Activity): Libs {
        val config = Libs.Builder().withContext(activity).build()

        val libraries = mutableListOf<Library>()

        // Manually add OFL font license
        val oflLicense = config.licenses.find { it.hash == "ofl" } ?: License(
            "SIL Open Font License 1.1",
            "https://scripts.sil.org/cms/scripts/page.php?site_id=nrsi&id=OFL",
            hash = "ofl"
        )

        val oflLibrary = Library(
            uniqueId = "generic_ofl_font",
            artifactVersion = "1.0.0",
            name = "Font Licenses OFL",
            description = "Fonts are licensed under the Open Font License (OFL)",
            website = null,
            developers = emptyList<Nothing>().toImmutableList(),
            organization = null,
            scm = null,
            licenses = setOf(oflLicense).toImmutableSet(),
            funding = emptySet<Nothing>().toImmutableSet()
        )

        // Manually add Apache License 2.0
        val apacheLicense = config.licenses.find { it.hash == "Apache-2.0" } ?: License(
            "Apache License 2.0",
            "https://www.apache.org/licenses/LICENSE-2.0",
            hash = "apache"
        )

        val fontsApacheLibrary = Library(
            uniqueId = "generic_apache_license",
            artifactVersion = "1.0.0",
            name = "Font Licenses Apache 2.0",
            description = "Fonts are licensed under the Apache License, Version 2.0",
            website = null,
            developers = emptyList<Nothing>().toImmutableList(),
            organization = null,
            scm = null,
            licenses = setOf(apacheLicense).toImmutableSet(),
            funding = emptySet<Nothing>().toImmutableSet()
        )

        // Add generated libraries to the list
        libraries.addAll(config.libraries)
        libraries.add(oflLibrary)
        libraries.add(fontsApacheLibrary)

        // The top-level licenses set stays empty; each license travels inside its Library's own
        // licenses set.
        return Libs(
            libraries = libraries.toImmutableList(),
            licenses = emptySet<Nothing>().toImmutableSet()
        )
    }


    @JvmStatic
    fun showLicenses(activity: Activity?, title: Int = UiStrings.LICENSES_TITLE) {
        activity ?: return

        buildLicenseList(activity).run {
            LibsBuilder()
                .withLibs(this)
                .withSearchBar(true)
                .withLicenseDialog(true)
                .withLicenseShown(true)
                .withVersionShown(true)
                .withEdgeToEdge(true)
                .withActivityTitle(activity.getString(title))
                .start(activity)
        }
    }
}
