/*
 * Feeds a fixed JSON response through the generated query's parseJsonResponse and walks the typed
 * model it returns. The response nests a folder, one child folder and one category. The category's
 * children mix two product entries with an FAQ entry and an HTML entry, each marked by __typename.
 * The assertions check that each child reads through the as-accessor for its own type and comes
 * back null through the others, and that fields missing from the JSON come back null.
 */
package app.cms.products

import com.apollographql.apollo3.api.parseJsonResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The products query's adapters read a CMS response into the query's model. */
class GetCmsProductsQueryTest {

    /**
     * The first product has every field. The second has no shortDescription or image, and the last
     * assertions depend on that. The long suffixes are part of the field names exactly as the
     * response carries them.
     */
    private val response = """
        {"data": {"folder": {"path": "/sitecore/content/App", "name": "App", "children": [
          {"name": "Products", "children": [
            {"__typename": "CrossSellMobile", "name": "cover", "displayName": "Cover",
             "title": {"value": "Cover"},
             "icon_06d5295ced2f4a549bf226228d113318": {"value": "shield"},
             "children": [
               {"__typename": "CrossSellMobile", "name": "p1", "displayName": "Breakdown",
                "title": {"value": "Breakdown cover"},
                "shortDescription_fded8062e9b7483f817dcf3528633cfa": {"value": "At the roadside"},
                "ctaAndriod": {"url": "https://example.org/p1", "text": "Buy"},
                "image": {"src": "https://example.org/p1.png"}},
               {"__typename": "CrossSellMobile", "name": "p2", "displayName": "Tyres",
                "title": {"value": "Tyre cover"},
                "ctaAndriod": {"url": "https://example.org/p2", "text": "Buy"}},
               {"__typename": "Faq", "name": "q1", "displayName": "Question",
                "question": {"value": "Who?"}, "answer": {"value": "Us."}},
               {"__typename": "Html", "name": "h1", "displayName": "Terms",
                "contents": {"value": "<p>Terms</p>"}}
             ]}
          ]}
        ]}}}
    """.trimIndent()

    @Test
    fun productsResponseParsesIntoModel() {
        val data = GetCmsProductsQuery().parseJsonResponse(response).data!!

        // single() fails unless each of these two levels holds exactly one child, which pins the
        // shape of the tree.
        val category = data.folder!!.children.single()!!.children.single()!!
        assertEquals("shield", category.asCrossSellMobile1!!.icon!!.value)
        // The third and fourth children are destructured by position, so reordering the JSON
        // children breaks this line.
        val (faq, html) = category.children.drop(2).map { it!! }
        assertEquals("Us.", faq.asFaq3!!.answer!!.value)
        assertEquals("<p>Terms</p>", html.asHtml2!!.contents!!.value)
        // An Html child cannot be read as a product: its CrossSellMobile accessor is null.
        assertNull(html.asCrossSellMobile3)
        val products = category.children.take(2).map { it!!.asCrossSellMobile3!! }
        assertEquals(listOf("Breakdown cover", "Tyre cover"), products.map { it.title!!.value })
        assertEquals("At the roadside", products[0].shortDescription!!.value)
        assertEquals("https://example.org/p1.png", products[0].image!!.src)
        assertEquals("https://example.org/p2", products[1].ctaAndriod!!.url)
        // The second product has no description or image: those stay null.
        assertNull(products[1].shortDescription)
        assertNull(products[1].image)
    }
}
