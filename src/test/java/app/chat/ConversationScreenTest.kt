/*
 * Robolectric tests drive the conversation screen end to end against an in-process MessagingServer
 * and a class-wide BackendRule. Before each test, chatOn points the dispatcher's "brand-1" socket
 * at a fresh server, turns the chat flag on in remote config and waits for the messaging library.
 * After each test, chatOff logs out, disconnects, stops the server, turns the flag off and clears
 * statics. The helpers follow each started activity into the next screen, collect the texts a view
 * shows, lay the list out tall enough to hold every row, and send text or attach files through the
 * picker. Assertions read the server's received JSON requests and uploads, the screen's rows, and
 * the messages the library keeps per conversation. The waits expect the server to answer each
 * consumer message with "Thanks, we got: " followed by its text.
 */
package app.chat

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.auth.LpAuthenticationParams
import app.login.LoginViewModel
import app.login.MembershipViewModel
import app.logout.LogoutCallback
import app.membership.MembershipHelper
import app.messaging.controller.Branding2
import app.model.ConversationParams
import app.sdk.core.EvdeDexSdk
import app.sdk.manager.SdkManager
import auth.SecurityLevel
import backend.BackendRule
import com.dormevio.android.dormevio.AppPreferences
import com.dormevio.android.dormevio.R
import com.dormevio.android.dormevio.StartTest
import com.dormevio.android.dormevio.ui.common.views.BottomNavigation
import com.dormevio.android.dormevio.ui.home.activities.HomeActivity
import com.dormevio.android.dormevio.ui.hub.activities.HelpAndContactActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubActivity
import com.dormevio.android.dormevio.ui.hub.activities.HubHelpActivity
import com.dormevio.android.dormevio.push.PushListenerHmsService
import com.dormevio.android.dormevio.push.PushListenerService
import com.dormevio.android.dormevio.ui.onboarding.activities.SplashActivity
import com.dormevio.android.dormevio.waitFor
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import config.ConversationRecord
import config.MessageType
import dispatch.TaskDispatcher
import messagingserver.MessagingServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import web.fragments.CobrowseFragment
import web.fragments.ImageFragment
import web.fragments.SecuredFormFragment
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/** The conversation screen, opened from the help screen, as a member and the agent use it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartTest.App::class)
class ConversationScreenTest {
    companion object {
        @get:ClassRule @JvmStatic
        val backend = BackendRule()
    }

    /**
     * This is the Robolectric application, which StartTest.App sets up anew for each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * It is assigned in chatOn, so each test gets a server whose received requests and uploads
     * start empty.
     */
    private lateinit var server: MessagingServer

    @Before
    fun chatOn() {
        // FileProvider keeps each authority's folders in a static; an earlier test's are gone.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // A new server per test means counts such as server.received.size and server.uploads.size
        // begin at zero in every test.
        server = MessagingServer()
        // This routes the "brand-1" socket to the local server. It is the same brand id that
        // conversation() and the logout in chatOff use.
        TaskDispatcher.getInstance().setSocketUrl("brand-1", server.url)
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("is_live_person_active" to "true"))
        // Fetched values take effect only once activated, so the flag is read as "true" from here
        // on.
        FirebaseRemoteConfig.getInstance().activate()
        // This blocks until the library reports that it is initialised, so no screen is opened
        // before the chat can connect.
        waitFor("the messaging library") { SdkManager.getInstance().isSdkInitialized }
    }

    @After
    fun chatOff() {
        // Both callbacks are empty, so the logout's outcome is neither awaited nor checked before
        // the steps below run.
        EvdeDexSdk.logout(app, "brand-1", "app-1", object : LogoutCallback {
            override fun onSuccess() {}
            override fun onFailure() {}
        })
        // The dispatcher's socket is closed before the server it points at is stopped.
        TaskDispatcher.getInstance().disconnect()
        server.stop()
        // The flag is turned off and activated again, so the next test class in this JVM does not
        // start with the chat on.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("is_live_person_active" to "false"))
        FirebaseRemoteConfig.getInstance().activate()
        StartTest.clearStatics()
    }

    /**
     * This consumes the activity that was last queued as started from `from`, checks its class,
     * then builds and sets it up with the same intent so its extras carry over. There is no
     * waiting here, so the start must already have happened.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Every text the view and its children show. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every row-reading helper below goes through this list.
     */
    private fun ConversationActivity.list(): RecyclerView = findViewById(R.id.conversation_list)

    /** The message rows, laid out on a tall screen so that all show. */
    private fun ConversationActivity.rows(): List<View> {
        val list = list()
        // Measuring at exactly 1080 by 20000 px lets the RecyclerView bind a child for every
        // message. On a normal-height screen, only the rows that fit would be children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // The children are taken in layout order, which is the order the messages show on screen.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Matching is by substring and takes the last, that is the newest, row. For example, "Hello"
     * also matches the row "Thanks, we got: Hello", so tests look for the full answer text.
     */
    private fun ConversationActivity.row(text: String): View? = rows().lastOrNull { texts(it).any { shown -> shown.contains(text) } }

    private fun ConversationActivity.send(text: String) {
        // The text goes into the input and the send button is clicked, the same path a member
        // takes. The empty-message case uses this helper with "".
        findViewById<EditText>(R.id.conversation_input).setText(text)
        findViewById<View>(R.id.conversation_send).performClick()
    }

    /** The file picked from the attach button's picker. */
    private fun ConversationActivity.attach(name: String, content: ByteArray) {
        findViewById<View>(R.id.conversation_attach).performClick()
        // The attach click must start a picker for a result, and the test takes that request so it
        // can answer it.
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(app.cacheDir, name).apply { writeBytes(content) }
        // The picker is answered with RESULT_OK and a file Uri, as a chosen file would be.
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * The conversation is looked up by brand id, so it only exists once a message has gone out, as
     * in openFromHelp.
     */
    private fun conversation(): ConversationRecord = Branding2.getInstance().messagingManager.conversationManager.getConversation("brand-1")

    /** The conversation as the help screen's link to it opens it, with a first message sent. */
    private fun openFromHelp(): ConversationActivity {
        // As in signedInHub, the notifications prompt counts as already answered.
        AppPreferences.markLpNotificationPromptSeen()
        val help = Robolectric.buildActivity(HubHelpActivity::class.java, Intent(app, HubHelpActivity::class.java)
            .putExtra("digital_conversations_deeplink", true)).setup().get()
        val screen = next(help, ConversationActivity::class.java)
        screen.send("Hello")
        // Waiting for the answer means a conversation exists, so callers can use
        // conversation().conversationId at once.
        waitFor("the agent's answer") { screen.row("Thanks, we got: Hello") != null }
        return screen
    }

    /** The requests the chat sends as the help screen's link opens it again, up to its subscription to the conversations. */
    private fun reopenFromHelp(): List<JSONObject> {
        // Only requests received after this point are looked at and returned. For example, if 9
        // were received before, drop(9) leaves just the reopening's requests.
        val before = server.received.size
        next(Robolectric.buildActivity(HubHelpActivity::class.java, Intent(app, HubHelpActivity::class.java)
            .putExtra("digital_conversations_deeplink", true)).setup().get(), ConversationActivity::class.java)
        // The wait ends on the conversations subscription. Anything received after `before`, even
        // later than that subscription, is returned too.
        waitFor("the subscription to the conversations") { server.received.drop(before).any { it.optString("type") == "cqm.SubscribeExConversations" } }
        return server.received.drop(before)
    }

    /** From the launcher to the account tab, where the member signs in as the sign-in screen does. */
    private fun signedInHub(): HubActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        // The splash decides where to go here, and idling the main looper runs the navigation it
        // posted.
        splash.checkAndNavigate()
        shadowOf(Looper.getMainLooper()).idle()
        val home = next(splash, HomeActivity::class.java)
        // The details tab of the bottom navigation leads to the HubActivity.
        home.findViewById<BottomNavigation>(R.id.bottom_navigation).switchTab(home, R.id.bottom_nav_details)
        val hub = next(home, HubActivity::class.java)
        // The app's start reads the stored membership on a background thread: let it settle first.
        val stored = MembershipHelper::class.java.getDeclaredField("cachedDetails").apply { isAccessible = true }
        // This polls up to 500 times 10 ms, about 5 s, until the cached membership is set. If it
        // is still null after that, the steps go on anyway.
        repeat(500) { if (stored.get(null) == null) Thread.sleep(10) }
        val login = LoginViewModel(app)
        login.login("alan.ward@example.invalid", "Kettle-42-Lamp", true, null, app)
        // Any result ends the wait, whether success or not. The !! on the next line then needs
        // customerDetails to be present.
        waitFor("the log-in") { login.loginResult.value != null }
        val customer = login.loginResult.value!!.customerDetails!!
        val membership = MembershipViewModel(app)
        // The membership is loaded for the first of the customer's sorted accounts.
        membership.loadMembership(customer.customer, customer.sortedAllAccounts("")[0])
        waitFor("the membership") { membership.state.value is MembershipViewModel.MembershipState.Success }

        // The member answered the notifications prompt before.
        AppPreferences.markLpNotificationPromptSeen()
        // The hub returned is the one opened before the log-in; it is not rebuilt afterwards.
        return hub
    }

    @Test
    fun aSignedInMemberChatsWithTheAgentFromTheHelpScreen() {
        val hub = signedInHub()
        // The path goes from the hub to help and contact, then the FAQ screen, then its help link,
        // and finally to the conversation.
        hub.binding.helpRow.root.performClick()
        val contact = next(hub, HelpAndContactActivity::class.java)
        contact.binding.faqRow.root.performClick()
        val faqs = next(contact, HubHelpActivity::class.java)
        assertEquals("Help message", faqs.binding.help.text.toString())
        faqs.binding.help.performClick()
        val screen = next(faqs, ConversationActivity::class.java)

        // Two messages, each answered by the agent, who types meanwhile.
        screen.send("My car broke down")
        // Each send waits for its answer before the next one, so the four rows come in a fixed
        // order.
        waitFor("the first answer") { screen.row("Thanks, we got: My car broke down") != null }
        screen.send("Is help on the way?")
        waitFor("the second answer") { screen.row("Thanks, we got: Is help on the way?") != null }
        // Each of the four rows shows exactly one text, either the member's message or the agent's
        // answer.
        assertEquals(listOf("My car broke down", "Thanks, we got: My car broke down", "Is help on the way?", "Thanks, we got: Is help on the way?"),
            screen.rows().flatMap { texts(it) })
        val rows = screen.list().layoutManager!!
        // A COMPOSING chat state shows as extra bottom decoration under the last row, and ACTIVE
        // takes it away again.
        server.sendAgentEvent(conversation().conversationId, JSONObject().put("type", "ChatStateEvent").put("chatState", "COMPOSING"))
        waitFor("the agent typing") { rows.getBottomDecorationHeight(screen.rows().last()) > 0 }
        server.sendAgentEvent(conversation().conversationId, JSONObject().put("type", "ChatStateEvent").put("chatState", "ACTIVE"))
        waitFor("the agent done typing") { rows.getBottomDecorationHeight(screen.rows().last()) == 0 }

        // An empty message is not sent.
        val requests = server.received.size
        screen.send("")
        // Idling runs anything the click posted, so the checks below see its full effect.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, screen.rows().size)
        // An empty send adds no row and sends the server no request.
        assertEquals(requests, server.received.size)

        // A link's preview is read from its page.
        val page = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val html = "<html><head><meta property=\"og:title\" content=\"Towing explained\"><meta property=\"og:description\" content=\"How a tow works\">" +
            "<meta property=\"og:site_name\" content=\"Club\"></head></html>"
        // html.length serves as the byte count because the page is all ASCII, where one char is
        // one byte.
        page.createContext("/towing") { it.sendResponseHeaders(200, html.length.toLong()); it.responseBody.write(html.toByteArray()); it.close() }
        page.start()
        try {
            // The link carries the port the page server actually bound to.
            screen.send("See http://127.0.0.1:${page.address.port}/towing")
            waitFor("the link's preview") { screen.row("Towing explained") != null }
            // The og:description shows in the same row as the og:title.
            assertTrue(texts(screen.row("Towing explained")!!).contains("How a tow works"))
        } finally {
            // Stopping in finally frees the port even when a wait above times out.
            page.stop(0)
        }

        // A photo, a voice clip and a document are put on the server and show.
        screen.attach("tyre.jpg", byteArrayOf(-1, -40, -1, 1, 2, 3))
        screen.attach("clip.m4a", byteArrayOf(0, 0, 0, 24))
        screen.attach("report.pdf", "%PDF-1".toByteArray())
        // Both sides must reach three: the files stored on the server and the messages sent about
        // them. The match text carries an escaped slash, as the requests' serialized JSON does.
        waitFor("the three uploads") { server.uploads.size == 3 && server.received.count { it.toString().contains("hosted\\/file") } == 3 }
        // Only each key's extension is compared, taken from the last '.'; a key ending "tyre.jpg"
        // gives ".jpg".
        assertEquals(setOf(".jpg", ".m4a", ".pdf"), server.uploads.keys.map { it.substring(it.lastIndexOf('.')) }.toSet())
        val files = listOf(MessageType.SenderType.CONSUMER_IMAGE, MessageType.SenderType.CONSUMER_VOICE, MessageType.SenderType.CONSUMER_DOCUMENT)
        // The kept messages of this conversation are filtered to the three consumer file types,
        // and each type must appear.
        val kept = Branding2.getInstance().messagingManager.formsManager.getMessages(conversation().conversationId).filter { it.senderType in files }
        assertEquals(files.toSet(), kept.map { it.senderType }.toSet())
        waitFor("the photo, the clip and the document") {
            val rows = screen.rows()
            // The wait needs two rows showing an image view and one row showing a voice play
            // control.
            rows.count { it.findViewById<View>(R.id.message_image)?.isShown == true } == 2 && rows.any { it.findViewById<View>(R.id.message_voice_play)?.isShown == true }
        }

        // Ending the chat closes the conversation.
        screen.findViewById<View>(R.id.conversation_end).performClick()
        // The closed banner shows once the end of the chat has gone through.
        waitFor("the conversation closed") { screen.findViewById<View>(R.id.conversation_closed).isShown }
    }

    @Test
    fun aChatPushOnEitherServicePostsOneNotificationThatOpensTheConversation() {
        signedInHub()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val push = mapOf("message" to "Agent: Your patrol is near")
        for (deliver in listOf({ Robolectric.setupService(PushListenerService::class.java).onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(push).build()) },
                { Robolectric.setupService(PushListenerHmsService::class.java).onMessageReceived(com.huawei.hms.push.RemoteMessage(push, null)) })) {
            // Cancelling before each delivery makes the count below that one push's alone.
            app.getSystemService(NotificationManager::class.java).cancelAll()
            deliver()
            // One push gives exactly one notification on either service.
            assertEquals(1, notifications.allNotifications.size)
            // The last intent saved on the notification's content intent is the one a tap would
            // start.
            val tap = shadowOf(notifications.getNotification(7).contentIntent).savedIntents.last()
            assertEquals(HubHelpActivity::class.java.name, tap.component?.className)
            // The tapped HubHelpActivity must go on to the conversation screen, just as the help
            // link does.
            next(Robolectric.buildActivity(HubHelpActivity::class.java, tap).setup().get(), ConversationActivity::class.java)
        }
    }

    @Test
    fun anAgentsFormOpensWithItsOwnFormId() {
        val screen = openFromHelp()
        server.sendFormInvitation(conversation().conversationId, "form-7", "invitation-1", "Card details")
        waitFor("the form's row") { screen.row("Card details") != null }
        screen.row("Card details")!!.performClick()
        // The form is looked for among the child fragments of the screen's first fragment.
        val form = screen.supportFragmentManager.fragments[0].childFragmentManager
        // The wait needs both the fragment type and its view, because the WebView is read from
        // that view.
        waitFor("the form") { form.fragments.firstOrNull() is SecuredFormFragment && form.fragments[0].view != null }
        val page = shadowOf(form.fragments[0].requireView().findViewById<WebView>(R.id.view_web)).lastLoadedUrl
        // The loaded URL ends in the form id followed by the invitation id. The page itself is
        // passed as the message, so a failure shows the actual URL.
        assertTrue(page, page.endsWith("/forms/form-7/invitation-1"))
        // The screen's title becomes the form's title.
        assertEquals("Card details", screen.title)
    }

    @Test
    fun anAgentsStructuredContentIsKeptAndShown() {
        val screen = openFromHelp()
        server.sendStructuredContent(conversation().conversationId, JSONObject().put("type", "vertical").put("elements", org.json.JSONArray()
            .put(JSONObject().put("type", "text").put("text", "Your patrol"))
            .put(JSONObject().put("type", "button").put("title", "Track it").put("click", JSONObject().put("actions", org.json.JSONArray()
                .put(JSONObject().put("type", "publishText").put("text", "Track my patrol")))))))
        waitFor("the content's row") { screen.row("Track it") != null }

        // The newest kept message is the structured content, stored whole as JSON text with its
        // own MIME type.
        val kept = Branding2.getInstance().messagingManager.formsManager.getMessages(conversation().conversationId).last()
        assertEquals("text/structured-content", kept.mimeType)
        assertEquals("Your patrol", JSONObject(kept.text).getJSONArray("elements").getJSONObject(0).getString("text"))
        // The button is taken as the second child of the row's first child group.
        val button = screen.row("Track it")!!.let { row -> (row as ViewGroup).getChildAt(0) as ViewGroup }.getChildAt(1) as Button
        button.performClick()
        // The click publishes "Track my patrol" as the member's text, and that text gets the usual
        // answer.
        waitFor("the published text answered") { screen.row("Thanks, we got: Track my patrol") != null }
    }

    @Test
    fun anAgentsFileCobrowseAndClosingReachTheScreen() {
        val screen = openFromHelp()
        val id = conversation().conversationId

        // The agent's file is downloaded when tapped, then opened.
        server.sendFile(id, "estimate.pdf", "%PDF-1.4 estimate".toByteArray())
        waitFor("the file's row") { screen.row("estimate.pdf") != null }
        screen.row("estimate.pdf")!!.performClick()
        // Peeking leaves the started activity in the queue, so the wait does not consume it; the
        // next line takes it.
        waitFor("the file opened") { shadowOf(screen).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("application/pdf", opened.type)
        // The bytes read back through the content resolver must equal those the server sent.
        assertArrayEquals("%PDF-1.4 estimate".toByteArray(), app.contentResolver.openInputStream(opened.data!!)!!.readBytes())

        // The agent's photo is downloaded when tapped and shows in the conversation's photo view.
        val photo = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        server.sendFile(id, "dent.jpg", photo.toByteArray())
        waitFor("the photo's row") { screen.row("dent.jpg") != null }
        screen.row("dent.jpg")!!.performClick()
        // The photo, the cobrowse session and the form all show in the child fragments of the
        // screen's first fragment.
        val overlay = screen.supportFragmentManager.fragments[0].childFragmentManager
        waitFor("the photo shown") { (overlay.fragments.firstOrNull() as? ImageFragment)?.view?.findViewById<View>(R.id.screenshot_image)?.isShown == true }
        // Popping the photo empties the overlay, so the cobrowse checks below find their fragment
        // first and can see the overlay empty again.
        overlay.popBackStack()

        // The agent's cobrowse offer opens, and closes when the agent ends it.
        server.offerCobrowse(id, "cobrowse-1", "http://127.0.0.1:1/cobrowse/1", true)
        waitFor("the offer") { screen.findViewById<View>(R.id.conversation_cobrowse).isShown }
        screen.findViewById<View>(R.id.conversation_cobrowse).performClick()
        waitFor("the session") { (overlay.fragments.firstOrNull() as? CobrowseFragment)?.view != null }
        assertEquals("http://127.0.0.1:1/cobrowse/1", shadowOf(overlay.fragments[0].requireView().findViewById<WebView>(R.id.view_web)).lastLoadedUrl)
        server.offerCobrowse(id, "cobrowse-1", "http://127.0.0.1:1/cobrowse/1", false)
        // Once the session has ended, no fragment is left in the overlay and the cobrowse button
        // is hidden.
        waitFor("the session ended") { overlay.fragments.isEmpty() && !screen.findViewById<View>(R.id.conversation_cobrowse).isShown }

        // The agent closes the conversation.
        server.closeConversation(id)
        waitFor("the conversation closed") { screen.findViewById<View>(R.id.conversation_closed).isShown }
    }

    @Test
    fun anAgentsDocumentThatNoAppOpensLeavesTheChatGoing() {
        val screen = openFromHelp()
        // With checks on, Robolectric throws when no activity matches a started intent, as happens
        // on a device with no PDF viewer.
        shadowOf(app).checkActivities(true)
        val forms = Branding2.getInstance().messagingManager.formsManager
        server.sendFile(conversation().conversationId, "estimate.pdf", "%PDF-1.4 estimate".toByteArray())
        waitFor("the file's row") { screen.row("estimate.pdf") != null }
        screen.row("estimate.pdf")!!.performClick()
        // The wait ends once any message's file has a local path, that is, once the download is
        // done.
        waitFor("the file downloaded") { forms.getMessages(conversation().conversationId).any { forms.getFile(it.fileRowId)?.localPath != null } }

        screen.send("Got it")
        // The chat still answers after the failed open.
        waitFor("the agent's answer") { screen.row("Thanks, we got: Got it") != null }
    }

    @Test
    fun aConversationShownFromAnotherThreadStillSetsUpItsSession() {
        // The show is called on a new thread, and join waits for that call to return before the
        // wait below starts.
        Thread { EvdeDexSdk.showConversation(null, LpAuthenticationParams(SecurityLevel.UN_AUTH), ConversationParams()) }.apply { start(); join() }
        waitFor("the subscription to the conversations") { server.received.any { it.optString("type") == "cqm.SubscribeExConversations" } }
    }

    @Test
    fun aChatOpenedAgainAsksForTheConversationsUpdatedSinceTheLatestUpdateSeen() {
        openFromHelp()
        val updates = Branding2.getInstance().messagingManager.connectionManager.getConnectionCache("brand-1")
        // The second update is both the later and the larger of the two, 5000 ms after the first.
        updates.onConversationUpdated(1_700_000_000_000)
        updates.onConversationUpdated(1_700_000_005_000)
        val subscribe = reopenFromHelp().first { it.optString("type") == "cqm.SubscribeExConversations" }
        // The subscription asks only for conversations updated from the latest seen time on, here
        // the second update.
        assertEquals(1_700_000_005_000, subscribe.getJSONObject("body").getLong("minLastUpdatedTime"))
    }

    @Test
    fun aChatOpenedAgainAsksForTheHistoryOfItsOwnConversation() {
        openFromHelp()
        val history = reopenFromHelp().first { it.optString("type") == "ms.SubscribeMessagingEvents" }
        // The history request names the same conversation the first opening created.
        assertEquals(conversation().conversationId, history.getJSONObject("body").getString("conversationId"))
    }
}
