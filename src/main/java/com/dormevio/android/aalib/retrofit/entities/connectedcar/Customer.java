package com.dormevio.android.aalib.retrofit.entities.connectedcar;

import java.util.List;

import w9.c_2;

import wp.p;

/**
 * Only the three contact lists have null fallbacks in their getters. The name, initials and title
 * getters may return null.
 */
public final class Customer {
    @c_2("addressList")
    private List<AddressDetails> addressList;
    @c_2("emailList")
    private List<EmailDetails> emailList;
    @c_2("firstName")
    private String firstName;
    @c_2("fullName")
    private String fullName;
    @c_2("initials")
    private String initials;
    @c_2("lastName")
    private String lastName;
    @c_2("phoneList")
    private List<PhoneDetails> phoneList;
    @c_2("title")
    private String title;

    /**
     * The lists are assigned here, so a new instance never holds null lists before a setter runs.
     */
    public Customer() {
        this.addressList = p.k();
        this.phoneList = p.k();
        this.emailList = p.k();
    }

    /**
     * Returns p.k() instead of a null field, for example after setAddressList(null).
     */
    public final List<AddressDetails> getAddressList() {
        List<AddressDetails> result = this.addressList;
        if (result == null) {
            result = p.k();
        }

        return result;
    }

    /**
     * Same null fallback as getAddressList.
     */
    public final List<EmailDetails> getEmailList() {
        List<EmailDetails> result = this.emailList;
        if (result == null) {
            result = p.k();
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
     * Same null fallback as getAddressList.
     */
    public final List<PhoneDetails> getPhoneList() {
        List<PhoneDetails> result = this.phoneList;
        if (result == null) {
            result = p.k();
        }

        return result;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Accepts null, and the getter then substitutes p.k().
     */
    public final void setAddressList(List<AddressDetails> addressList) {
        this.addressList = addressList;
    }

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

    public final void setPhoneList(List<PhoneDetails> phoneList) {
        this.phoneList = phoneList;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
