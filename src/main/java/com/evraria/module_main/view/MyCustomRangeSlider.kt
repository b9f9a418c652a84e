package com.evraria.module_main.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.slider.RangeSlider

/** The two-thumb slider that selects a span of a video or an audio file. */
class MyCustomRangeSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RangeSlider(context, attrs)
