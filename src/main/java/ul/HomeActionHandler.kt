package ul

import app.map.cluster.MapOverlay

/** The taps of the home screen that its binding hands to the screen. */
interface HomeActionHandler {
    fun onTopChipClick()
    fun onTopLinkClick()
    fun onAddVehicleClick()
    fun onBenefitsChipClick()
    fun onBenefitsButtonClick()
    fun onPoiClick(overlay: MapOverlay, tag: String)
}
