/*
 * Declares a fixed GraphQL query with no variables that fetches a content folder three levels
 * deep, along with the immutable classes its response is decoded into. The query text lives in the
 * companion object and is returned by document(), and adapter() supplies the decoder that turns
 * the whole response into Data. Data holds the aliased root folder. Each first-level child has a
 * name and a list of second-level items (Child3), which may be FAQ or cross-sell entries and carry
 * their own third-level items of HTML, cross-sell or FAQ kind. Leaf fields are wrapped in small
 * classes that mirror the { value }, { url text } and { src } selections, so each nesting level of
 * the query maps to its own set of classes.
 */
package app.cms.products

import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapters.FolderAdapter

/**
 * Has no constructor parameters, so every instance describes the same request; equals and hashCode
 * below rely on that.
 */
class GetCmsProductsQuery : Query<GetCmsProductsQuery.Data> {
    // The query has no variables to write.
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    // GraphQL document of this query.
    override fun document() = document

    // Response adapter for the query data.
    override fun adapter(): Adapter<Data> = FolderAdapter.obj()
    /**
     * A fixed operation identifier, returned unchanged. Apollo uses id() as the operation id, for
     * example with persisted queries, so it is expected to stay paired with the exact document
     * text.
     */
    override fun id() = "34214efa3366b204f2155662bd541d02235fb614d97646cfbb818200c188c23a"

    /**
     * Matches the operation name declared in the document string, including its capitalization,
     * which differs from the Kotlin class name.
     */
    override fun name() = "GetCMSProductsQuery"

