package events

import com.dormevio.android.aalib.retrofit.entities.mobile.SetPersonalDetailsResponse

/** Posted once the member's personal details are saved, with the back end's answer. */
class PersonalDetailsUpdated(val response: SetPersonalDetailsResponse)
