package dk.jalrovel.minlog.api;

import java.util.Iterator;
import java.util.ServiceLoader;

import org.apache.log4j.Logger;

/**
 * Provides the MinLog register service - i.e. the way to write to the various MinLog register implementations
 * supported.
 */

public class RegisterServiceProvider {
    private static final Logger logger = Logger.getLogger(RegisterServiceProvider.class);

    /**
     * VM property used to define the implementation class used for the register service.
     * <p>
     * If not set, {@code DevelopmentRegisterService} is used.
     */
    public static final String REGISTRATION_SERVICE = "minlogProducerImpl";


    /**
     * Creates a new instance of the RegisterService.
     * <p>
     * First the register service will be retrieved from the ServiceLoader using the classpath.
     * If none was found the method falls back to fetching the implementation using {@code System.getProperty(REGISTRATION_SERVICE)}.
     * Finally {@code DevelopmentRegisterService} will be used as a fallback.
     * </p>
     *
     * @return the register service
     * @throws IllegalStateException if the service could not be instantiated or more than one is on the classpath
     */
    public static RegisterService getRegisterService() {
        logger.info("Initializing MinLog register service");

        // First: Load implementations from jar files in classpath
        ServiceLoader<RegisterService> loader = ServiceLoader.load(RegisterService.class);

        // The system property and the development default are only consulted when the classpath
        // registers no implementation. If the classpath registers one, setting the property has no
        // effect.
        Iterator<RegisterService> it = loader.iterator();

        if (!it.hasNext()) {
            // Falls back to the development service when the property is unset.
            String registerServiceClassName = System.getProperty(REGISTRATION_SERVICE,
                    DevelopmentRegisterService.class.getName());
            logger.info("Minlog RegisterService used: " + registerServiceClassName);

            // If not found then: Load implementation defined in VM parameter
            try {
                logger.info("Instantiating register service...");
                Class<?> clazz = Class.forName(registerServiceClassName);
                // Needs a public no-argument constructor. The instance is returned without init
                // having been called, so the caller must call init.
                RegisterService registerService = (RegisterService) clazz.getDeclaredConstructor().newInstance();
                logger.info("Minlog Register service instantiated");
                return registerService;
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(registerServiceClassName + " not found", ex);
            } catch (Exception ex) {
                // NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException
                throw new IllegalStateException(registerServiceClassName + " could not be instantiated: " + ex , ex);
            }
        }

        RegisterService registerService = it.next();

        // Exactly one classpath implementation is the only case that returns.
        if (!it.hasNext()) return registerService;

        // Only allow one implementation on the classpath
        StringBuilder sb = new StringBuilder();
        // The first provider is listed as well, so the message names every implementation found.
        sb.append('\t').append(registerService).append('\n');
        while (it.hasNext()) {
            sb.append('\t').append(it.next()).append('\n');
        }

        throw new IllegalStateException("More than one Minlog Register Service on classpath:\n" + sb.toString());
    }


}
