/*
 * Reads a user's names, avatar, description and employee id from a server JSON body once, in the
 * constructor, and then exposes them read-only through getters. The JSON keys differ from the
 * field names: fName, lName and nickName feed firstName, lastName and nickname.
 */
package app.conversation;

import json.JsonObject;

/**
 * A user of the conversation as the server describes them: the consumer or an agent.
 */
public class UserProfile {
    public enum ProfileType {
        CONSUMER, AGENT, BRAND
    }

    private final String firstName;
    private final String lastName;
    private final String nickname;
    private final String avatarUrl;
    private final String description;
    private final String employeeId;

    /**
     * Every field is read with optString, so a missing key yields the library's default instead of
     * an exception.
     */
    public UserProfile(JsonObject body) {
        firstName = body.optString("fName");
        lastName = body.optString("lName");
        nickname = body.optString("nickName");
        avatarUrl = body.optString("avatarUrl");
        description = body.optString("description");
        employeeId = body.optString("employeeId");
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getEmployeeId() {
        return employeeId;
    }
}
