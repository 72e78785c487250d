/*
 * One node of a fault tree built from JSON, where each node holds display text, a fault code and
 * contact type, an optional message, and child faults of the same type. It implements Parcelable
 * by hand, so the whole subtree can travel in a Bundle or Intent. The Parcel constructor and
 * writeToParcel must read and write the fields in exactly the same order. Any field added to one
 * of them has to be added at the same position in the other, or the fields after it are read into
 * the wrong places.
 */
package com.dormevio.android.dormevio.ui.breakdown.model.faults;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

import com.google.gson.annotations.SerializedName;

@Keep
public class Fault implements Parcelable {

    public static final String PRIMARY_BUTTON = "AAButton_Yellow";
    public static final String SECONDARY_BUTTON = "AAButton_White";
    public static final String CALL_ACTION = "Call";
    public static final String SUBMIT_ACTION = "Submit";
    @SerializedName("Type")
    String buttonType;
    @SerializedName("Title")
    String title;
    /**
     * Child nodes of this fault; null when the JSON has no Faults key.
     */
    @SerializedName("Faults")
    List<Fault> faults;
    @SerializedName("FaultCode")
    String faultCode;
    @SerializedName("ContactType")
    String contactType;
    @SerializedName("Desc")
    String description;
    @SerializedName("Question")
    String question;
    @SerializedName("Message")
    Message message;
    @SerializedName("Icon")
    String icon;
    @SerializedName("Url")
    String url;

    /**
     * No-arg constructor used by Gson and by callers that fill the node through its setters.
     */
    public Fault() {

    }

    /**
     * The order is buttonType, title, question, faults, faultCode, contactType, description,
     * message, icon, url, which matches writeToParcel field for field.
     */
    protected Fault(Parcel in) {
        buttonType = in.readString();
        title = in.readString();
        question = in.readString();
        // Rebuilds the children recursively through CREATOR; a null list written by writeTypedList
        // reads back as null.
        faults = in.createTypedArrayList(com.dormevio.android.dormevio.ui.breakdown.model.faults.Fault.CREATOR);
        faultCode = in.readString();
        contactType = in.readString();
        description = in.readString();
        // From API 33 the type-checked readParcelable overload is used, and older devices use the
        // class-loader-only overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            message = in.readParcelable(Message.class.getClassLoader(), Message.class);
        } else {
            message = in.readParcelable(Message.class.getClassLoader());
        }
        icon = in.readString();
        url = in.readString();
    }

    /**
     * Used by Android and by the recursive child read above to rebuild a Fault and its subtree
     * from a Parcel.
     */
    public static final Creator<Fault> CREATOR = new Creator<Fault>() {
        @Override
        public Fault createFromParcel(Parcel in) {
            return new Fault(in);
        }

        @Override
        public Fault[] newArray(int size) {
            return new Fault[size];
        }
    };

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public List<Fault> getFaults() {
        return faults;
    }

    public void setFaults(List<Fault> faults) {
        this.faults = faults;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getQuestion() {
        return question;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public Message getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public String getContactType() {
        return contactType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(buttonType);
        parcel.writeString(title);
        parcel.writeString(question);
        // Each child writes its own fields and its children in turn, so the whole tree is
        // flattened depth first.
        parcel.writeTypedList(faults);
        parcel.writeString(faultCode);
        parcel.writeString(contactType);
        parcel.writeString(description);
        // The flags passed to writeToParcel are forwarded to the nested message.
        parcel.writeParcelable(message, i);
        parcel.writeString(icon);
        parcel.writeString(url);
    }
}
