/*
 * Carries the memberships and the association flag, and is itself an ArrayList built from
 * memberships, so callers can iterate the response directly.
 */
package com.dormevio.android.aalib.retrofit.entities.mobile

import com.google.gson.annotations.SerializedName

class ValidMembershipResponse(
    @field:SerializedName("Memberships")
    val memberships: List<ValidateMemberships> = emptyList(),
    @field:SerializedName("IsAssociated")
    val isAssociated: Boolean = false ) : ArrayList<ValidateMemberships>(memberships)
