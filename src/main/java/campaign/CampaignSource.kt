package campaign

import app.analytics.keys.EngagementDetails

/**
 * The engagements the current campaign came from.
 */
class CampaignSource(val engagements: ArrayList<EngagementDetails>)
