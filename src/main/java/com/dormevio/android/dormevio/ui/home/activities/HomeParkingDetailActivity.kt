package com.dormevio.android.dormevio.ui.home.activities

import android.content.Intent
import android.os.Bundle
import app.databinding.RouteplannerParkingDetailBinding
import app.maps.GeoPoint
import app.ui2.BaseActivity
import com.dormevio.android.aalib.retrofit.entities.parkopedia.Spaces
import com.dormevio.android.dormevio.ui.poi.fragments.getParcelableCompat

/**
 * The full details of one parking place (the Spaces in EXTRA_INTENT), with its parking timer.
 */
class HomeParkingDetailActivity : BaseActivity() {

    private lateinit var binding: RouteplannerParkingDetailBinding

    override fun getScreenName(): String = "map - parking detail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RouteplannerParkingDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val spaces = intent.getParcelableCompat<Spaces>(Intent.EXTRA_INTENT)
        val address = spaces?.addresses?.joinToString(", ").orEmpty()
        binding.toolBar.title = spaces?.addresses?.firstOrNull()
        binding.nameText.text = spaces?.addresses?.firstOrNull()
        binding.addressText.text = address
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.setParkingTimerButton.setOnClickListener {
            startActivity(Intent(this, HomeParkingTimerActivity::class.java)
                .putExtra("address", address)
                .putExtra("latlng", intent.getParcelableCompat<GeoPoint>("latlng")))
        }
    }
}
