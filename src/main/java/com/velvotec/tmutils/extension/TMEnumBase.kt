/*
 * Interface for enums that carry a String rawValue.
 */
package com.velvotec.tmutils.extension

/**
 * 带原始值的枚举，rawValue为与服务端交互的值
 */
interface TMEnumBase {
    val rawValue: String
}
