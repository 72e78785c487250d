package config;

/**
 * The details of the agent shown to the consumer.
 */
public class AgentData {
    public String firstName;
    public String lastName;
    public String avatarUrl;
    public String description;
    public String nickname;
    public String employeeId;
}
