package dk.sds.nsp.kafka.clients.producer;

import java.util.Properties;
import java.util.concurrent.Future;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;

/**
 * Stand-in for the maker's Kafka producer, which can't be had here. It holds only what the register
 * service calls and hands every record on to Apache Kafka's KafkaProducer, built from the same
 * properties, which does the real work.
 */
public class NSPKafkaProducer<K, V> {
    private final KafkaProducer<K, V> kafkaProducer;

    public NSPKafkaProducer(Properties properties) {
        kafkaProducer = new KafkaProducer<>(properties);
    }

    public Future<RecordMetadata> send(ProducerRecord<K, V> producerRecord) {
        return kafkaProducer.send(producerRecord);
    }
}
