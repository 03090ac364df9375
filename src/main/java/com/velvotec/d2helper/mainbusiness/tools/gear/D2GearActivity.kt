package com.velvotec.d2helper.mainbusiness.tools.gear

import androidx.appcompat.app.AppCompatActivity

/**
 * 工具页，标题见AndroidManifest.xml
 */
class D2GearActivity : AppCompatActivity()
