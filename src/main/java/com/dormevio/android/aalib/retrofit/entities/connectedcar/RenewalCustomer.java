/*
 * Name details of a customer in a renewal reply, mapped by Gson. It uses the same firstName,
 * fullName, lastName and title keys as Customer but has no initials and no address, email or phone
 * lists. Every field is a plain string with no default.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import com.google.gson.annotations.SerializedName;

public final class RenewalCustomer {
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("title")
    private String title;

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getFullName() {
        return this.fullName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
