/*
 * Runs the classpath's RegisterServiceImpl against a real broker. The first test sends five
 * entries, checks that the two invalid ones come back as failures and that the three valid ones
 * reach the topic with the expected keys and JSON. The second test checks that a service that is
 * not initialised, or that cannot reach the broker, fails with code "101". It also checks that the
 * JAAS password is masked in the log that init writes.
 */
package dk.jalrovel.minlog.registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.jalrovel.minlog.api.RegisterService;
import dk.jalrovel.minlog.api.RegisterServiceProvider;
import dk.jalrovel.minlog.domain.Destination;
import dk.jalrovel.minlog.domain.FailedLogDataEntry;
import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;
import dk.jalrovel.minlog.domain.Source;
import dk.jalrovel.minlog.exceptions.RegistrationException;

import java.io.StringWriter;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.Test;

/**
 * Needs the local Kafka broker on localhost:9092 that kafka/start runs.
 */
class RegisterServiceImplTest {
    /**
     * A fixed instant lets the test compare the JSON time with a known epoch-millisecond value.
     */
    private static final Instant NOW = Instant.parse("2024-05-01T10:00:00Z");
    /**
     * Matches the lowercase 8-4-4-4-12 hex form of UUID.toString, which the record keys are
     * expected to contain.
     */
    private static final String UUID_PATTERN = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

    /**
     * Producer settings are passed under the "kafka.producer." prefix and the topic under
     * "kafka.topic"; both serializers are String serializers.
     */
    private static Properties properties(String topic, String bootstrapServers) {
        Properties properties = new Properties();
        properties.setProperty("kafka.topic", topic);
        properties.setProperty("kafka.producer.bootstrap.servers", bootstrapServers);
        properties.setProperty("kafka.producer.key.serializer", StringSerializer.class.getName());
        properties.setProperty("kafka.producer.value.serializer", StringSerializer.class.getName());
        return properties;
    }

    private static LogEntry entry(String sequenceNumber, String correlationId, String identifierSrc, String identifier) {
        Destination destination = new Destination();
        destination.setSequenceNumber(sequenceNumber);
        destination.setPersonIdentifierSrc(identifierSrc);
        destination.setPersonIdentifier(identifier);
        destination.setDateTime(NOW);
        LogEntry logEntry = new LogEntry();
        logEntry.setDestination(destination);
        // A null correlation id leaves the source unset, so the third entry checks how a null
        // source is serialized.
        if (correlationId != null) {
            Source source = new Source();
            source.setCorrelationId(correlationId);
            logEntry.setSource(source);
        }
        return logEntry;
    }

