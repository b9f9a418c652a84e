package com.evraria.module_video.view

import android.content.Context
import xyz.doikki.videocontroller.component.TitleView

/** The title component of each video screen's player controller; its back view has the id back. */
class NewVideoTitleView(context: Context) : TitleView(context)
