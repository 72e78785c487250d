/*
 * Gson model for one node of help content, where children holds nested HelpItems to any depth.
 * Besides plain getters and setters, getIconUrl and getImageUrl turn the stored asset paths into
 * full URLs. They remove every "/mobile" and prefix the content host URL taken from the APIManager
 * singleton. A null icon or image gives a null URL.
 */
package app.help.content;

import com.dormevio.android.aalib.APIManager;

import java.util.List;

import kotlin.text.StringsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class HelpItem {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("displayName")
    private String displayName;
    /**
     * Nested items of the same type. The list is null when the JSON omits the key, and NavGroup
     * roots these trees through its own children list.
     */
    @Expose
    @SerializedName("children")
    private List<HelpItem> children;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("shortDesc")
    private String shortDesc;
    @Expose
    @SerializedName("longDesc")
    private String longDesc;
    @Expose
    @SerializedName("discount")
    private String discount;
    /**
     * cta and cta2 hold separate optional actions, and either is null when absent from the JSON.
     */
    @Expose
    @SerializedName("cta")
    private CtaAction cta;
    @Expose
    @SerializedName("cta2")
    private CtaAction cta2;
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * customerGroup, loginState and platform are kept as raw strings, and nothing in this class
     * interprets them.
     */
    @Expose
    @SerializedName("customerGroup")
    private String customerGroup;
    @Expose
    @SerializedName("loginState")
    private String loginState;
    @Expose
    @SerializedName("question")
    private String question;
    @Expose
    @SerializedName("answer")
    private String answer;
    @Expose
    @SerializedName("platform")
    private String platform;
    @Expose
    @SerializedName("image")
    private String image;

    public final void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPlatform() {
        return platform;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setQuestion(String question) {
        this.question = question;
    }

    public final void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public final void setChildren(List<HelpItem> children) {
        this.children = children;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final CtaAction getCta() {
        return this.cta;
    }

    public final CtaAction getCta2() {
        return this.cta2;
    }

    public final String getCustomerGroup() {
        return this.customerGroup;
    }

    public final String getDiscount() {
        return this.discount;
    }

    public final String getDisplayName() {
        return this.displayName;
    }


    public final String getIcon() {
        return this.icon;
    }

    public final String getImage() {
        return this.image;
    }

    // Asset paths are resolved against the Sitecore host without their "/mobile" prefix
    public final String getIconUrl() {
        APIManager apiManager = APIManager.Companion.getInstance();
        String sitecoreUrl = apiManager != null ? apiManager.getSitecoreUrl() : null;
        String icon = this.icon;
        // With host "H" and icon "/mobile/icons/a.png", replace removes every "/mobile" and the
        // result is "H/icons/a.png".
        return icon != null ? sitecoreUrl + StringsKt.replace(icon, "/mobile", "", false) : null;
    }

    /**
     * Builds the image URL the same way as getIconUrl: the host followed by the image path with
     * each "/mobile" removed, or null when no image is set.
     */
    public final String getImageUrl() {
        APIManager apiManager = APIManager.Companion.getInstance();
        String sitecoreUrl;
        if (apiManager != null) {
            sitecoreUrl = apiManager.getSitecoreUrl();
        } else {
            sitecoreUrl = null;
        }

        String image = this.image;
        // The replace is case-sensitive, so a path containing "/Mobile" keeps it.
        return image != null ? sitecoreUrl + StringsKt.replace(image, "/mobile", "", false) : null;

    }

    public final String getLoginState() {
        return this.loginState;
    }

    public final String getLongDesc() {
        return this.longDesc;
    }

    public final String getName() {
        return this.name;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final String getShortDesc() {
        return this.shortDesc;
    }

    public final List<HelpItem> getChildren() {
        return this.children;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final void setCta(CtaAction cta) {
        this.cta = cta;
    }

    public final void setCta2(CtaAction cta2) {
        this.cta2 = cta2;
    }

    public final void setCustomerGroup(String customerGroup) {
        this.customerGroup = customerGroup;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setLoginState(String loginState) {
        this.loginState = loginState;
    }
}
