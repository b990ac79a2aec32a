/*
 * Lets the user build a gradient of two to four colours by dragging indicators across a palette
 * image, then saves the result as a new JalneTorModel. onCreate themes the screen, loads the saved
 * colours and stops from Prefs and wires the tab selector, which sets colorCount.
 * onWindowFocusChanged places the indicators once widths are known. Each drag stores a stop,
 * samples the palette bitmap at that fraction and redraws the gradient. The create button may
 * first pass through EdgeConfig.requestUnlock, then renders cardSweet to an image and appends the
 * model to the saved list. Colours and stops are written back to Prefs on pause and on back.
 */
package com.dordavo.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.richpath.RichPath
import com.richpath.RichPathView
import com.dordavo.utils.Prefs
import app.ui.view.DragTouchListener
import app.ui.view.saveAsImage
import app.ui.view.setGradientColors
import app.ui.view.showToast
import callbacks.Callback
import core.ColorRes
import core.DrawableRes
import edgeconfig.EdgeConfig
import core.IdRes
import core.StringRes
import jalnetor.JalneTorModel
import ui.binding.MainLayoutBinding

class CustomEdgeActivity : AppCompatActivity() {
    private lateinit var binding: MainLayoutBinding

    private lateinit var tbLayout: SegmentTabLayout
    private lateinit var imageIndicator1: RichPathView
    private lateinit var imageIndicator2: RichPathView
    private lateinit var imageIndicator3: RichPathView
    private lateinit var imageIndicator4: RichPathView
    private lateinit var imagePalette: ImageView
    private lateinit var imageGradient: ImageView
    private lateinit var imageBack: ImageView

    private lateinit var btnCreate: TextView
    private lateinit var cardSweet: CardView
    private lateinit var layoutIndicator: FrameLayout

    private var paletteBitmap: Bitmap? = null
    private var indicatorPath1: RichPath? = null
    private var indicatorPath2: RichPath? = null
    private var indicatorPath3: RichPath? = null
    private var indicatorPath4: RichPath? = null
    private var edgeConfigure: EdgeConfig? = null

    /**
     * Read lazily on first use in onCreate; its lists are indexed 0 to 3 there, so each list needs
     * at least four entries or onCreate throws.
     */
    private val paletteProvider: Pair<List<Int>, List<Float>> by lazy { Prefs.getPaletteSettings() }

    private var color1 = 0xFF1442CB.toInt()
    private var color2 = 0xFF27B531.toInt()
    private var color3 = 0xFFD8B506.toInt()
    private var color4 = 0xFFFB621F.toInt()

    /**
     * Stops are fractions of layoutIndicator's width; positionIndicator turns one into an x
     * offset, and updateColorAt turns it into a palette pixel column.
     */
    private var stop1 = 0.09465055f
    private var stop2 = 0.51902664f
    private var stop3 = 0.7164201f
    private var stop4 = 0.8819176f

    /**
     * Kept between 2 and 4 by the tab listener (tab index + 2); the default 3 matches the tab
     * selected at startup.
     */
    private var colorCount = 3

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        finish()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflate(layoutInflater)

        // A missing or wrong-typed extra leaves edgeConfigure null, and the create button then
        // skips the unlock step.
        edgeConfigure = intent?.let { intent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("edgeConfigure", EdgeConfig::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("edgeConfigure") as? EdgeConfig
            }
        }
        setContentView(binding.root)

