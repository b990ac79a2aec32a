// Stand-in for AppLovinSdkConfiguration of the AppLovin MAX SDK (com.applovin:applovin-sdk), which
// the registry does not serve: what AppLovinSdk.initialize hands to its listener; the app reads
// nothing from it.
package com.applovin.sdk

class AppLovinSdkConfiguration internal constructor()
