/*
 * Configures the app's React Native host with the autolinked packages plus CodePush, takes the
 * JavaScript bundle location from CodePush, and starts from the "index" module.
 */
package com.elriria

import com.facebook.react.PackageList
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.microsoft.codepush.react.CodePush

class MainApplicationReactNativeHost(private val application: MainApplication) : DefaultReactNativeHost(application) {

    // Valor padrão (ajuste se necessário)
    override val isNewArchEnabled: Boolean = false
    override val isHermesEnabled: Boolean = true

    /**
     * Developer support is turned on only in debug builds.
     */
    override fun getUseDeveloperSupport(): Boolean { return BuildConfig.DEBUG }

    /**
     * CodePush is appended after the packages that PackageList collects.
     */
    override fun getPackages(): MutableList<ReactPackage> =
        PackageList(this).packages.apply { add(CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", application, false)) }

    /**
     * CodePush supplies the bundle path, so it decides which bundle file is loaded.
     */
    override fun getJSBundleFile(): String { return CodePush.getJSBundleFile() }

    override fun getJSMainModuleName(): String { return "index" }
}
