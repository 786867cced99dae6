/*
 * Holds one part of a log event's structure as a mutable bean of 25 fields. Each field has a plain
 * getter and setter that do no checks, so every field starts as null and any value, null included,
 * is kept as given. Nothing ties fields together: callers fill only the ones they need, and no
 * combination is enforced. toString writes all 25 fields into one line of text.
 */
package dk.jalrovel.minlog.domain;

import java.time.Instant;
import java.util.Collection;

/**
 * A class describing a part of the structure of a log event
 */


public class Destination {
    private String systemName;
    private String activity;
    /**
     * Plain text: no fixed set of levels is checked here.
     */
    private String criticality;
    private String addition;
    /**
     * A single point in time, kept apart from the span in fromDateTime and toDateTime.
     */
    private Instant dateTime;
    /**
     * Start of a span that ends at toDateTime. Nothing here checks that it comes before
     * toDateTime, or that dateTime falls inside the span.
     */
    private Instant fromDateTime;
    private Instant toDateTime;
    /**
     * Set on its own. organisationIdSrc, declared at the end of the class, is stored separately
     * and is never derived from this field.
     */
    private String organisationId;
    private String organisationName;
    private String personIdentifier;
    private String correlationId;
    /**
     * A String, so no numeric format or range is enforced. Text such as "007" and "7" stay
     * distinct values.
     */
    private String sequenceNumber;
    private String userPersonIdentifier;
    private String role;
    private String onBehalfOfPersonIdentifier;
    /**
     * Stored by reference, not copied. Changes the caller later makes to the same collection show
     * up here and in toString.
     */
    private Collection<String> filter;
    private String reason;
    /**
     * Independent of personIdentifier: either may be set without the other. The same holds for the
     * other Src fields and their identifiers.
     */
    private String personIdentifierSrc;
    private String personName;
    private String userPersonIdentifierSrc;
    private String userPersonName;
    private String onBehalfOfPersonIdentifierSrc;
    private String onBehalfOfPersonName;
    // Kunne give mening bare at knytte organisationName til userPersonIdentifier
    private String onBehalfOfUserRole;

    //CHECKSTYLE:OFF - getter setter - missing javadoc
    public String getSystemName() {
        // Like every getter here, returns the field exactly as stored, or null if it was never
        // set.
        return systemName;
    }

    public void setSystemName(String systemName) {
        // Like every setter here, stores the argument unchanged: no trimming, no validation, and
        // null or empty values are accepted.
        this.systemName = systemName;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }


    public String getCriticality() {
        return criticality;
    }

    public void setCriticality(String criticality) {
        this.criticality = criticality;
    }

    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * Instant is immutable, so sharing this reference cannot alter the stored time later.
     */
    public Instant getDateTime() {
        return dateTime;
    }

    public void setDateTime(Instant dateTime) {
        this.dateTime = dateTime;
    }

    public Instant getFromDateTime() {
        return fromDateTime;
    }

