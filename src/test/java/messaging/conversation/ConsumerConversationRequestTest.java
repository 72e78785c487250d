/*
 * Saves an outbound campaign for the brand, then builds two conversation requests in a row and
 * compares their JSON. The first request takes up the campaign's id and a mobile-app context, and
 * reports skill -1 when no skill is given. The second has no campaign info and carries the skill
 * it was given. The SDK instance is initialised for the builds and cleared afterwards.
 */
package messaging.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.consumer.CampaignInfo;
import model.TtrType;
import sdk.CampaignContext;
import sdk.SdkInstance;
import store.ConversationStore;

/** A new conversation is asked for with the brand and response time, answering an outbound campaign once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsumerConversationRequestTest {

    @Test
    public void conversationRequestTakesUpTheOutboundCampaignOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both builds run with the SDK instance initialised, and finally clears it even if a build
        // throws.
        SdkInstance.instance.init(app);
        CampaignInfo push = new CampaignInfo("brand-1", "agent", "Your membership renews soon");
        push.setConversationId("conv-7");
        // 11 is the campaign id that the first request is expected to carry.
        push.setCampaignContext(new CampaignContext(11L, 22L, true));
        ConversationStore.instance.saveCampaignInfo("brand-1", push);

        JSONObject first;
        JSONObject second;
        try {
            first = new JSONObject(new ConsumerConversationRequest("app", TtrType.NORMAL, "brand-1", null, null).buildRequest(1));
            second = new JSONObject(new ConsumerConversationRequest("app", TtrType.URGENT, "brand-1", "42", null).buildRequest(2));
        } finally {
            SdkInstance.instance.clear();
        }

        assertEquals("cm.ConsumerRequestConversation", first.getString("type"));
        JSONObject body = first.getJSONObject("body");
        assertEquals("brand-1", body.getString("brandId"));
        assertEquals("NORMAL", body.getString("ttrDefName"));
        // With a null skill the body carries the int -1; with a given skill it carries the string
        // as passed, so the two cases differ in JSON type too.
        assertEquals(-1, body.getInt("skillId"));
        assertEquals(11L, body.getJSONObject("campaignInfo").getLong("campaignId"));
        assertEquals("MobileAppContext", body.getJSONObject("conversationContext").getString("type"));

        JSONObject later = second.getJSONObject("body");
        // Building the first request used up the stored campaign, so the second request has no
        // campaignInfo.
        assertFalse(later.has("campaignInfo"));
        assertEquals("42", later.getString("skillId"));
    }
}
