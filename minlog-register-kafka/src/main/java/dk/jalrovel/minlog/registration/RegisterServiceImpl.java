/*
 * Registers a batch of log entries one at a time. Each entry is validated, has its from and to
 * dates set from dateTime when present, and is sent to Kafka. init must run first to create the
 * validator and producer. A failing entry is counted and recorded in the result without stopping
 * the rest of the batch.
 */
package dk.jalrovel.minlog.registration;

import dk.jalrovel.minlog.api.ErrorCodes;
import dk.jalrovel.minlog.api.RegisterService;
import dk.jalrovel.minlog.domain.Destination;
import dk.jalrovel.minlog.domain.FailedLogDataEntry;
import dk.jalrovel.minlog.domain.LogEntry;
import dk.jalrovel.minlog.domain.RegistrationResult;
import dk.jalrovel.minlog.exceptions.RegistrationException;
import dk.jalrovel.minlog.kafka.KafkaMessageProducer;
import dk.jalrovel.minlog.validation.LogEntryValidator;

import java.time.Instant;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class RegisterServiceImpl implements RegisterService {

	Logger logger = Logger.getLogger(RegisterServiceImpl.class);

	private LogEntryValidator logEntryValidator;
	private KafkaMessageProducer kafkaMessageProducer;

	@Override
	public void init(Properties properties){
		logger.info("MinLog registration properties:");
		for (Object key : properties.keySet()) {
			// Keys containing pass or jaas in any case are logged with a masked value, so
			// kafka.producer.sasl.jaas.config shows as ********.
			if (key.toString().toLowerCase().contains("pass") || key.toString().toLowerCase().contains("jaas")) {
				logger.info("  " + key + " = ********");
			} else {
				logger.info("  " + key + " = " + properties.get(key));
			}
		}

		logEntryValidator = new LogEntryValidator();
		kafkaMessageProducer = new KafkaMessageProducer(properties);
	}

	@Override
	public RegistrationResult addRegistrations(List<LogEntry> logEntries) {
		// Both collaborators are set only by init, so a call before init fails the whole batch
		// rather than a single entry.
		if (logEntryValidator == null || kafkaMessageProducer == null) {
			throw new RegistrationException("Minlog register service not initialized", ErrorCodes.GENERAL_ERROR);
		}

		RegistrationResult result = new RegistrationResult();

		for(LogEntry logEntry: logEntries){
			try {
				logEntryValidator.validateEntry(logEntry);
				// Runs after validation, so the from-before-to check sees the caller's own values.
				// An entry with only dateTime passes validation and then leaves here with
				// fromDateTime and toDateTime both equal to it, replacing any values the caller
				// gave.
				overrideToAndFromDateFromDateTimeIfAvailable(logEntry);

				if (logger.isDebugEnabled()) {
					logger.debug("Sending logentry to Kafka: " + logEntry);
				}

				kafkaMessageProducer.sendMessage(logEntry);
				addSuccess(result);
			} catch (RegistrationException e){
				logger.error("MinLog registration failed", e);
				addFailure(result, logEntry, e.getMessage(), e.getErrorCode());
			} catch (Exception e) {
				logger.error("A general error occurred registering minlog entries", e);
				addFailure(result, logEntry, e.getMessage(), ErrorCodes.GENERAL_ERROR);
			}
		}
		return result;
	}

	private void addSuccess(RegistrationResult result) {
		result.setNumberAdded(result.getNumberAdded() + 1);
	}

	/**
	 * A failed entry is identified by its destination's sequence number, or by none when it has no
	 * destination.
	 */
	private void addFailure(RegistrationResult result, LogEntry logEntry, String message, String errorCode) {
		result.setNumberFailed(result.getNumberFailed() + 1);
		FailedLogDataEntry failedLogElement = new FailedLogDataEntry();
		Destination destination = logEntry.getDestination();
		failedLogElement.setSequenceNumber(destination != null ? destination.getSequenceNumber() : null);
		failedLogElement.setFaultCode(errorCode);
		failedLogElement.setFaultText(message);
		result.getFailedLogDataEntries().add(failedLogElement );
	}

	private void overrideToAndFromDateFromDateTimeIfAvailable(LogEntry logEntry) {
		Destination destination = logEntry.getDestination();
		Instant dateTime = destination.getDateTime();
		if(dateTime != null) {
			destination.setFromDateTime(dateTime);
			destination.setToDateTime(dateTime);
		}
	}
}
