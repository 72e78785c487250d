/*
 * Customer record mapped by Gson: name parts, title and initials as strings, plus address, email
 * and phone lists. The three list getters never return null. The constructor starts each list
 * empty, and if a field later becomes null through its setter or the reply, the getter returns an
 * empty list. String fields have no such fallback and may be null.
 */
package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class Customer {
    @SerializedName("addressList")
    private List<AddressDetails> addressList;
    @SerializedName("emailList")
    private List<EmailDetails> emailList;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("initials")
    private String initials;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phoneList")
    private List<PhoneDetails> phoneList;
    @SerializedName("title")
    private String title;

    /**
     * Gson can call this no-argument constructor, so a reply that leaves out a list key still
     * yields an empty list instead of null.
     */
    public Customer() {
        this.addressList = CollectionsKt.emptyList();
        this.phoneList = CollectionsKt.emptyList();
        this.emailList = CollectionsKt.emptyList();
    }

    /**
     * Returns CollectionsKt.emptyList() instead of a null field, for example after setAddressList(null).
     */
    public final List<AddressDetails> getAddressList() {
        List<AddressDetails> result = this.addressList;
        if (result == null) {
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    /**
     * Same null fallback as getAddressList: a null emailList field comes back as an empty list.
     */
    public final List<EmailDetails> getEmailList() {
        List<EmailDetails> result = this.emailList;
        if (result == null) {
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getFullName() {
        return this.fullName;
    }

    public final String getInitials() {
        return this.initials;
    }

    public final String getLastName() {
        return this.lastName;
    }

    /**
     * Same null fallback as getAddressList: a null phoneList field comes back as an empty list.
     */
    public final List<PhoneDetails> getPhoneList() {
        List<PhoneDetails> result = this.phoneList;
        if (result == null) {
            result = CollectionsKt.emptyList();
        }

        return result;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Accepts null, and the getter then substitutes CollectionsKt.emptyList().
     */
    public final void setAddressList(List<AddressDetails> addressList) {
        this.addressList = addressList;
    }

    /**
     * null is accepted and stored; getEmailList then returns an empty list.
     */
    public final void setEmailList(List<EmailDetails> emailList) {
        this.emailList = emailList;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public final void setInitials(String initials) {
        this.initials = initials;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * null is accepted and stored; getPhoneList then returns an empty list.
     */
    public final void setPhoneList(List<PhoneDetails> phoneList) {
        this.phoneList = phoneList;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
