package engagement

/** The page, session and visitor an engagement belongs to. */
internal open class PageSessionBase(val pageId: String, val sessionId: String?, val visitorId: String?)
