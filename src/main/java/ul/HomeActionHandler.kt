/*
 * The eight tap callbacks of the home screen. Only onPoiClick carries data: the tapped map overlay
 * and a tag string.
 */
package ul

import app.map.cluster.MapOverlay

/**
 * The home screen's taps, as its layouts bind them.
 */
interface HomeActionHandler {
    fun onAddVehicleClick()
    fun onBenefitsButtonClick()
    fun onBenefitsChipClick()
    fun onPoiClick(overlay: MapOverlay, tag: String)
    fun onFirstButtonClicked()
    fun onSecondButtonClicked()
    fun onTopChipClick()
    fun onTopLinkClick()
}
