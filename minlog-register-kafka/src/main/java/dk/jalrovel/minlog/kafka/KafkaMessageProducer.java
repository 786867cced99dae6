/*
 * Sends each LogEntry to one Kafka topic as a JSON string and waits for the broker's answer before
 * returning. The constructor builds the producer from the kafka.producer.* properties with the
 * prefix removed. The topic is read from kafka.topic on each send, and every failure in
 * sendMessage reaches the caller as a RegistrationException.
 */
package dk.jalrovel.minlog.kafka;

import dk.sds.nsp.kafka.clients.producer.NSPKafkaProducer;
import dk.jalrovel.minlog.api.ErrorCodes;
import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.codehaus.jackson.map.ObjectMapper;

public class KafkaMessageProducer {
    protected static final String PROPERTY_PREFIX = "kafka.producer.";
    private static final String TOPIC_KEY = "kafka.topic";
    private final NSPKafkaProducer<String, String> kafkaProducer;
    private final Properties registrationProperties;

    public KafkaMessageProducer(Properties properties) {
        this.registrationProperties = properties;
        // Only keys with the producer prefix reach the producer, so kafka.topic itself is not
        // passed to it.
        kafkaProducer = new NSPKafkaProducer<>(getPrefixedProperties());
        System.out.println("Kafka producer for: " + getKafkaTopic());
    }

    public void sendMessage(LogEntry logEntry) throws RegistrationException {
        String key = getKey(logEntry);
        try {
            ObjectMapper mapper = new ObjectMapper();
            // Jackson writes the public fields of LogEntryForKafka, so the message holds the
            // source as is and the destination with its dates already converted.
            ProducerRecord<String, String> producerRecord = new ProducerRecord<>(getKafkaTopic(), key, mapper.writeValueAsString(new LogEntryForKafka(logEntry)));
            Future<RecordMetadata> recordMetadataFuture = kafkaProducer.send(producerRecord);

            // Blocking wait on result of send
            RecordMetadata recordMetadata = recordMetadataFuture.get();

            if (recordMetadata.topic() == null) {
                throw new Exception("Ukendt topic returneret fra kafka.");
            }
        } catch (Exception e) {
            // Every failure here becomes a RegistrationException with code GENERAL_ERROR. This
            // covers serialisation, the send, an interrupted wait and a missing topic.
            throw new RegistrationException("Registration kan ikke gennemføres. CorrelationId: " + key + " .", e, ErrorCodes.GENERAL_ERROR);
        }
    }

    private String getKey(LogEntry logDataEntry) {
        if (logDataEntry.getSource() != null && logDataEntry.getSource().getCorrelationId() != null) {
            // Keys stay unique per message even when entries share a correlation id: an entry with
            // correlation id abc gets a key like abc:<random UUID>, and one without gets only the
            // UUID.
            return logDataEntry.getSource().getCorrelationId() + ":" + UUID.randomUUID().toString();
        } else {
            return UUID.randomUUID().toString();
        }
    }

    private String getKafkaTopic() {
        return registrationProperties.getProperty(TOPIC_KEY);
    }

    private Properties getPrefixedProperties() {
        Properties props = new Properties();
        Enumeration<Object> keys = registrationProperties.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            if (key.startsWith(PROPERTY_PREFIX)) {
                // Strips the prefix, so kafka.producer.bootstrap.servers becomes
                // bootstrap.servers. Keys must be Strings for the cast above, and keys() lists
                // only this object's own entries, not its defaults.
                props.put(key.replace(PROPERTY_PREFIX, ""), registrationProperties.get(key));
            }
        }
        return props;
    }
}
