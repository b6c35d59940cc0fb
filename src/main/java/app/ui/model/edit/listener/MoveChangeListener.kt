package app.ui.model.edit.listener

/**
 * What the move popup hands on after each edit: the offsets along X, Y and Z.
 */
interface MoveChangeListener {
    /**
     * All three offsets come on every call, not just the one that changed.
     */
    fun onMoveChanged(x: Float, y: Float, z: Float)
}
