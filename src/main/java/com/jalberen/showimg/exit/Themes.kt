/*
 * Holds the app theme id and resolves a theme attribute, following references, into the caller's
 * TypedValue to return its resource id.
 */
package com.jalberen.showimg.exit

import android.content.res.Resources
import android.util.TypedValue
import com.jalberen.showimg.R

val appTheme = R.style.AppTheme

fun resourceId(typedValue: TypedValue, attr: Int, theme: Resources.Theme) =
    typedValue.also { theme.resolveAttribute(attr, it, true) }.resourceId
