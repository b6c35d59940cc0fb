package app.ui.model.edit.listener

/**
 * What the rotate popup hands on after each edit: the angles about X, Y and Z, whether an axis was
 * reset, and the axis being edited (0 X, 1 Y, 2 Z).
 */
interface RotateChangeListener {
    /**
     * position follows the 0 X, 1 Y, 2 Z numbering of the comment above.
     */
    fun onRotateChanged(x: Float, y: Float, z: Float, isChangeXYZ: Boolean, position: Int)
}