    @Test
    void validEntriesReachTheTopicAndInvalidOnesAreReported() throws Exception {
        // A new random topic for each run keeps records from earlier runs out of the count.
        String topic = "minlog-test-" + UUID.randomUUID();
        RegisterService service = RegisterServiceProvider.getRegisterService();
        assertInstanceOf(RegisterServiceImpl.class, service);
        service.init(properties(topic, "localhost:9092"));

        LogEntry fromTo = entry("2", "corr-2", "eCPR", "AB12CD34EF");
        fromTo.getDestination().setDateTime(null);
        fromTo.getDestination().setFromDateTime(NOW);
        fromTo.getDestination().setToDateTime(NOW.plusSeconds(3600));
        // In batch order: a CPR with a dash, an eCPR with a time range, an entry with no
        // identifier, a CPR with an impossible date (failure 102) and an identifier with the
        // source "Initialer" (failure 103).
        RegistrationResult result = service.addRegistrations(List.of(
                entry("1", "corr-1", "CPR", "010190-1234"),
                fromTo,
                entry("3", null, null, null),
                entry("4", "corr-4", "CPR", "3102901234"),
                entry("5", "corr-5", "Initialer", "AB")));

        assertEquals(3, result.getNumberAdded());
        assertEquals(2, result.getNumberFailed());
        // Failures are listed in batch order, so index 0 is entry 4 and index 1 is entry 5.
        FailedLogDataEntry badIdentifier = result.getFailedLogDataEntries().get(0);
        assertEquals("4", badIdentifier.getSequenceNumber());
        assertEquals("102", badIdentifier.getFaultCode());
        assertEquals("Forkert PersonIdentifier", badIdentifier.getFaultText());
        FailedLogDataEntry unknownSource = result.getFailedLogDataEntries().get(1);
        assertEquals("5", unknownSource.getSequenceNumber());
        assertEquals("103", unknownSource.getFaultCode());
        // The text for code 103 ends with the identifier that was rejected.
        assertEquals("Ukendt CPR : AB", unknownSource.getFaultText());

        Map<String, ConsumerRecord<String, String>> bySequenceNumber = new HashMap<>();
        ObjectMapper mapper = new ObjectMapper();
        Properties consumerProperties = new Properties();
        consumerProperties.setProperty("bootstrap.servers", "localhost:9092");
        // Naming the consumer group after the new topic gives it no saved offsets, so "earliest"
        // reads the topic from its start.
        consumerProperties.setProperty("group.id", topic);
        consumerProperties.setProperty("auto.offset.reset", "earliest");
        try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(consumerProperties, new StringDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of(topic));
            long deadline = System.currentTimeMillis() + 30000;
            // Polls until three distinct sequence numbers have arrived or 30 seconds pass; a
            // record that arrives twice only overwrites its map entry.
            while (bySequenceNumber.size() < 3 && System.currentTimeMillis() < deadline) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                    bySequenceNumber.put(mapper.readTree(record.value()).path("destination").path("sequenceNumber").getTextValue(), record);
                }
            }
        }
        // Exactly 1, 2 and 3 shows that the rejected entries 4 and 5 were never sent.
        assertEquals(List.of("1", "2", "3"), bySequenceNumber.keySet().stream().sorted().toList());

        // With a source present, the key is the correlation id, a colon and a UUID.
        assertTrue(bySequenceNumber.get("1").key().matches("corr-1:" + UUID_PATTERN), bySequenceNumber.get("1").key());
        assertTrue(bySequenceNumber.get("2").key().matches("corr-2:" + UUID_PATTERN), bySequenceNumber.get("2").key());
        // Without a source, the key is only the UUID.
        assertTrue(bySequenceNumber.get("3").key().matches(UUID_PATTERN), bySequenceNumber.get("3").key());

        JsonNode withDateTime = mapper.readTree(bySequenceNumber.get("1").value());
        assertEquals("corr-1", withDateTime.path("source").path("correlationId").getTextValue());
        assertEquals("010190-1234", withDateTime.path("destination").path("personIdentifier").getTextValue());
        JsonNode dateTime = withDateTime.path("destination").path("dateTime");
        // The time is written as epoch milliseconds.
        assertEquals(NOW.toEpochMilli(), dateTime.getLongValue());
        // When only dateTime is given, the record carries the same value as both fromDateTime and
        // toDateTime.
        assertEquals(dateTime, withDateTime.path("destination").path("fromDateTime"));
        assertEquals(dateTime, withDateTime.path("destination").path("toDateTime"));

        JsonNode withRange = mapper.readTree(bySequenceNumber.get("2").value());
        // When a range is given without a dateTime, dateTime is written as JSON null and the range
        // keeps its two values, one hour apart.
        assertTrue(withRange.path("destination").path("dateTime").isNull());
        assertNotEquals(withRange.path("destination").path("fromDateTime"), withRange.path("destination").path("toDateTime"));

        assertTrue(mapper.readTree(bySequenceNumber.get("3").value()).path("source").isNull());
    }

    @Test
    void notInitialisedOrUnreachableFailsWithGeneralError() {
        RegisterService service = RegisterServiceProvider.getRegisterService();
        // The third entry has no destination, so its failure can have no sequence number.
        List<LogEntry> batch = List.of(entry("1", "corr-1", null, null), entry("2", null, null, null), new LogEntry());
        RegistrationException e = assertThrows(RegistrationException.class, () -> service.addRegistrations(batch));
        // Without init, the whole batch is refused with one exception.
        assertEquals("101", e.getErrorCode());

        // Port 1 on localhost is expected to have no broker, and a max.block.ms of 500 makes the
        // send give up after half a second.
        Properties properties = properties("minlog-unreachable", "localhost:1");
        properties.setProperty("kafka.producer.max.block.ms", "500");
        properties.setProperty("kafka.producer.sasl.jaas.config", "PlainLoginModule required username=\"minlog\" password=\"s3cret\";");
        StringWriter log = new StringWriter();
        Logger.getLogger(RegisterServiceImpl.class).addAppender(new WriterAppender(new SimpleLayout(), log));
        service.init(properties);
        // Init logs each setting, with the JAAS config value shown only as asterisks.
        assertTrue(log.toString().contains("kafka.producer.sasl.jaas.config = ********"), log.toString());
        assertFalse(log.toString().contains("s3cret"));

        // When the broker cannot be reached, each entry is reported with code 101, including the
        // two that would pass validation.
        RegistrationResult result = service.addRegistrations(batch);
        assertEquals(0, result.getNumberAdded());
        assertEquals(3, result.getNumberFailed());
        for (FailedLogDataEntry failure : result.getFailedLogDataEntries()) {
            assertEquals("101", failure.getFaultCode());
        }
        assertNull(result.getFailedLogDataEntries().get(2).getSequenceNumber());
    }
}
