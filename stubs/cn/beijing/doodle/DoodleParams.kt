// Stand-in for the doodle library, which no registry serves: DoodleActivity's parameters.
package cn.beijing.doodle

import java.io.Serializable

class DoodleParams : Serializable {
    var mIsFullScreen = false
    var mImagePath: String? = null
    var mPaintUnitSize = 0
    var mPaintColor = 0
    var mSupportScaleItem = false
}
