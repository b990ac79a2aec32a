// Stands in for AboutLibraries' screen builder (LibsBuilder of its UI part, com.mikepenz:aboutlibraries;
// the registry serves that part, but it needs the ViewBinding runtime, which is not served, and a
// res/navigation graph, which Debian's aapt does not compile; its core, Libs and the entities, is
// served and used): start() shows the libraries that it is given in a plain
// full-screen list, one row each with the name and, when asked, the version and the licences; a
// search field filters the rows by name; a tap on a row shows its licences in a dialog.
package com.mikepenz.aboutlibraries

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.mikepenz.aboutlibraries.entity.Library

class LibsBuilder {
    private var libs: Libs? = null
    private var searchBar = false
    private var licenseDialog = false
    private var licenseShown = false
    private var versionShown = false
    private var edgeToEdge = false
    private var title: String? = null

    fun withLibs(libs: Libs): LibsBuilder = apply { this.libs = libs }
    fun withSearchBar(enabled: Boolean): LibsBuilder = apply { searchBar = enabled }
    fun withLicenseDialog(enabled: Boolean): LibsBuilder = apply { licenseDialog = enabled }
    fun withLicenseShown(shown: Boolean): LibsBuilder = apply { licenseShown = shown }
    fun withVersionShown(shown: Boolean): LibsBuilder = apply { versionShown = shown }
    fun withEdgeToEdge(enabled: Boolean): LibsBuilder = apply { edgeToEdge = enabled }
    fun withActivityTitle(title: String): LibsBuilder = apply { this.title = title }

    fun start(context: Context) {
        // Without withLibs the list is empty in this stub; AboutLibraries loads its generated
        // library data instead.
        val libraries = libs?.libraries.orEmpty()
        // This stub shows a full-screen dialog; AboutLibraries starts its own activity.
        val dialog = Dialog(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply {
            text = title
            textSize = 20f
            setPadding(32, 32, 32, 16)
        })
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        var shown = libraries
        fun show(query: String) {
            shown = libraries.filter { it.name.contains(query, ignoreCase = true) }
            adapter.clear()
            adapter.addAll(shown.map(::row))
        }
        if (searchBar) root.addView(EditText(context).apply {
            setHint(android.R.string.search_go)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = show(s.toString())
            })
        })
        root.addView(ListView(context).apply {
            this.adapter = adapter
            if (licenseDialog) setOnItemClickListener { _, _, position, _ -> showLicenses(context, shown[position]) }
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        show("")
        dialog.setContentView(root)
        dialog.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge)
            if (edgeToEdge) ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }
        dialog.show()
    }

    private fun row(library: Library): String = buildString {
        append(library.name)
        if (versionShown && !library.artifactVersion.isNullOrEmpty()) append(' ').append(library.artifactVersion)
        if (licenseShown && library.licenses.isNotEmpty()) append('\n').append(library.licenses.joinToString { it.name })
    }

    private fun showLicenses(context: Context, library: Library) {
        AlertDialog.Builder(context)
            .setTitle(library.name)
            .setMessage(library.licenses.joinToString("\n\n") { license ->
                license.licenseContent?.takeIf { it.isNotBlank() } ?: listOfNotNull(license.name, license.url).joinToString("\n")
            })
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
