/*
 * Adds lazily created base URLs for the game API, the general service and icons to
 * TMHTTPClientManager's companion.
 */
package com.velvotec.d2helper.utils

import com.velvotec.tmutils.utils.TMHTTPClientManager

val TMHTTPClientManager.Companion.gameAPIHost by lazy { "https://service.example/d2/" }

val TMHTTPClientManager.Companion.host by lazy { "https://service.example/" }

val TMHTTPClientManager.Companion.iconURLHost by lazy { "https://service.example/" }