    // The root field of a query; no normalized cache reads its selections.
    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = ObjectType.Builder(name = "Query").build()).build()

    /**
     * Any two instances are equal because the query carries no variables: GetCmsProductsQuery() ==
     * GetCmsProductsQuery() is true, while null compares unequal.
     */
    override fun equals(other: Any?) = other != null && other::class.java == this::class.java

    /**
     * Hashes the class rather than any state, so all instances share one hash code, which keeps
     * hashCode consistent with equals.
     */
    override fun hashCode() = this::class.hashCode()

    companion object DocumentHolder {
        // Built from a string literal on each read. In the literal, \\/ becomes \/ in the text
        // sent, which GraphQL reads as a plain slash. The root item field is aliased to folder,
        // which is why Data exposes folder. Fragments on Faq and CrossSellMobile sit at the second
        // level, and fragments on Html, CrossSellMobile and Faq sit at the third. Every src
        // selection passes maxHeight: 245.
        val document: String
            get() = "query GetCMSProductsQuery { folder: item(path: \"\\/sitecore\\/content\\/DormeVio\\/Global\\/App\") { path name children { name children { __typename name displayName ... on Faq { question { value } answer { value } loginState { value } platform { value } customerGroup { value } cta { url text } } ... on CrossSellMobile { title { value } shortDescription_fded8062e9b7483f817dcf3528633cfa { value } longDescription_30c6b3fd4cbb408b806e5efb791d7456 { value } discount { value } ctaAndriod { url text } cta2Andriod { url text } ctaHuawei { url text } cta2Huawei { url text } image { src(maxHeight: 245) } icon_06d5295ced2f4a549bf226228d113318 { value } customerGroup { value } loginState { value } } children { __typename name displayName ... on Html { contents { value } } ... on CrossSellMobile { title { value } shortDescription_fded8062e9b7483f817dcf3528633cfa { value } longDescription_30c6b3fd4cbb408b806e5efb791d7456 { value } discount { value } ctaAndriod { url text } ctaHuawei { url text } cta2Andriod { url text } cta2Huawei { url text } icon_17e9bd8f08634d30bd9cc54842dd8009 { src(maxHeight: 245) } image { src(maxHeight: 245) } customerGroup { value } loginState { value } } ... on Faq { question { value } answer { value } loginState { value } platform { value } customerGroup { value } cta { url text } } } } } } }"
    }

    /**
     * folder is nullable, so a response whose aliased item is null decodes to Data(null), and
     * callers must check it before walking children.
     */
    data class Data(val folder: Folder?) :
        Query.Data

    /**
     * List elements are nullable as well as the fields below them, so iteration has to skip null
     * children.
     */
    data class Folder(
        val path: String,
        val name: String,
        val children: List<Child?>
    )

    /**
     * Third-level shape reached through AsFaq.children; Child2 and Child4 repeat it, so a change
     * to the third-level selections has to be made in each of these parallel classes.
     */
    data class Child1(
        val __typename: String,
        val name: String,
        val displayName: String,
        val asHtml: AsHtml?,
        val asCrossSellMobile: AsCrossSellMobile?,
        val asFaq1: AsFaq1?,
    )

    /**
     * Second-level item. Only asFaq and asCrossSellMobile1 exist, because the document places only
     * Faq and CrossSellMobile fragments at this level. children holds the third level whatever the
     * kind, since that selection sits outside the fragments.
     */
    data class Child3(
        val __typename: String,
        val name: String,
        val displayName: String,
        val children: List<Child4?>,
        val asFaq: AsFaq?,
        val asCrossSellMobile1: AsCrossSellMobile1?,

        )

    /**
     * Third-level shape reached through AsCrossSellMobile1.children, kept in step with Child1 and
     * Child4.
     */
    data class Child2(
        val __typename: String,
        val name: String,
        val displayName: String,
        val asHtml1: AsHtml1?,
        val asCrossSellMobile2: AsCrossSellMobile2?,
        val asFaq2: AsFaq2?,

        )

    /**
     * Third-level item reached through Child3.children. Each of the three as-fields is nullable,
     * so code should branch on whichever is non-null, or on __typename, instead of assuming one.
     */
    data class Child4(
        val __typename: String,
        val name: String,
        val displayName: String,
        val asHtml2: AsHtml2?,
        val asCrossSellMobile3: AsCrossSellMobile3?,
        val asFaq3: AsFaq3?,

        )

    /**
     * The fragment repeats __typename, name and displayName from its parent item. contents and its
     * value are both nullable, so a missing body can show up at either level.
     */
    data class AsHtml1(val __typename: String, val name: String, val displayName: String, val contents: Contents1?)

    data class Contents1(val value: String?)

    /**
     * Cross-sell data for Child1. It mirrors the third-level selections, where icon selects src,
     * which is why this class uses IconSrc while the second-level AsCrossSellMobile1 uses Icon2
     * with value. shortDescription and longDescription take suffix-free names for the suffixed
     * fields in the document.
     */
    data class AsCrossSellMobile(
        val __typename: String,
        val name: String,
        val displayName: String,
        val title: Title?,
        val shortDescription: ShortDescription?,
        val longDescription: LongDescription?,
        val discount: Discount?,
        val ctaAndriod: CtaAndriod?,
        val ctaHuawei: CtaHuawei?,
        val cta2Andriod: Cta2Andriod?,
        val cta2Huawei: Cta2Huawei?,
        val icon: IconSrc?,
        val image: Image4?,
        val customerGroup: CustomerGroup?,
        val loginState: LoginState?,

        )

    /**
     * Wrapper for a { value } selection. A null wrapper and a null value inside it are separate
     * cases; for example, title?.value ?: "" folds both into one fallback.
     */
    data class Title3(val value: String?)

    data class ShortDescription3(val value: String?)

    data class LongDescription3(val value: String?)

    data class Discount3(val value: String?)

    data class CtaAndriod3(val url: String?, val text: String?)

    /**
     * Cross-sell data under Child2. Its wrapper classes are numbered apart from those of
     * AsCrossSellMobile and AsCrossSellMobile3 even though their shapes match, so values move
     * between them only by copying field by field.
     */
    data class AsCrossSellMobile2(
        val __typename: String,
        val name: String,
        val displayName: String,
        val title: Title1?,
        val shortDescription: ShortDescription1?,
        val longDescription: LongDescription1?,
        val discount: Discount1?,
        val ctaAndriod: CtaAndriod1?,
        val ctaHuawei: CtaHuawei1?,
        val cta2Andriod: Cta2Andriod1?,
        val cta2Huawei: Cta2Huawei1?,
        val icon: IconSrc1?,
        val image: Image1?,
        val customerGroup: CustomerGroup3?,
        val loginState: LoginState3?,

        )

    data class Title2(val value: String?)

    data class ShortDescription2(val value: String?)

    data class LongDescription2(val value: String?)

    data class Discount2(val value: String?)

    data class CtaAndriod2(val url: String?, val text: String?)

    data class CtaHuawei1(val url: String?, val text: String?)

    data class Cta2Andriod1(val url: String?, val text: String?)

    data class IconSrc1(val src: String?)

    data class Cta2Huawei1(val url: String?, val text: String?)

    data class LoginState3(val value: String?)

    /**
     * Cross-sell data under Child4. Both icon (IconSrc2) and image (Image3) hold a src string from
     * the maxHeight-limited src selection.
     */
    data class AsCrossSellMobile3(
        val __typename: String,
        val name: String,
        val displayName: String,
        val title: Title3?,
        val shortDescription: ShortDescription3?,
        val longDescription: LongDescription3?,
        val discount: Discount3?,
        val ctaAndriod: CtaAndriod3?,
        val ctaHuawei: CtaHuawei3?,
        val cta2Andriod: Cta2Andriod3?,
        val cta2Huawei: Cta2Huawei3?,
        val icon: IconSrc2?,
        val image: Image3?,
        val customerGroup: CustomerGroup6?,
        val loginState: LoginState6?,
    )

    data class CtaHuawei3(val url: String?, val text: String?)

    data class IconSrc2(val src: String?)

    data class Title(val value: String?)

    data class ShortDescription(val value: String?)

    data class LongDescription(val value: String?)

    data class Discount(val value: String?)

    data class CustomerGroup(val value: String?)

    data class LoginState(val value: String?)

    data class CtaAndriod(val url: String?, val text: String?)

    data class Cta2Huawei(val url: String?, val text: String?)

    data class IconSrc(val src: String?)

    /**
     * Holds the src returned for src(maxHeight: 245), with the argument applied in the query
     * rather than here.
     */
    data class Image4(val src: String?)

    /**
     * First-level entries select only name and children, with no __typename or fragments, so
     * nothing at this level tells the kind of item; kind checks start in Child3.
     */
    data class Child(val name: String, val children: List<Child3?>)

    /**
     * Third-level Faq data under Child1. It has no children list, unlike the second-level AsFaq.
     */
    data class AsFaq1(
        val __typename: String,
        val name: String,
        val displayName: String,
        val question: Question?,
        val answer: Answer?,
        val loginState: LoginState1?,
        val platform: Platform?,
        val customerGroup: CustomerGroup1?,
        val cta: Cta?,
    )

    /**
     * Second-level Faq data under Child3. Besides the Faq fields, it carries a children list typed
     * Child1, since children is selected next to the fragment at this level.
     */
    data class AsFaq(
        val __typename: String,
        val name: String,
        val displayName: String,
        val children: List<Child1?>,
        val question: Question1?,
        val answer: Answer1?,
        val loginState: LoginState2?,
        val platform: Platform1?,
        val customerGroup: CustomerGroup2?,
        val cta: Cta1?,

        )

    data class Question1(val value: String?)

    data class Answer1(val value: String?)

    data class Platform1(val value: String?)

    data class Cta1(val url: String?, val text: String?)

    /**
     * Second-level cross-sell data. icon is an Icon2 holding value because this level selects icon
     * { value }, and children is typed Child2.
     */
    data class AsCrossSellMobile1(
        val __typename: String,
        val name: String,
        val displayName: String,
        val children: List<Child2?>,
        val title: Title2?,
        val shortDescription: ShortDescription2?,
        val longDescription: LongDescription2?,
        val discount: Discount2?,
        val ctaAndriod: CtaAndriod2?,
        val cta2Andriod: Cta2Andriod2?,
        val ctaHuawei: CtaHuawei2?,
        val cta2Huawei: Cta2Huawei2?,
        val image: Image2?,
        val icon: Icon2?,
        val customerGroup: CustomerGroup5?,
        val loginState: LoginState5?,

        )

    data class Title1(val value: String?)

    data class ShortDescription1(val value: String?)

    data class LongDescription1(val value: String?)

    data class Discount1(val value: String?)

    data class CtaAndriod1(val url: String?, val text: String?)

    data class CtaHuawei(val url: String?, val text: String?)

    data class Cta2Andriod(val url: String?, val text: String?)

    data class Cta2Huawei3(val url: String?, val text: String?)

    data class Question3(val value: String?)

    data class Answer3(val value: String?)

    data class LoginState7(val value: String?)

    data class Platform3(val value: String?)

    data class CustomerGroup7(val value: String?)

    /**
     * Third-level Faq data under Child4. cta is a url and text pair, and either part may be null.
     */
    data class AsFaq3(
        val __typename: String,
        val name: String,
        val displayName: String,
        val question: Question3?,
        val answer: Answer3?,
        val loginState: LoginState7?,
        val platform: Platform3?,
        val customerGroup: CustomerGroup7?,
        val cta: Cta3?,
    )

    data class Cta2Andriod3(val url: String?, val text: String?)

    /**
     * Html data under Child4; contents wraps the nullable HTML value.
     */
    data class AsHtml2(val __typename: String, val name: String, val displayName: String, val contents: Contents2?)

    data class Contents2(val value: String?)

    data class CustomerGroup6(val value: String?)

    data class LoginState6(val value: String?)

    data class Image3(val src: String?)

    data class Cta3(val url: String?, val text: String?)

    data class Platform2(val value: String?)

    /**
     * Third-level Faq data under Child2, with the same shape as AsFaq1 and AsFaq3 but separately
     * numbered wrappers.
     */
    data class AsFaq2(
        val __typename: String,
        val name: String,
        val displayName: String,
        val question: Question2?,
        val answer: Answer2?,
        val loginState: LoginState4?,
        val platform: Platform2?,
        val customerGroup: CustomerGroup4?,
        val cta: Cta2?,
    )

    data class Question2(val value: String?)

    data class Answer2(val value: String?)

    data class LoginState4(val value: String?)

    data class CustomerGroup3(val value: String?)

    data class Cta2(val url: String?, val text: String?)

    data class CustomerGroup2(val value: String?)

    data class LoginState2(val value: String?)

    data class Question(val value: String?)

    data class Answer(val value: String?)

    data class Platform(val value: String?)

    data class CustomerGroup1(val value: String?)

    data class LoginState1(val value: String?)

    data class Cta(val url: String?, val text: String?)

    /**
     * Html data under Child1.
     */
    data class AsHtml(val __typename: String, val name: String, val displayName: String, val contents: Contents?)

    data class Contents(val value: String?)

    data class Image2(val src: String?)

    data class CtaHuawei2(val url: String?, val text: String?)

    data class Cta2Huawei2(val url: String?, val text: String?)

    data class Cta2Andriod2(val url: String?, val text: String?)

    data class CustomerGroup4(val value: String?)

    data class LoginState5(val value: String?)

    data class Image1(val src: String?)

    /**
     * Holds value rather than src, matching the { value } selection of the second-level icon
     * field; third-level icons select src instead.
     */
    data class Icon2(val value: String?)

    /**
     * customerGroup and loginState arrive as nullable strings, and nothing here parses them.
     */
    data class CustomerGroup5(val value: String?)
}
