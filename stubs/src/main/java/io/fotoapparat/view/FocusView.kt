// Stand-in for Fotoapparat's FocusView (io.fotoapparat, not served by Maven Central): the layer
// above the preview; the stand-in engine does no tap-to-focus, so it is a plain frame.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