    public void setFromDateTime(Instant fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    public Instant getToDateTime() {
        return toDateTime;
    }

    public void setToDateTime(Instant toDateTime) {
        this.toDateTime = toDateTime;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
    }

    public String getOrganisationName() {
        return organisationName;
    }

    public void setOrganisationName(String organisationName) {
        this.organisationName = organisationName;
    }

    public String getPersonIdentifier() {
        return personIdentifier;
    }

    public void setPersonIdentifier(String personIdentifier) {
        this.personIdentifier = personIdentifier;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getUserPersonIdentifier() {
        return userPersonIdentifier;
    }

    public void setUserPersonIdentifier(String userPersonIdentifier) {
        this.userPersonIdentifier = userPersonIdentifier;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOnBehalfOfPersonIdentifier() {
        return onBehalfOfPersonIdentifier;
    }

    public void setOnBehalfOfPersonIdentifier(String onBehalfOfPersonIdentifier) {
        this.onBehalfOfPersonIdentifier = onBehalfOfPersonIdentifier;
    }

    public Collection<String> getFilter() {
        // Returns the same collection that was set, so edits made through it change this object's
        // state.
        return filter;
    }

    public void setFilter(Collection<String> filter) {
        // Keeps the caller's collection itself. A later setFilter(null) clears it, and toString
        // then prints filter=null.
        this.filter = filter;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPersonIdentifierSrc() {
        return personIdentifierSrc;
    }

    public void setPersonIdentifierSrc(String personIdentifierSrc) {
        this.personIdentifierSrc = personIdentifierSrc;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getUserPersonIdentifierSrc() {
        return userPersonIdentifierSrc;
    }

    public void setUserPersonIdentifierSrc(String userPersonIdentifierSrc) {
        this.userPersonIdentifierSrc = userPersonIdentifierSrc;
    }

    public String getUserPersonName() {
        return userPersonName;
    }

    public void setUserPersonName(String userPersonName) {
        this.userPersonName = userPersonName;
    }

    public String getOnBehalfOfPersonIdentifierSrc() {
        return onBehalfOfPersonIdentifierSrc;
    }

    public void setOnBehalfOfPersonIdentifierSrc(String onBehalfOfPersonIdentifierSrc) {
        this.onBehalfOfPersonIdentifierSrc = onBehalfOfPersonIdentifierSrc;
    }

    public String getOnBehalfOfPersonName() {
        return onBehalfOfPersonName;
    }

    public void setOnBehalfOfPersonName(String onBehalfOfPersonName) {
        this.onBehalfOfPersonName = onBehalfOfPersonName;
    }

    public String getOnBehalfOfUserRole() {
        return onBehalfOfUserRole;
    }

    public void setOnBehalfOfUserRole(String onBehalfOfUserRole) {
        this.onBehalfOfUserRole = onBehalfOfUserRole;
    }

    public String getOrganisationIdSrc() {
        // Backed by the field declared after these accessors. Java allows that order, and it is
        // why toString lists this field last.
        return organisationIdSrc;
    }

    public void setOrganisationIdSrc(String organisationIdSrc) {
        this.organisationIdSrc = organisationIdSrc;
    }

    /**
     * Declaration order does not matter to the compiler. It only mirrors where this field appears
     * in toString.
     */
    private String organisationIdSrc;

    //CHECKSTYLE:ON
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset field prints as 'null', which
        // looks the same as the text "null". Instants print through Instant.toString in ISO-8601
        // form, and filter prints through its own collection's toString, for example [a, b].
        return "Destination{" +
                "systemName='" + systemName + '\'' +
                ", activity='" + activity + '\'' +
                ", criticality='" + criticality + '\'' +
                ", addition='" + addition + '\'' +
                ", dateTime=" + dateTime +
                ", fromDateTime=" + fromDateTime +
                ", toDateTime=" + toDateTime +
                ", organisationId='" + organisationId + '\'' +
                ", organisationName='" + organisationName + '\'' +
                ", personIdentifier='" + personIdentifier + '\'' +
                ", correlationId='" + correlationId + '\'' +
                ", sequenceNumber='" + sequenceNumber + '\'' +
                ", userPersonIdentifier='" + userPersonIdentifier + '\'' +
                ", role='" + role + '\'' +
                ", onBehalfOfPersonIdentifier='" + onBehalfOfPersonIdentifier + '\'' +
                ", filter=" + filter +
                ", reason='" + reason + '\'' +
                ", personIdentifierSrc='" + personIdentifierSrc + '\'' +
                ", personName='" + personName + '\'' +
                ", userPersonIdentifierSrc='" + userPersonIdentifierSrc + '\'' +
                ", userPersonName='" + userPersonName + '\'' +
                ", onBehalfOfPersonIdentifierSrc='" + onBehalfOfPersonIdentifierSrc + '\'' +
                ", onBehalfOfPersonName='" + onBehalfOfPersonName + '\'' +
                ", onBehalfOfUserRole='" + onBehalfOfUserRole + '\'' +
                ", organisationIdSrc='" + organisationIdSrc + '\'' +
                '}';
    }
}