        // Config mode uses the second tab strip with light colours; otherwise the first strip with
        // dark colours. The unused strip is INVISIBLE, so it still takes up layout space.
        if (EdgeMainActivity.isConfigMode) {
            tbLayout = binding.segmentTabs2
            binding.segmentTabs.visibility = View.INVISIBLE

            binding.apply {
                bottomBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.like_color_fff
                    )
                )
                iconView.setImageResource(DrawableRes.ic_em_back)
                footerTitle.setTextColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.black
                    )
                )
                linearContainer.setBackgroundResource(DrawableRes.bg_button_background_config)
                contentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.like_color_fff
                    )
                )
                iconView2.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.like_color_fff
                    )
                )
                cardView.backgroundTintList = ContextCompat.getColorStateList(
                    this@CustomEdgeActivity, ColorRes.like_color_fff
                )
            }
        } else {
            tbLayout = binding.segmentTabs
            binding.segmentTabs2.visibility = View.INVISIBLE
            binding.apply {
                bottomBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.color_ff272727
                    )
                )
                iconView.setImageResource(DrawableRes.ic_arrow_back_custom_edge)
                footerTitle.setTextColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.colors_FFD6D6D6
                    )
                )
                linearContainer.setBackgroundResource(DrawableRes.bg_button_background_2)
                contentLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.color_ff272727
                    )
                )
                iconView2.setBackgroundColor(
                    ContextCompat.getColor(
                        this@CustomEdgeActivity, ColorRes.color_ff272727
                    )
                )
                cardView.backgroundTintList = ContextCompat.getColorStateList(
                    this@CustomEdgeActivity, ColorRes.color_ff272727
                )
            }
        }
        // Initialize views after setContentView()
        imagePalette = findViewById(IdRes.imgPalette)
        imageGradient = findViewById(IdRes.imgGradient)
        imageBack = findViewById(IdRes.imageBack)
        btnCreate = findViewById(IdRes.btnCreate)
        cardSweet = findViewById(IdRes.cardSweet)

        imageIndicator1 = findViewById(IdRes.imgIndicator1)
        imageIndicator2 = findViewById(IdRes.imgIndicator2)
        imageIndicator3 = findViewById(IdRes.imgIndicator3)
        imageIndicator4 = findViewById(IdRes.imgIndicator4)
        layoutIndicator = findViewById(IdRes.layoutIndicator)

        // These overwrite the field defaults, so the defaults only matter until onCreate runs.
        color1 = paletteProvider.first[0]
        color2 = paletteProvider.first[1]
        color3 = paletteProvider.first[2]
        color4 = paletteProvider.first[3]
        stop1 = paletteProvider.second[0]
        stop2 = paletteProvider.second[1]
        stop3 = paletteProvider.second[2]
        stop4 = paletteProvider.second[3]

        tbLayout.setTabData(
            arrayOf(
                getString(StringRes.two_color),
                getString(StringRes.three_color),
                getString(StringRes.four_color),
            )
        )
        // Tab 1 means three colours, matching colorCount's default and the three-colour gradient
        // set below.
        tbLayout.currentTab = 1

        // Initial state
        updateIndicatorVisibility(secondVisible = true, thirdVisible = false)

        tbLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(i: Int) {
                // Tab 0 gives 2 colours, tab 1 gives 3 and tab 2 gives 4.
                colorCount = i + 2
                updateGradient()
                when (i) {
                    0 -> updateIndicatorVisibility(false, false)
                    1 -> updateIndicatorVisibility(true, false)
                    2 -> updateIndicatorVisibility(true, true)
                }
            }

            override fun onTabReselect(position: Int) {
                Log.d("CustomEdgeActivity", "onTabReselect: position:$position")
            }
        })

        indicatorPath1 = imageIndicator1.findRichPathByName("indicatorFillColor1")
        indicatorPath2 = imageIndicator2.findRichPathByName("indicatorFillColor2")
        indicatorPath3 = imageIndicator3.findRichPathByName("indicatorFillColor3")
        indicatorPath4 = imageIndicator4.findRichPathByName("indicatorFillColor4")

        // Three colours here because colorCount starts at 3.
        imageGradient.setGradientColors(intArrayOf(color1, color2, color3))

        paletteBitmap = BitmapFactory.decodeResource(resources, DrawableRes.imgPalette)

        // This listener is never removed, so every layout pass installs new drag listeners that
        // carry the container's current width.
        layoutIndicator.viewTreeObserver.addOnGlobalLayoutListener {
            setupIndicatorTouch()
        }

        btnCreate.setOnClickListener(::onCreateClicked)
        imageBack.setOnClickListener(::onBackClicked)
    }

    override fun onPause() {
        saveSettings()
        super.onPause()
    }

    /**
     * Runs each time the window regains focus, so the indicators are re-placed from the stored
     * stops and colours every time.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The palette is inset by half an indicator width on each side; with a 40 px wide
            // indicator, the margins are 20 px left and 20 px right.
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val halfW = imageIndicator1.width / 2
            params.setMargins(halfW, 0, imageIndicator1.width / 2, 0)
            imagePalette.layoutParams = params

            positionIndicator(indicatorPath1, color1, imageIndicator1, stop1)
            positionIndicator(indicatorPath2, color2, imageIndicator2, stop2)
            positionIndicator(indicatorPath3, color3, imageIndicator3, stop3)
            positionIndicator(indicatorPath4, color4, imageIndicator4, stop4)
        }
    }

    /**
     * The first flag governs indicator 3 and the second governs indicator 4; indicators 1 and 2
     * are never hidden here. For example, (true, false) shows three indicators.
     */
    private fun updateIndicatorVisibility(secondVisible: Boolean, thirdVisible: Boolean) {
        imageIndicator3.visibility = if (secondVisible) View.VISIBLE else View.GONE
        imageIndicator4.visibility = if (thirdVisible) View.VISIBLE else View.GONE
    }

    /**
     * Each drag stores the new stop first, so updateColorAt and a later saveSettings see the same
     * value.
     */
    private fun setupIndicatorTouch() {
        imageIndicator1.setOnTouchListener(
            DragTouchListener(
                containerWidth = layoutIndicator.width
            ) { stop: Float ->
                stop1 = stop
                highlightIndicator(imageIndicator1)
                updateColorAt(indicatorPath1, stop)
            }
        )
        imageIndicator2.setOnTouchListener(
            DragTouchListener(
                containerWidth = layoutIndicator.width
            ) { stop: Float ->
                stop2 = stop
                highlightIndicator(imageIndicator2)
                updateColorAt(indicatorPath2, stop)
            }
        )
        imageIndicator3.setOnTouchListener(
            DragTouchListener(
                containerWidth = layoutIndicator.width
            ) { stop: Float ->
                stop3 = stop
                highlightIndicator(imageIndicator3)
                updateColorAt(indicatorPath3, stop)
            }
        )
        imageIndicator4.setOnTouchListener(
            DragTouchListener(
                containerWidth = layoutIndicator.width
            ) { stop: Float ->
                stop4 = stop
                highlightIndicator(imageIndicator4)
                updateColorAt(indicatorPath4, stop)
            }
        )
    }

    private fun positionIndicator(
        richPath: RichPath?, color: Int, imageIndicator: RichPathView, stop: Float
    ) {
        richPath?.setFillColor(color)
        val width = layoutIndicator.width
        // The x offset is container width times stop; a 1000 px container and stop 0.25 put the
        // indicator's left edge at 500 × 0.5 = no, at 250 px.
        imageIndicator.animate().x(width * stop)
    }

    // Picks the palette color at the given horizontal fraction and applies it to the matching indicator
    private fun updateColorAt(richPath: RichPath?, position: Float) {
        val bitmap = paletteBitmap
        // The column is width × position truncated toward zero and must fall in 0 until width.
        // With an 800 px bitmap, 0.25 gives column 200, while 1.0 gives 800 and is rejected with
        // no change.
        if (bitmap != null && (bitmap.width * position).toInt() >= 0 && (bitmap.width * position).toInt() < bitmap.width) {
            // Sampling uses the bitmap's vertical middle row.
            val centerY = bitmap.height / 2
            val pixel = bitmap.getPixel((bitmap.width * position).toInt(), centerY)
            // Rebuilding from the RGB channels drops the pixel's alpha, so the stored colour is
            // fully opaque.
            val rgb = Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
            richPath?.setFillColor(rgb)
            // The path identifies which colour field to update; a path matching none of the four
            // only recolours itself.
            when (richPath) {
                indicatorPath1 -> color1 = rgb
                indicatorPath2 -> color2 = rgb
                indicatorPath3 -> color3 = rgb
                indicatorPath4 -> color4 = rgb
            }
            updateGradient()
        }
    }

    private fun updateGradient() {
        // Only the first colorCount colours are used; a count outside 2 to 4 leaves the gradient
        // unchanged.
        when (colorCount) {
            2 -> imageGradient.setGradientColors(intArrayOf(color1, color2))
            3 -> imageGradient.setGradientColors(intArrayOf(color1, color2, color3))
            4 -> imageGradient.setGradientColors(intArrayOf(color1, color2, color3, color4))
        }
    }

    /**
     * All indicators are reset to 1 before the dragged one is raised to 2, so only that one draws
     * above overlapping neighbours.
     */
    private fun highlightIndicator(imageView: RichPathView) {
        imageIndicator1.elevation = 1f
        imageIndicator2.elevation = 1f
        imageIndicator3.elevation = 1f
        imageIndicator4.elevation = 1f
        when (imageView) {
            imageIndicator1 -> imageIndicator1.elevation = 2f
            imageIndicator2 -> imageIndicator2.elevation = 2f
            imageIndicator3 -> imageIndicator3.elevation = 2f
            imageIndicator4 -> imageIndicator4.elevation = 2f
        }
    }

    /**
     * Without an EdgeConfig the callback fires at once with true, so creation goes straight ahead.
     */
    private fun onCreateClicked(view: View) {
        val config = edgeConfigure

        val callback = Callback<Boolean> { isSuccess ->
            proceedCreate(isSuccess)
        }

        if (config != null) {
            config.requestUnlock(this, callback)
        } else {
            callback.accept(true)
        }
    }

    /**
     * createEdge runs whichever result arrives; only onActionCompleted depends on success.
     */
    private fun proceedCreate(isSuccess: Boolean) {
        if (isSuccess) {
            edgeConfigure?.onActionCompleted()
        }
        createEdge()
    }

    private fun onBackClicked(view: View) {
        saveSettings()
        finish()
    }

    private fun createEdge() {
        Log.d("TAG2", "clickCreate: ")
        // Disabled before the asynchronous save so further taps cannot start another save.
        this.btnCreate.isEnabled = false
        cardSweet.saveAsImage(this) { path ->
            val models = ArrayList<JalneTorModel>()
            // The existing list is copied first and the new model appended, so the newest entry
            // comes last.
            val existingModels = Prefs.getJalneTorModels()
            // The colour list length follows colorCount; any other count falls back to the first
            // three colours.
            val colors = when (colorCount) {
                2 -> listOf(
                    color1,
                    color2,
                )

                3 -> listOf(
                    color1,
                    color2,
                    color3,
                )

                4 -> listOf(
                    color1,
                    color2,
                    color3,
                    color4,
                )

                else -> listOf(
                    color1,
                    color2,
                    color3,
                )
            }
            // The id is the millisecond clock truncated to its low 32 bits by toInt.
            val newModel = JalneTorModel(
                System.currentTimeMillis().toInt(),
                colorCount,
                colors,
                true,
                path,
                null
            )
            if (existingModels != null) {
                models.addAll(existingModels)
            }
            models.add(newModel)
            Prefs.saveJalneTorModels(models)
            val message = getString(StringRes.created_success)
            this.showToast(message)
            // Flags EdgeMainActivity to reload its data once this activity finishes.
            EdgeMainActivity.needsRefresh = true
            finish()
        }
    }

    /**
     * All four colours and stops are saved, including those of hidden indicators, so switching
     * back to four colours restores them.
     */
    private fun saveSettings() {
        Prefs.savePaletteSettings(color1, stop1, color2, stop2, color3, stop3, color4, stop4)
    }

    companion object
}
