// Stand-in for Material Components's ClippableRoundedCornerLayout: only the type the app's dispatchers name.
package com.google.android.material.internal;

public class ClippableRoundedCornerLayout {
}
