/*
 * Keeps participant ids grouped by role, with every array initialised empty rather than null.
 * setParticipantsByRole treats roles differently. Consumer and controller ids are prepended to
 * what is already stored. The assigned agent, agent, manager and reader arrays are replaced, and
 * their new ids are also prepended to roleParticipants. getAllParticipantIds merges all seven
 * arrays into one set without duplicates or empty ids.
 */
package app.conversation;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import errors.ErrorCode;
import app.logging.Logger;

public class ParticipantsGroup {

    public String[] consumers;
    public String[] assignedAgents;
    public String[] managers;
    public String[] readers;
    public String[] controllers;
    public String[] agents;

    //The following participant is a joint aggregation of participants retrieved due to a given assignment.
    public String[] roleParticipants;

    /**
     * Empty arrays let the add methods and getAllParticipantIds run without null checks.
     */
    public ParticipantsGroup() {
        consumers = new String[0];
        assignedAgents = new String[0];
        managers = new String[0];
        readers = new String[0];
        controllers = new String[0];
        agents = new String[0];
        roleParticipants = new String[0];
    }

    private void updateRoleParticipants(ParticipantRole role) {
        // Only the four agent-type roles have a source array; any other role prepends nothing.
        String[] addedParticipants = new String[0];
        if (role == ParticipantRole.MANAGER) {
            addedParticipants = managers;
        } else if (role == ParticipantRole.ASSIGNED_AGENT) {
            addedParticipants = assignedAgents;
        } else if (role == ParticipantRole.AGENT) {
            addedParticipants = agents;
        } else if (role == ParticipantRole.READER) {
            addedParticipants = readers;
        }
        // New ids go first: with roleParticipants {a} and agents {b, c}, the result is {b, c, a}.
        // A repeated call for the same role prepends its ids again, so roleParticipants can hold
        // duplicates.
        String[] tempParticipants = roleParticipants;
        roleParticipants = new String[addedParticipants.length + roleParticipants.length];
        System.arraycopy(addedParticipants, 0, roleParticipants, 0, addedParticipants.length);
        System.arraycopy(tempParticipants, 0, roleParticipants, addedParticipants.length,
                         tempParticipants.length);
    }

    private void addConsumers(String[] added) {
        String[] temp = consumers;
        // Prepends: consumers {x} plus added {y} becomes {y, x}.
        consumers = new String[added.length + temp.length];
        System.arraycopy(added, 0, consumers, 0, added.length);
        System.arraycopy(temp, 0, consumers, added.length, temp.length);
    }

    private void addControllers(String[] added) {
        String[] temp = controllers;
        controllers = new String[added.length + temp.length];
        System.arraycopy(added, 0, controllers, 0, added.length);
        System.arraycopy(temp, 0, controllers, added.length, temp.length);
    }

    public void addParticipants(ArrayList<String> participants, ParticipantRole participantRole) {
        // The list is copied into an array before delegating; the list itself is not kept.
        String[] array = participants.toArray(new String[0]);
        setParticipantsByRole(array, participantRole);
    }

    public void setParticipantsByRole(String[] addedParticipants, ParticipantRole role) {
        // role must not be null, because switching on a null enum throws NullPointerException.
        switch (role) {
            case CONSUMER:
                addConsumers(addedParticipants);
                break;
            case CONTROLLER:
                addControllers(addedParticipants);
                break;
            case ASSIGNED_AGENT:
                // The passed array is stored as is, replacing earlier ids of this role. Callers
                // that add ids one by one keep only the last one here, though roleParticipants
                // collects them all.
                assignedAgents = addedParticipants;
                updateRoleParticipants(role);
                break;
            case READER:
                readers = addedParticipants;
                updateRoleParticipants(role);
                break;
            case MANAGER:
                managers = addedParticipants;
                updateRoleParticipants(role);
                break;
            case AGENT:
                agents = addedParticipants;
                updateRoleParticipants(role);
                break;
            default:
                Logger.INSTANCE.error("Participants", ErrorCode.ERR_0000005B,
                                               "Found new participant role: " + role + ". Ignore it!");

        }
    }

    public String[] getAllParticipantIds() {
        // A HashSet drops duplicates, and null or empty ids are skipped, so the returned order is
        // unspecified.
        Set<String> data = new HashSet<>();
        ArrayList<String[]> allParticipants = new ArrayList<>();
        allParticipants.add(consumers);
        allParticipants.add(assignedAgents);
        allParticipants.add(agents);
        allParticipants.add(managers);
        allParticipants.add(readers);
        allParticipants.add(controllers);
        allParticipants.add(roleParticipants);
        for (String[] partArray : allParticipants) {
            for (String part : partArray) {
                if (!TextUtils.isEmpty(part)) {
                    data.add(part);
                }
            }
        }

        return data.toArray(new String[0]);
    }

    public enum ParticipantRole {
        CONSUMER("CONSUMER"),
        ASSIGNED_AGENT("ASSIGNED_AGENT"),
        AGENT("AGENT"),
        MANAGER("MANAGER"),
        READER("READER"),
        CONTROLLER("CONTROLLER");

        String label;

        ParticipantRole(String label) {
            this.label = label;
        }

        /**
         * Matches the label case-insensitively; a null or unknown label is logged and gives null.
         */
        public static ParticipantRole fromLabel(String label) {
            for (ParticipantRole role : ParticipantRole.values()) {
                if (role.label.equalsIgnoreCase(label)) {
                    return role;
                }
            }
            Logger.INSTANCE
                  .error("ParticipantRole", ErrorCode.ERR_0000005A, "Unknown 'ParticipantRole' named: " + label);
            return null;
        }

        /**
         * Tries the exact constant name first, then a case-insensitive scan; an unknown name
         * returns null without logging.
         */
        public static ParticipantRole fromName(String name) {
            try {
                return ParticipantRole.valueOf(name);
            } catch (IllegalArgumentException e) {
                for (ParticipantRole role : ParticipantRole.values()) {
                    if (role.name().equalsIgnoreCase(name)) {
                        return role;
                    }
                }
            }
            return null;
        }
    }

}
