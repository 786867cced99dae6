/*
 * Copies every field of a Destination into public fields that a JSON mapper can write out, turning
 * its three Instant timestamps into XMLGregorianCalendar values along the way. The constructor
 * fills a static DatatypeFactory first. toXMLGregorianCalendar reads that shared field, so the
 * factory must be set before any date is converted.
 */
package dk.jalrovel.minlog.kafka;

import dk.jalrovel.minlog.domain.Destination;

import java.time.Instant;
import java.util.Collection;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class DestinationForKafka {
    /**
     * Shared by all instances and replaced with a new factory on every constructor call; only
     * toXMLGregorianCalendar uses it.
     */
    private static DatatypeFactory datatypeFactory;

    public String systemName;
    public String activity;
    public String criticality;
    public String addition;
    public XMLGregorianCalendar dateTime;
    public XMLGregorianCalendar fromDateTime;
    public XMLGregorianCalendar toDateTime;
    public String organisationId;
    public String organisationName;
    public String personIdentifier;
    public String correlationId;
    public String sequenceNumber;
    public String userPersonIdentifier;
    public String role;
    public String onBehalfOfPersonIdentifier;
    public Collection<String> filter;
    public String reason;
    public String personIdentifierSrc;
    public String personName;
    public String userPersonIdentifierSrc;
    public String userPersonName;
    public String onBehalfOfPersonIdentifierSrc;
    public String onBehalfOfPersonName;
    public String onBehalfOfUserRole;
    public String organisationIdSrc;

    public DestinationForKafka(Destination destination) {
        try {
            // If the factory cannot be created, construction ends with an unchecked
            // RuntimeException before any field is filled.
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new RuntimeException("Failed to instantiate DatatypeFactory", e);
        }
        this.systemName = destination.getSystemName();
        this.activity = destination.getActivity();
        this.criticality = destination.getCriticality();
        this.addition = destination.getAddition();
        // Each of the three timestamps is converted on its own; a null Instant stays null rather
        // than becoming an empty calendar.
        this.dateTime = toXMLGregorianCalendar(destination.getDateTime());
        this.fromDateTime = toXMLGregorianCalendar(destination.getFromDateTime());
        this.toDateTime = toXMLGregorianCalendar(destination.getToDateTime());
        this.organisationId = destination.getOrganisationId();
        this.organisationName = destination.getOrganisationName();
        this.personIdentifier = destination.getPersonIdentifier();
        this.correlationId = destination.getCorrelationId();
        this.sequenceNumber = destination.getSequenceNumber();
        this.userPersonIdentifier = destination.getUserPersonIdentifier();
        this.role = destination.getRole();
        this.onBehalfOfPersonIdentifier = destination.getOnBehalfOfPersonIdentifier();
        this.filter = destination.getFilter();
        this.reason = destination.getReason();
        this.personIdentifierSrc = destination.getPersonIdentifierSrc();
        this.personName = destination.getPersonName();
        this.userPersonIdentifierSrc = destination.getUserPersonIdentifierSrc();
        this.userPersonName = destination.getUserPersonName();
        this.onBehalfOfPersonIdentifierSrc = destination.getOnBehalfOfPersonIdentifierSrc();
        this.onBehalfOfPersonName = destination.getOnBehalfOfPersonName();
        this.onBehalfOfUserRole = destination.getOnBehalfOfUserRole();
        this.organisationIdSrc = destination.getOrganisationIdSrc();
    }

    /**
     * Goes through a GregorianCalendar built in the JVM's default time zone, so the result carries
     * that zone's offset. For example, an Instant of 12:00Z on a host at UTC+1 comes out as 13:00
     * with offset +01:00. Precision is cut to whole milliseconds by toEpochMilli.
     */
    private XMLGregorianCalendar toXMLGregorianCalendar(Instant instant) {
        if (instant == null) {
            return null;
        }

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(instant.toEpochMilli());
        return datatypeFactory.newXMLGregorianCalendar(cal);
    }
}
