// Stand-in for Firebase's entry object (com.google.firebase:firebase-common), which the
// registry does not serve: the receiver of the `remoteConfig` and `analytics` extensions.
package com.google.firebase

object Firebase
