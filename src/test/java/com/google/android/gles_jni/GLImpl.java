// Stands in for the device's OpenGL ES binding (android.jar's com.google.android.gles_jni.GLImpl) in
// the tests and the launcher, beside the EGLContext stand-in: EGL10's constants make one for the
// "no context" value, and the real one fails to link to the GPU's driver. Nothing draws through it.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Must keep this package and name to take the place of android.jar's class. Being a GL is all it
 * needs.
 */
public class GLImpl implements GL {
}
