/*
 * One picture to show, known only by its file path; equality compares paths.
 */
package com.jalberen.showimg.data.bean

data class Banner(val path: String)
