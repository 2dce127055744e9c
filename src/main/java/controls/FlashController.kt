package controls

import android.view.View
import android.widget.CompoundButton
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch

/**
 * The camera screen's flash switch: shown only when the camera has a torch; checked turns the
 * torch on, unchecked off.
 */
class FlashController(private val flashSwitch: CompoundButton, private val fotoapparat: Fotoapparat) {

    init {
        flashSwitch.visibility = View.GONE
        flashSwitch.setOnCheckedChangeListener { _, on ->
            fotoapparat.updateConfiguration(UpdateConfiguration.builder().flash(if (on) torch() else off()).build())
        }
    }

    fun setTorchAvailable(available: Boolean) {
        flashSwitch.visibility = if (available) View.VISIBLE else View.GONE
    }
}
