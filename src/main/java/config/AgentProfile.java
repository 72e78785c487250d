package config;

/**
 * An agent's profile as the server sends it.
 */
public class AgentProfile {
    private final String firstName;
    private final String lastName;
    private final String nickname;
    private final String avatarUrl;
    private final String description;
    private final String employeeId;

    public AgentProfile(String firstName, String lastName, String nickname, String avatarUrl, String description, String employeeId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.description = description;
        this.employeeId = employeeId;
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
