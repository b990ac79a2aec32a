/*
 * Builds an exit-confirmation dialog whose body comes from subclasses. A Builder subclass packs a
 * DialogType and an optional ExitConfig into the fragment arguments and adds the dialog, and
 * onCreate reads them back. onStart then sizes and places the window, while onViewCreated wires
 * the two buttons and picks one of three layouts from cached remote-config flags and network
 * state. Exit logs an event and finishes the task; stay logs an event and dismisses.
 */
package app.exit.ui

import ads.placeholder.AdColorRes
import ads2.AdGate
import ads2.NativeAdKeys
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import bundles.BundleFactory
import utils.ActivityUtils
import app.util.NetworkUtils
import config.RemoteConfig
import galderel.base.GaldeRelBaseDialog

abstract class BaseExitDialog(baseDialogFlag: Boolean = false):GaldeRelBaseDialog(baseDialogFlag) {

    private  var config:ExitConfig?=null
    private  var dialogType: DialogType= DialogType.CENTER


    /**
     * Ad gate named "exit" whose native switch is the same "exit_native_enabled" key that
     * nativeEnabled reads from remote config; its two fields carry the styling that updateLayout
     * and onStart read.
     */
    abstract class ExitConfig(nativeProvider: AdGate.NativeAdProvider?):AdGate("exit", null, null,
        nativeProvider = nativeProvider, nativeKeys = NativeAdKeys("exit_native_enabled")
    ){
        var themeResId:Int= AdColorRes.DEFAULT_THEME
        var dimAmount:Float=1f

    }



    /**
     * The gravity is applied to the window in onStart, and BOTTOM also makes the dialog full
     * width.
     */
    enum class DialogType(val gravity:Int){
        BOTTOM(Gravity.BOTTOM),CENTER(Gravity.CENTER)
    }

    protected  abstract fun showNativeLayout(themeRes:Int)
    protected  abstract  fun showDefaultLayout(themeRes: Int)
    protected  abstract fun getExitButton():TextView
    protected  abstract fun getStayButton():TextView

      protected  abstract fun getAppsLayout():LinearLayout?

      protected open fun showLayoutWithApps(themeRes: Int){

      }
    /**
     * Lazy, so the flag is read once on first use and then kept; if the view's context is
     * unavailable at that moment, the cached answer stays false for the dialog's life. The two
     * lazies below follow the same rule.
     */
    private  val nativeEnabled=  lazy {
        if(!ActivityUtils.isContextAvailable(view?.context)){
            false
        } else{
            RemoteConfig.get(requireContext()).getBoolean("exit_native_enabled")
        }

    }

    private  val galdeRelEnabled= lazy {
        if(!ActivityUtils.isContextAvailable(view?.context)){
            return@lazy  false

        } else {
            RemoteConfig.get(requireContext()).getBoolean("our_apps_enabled")
        }


    }

    private val  networkConnected= lazy {
        if(!ActivityUtils.isContextAvailable(view?.context)){
            return@lazy  false

        } else {
            NetworkUtils.isNetworkConnected(requireContext())
        }

    }

    protected fun isNativeEnabled():Boolean{
        return  nativeEnabled.value
    }
    private fun isGaldeRelEnabled():Boolean{
        return  galdeRelEnabled.value
    }

    private fun isNetworkConnected():Boolean{
        return  networkConnected.value
    }

    // Native ad layout first, then the apps layout, otherwise the default one.
    private fun updateLayout(){
        val themeRes=this.config?.themeResId?: AdColorRes.DEFAULT_THEME
        if(this.config!=null && isNativeEnabled()){
            showNativeLayout(themeRes)
            return
        }


        // The native check here matters only when config is null: with native enabled but no
        // config, neither of the first two branches runs and the default layout is shown.
        if(isGaldeRelEnabled() && isNetworkConnected() && !isNativeEnabled()){
            showLayoutWithApps(themeRes)
            return
        }
        showDefaultLayout(themeRes)
    }

    private fun  onExitClicked(view: View){
        exitApp()
    }

    private  fun onStayClicked(view: View){
        stayInApp()
    }

    abstract class Builder<T: Builder<T>>(private val activity: FragmentActivity?){
        private  var config:ExitConfig?=null
        private var dismissListener: GaldeRelBaseDialog.DismissListener?=null

        fun configure(configure: ExitConfig):T{
            this.config=configure
            return this as T
        }
        protected fun show( dialog: BaseExitDialog, dialogType: DialogType){
            // Returns without showing anything when the activity is gone; otherwise the dialog is
            // added as a fragment, and commitAllowingStateLoss lets this run even after the
            // activity has saved its state.
            if(!ActivityUtils.isAlive(activity)) return
            val transaction= activity!!.supportFragmentManager.beginTransaction()
            dialog.setDismissListener(dismissListener)
            // onCreate reads both keys back with getSerializable, and a missing dialogType falls
            // back to CENTER.
            dialog.arguments= BundleFactory.create( "dialogType" to dialogType,"configure" to config)


            transaction.add(dialog,dialog.tag)
            transaction.commitAllowingStateLoss()

        }
    }

    protected fun exitApp() {
        // Marks that the user acted before finishing; onCreate resets this to false for each new
        // dialog instance.
        setActionTaken(true)
        Firebase.analytics.logEvent( "user_exit_with_dialog", null)
        activity?.finishAndRemoveTask()
    }

    protected fun stayInApp() {
        Firebase.analytics.logEvent( "user_in_app_from_exit_dialog", null)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches can't close the dialog, so only the two buttons end it.
        setCancelable(false)
        this.dialogType= arguments?.let {
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU){
                it.getSerializable("dialogType",DialogType::class.java)
            } else {
                it.getSerializable("dialogType") as? DialogType
                }
            } ?: DialogType.CENTER

        this.config= arguments?.let {
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.TIRAMISU){
                it.getSerializable("configure",ExitConfig::class.java)
            } else {
                it.getSerializable("configure") as? ExitConfig
            }
        }
        setActionTaken(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so the ad request repeats whenever the dialog returns to the
        // foreground; it needs both a live activity and a non-null apps layout.
        if(ActivityUtils.isAlive(activity) && getAppsLayout()!=null){
            config?.showNativeAd(requireActivity(),getAppsLayout()!!)
        }

    }

    override fun onStart() {
        super.onStart()
        Firebase.analytics.logEvent( "exit_opened", null)
        // BOTTOM spans the whole screen width, while CENTER takes 90%, so a 1080 px wide screen
        // gives 972 px.
        val screenWidth=if(this.dialogType==DialogType.BOTTOM) resources.displayMetrics.widthPixels else resources.displayMetrics.widthPixels * 0.9f


    dialog?.window?.setLayout( screenWidth.toInt(),ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setDimAmount(config?.dimAmount?:1f)
        dialog?.window?.setGravity(this.dialogType.gravity)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getExitButton().setOnClickListener({this.onExitClicked(it)})
        getStayButton().setOnClickListener({this.onStayClicked(it)})
        updateLayout()

    }
}
