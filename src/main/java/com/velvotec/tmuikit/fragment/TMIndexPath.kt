/*
 * Section number and item index within that section.
 */
package com.velvotec.tmuikit.fragment

data class TMIndexPath(val section: Int, val item: Int)
