/*
 * Gives Android its application class, which holds one React Native host built with this
 * application.
 */
package com.elriria

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = MainApplicationReactNativeHost(this)
}
